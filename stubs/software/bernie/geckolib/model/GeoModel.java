// Stand-in for GeckoLib's GeoModel: the geometry, animation and texture files of one asset.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final ResourceLocation model;
    private final ResourceLocation animation;
    private final ResourceLocation texture;

    protected GeoModel(String kind, ResourceLocation asset) {
        String name = kind + "/" + asset.path();
        this.model = ResourceLocation.fromNamespaceAndPath(asset.namespace(), "geo/" + name + ".geo.json");
        this.animation = ResourceLocation.fromNamespaceAndPath(asset.namespace(), "animations/" + name + ".animation.json");
        this.texture = ResourceLocation.fromNamespaceAndPath(asset.namespace(), "textures/" + name + ".png");
    }

    /**
     * Unlike GeckoLib, where these getters are abstract, the stub ignores the animatable and
     * returns paths fixed at construction.
     */
    public ResourceLocation getModelResource(T animatable) { return model; }
    public ResourceLocation getAnimationResource(T animatable) { return animation; }
    public ResourceLocation getTextureResource(T animatable) { return texture; }
}
