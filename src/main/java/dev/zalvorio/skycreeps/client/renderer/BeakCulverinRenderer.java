/*
 * GeckoLib item renderer for the culverin. It draws the model at 76% scale and uses GeckoLib's
 * alternate lighting when shown in GUIs.
 */
package dev.zalvorio.skycreeps.client.renderer;

import dev.zalvorio.skycreeps.client.model.BeakCulverinModel;
import dev.zalvorio.skycreeps.item.BeakCulverinItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class BeakCulverinRenderer extends GeoItemRenderer<BeakCulverinItem> {

    public BeakCulverinRenderer() {
        super(new BeakCulverinModel());
        withScale(0.76F);
        useAlternateGuiLighting();
    }
}
