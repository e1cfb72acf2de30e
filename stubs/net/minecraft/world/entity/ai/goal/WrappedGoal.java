// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WrappedGoal: a goal in a selector.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final Goal goal;
    boolean running;

    public WrappedGoal(int priority, Goal goal) { this.goal = goal; }

    public Goal getGoal() { return goal; }
}
