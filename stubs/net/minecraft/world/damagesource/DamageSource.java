// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: who dealt a hurt.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Stand-in: the game's also has a damage type; either entity may be null. */
public record DamageSource(Entity getDirectEntity, Entity getEntity) {
}
