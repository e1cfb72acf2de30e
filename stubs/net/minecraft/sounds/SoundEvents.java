// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds played.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent ALLAY_ITEM_GIVEN = new SoundEvent(), AMETHYST_BLOCK_CHIME = new SoundEvent();
}
