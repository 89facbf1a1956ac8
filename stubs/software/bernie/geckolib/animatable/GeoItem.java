// Stand-in for GeckoLib's GeoItem: an animatable item; each stack gets its own instance id.
package software.bernie.geckolib.animatable;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    Map<ItemStack, Long> STACK_IDS = new WeakHashMap<>();
    AtomicLong NEXT_ID = new AtomicLong();

    /**
     * Ids live in this map; GeckoLib stores them on the stack.
     */
    static long getOrAssignId(ItemStack stack, ServerLevel level) { return STACK_IDS.computeIfAbsent(stack, s -> NEXT_ID.getAndIncrement()); }
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) { }
}
