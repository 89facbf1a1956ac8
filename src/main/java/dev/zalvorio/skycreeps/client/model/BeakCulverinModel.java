/*
 * GeckoLib item model for the beak culverin. The defaulted base derives the geometry, texture and
 * animation paths from the skycreeps:beak_culverin id.
 */
package dev.zalvorio.skycreeps.client.model;

import dev.zalvorio.skycreeps.Skycreeps;
import dev.zalvorio.skycreeps.item.BeakCulverinItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public final class BeakCulverinModel extends DefaultedItemGeoModel<BeakCulverinItem> {

    public BeakCulverinModel() {
        super(ResourceLocation.fromNamespaceAndPath(Skycreeps.MOD_ID, "beak_culverin"));
    }
}
