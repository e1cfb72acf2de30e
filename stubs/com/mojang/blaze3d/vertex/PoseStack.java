// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: the scale applied to what GuiGraphics records.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    /** The current x and y scale. */
    private float[] pose = {1f, 1f};

    public void pushPose() {
        poses.push(pose);
        pose = pose.clone();
    }

    public void popPose() { pose = poses.pop(); }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
    }

    /** Stand-in: where a point drawn under the current pose lands on screen, as "x,y". */
    public String onScreen(int x, int y) { return Math.round(x * pose[0]) + "," + Math.round(y * pose[1]); }
}
