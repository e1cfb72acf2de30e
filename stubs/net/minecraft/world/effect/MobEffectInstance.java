// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an effect with its time left.
package net.minecraft.world.effect;

import java.util.*;
import net.minecraft.core.Holder;
import net.neoforged.neoforge.common.EffectCure;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final Set<EffectCure> cures = new HashSet<>();

    /**
     * Unlike the game, this drops the amplifier and the three display flags.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public Set<EffectCure> getCures() { return cures; }
    /** False once it runs out. */
    public boolean tick() { return --duration > 0; }
}
