// Stand-in for Minecraft's ArrowItem: makes a plain arrow at the shooter's eye, owned by it.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) { super(properties); }

    /**
     * Ammo and weapon are ignored; vanilla's arrow keeps a one-item copy of the ammo.
     */
    public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, @Nullable ItemStack weapon) {
        Arrow arrow = new Arrow(EntityType.ARROW, level);
        arrow.setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        arrow.setOwner(shooter);
        if (shooter instanceof Player) arrow.pickup = AbstractArrow.Pickup.ALLOWED;
        return arrow;
    }
}
