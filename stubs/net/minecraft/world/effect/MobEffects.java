// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the game's effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44));
}
