// Stand-in for GeckoLib's DefaultedEntityGeoModel: an entity asset's files by name.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedEntityGeoModel(ResourceLocation asset) { super("entity", asset); }
}
