// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal: one thing a mob may do.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public void start() {}
    public void stop() {}
    public void tick() {}
    // Flags keep goals apart in the game; the stand-in runs every usable goal.
    public void setFlags(EnumSet<Flag> flags) {}

    public enum Flag { MOVE }
}
