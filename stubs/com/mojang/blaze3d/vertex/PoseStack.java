// Stand-in for Minecraft's PoseStack: one JOML pose matrix that translations, rotations and scales compose into.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public void translate(double x, double y, double z) { pose.pose().translate((float) x, (float) y, (float) z); }
    public void mulPose(Quaternionf rotation) { pose.pose().rotate(rotation); }
    public void scale(float x, float y, float z) { pose.pose().scale(x, y, z); }
    public Pose last() { return pose; }
    public record Pose(Matrix4f pose) { }
}
