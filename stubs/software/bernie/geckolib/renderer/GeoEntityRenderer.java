// Stand-in for GeckoLib's GeoEntityRenderer: runs the controllers, turns the pose and records the texture it would bind.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;
    public final List<ResourceLocation> boundTextures = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public void render(T entity, float partialTick, PoseStack poseStack) {
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManagerForId(entity.getId()).getAnimationControllers().values()) { controller.process(); }
        // The turn stays on the caller's stack; GeckoLib pushes and pops the pose around it.
        applyRotations(entity, poseStack, entity.tickCount + partialTick, entity.getYRot(), partialTick, 1.0F);
        boundTextures.add(getTextureLocation(entity));
    }

    /**
     * Yaw only; GeckoLib also tilts dying entities and poses sleeping ones.
     */
    protected void applyRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) { poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw)); }
    public ResourceLocation getTextureLocation(T entity) { return model.getTextureResource(entity); }
}
