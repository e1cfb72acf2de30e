// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particles used.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions() { };
}
