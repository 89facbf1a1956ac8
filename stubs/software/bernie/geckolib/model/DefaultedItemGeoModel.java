// Stand-in for GeckoLib's DefaultedItemGeoModel: an item asset's files by name.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedItemGeoModel(ResourceLocation asset) { super("item", asset); }
}
