// Stand-in for Minecraft's net.minecraft.world.level.Explosion: an explosion and what set it off.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public record Explosion(Entity getDirectSourceEntity) {
}
