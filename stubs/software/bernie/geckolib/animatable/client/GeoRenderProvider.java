// Stand-in for GeckoLib's GeoRenderProvider: hands out an item's renderer, kept per item once the client loads it.
package software.bernie.geckolib.animatable.client;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface GeoRenderProvider {
    Map<Item, GeoRenderProvider> BY_ITEM = new HashMap<>();

    static GeoRenderProvider of(Item item) { return BY_ITEM.get(item); }

    @Nullable
    default BlockEntityWithoutLevelRenderer getGeoItemRenderer() { return null; }
}
