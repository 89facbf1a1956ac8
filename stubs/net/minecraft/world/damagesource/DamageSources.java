// Stand-in for Minecraft's DamageSources: the sources the mod, the host and the tests use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
    public DamageSource inWall() { return new DamageSource("in_wall", null); }
    public DamageSource fall() { return new DamageSource("fall", null); }
}
