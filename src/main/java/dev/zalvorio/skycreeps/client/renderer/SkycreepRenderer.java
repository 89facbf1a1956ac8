/*
 * Adds a 180° flip and a pitch on top of GeckoLib's usual entity rotations. It also chooses one of
 * three textures each frame from two flags the entity exposes. The shadow is widened to a
 * 0.9-block radius.
 */
package dev.zalvorio.skycreeps.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.zalvorio.skycreeps.Skycreeps;
import dev.zalvorio.skycreeps.client.model.SkycreepModel;
import dev.zalvorio.skycreeps.entity.SkycreepEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib world renderer for {@link SkycreepEntity}, with separate textures for the
 * normal, charged and enraged states.
 */
public final class SkycreepRenderer extends GeoEntityRenderer<SkycreepEntity> {

    private static final ResourceLocation NORMAL =
            ResourceLocation.fromNamespaceAndPath(Skycreeps.MOD_ID, "textures/entity/skycreep.png");
    private static final ResourceLocation CHARGED =
            ResourceLocation.fromNamespaceAndPath(Skycreeps.MOD_ID, "textures/entity/skycreep_charged.png");
    private static final ResourceLocation ENRAGED =
            ResourceLocation.fromNamespaceAndPath(Skycreeps.MOD_ID, "textures/entity/skycreep_enraged.png");

    public SkycreepRenderer(EntityRendererProvider.Context context) {
        super(context, new SkycreepModel());
        this.shadowRadius = 0.9F;
    }

    @Override
    protected void applyRotations(
            SkycreepEntity entity,
            PoseStack poseStack,
            float ageInTicks,
            float rotationYaw,
            float partialTick,
            float nativeScale) {
        // The base rotations run first, so the flip and pitch below are applied in the
        // already-turned frame.
        super.applyRotations(entity, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
        // Flip upside down about y = 0.5 (up, roll 180°, down),
        // then pitch by the entity's x rotation.
        poseStack.translate(0.0, 0.5, 0.0);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        poseStack.translate(0.0, -0.5, 0.0);
        // The angle is negated because the 180° roll above reverses the local x axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(-entity.getXRot()));
    }

    @Override
    public ResourceLocation getTextureLocation(SkycreepEntity entity) {
        // Charged takes precedence, so a charged insomnia spawn still uses the CHARGED texture.
        if (entity.isCharged()) return CHARGED;
        return entity.isInsomniaSpawn() ? ENRAGED : NORMAL;
    }
}
