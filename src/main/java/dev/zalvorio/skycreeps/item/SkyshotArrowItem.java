/*
 * A plain arrow item; the culverin recognises skyshot ammo by its registered entry.
 */
package dev.zalvorio.skycreeps.item;

import net.minecraft.world.item.ArrowItem;

public final class SkyshotArrowItem extends ArrowItem {
    public SkyshotArrowItem(Properties properties) {
        super(properties);
    }
}
