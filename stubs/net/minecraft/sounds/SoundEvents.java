// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds played.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ALLAY_ITEM_GIVEN = create("entity.allay.item_given");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = create("block.amethyst_block.chime");

    private static SoundEvent create(String name) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
