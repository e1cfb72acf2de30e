// Stand-in for Minecraft's net.minecraft.world.entity.animal.allay.Allay: the allay.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/**
 * Extends Mob directly, unlike Minecraft's PathfinderMob parent.
 */
public class Allay extends Mob {
    public Allay(EntityType<? extends Allay> type, Level level) { super(type, level); }
}
