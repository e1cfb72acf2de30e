// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: starts, ticks and stops a mob's goals.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    /** A running goal that may not continue stops, a usable one starts, and the running ones tick. */
    public void tick() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            Goal g = w.getGoal();
            if (w.running && !g.canContinueToUse()) {
                w.running = false;
                g.stop();
            } else if (!w.running && g.canUse()) {
                w.running = true;
                g.start();
            }
            if (w.running) g.tick();
        }
    }
}
