/*
 * Primed TNT whose blast depends on which registered entity type created it. variant() maps that
 * type to a SkyTntVariant, and explode(), which PrimedTnt's tick calls when the fuse runs out,
 * sends the call to one of three server-side handlers. configure() places the entity and gives it
 * a small random hop. It also sets the owner, the displayed block state and the fuse. The stored
 * owner feeds getOwner(), which gives the shrapnel arrows their owner and keeps the storm from
 * striking its owner.
 */
package dev.zalvorio.skycreeps.entity;

import dev.zalvorio.skycreeps.block.SkyTntVariant;
import dev.zalvorio.skycreeps.registry.ModEntities;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Primed sky TNT: one class shared by three entity types, each with its own explosion.
 * Fuse handling and physics come from vanilla {@link PrimedTnt}.
 */
public final class SkyPrimedTntEntity extends PrimedTnt {

    /**
     * This is set only through configure. When it is null, getOwner() falls back to whatever
     * PrimedTnt tracks.
     */
    @Nullable private LivingEntity skyOwner;

    public SkyPrimedTntEntity(EntityType<? extends SkyPrimedTntEntity> entityType, Level level) {
        super(entityType, level);
    }

    public void configure(double x, double y, double z, @Nullable LivingEntity owner, BlockState blockState, int fuse) {
        setPos(x, y, z);
        double angle = this.level().random.nextDouble() * Math.PI * 2.0;
        // A random horizontal heading at speed 0.02 plus 0.2 upward, the same hop vanilla TNT gets
        // when primed.
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        setOwner(owner);
        setBlockState(blockState);
        setFuse(fuse);
    }

    private void setOwner(@Nullable LivingEntity owner) {
        this.skyOwner = owner;
    }

    @Nullable
    @Override
    public LivingEntity getOwner() {
        return this.skyOwner != null ? this.skyOwner : super.getOwner();
    }

    private SkyTntVariant variant() {
        if (this.getType() == ModEntities.STORM_TNT.get()) return SkyTntVariant.STORM;
        if (this.getType() == ModEntities.CLOUD_TNT.get()) return SkyTntVariant.CLOUD;
        // Any other type, including FEATHERBURST_TNT, is treated as FEATHERBURST.
        return SkyTntVariant.FEATHERBURST;
    }

    @Override
    protected void explode() {
        // Client copies return early, so the blast, particles and spawned entities all come from
        // the server.
        if (!(this.level() instanceof ServerLevel server)) return;
        switch (variant()) {
            case FEATHERBURST -> explodeFeatherburst(server);
            case STORM -> explodeStorm(server);
            case CLOUD -> explodeCloud(server);
        }
    }

