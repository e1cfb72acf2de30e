// Stand-in for NeoForge's net.neoforged.neoforge.common.EffectCure: something (such as milk) that can end an effect early.
package net.neoforged.neoforge.common;

public interface EffectCure {
}
