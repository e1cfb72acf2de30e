// Stand-in for FML's net.neoforged.fml.config.ModConfig: the kinds of mod config.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
