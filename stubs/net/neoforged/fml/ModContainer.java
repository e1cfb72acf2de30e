// Stand-in for FML's net.neoforged.fml.ModContainer: the loaded mod.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    /** No file to load here: every value keeps its default until set. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec configSpec) {}
}
