/*
 * GeckoLib entity model for the skycreep. The defaulted base derives the geometry, texture and
 * animation paths from the skycreeps:skycreep id.
 */
package dev.zalvorio.skycreeps.client.model;

import dev.zalvorio.skycreeps.Skycreeps;
import dev.zalvorio.skycreeps.entity.SkycreepEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public final class SkycreepModel extends DefaultedEntityGeoModel<SkycreepEntity> {

    public SkycreepModel() {
        super(ResourceLocation.fromNamespaceAndPath(Skycreeps.MOD_ID, "skycreep"));
    }
}
