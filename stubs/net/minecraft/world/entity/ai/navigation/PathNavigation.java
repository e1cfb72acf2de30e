// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: moves a mob straight to a target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speed;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean isDone() { return target == null; }
    public void stop() { target = null; }

    /** {@code speed} blocks a tick in a straight line: no path finding, no collisions. */
    public void tick() {
        if (target == null) return;
        Vec3 to = target.subtract(mob.position());
        Vec3 at = to.length() <= speed ? target : mob.position().add(to.scale(speed / to.length()));
        mob.setPos(at.x, at.y, at.z);
        if (at == target) target = null;
    }
}
