// Stand-in for Minecraft's HumanoidModel: head and arms; ArmPose is a class of constants here, extended through EnumProxy.
package net.minecraft.client.model;

import javax.annotation.Nullable;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart head = new ModelPart();
    public final ModelPart rightArm = new ModelPart();
    public final ModelPart leftArm = new ModelPart();

    /**
     * Only CROSSBOW_HOLD here; Minecraft's enum also has EMPTY, ITEM, BOW_AND_ARROW and other
     * poses.
     */
    public static final class ArmPose {
        public static final ArmPose CROSSBOW_HOLD = new ArmPose(true, null);
        private final boolean twoHanded;
        @Nullable
        private final IArmPoseTransformer transformer;

        private ArmPose(boolean twoHanded, @Nullable IArmPoseTransformer transformer) {
            this.twoHanded = twoHanded;
            this.transformer = transformer;
        }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) { if (transformer != null) transformer.applyTransform(model, entity, arm); }
    }
}
