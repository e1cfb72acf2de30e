// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory: helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL }
