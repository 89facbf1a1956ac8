// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable (an item) shared by many instance ids.
package software.bernie.geckolib.animatable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import net.minecraft.world.entity.Entity;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = Collections.newSetFromMap(new IdentityHashMap<>());

    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED.add(animatable); }

    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        if (!SYNCED.contains(this)) throw new IllegalStateException("Not a synced animatable: " + this);
        // Triggers locally; GeckoLib, called server-side, sends it to clients instead.
        getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
    }
}