    private void explodeFeatherburst(ServerLevel server) {
        // With MOB interaction, block damage follows the mobGriefing game rule.
        server.explode(this, this.getX(), this.getY(), this.getZ(), 2.75F, Level.ExplosionInteraction.MOB);
        server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 90, 1.8, 1.8, 1.8, 0.1);
        server.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY(), this.getZ(), 120, 2.2, 2.2, 2.2, 0.45);
        // This fires 44 shards. Every fifth one (i = 0, 5, …, 40, nine in all) is a critical
        // arrow.
        for (int i = 0; i < 44; i++) {
            Vec3 direction = randomDirection(server).normalize();
            Arrow shard = new Arrow(EntityType.ARROW, server);
            shard.setPos(this.getX(), this.getY() + 0.2, this.getZ());
            shard.setOwner(this.getOwner());
            shard.setBaseDamage(2.25);
            shard.setCritArrow(i % 5 == 0);
            // Without gravity each shard flies straight along its direction. Pickup is disallowed,
            // so shards never turn into arrow items.
            shard.setNoGravity(true);
            shard.pickup = AbstractArrow.Pickup.DISALLOWED;
            // Shard speed is between 2.25 and 3.05 blocks per tick.
            shard.setDeltaMovement(direction.scale(2.25 + server.random.nextDouble() * 0.8));
            server.addFreshEntity(shard);
        }
    }

    private void explodeStorm(ServerLevel server) {
        server.explode(this, this.getX(), this.getY(), this.getZ(), 3.35F, Level.ExplosionInteraction.MOB);
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY(), this.getZ(), 180, 4.5, 3.0, 4.5, 0.3);
        server.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), 6, 1.0, 1.0, 1.0, 0.0);

        // This keeps up to the 7 nearest living entities within 12 blocks of the bounding box,
        // leaving out the owner. Sorting by squared distance avoids square roots.
        List<LivingEntity> targets = server.getEntitiesOfClass(
                        LivingEntity.class,
                        this.getBoundingBox().inflate(12.0),
                        entity -> entity.isAlive() && entity != this.getOwner()
                ).stream()
                .sorted(Comparator.comparingDouble(this::distanceToSqr))
                .limit(7)
                .toList();

        // With no targets, four bolts land on a 5-block ring at 90° steps. Each is jittered by up
        // to 0.35 rad.
        if (targets.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                double angle = i * Math.PI * 0.5 + server.random.nextDouble() * 0.35;
                strikeLightning(server, this.getX() + Math.cos(angle) * 5.0, this.getY(), this.getZ() + Math.sin(angle) * 5.0);
            }
            return;
        }

        for (LivingEntity target : targets) {
            // Weakness at amplifier 1 (level II) lasts 180 ticks. Glowing lasts 160 ticks.
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 180, 1));
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 160, 0));
            if (target instanceof Player player) {
                player.stopFallFlying();
                // The player's elytra flight ends, and shields are on a 100-tick cooldown.
                player.getCooldowns().addCooldown(Items.SHIELD, 100);
            }
            strikeLightning(server, target.getX(), target.getY(), target.getZ());
        }
    }

    private void explodeCloud(ServerLevel server) {
        // With NONE interaction, this small blast damages entities but breaks no blocks.
        server.explode(this, this.getX(), this.getY(), this.getZ(), 1.5F, Level.ExplosionInteraction.NONE);
        server.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 240, 4.2, 1.5, 4.2, 0.18);
        server.sendParticles(ParticleTypes.POOF, this.getX(), this.getY(), this.getZ(), 120, 3.0, 2.0, 3.0, 0.4);
        server.sendParticles(ParticleTypes.GUST, this.getX(), this.getY() + 0.5, this.getZ(), 24, 2.5, 1.0, 2.5, 0.0);

        AABB area = this.getBoundingBox().inflate(10.0, 6.0, 10.0);
        // getEntities leaves out this TNT itself, so only other living entities are launched.
        for (Entity entity : server.getEntities(this, area, Entity::isAlive)) {
            Vec3 horizontal = entity.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
            // An entity almost straight above or below has no usable horizontal direction, so it
            // is pushed along +z.
            if (horizontal.lengthSqr() < 0.01) {
                horizontal = new Vec3(0.0, 0.0, 1.0);
            }
            // The factor falls from 1 at the center to 0.25 at 9 blocks and stays there beyond. At
            // 6 blocks it is 0.5, which gives 0.325 outward and 1.45 + 0.45 = 1.9 upward.
            double distanceFactor = Math.max(0.25, 1.0 - Math.sqrt(this.distanceToSqr(entity)) / 12.0);
            Vec3 launch = horizontal.normalize()
                    .scale(0.65 * distanceFactor)
                    .add(0.0, 1.45 + 0.9 * distanceFactor, 0.0);
            // A quarter of the entity's current velocity is kept, and the launch is added on top.
            entity.setDeltaMovement(entity.getDeltaMovement().scale(0.25).add(launch));
            // Clearing the fall distance drops any damage already built up from falling. Slow
            // falling then handles the landing for living entities.
            entity.resetFallDistance();
            if (entity instanceof LivingEntity living) {
                living.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 220, 0));
            }
        }
    }

    private void strikeLightning(ServerLevel server, double x, double y, double z) {
        // create can return null, and in that case no bolt is spawned.
        var lightning = EntityType.LIGHTNING_BOLT.create(server);
        if (lightning != null) {
            lightning.moveTo(x, y, z);
            server.addFreshEntity(lightning);
        }
    }

    /**
     * Choosing y uniformly in [-1, 1] and the angle uniformly spreads directions evenly over the
     * unit sphere. The result already has length 1, and max(0, …) keeps rounding from making the
     * square root's argument negative.
     */
    private static Vec3 randomDirection(ServerLevel level) {
        double y = level.random.nextDouble() * 2.0 - 1.0;
        double angle = level.random.nextDouble() * Math.PI * 2.0;
        double horizontal = Math.sqrt(Math.max(0.0, 1.0 - y * y));
        return new Vec3(Math.cos(angle) * horizontal, y, Math.sin(angle) * horizontal);
    }
}
