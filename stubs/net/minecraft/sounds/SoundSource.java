// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: a sound's volume category.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, NEUTRAL
}
