/*
 * Three extra HumanoidModel.ArmPose values are added at load time through EnumProxy, and each one
 * carries a transformer that sets both arms' rotations in radians. Each transformer takes the
 * holding side's arm as the main arm and the other as the support arm. It mirrors the yaw and roll
 * signs when the left arm holds. IDLE and LOAD use fixed angles, and LOAD adds a cranking swing to
 * the support arm. AIM tracks the head's pitch and yaw, so the barrel follows where the holder
 * looks.
 */
package dev.zalvorio.skycreeps.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/**
 * Custom two-handed arm poses for the culverin, created through {@link EnumProxy}.
 */
public final class CulverinArmPoses {

    public static final EnumProxy<HumanoidModel.ArmPose> IDLE = new EnumProxy<>(
            HumanoidModel.ArmPose.class,
            true,
            (IArmPoseTransformer) CulverinArmPoses::poseIdle
    );

    public static final EnumProxy<HumanoidModel.ArmPose> LOAD = new EnumProxy<>(
            HumanoidModel.ArmPose.class,
            true,
            (IArmPoseTransformer) CulverinArmPoses::poseLoading
    );

    public static final EnumProxy<HumanoidModel.ArmPose> AIM = new EnumProxy<>(
            HumanoidModel.ArmPose.class,
            true,
            (IArmPoseTransformer) CulverinArmPoses::poseAim
    );

    private CulverinArmPoses() {
    }

    private static void poseIdle(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        boolean right = arm == HumanoidArm.RIGHT;
        ModelPart main = right ? model.rightArm : model.leftArm;
        ModelPart support = right ? model.leftArm : model.rightArm;

        main.xRot = -0.72F;
        main.yRot = right ? -0.16F : 0.16F;
        main.zRot = right ? -0.08F : 0.08F;

        support.xRot = -0.58F;
        support.yRot = right ? 0.42F : -0.42F;
        support.zRot = right ? 0.1F : -0.1F;
    }

    private static void poseLoading(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        boolean right = arm == HumanoidArm.RIGHT;
        ModelPart main = right ? model.rightArm : model.leftArm;
        ModelPart support = right ? model.leftArm : model.rightArm;
        // This swings by up to ±0.12 rad while the item stays in use. At 0 use ticks the offset is
        // 0, and one full cycle takes about 2π / 0.85 ≈ 7.4 ticks.
        float crank = (float) Math.sin(entity.getTicksUsingItem() * 0.85F) * 0.12F;

        main.xRot = -0.92F;
        main.yRot = right ? -0.3F : 0.3F;
        main.zRot = right ? -0.12F : 0.12F;

        support.xRot = -1.15F + crank;
        support.yRot = right ? 0.62F : -0.62F;
        support.zRot = right ? 0.22F : -0.22F;
    }

    private static void poseAim(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        boolean right = arm == HumanoidArm.RIGHT;
        ModelPart main = right ? model.rightArm : model.leftArm;
        ModelPart support = right ? model.leftArm : model.rightArm;

        float pitch = model.head.xRot;
        float yaw = model.head.yRot;

        // -π/2 points the arm straight forward, and adding head pitch tilts it with the gaze. For
        // example, looking 0.3 rad down gives about -1.27.
        main.xRot = -(float) Math.PI / 2.0F + pitch;
        main.yRot = yaw;
        main.zRot = 0.0F;

        // The support arm follows only 72% of the head pitch. Its yaw is offset by 0.54 toward the
        // main-arm side, so it reaches across to the barrel.
        support.xRot = -1.32F + pitch * 0.72F;
        support.yRot = yaw + (right ? 0.54F : -0.54F);
        support.zRot = right ? 0.16F : -0.16F;
    }
}
