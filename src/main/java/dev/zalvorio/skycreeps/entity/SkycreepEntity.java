/*
 * Defines a flying mob whose server AI runs as a priority chain each tick: flee a nearby cat, stay
 * perched, retreat from or dive at a player target, carry prey, fly to a perch, hunt prey, or else
 * orbit a patrol centre. The behaviour methods share tick counters, the patrol centre and an int
 * animation state; the state is synced to clients and picked up by a single GeckoLib controller.
 * After each tick, six part hitboxes are placed around the body from its look vector and yaw.
 * Their ids follow the entity's own id. Flags, deterrence, provocation time, patrol centre and
 * perch are saved to NBT and restored.
 */
package dev.zalvorio.skycreeps.entity;

import dev.zalvorio.skycreeps.registry.ModItems;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Implements GeoEntity, so GeckoLib reads animationCache and the controller added in
 * registerControllers, and the multipart overrides expose the six SkycreepPart hitboxes.
 */
public final class SkycreepEntity extends FlyingMob implements GeoEntity {
    /**
     * These feed createAttributes; PECK_DAMAGE is passed straight to hurt in diveAt instead of
     * being read from the attribute.
     */
    private static final double MAX_HEALTH = 12.0D;
    private static final double ATTACK_DAMAGE = 6.0D;
    private static final double PECK_DAMAGE = 3.0D;
    /**
     * Besides being the attribute, this is the inflation of the player search box and the
     * spherical distance limit while provoked.
     */
    private static final double FOLLOW_RANGE = 72.0D;
    private static final double FLYING_SPEED = 0.82D;
    /**
     * diveAt picks these speeds in this order: insomnia spawn, then charged, then provoked
     * (deterrenceStage above 0), else wild; prey hunting always uses PREY_DIVE_SPEED.
     */
    private static final double WILD_DIVE_SPEED = 1.95D;
    private static final double PROVOKED_DIVE_SPEED = 2.25D;
    private static final double CHARGED_DIVE_SPEED = 2.55D;
    private static final double INSOMNIA_DIVE_SPEED = 2.80D;
    private static final double PREY_DIVE_SPEED = 2.15D;
    /**
     * The three radii work differently: SIMILAR_ELEVATION_RANGE is a vertical limit for unprovoked
     * targeting, while the other two inflate the bounding box, so their reach is a cube rather
     * than a sphere.
     */
    private static final int SIMILAR_ELEVATION_RANGE = 28;
    private static final int REST_APPROACH_RADIUS = 18;
    private static final int CAT_REPEL_RADIUS = 20;
    /**
     * Explosion power is chosen in a different order from dive speed: charged first, then
     * insomnia, else wild (the provoked case); a charged insomnia spawn therefore dives at
     * insomnia speed but explodes at charged power.
     */
    private static final float WILD_EXPLOSION_POWER = 2.5F;
    private static final float INSOMNIA_EXPLOSION_POWER = 3.0F;
    private static final float CHARGED_EXPLOSION_POWER = 4.0F;

    /**
     * Values stored in the synced ANIMATION_STATE and mapped in registerControllers; any value
     * outside 1 to 8 falls back to the glide animation.
     */
    private static final int ANIMATION_GLIDE = 0;
    private static final int ANIMATION_FLAP = 1;
    private static final int ANIMATION_PERCH = 2;
    private static final int ANIMATION_CARRY = 3;
    private static final int ANIMATION_RETREAT = 4;
    private static final int ANIMATION_DIVE = 5;
    private static final int ANIMATION_PECK = 6;
    private static final int ANIMATION_CLIMB = 7;
    private static final int ANIMATION_DESCEND = 8;

    private static final RawAnimation GLIDE_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.glide");
    private static final RawAnimation FLAP_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.flight");
    private static final RawAnimation PERCH_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.perch");
    private static final RawAnimation CARRY_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.carry");
    private static final RawAnimation RETREAT_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.retreat");
    private static final RawAnimation DIVE_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.dive");
    /**
     * Peck uses thenPlay, so it runs once, while every other animation here loops.
     */
    private static final RawAnimation PECK_ANIMATION = RawAnimation.begin().thenPlay("animation.skycreep.peck");
    private static final RawAnimation CLIMB_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.climb");
    private static final RawAnimation DESCEND_ANIMATION = RawAnimation.begin().thenLoop("animation.skycreep.descend");

    /**
     * Registered in defineSynchedData; the first three are also written to NBT, but
     * ANIMATION_STATE is not, so a loaded creep shows glide until its first AI step sets a state.
     */
    private static final EntityDataAccessor<Boolean> CHARGED =
            SynchedEntityData.defineId(SkycreepEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> INSOMNIA_SPAWN =
            SynchedEntityData.defineId(SkycreepEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> RESTING =
            SynchedEntityData.defineId(SkycreepEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> ANIMATION_STATE =
            SynchedEntityData.defineId(SkycreepEntity.class, EntityDataSerializers.INT);

    /**
     * Each part takes its width and height; their order in skycreepParts fixes the id offsets
     * handed out in setId.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final SkycreepPart headPart = new SkycreepPart(this, 1.00F, 0.82F);
    private final SkycreepPart leftWingInnerPart = new SkycreepPart(this, 0.92F, 0.38F);
    private final SkycreepPart leftWingOuterPart = new SkycreepPart(this, 0.92F, 0.34F);
    private final SkycreepPart rightWingInnerPart = new SkycreepPart(this, 0.92F, 0.38F);
    private final SkycreepPart rightWingOuterPart = new SkycreepPart(this, 0.92F, 0.34F);
    private final SkycreepPart tailPart = new SkycreepPart(this, 0.82F, 0.48F);
    private final SkycreepPart[] skycreepParts = {
            headPart,
            leftWingInnerPart,
            leftWingOuterPart,
            rightWingInnerPart,
            rightWingOuterPart,
            tailPart
    };

    /**
     * Null until finalizeSpawn or the first AI step sets it; pecking, grabbing prey, dropping prey
     * and leaving a perch all move it, which shifts where the patrol orbit is centred.
     */
    private Vec3 patrolCenter;
    /**
     * Not saved, so a hunt in progress is forgotten on reload.
     */
    @Nullable
    private Animal preyTarget;
    @Nullable
    private BlockPos restPosition;
    /**
     * Radians, advanced by both patrol and carryPreyBehavior, so the carry orbit continues from
     * the patrol phase.
     */
    private float orbitAngle;
    /**
     * preyCarryTicks counts up and restTicks is counted down in restingBehavior; the other
     * counters are decremented once per AI step and stop at 0.
     */
    private int preyCarryTicks;
    private int attackCooldown;
    private int retreatTicks;
    private int provokedTicks;
    /**
     * Only 0 or 1 in this class: a peck sets 1, provoke and cat fleeing set 0, and the provoked
     * timer running out resets it for non-insomnia spawns; any nonzero value turns the next
     * contact into an explosion.
     */
    private int deterrenceStage;
    private int restTicks;
    private int restCooldown;
    private int peckAnimationTicks;

    /**
     * The true flag keeps the flying move control from turning gravity back on when idle, and a
     * malus of -1 marks fire-danger and water nodes as blocked for pathfinding.
     */
    public SkycreepEntity(final EntityType<? extends SkycreepEntity> entityType, final Level level) {
        super(entityType, level);
        this.moveControl = new FlyingMoveControl(this, 18, true);
        this.setPathfindingMalus(PathType.DANGER_FIRE, -1.0F);
        this.setPathfindingMalus(PathType.WATER, -1.0F);
        this.xpReward = 8;
    }

    @Override
    public void tick() {
        // Parts are placed after super.tick so they follow the position and rotation just computed
        // this tick.
        super.tick();
        this.updatePartHitboxes();
    }

    @Override
    public void setId(final int id) {
        super.setId(id);
        // Also called from the Entity constructor, before the parts are created.
        if (this.skycreepParts != null) {
            // Parts take the consecutive ids after the entity's own: with id 100 the head gets 101
            // and the tail 106.
            for (int i = 0; i < this.skycreepParts.length; i++) {
                this.skycreepParts[i].setId(id + i + 1);
            }
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        return this.skycreepParts;
    }

    /**
     * Builds a local frame: forward is the full look vector, so head and tail tilt with pitch,
     * while the side axis comes from yaw alone, so the wings stay level; at yaw 0 forward is
     * (0,0,1) and the side axis (1,0,0).
     */
    private void updatePartHitboxes() {
        Vec3 forward = this.getLookAngle();
        // Gives a fixed forward axis when the look vector is near zero, so the parts still spread
        // out from the centre.
        if (forward.lengthSqr() < 0.001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }
        forward = forward.normalize();
        final double yaw = Math.toRadians(this.getYRot());
        final Vec3 right = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw)).normalize();
        // The frame is centred at 48% of the body height above the entity's feet.
        final Vec3 center = this.position().add(0.0D, this.getBbHeight() * 0.48D, 0.0D);

        // Head 0.82 ahead, tail 0.92 behind and slightly lower, inner wings 0.82 and outer wings
        // 1.68 to each side.
        movePart(this.headPart, center.add(forward.scale(0.82D)));
        movePart(this.tailPart, center.subtract(forward.scale(0.92D)).add(0.0D, -0.04D, 0.0D));
        movePart(this.leftWingInnerPart, center.subtract(right.scale(0.82D)).add(forward.scale(0.02D)));
        movePart(this.leftWingOuterPart, center.subtract(right.scale(1.68D)).subtract(forward.scale(0.05D)));
        movePart(this.rightWingInnerPart, center.add(right.scale(0.82D)).add(forward.scale(0.02D)));
        movePart(this.rightWingOuterPart, center.add(right.scale(1.68D)).subtract(forward.scale(0.05D)));
    }

    /**
     * moveTo takes the bottom-centre of a box, so half the part height is subtracted to centre it
     * on the point; the 0.82-high head is lowered by 0.41.
     */
    private static void movePart(final SkycreepPart part, final Vec3 center) {
        part.moveTo(center.x, center.y - part.getBbHeight() * 0.5D, center.z);
    }

    /**
     * FlyingMoveControl uses FLYING_SPEED in the air and MOVEMENT_SPEED on the ground, which is
     * why both are set.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, MAX_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                .add(Attributes.FOLLOW_RANGE, FOLLOW_RANGE)
                .add(Attributes.FLYING_SPEED, FLYING_SPEED)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    protected PathNavigation createNavigation(final Level level) {
        final FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        navigation.setCanPassDoors(true);
        return navigation;
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CHARGED, false);
        builder.define(INSOMNIA_SPAWN, false);
        builder.define(RESTING, false);
        builder.define(ANIMATION_STATE, ANIMATION_GLIDE);
    }

    /**
     * Patrol and rest positions are written only when set, and the reader checks for the X key
     * alone; restTicks, cooldowns and retreatTicks are not saved.
     */
    @Override
    public void addAdditionalSaveData(final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Charged", this.isCharged());
        tag.putBoolean("InsomniaSpawn", this.isInsomniaSpawn());
        tag.putBoolean("Resting", this.isResting());
        tag.putInt("DeterrenceStage", this.deterrenceStage);
        tag.putInt("ProvokedTicks", this.provokedTicks);
        if (this.patrolCenter != null) {
            tag.putDouble("PatrolX", this.patrolCenter.x);
            tag.putDouble("PatrolY", this.patrolCenter.y);
            tag.putDouble("PatrolZ", this.patrolCenter.z);
        }
        if (this.restPosition != null) {
            tag.putInt("RestX", this.restPosition.getX());
            tag.putInt("RestY", this.restPosition.getY());
            tag.putInt("RestZ", this.restPosition.getZ());
        }
    }

    /**
     * Missing keys read as false or 0; a creep loaded while resting has restTicks 0, so it leaves
     * the perch on its first resting step.
     */
    @Override
    public void readAdditionalSaveData(final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.setCharged(tag.getBoolean("Charged"));
        this.setInsomniaSpawn(tag.getBoolean("InsomniaSpawn"));
        this.setResting(tag.getBoolean("Resting"));
        this.deterrenceStage = tag.getInt("DeterrenceStage");
        this.provokedTicks = tag.getInt("ProvokedTicks");
        if (tag.contains("PatrolX")) {
            this.patrolCenter = new Vec3(tag.getDouble("PatrolX"), tag.getDouble("PatrolY"), tag.getDouble("PatrolZ"));
        }
        if (tag.contains("RestX")) {
            this.restPosition = new BlockPos(tag.getInt("RestX"), tag.getInt("RestY"), tag.getInt("RestZ"));
        }
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(
            final ServerLevelAccessor level,
            final DifficultyInstance difficulty,
            final MobSpawnType spawnType,
            @Nullable final SpawnGroupData spawnData) {
        // The patrol orbit centres on the spawn point with a random phase, and the first perch
        // attempt cannot start for 200 to 599 ticks.
        this.patrolCenter = this.position();
        this.orbitAngle = this.random.nextFloat() * Mth.TWO_PI;
        this.restCooldown = 200 + this.random.nextInt(400);
        this.setAnimationState(ANIMATION_GLIDE);
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }

    /**
     * Counters tick down first; then each branch returns, so exactly one behaviour steers per
     * step, and a cat outranks resting, carrying and diving.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (this.patrolCenter == null) {
            this.patrolCenter = this.position();
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        if (this.retreatTicks > 0) {
            this.retreatTicks--;
        }
        if (this.provokedTicks > 0) {
            this.provokedTicks--;
        } else if (!this.isInsomniaSpawn()) {
            this.deterrenceStage = 0;
        }
        if (this.restCooldown > 0) {
            this.restCooldown--;
        }
        if (this.peckAnimationTicks > 0) {
            this.peckAnimationTicks--;
        }

        final Cat cat = this.findRepellingCat();
        if (cat != null) {
            this.fleeFromCat(cat);
            return;
        }

        if (this.isResting()) {
            this.restingBehavior();
            return;
        }

        LivingEntity target = this.getTarget();
        // The target is revalidated every step, and an invalid one is replaced by the nearest
        // committable player or null.
        if (!this.isValidPlayerTarget(target)) {
            this.setTarget(this.findPlayerTarget());
            target = this.getTarget();
        }

        // Carrying is checked after targeting, so a target may still be chosen, but carrying prey
        // overrides both retreat and dive.
        if (this.isCarryingPrey()) {
            this.carryPreyBehavior();
            return;
        }

        if (target != null) {
            if (this.retreatTicks > 0) {
                this.retreatFrom(target);
            } else {
                this.diveAt(target);
            }
            return;
        }

        if (this.restPosition != null) {
            this.moveToRestPosition();
            return;
        }

        // When the cooldown is done, a perch is tried only on ticks divisible by 100 with a 35%
        // chance, and the cooldown resets to 500 to 1199 whether or not a spot is found.
        if (this.restCooldown == 0 && this.tickCount % 100 == 0 && this.random.nextFloat() < 0.35F) {
            this.restPosition = this.findRestPosition();
            this.restCooldown = 500 + this.random.nextInt(700);
            if (this.restPosition != null) {
                this.moveToRestPosition();
                return;
            }
        }

        // Prey is dropped when dead or riding anything, including this creep after the grab; a new
        // search runs on ticks divisible by 80 with a 38% chance.
        if (this.preyTarget == null || !this.preyTarget.isAlive() || this.preyTarget.isPassenger()) {
            this.preyTarget = null;
            if (this.tickCount % 80 == 0 && this.random.nextFloat() < 0.38F) {
                this.preyTarget = this.findPrey();
            }
        }

        if (this.preyTarget != null) {
            this.huntPrey(this.preyTarget);
        } else {
            this.patrol();
        }
    }

    /**
     * The angle advances 0.018 rad per tick, about 349 ticks per lap; the radius swings between 20
     * and 36 blocks, and the height rises and falls 7 blocks twice per lap.
     */
    private void patrol() {
        this.orbitAngle += 0.018F;
        final double radius = 28.0D + Math.sin(this.tickCount * 0.013D) * 8.0D;
        final double x = this.patrolCenter.x + Math.cos(this.orbitAngle) * radius;
        final double z = this.patrolCenter.z + Math.sin(this.orbitAngle) * radius;
        final double y = this.patrolCenter.y + Math.sin(this.orbitAngle * 2.0F) * 7.0D;
        final Vec3 destination = new Vec3(x, y, z);
        this.setTravelAnimation(destination);
        this.getMoveControl().setWantedPosition(x, y, z, 0.72D);
        this.facePoint(destination);
    }

    /**
     * More than 2 blocks above gives climb and more than 2 below gives descend; otherwise it flaps
     * for the first 24 ticks of every 100 (tickCount 1023 flaps, 1050 glides).
     */
    private void setTravelAnimation(final Vec3 destination) {
        final double dy = destination.y - this.getY();
        if (dy > 2.0D) {
            this.setAnimationState(ANIMATION_CLIMB);
        } else if (dy < -2.0D) {
            this.setAnimationState(ANIMATION_DESCEND);
        } else {
            this.setAnimationState(this.tickCount % 100 < 24 ? ANIMATION_FLAP : ANIMATION_GLIDE);
        }
    }

    private void diveAt(final LivingEntity target) {
        this.setAnimationState(ANIMATION_DIVE);
        // Aims at 55% of the target's height, roughly its upper body.
        final Vec3 aim = target.position().add(0.0D, target.getBbHeight() * 0.55D, 0.0D);
        final double speed = this.isInsomniaSpawn()
                ? INSOMNIA_DIVE_SPEED
                : this.isCharged() ? CHARGED_DIVE_SPEED : this.deterrenceStage > 0 ? PROVOKED_DIVE_SPEED : WILD_DIVE_SPEED;
        this.accelerateDive(aim, speed);
        this.faceEntity(target);

        // The box is stretched along this tick's velocity and grown by 0.85, so a fast dive
        // registers contact ahead of itself instead of passing through; the cooldown blocks both
        // explosion and peck.
        final AABB sweptHitbox = this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(0.85D);
        if (this.attackCooldown != 0 || !sweptHitbox.intersects(target.getBoundingBox())) {
            return;
        }

        // Only an unprovoked, uncharged, non-insomnia creep pecks; the peck sets stage 1, so its
        // next contact within the provoked window explodes.
        if (this.isInsomniaSpawn() || this.isCharged() || this.deterrenceStage > 0) {
            final float power = this.isCharged()
                    ? CHARGED_EXPLOSION_POWER
                    : this.isInsomniaSpawn()
                            ? INSOMNIA_EXPLOSION_POWER
                            : WILD_EXPLOSION_POWER;
            this.level().explode(this, this.getX(), this.getY(), this.getZ(), power, Level.ExplosionInteraction.MOB);
            this.discard();
            return;
        }

        target.hurt(this.damageSources().mobAttack(this), (float) PECK_DAMAGE);
        // The shove follows the dive direction at strength 1.35 horizontally, plus a fixed 0.35
        // upward.
        final Vec3 shove = this.getDeltaMovement().normalize().scale(1.35D);
        target.push(shove.x, 0.35D, shove.z);
        this.playSound(SoundEvents.PHANTOM_BITE, 0.90F, 0.85F);
        this.setAnimationState(ANIMATION_PECK);
        // The peck pose lasts 10 ticks and the retreat 55; the 45-tick cooldown ends before the
        // retreat, so the next dive can strike at once; the patrol centre moves 16 blocks above
        // the peck.
        this.peckAnimationTicks = 10;
        this.deterrenceStage = 1;
        this.provokedTicks = 360;
        this.retreatTicks = 55;
        this.attackCooldown = 45;
        this.patrolCenter = this.position().add(0.0D, 16.0D, 0.0D);
    }

    /**
     * Blends 12% of the old velocity with 88% of the desired one: from rest toward a point due
     * east at speed 1.95, the new velocity is (1.716, 0, 0); the move control also gets 1.35 times
     * the speed.
     */
    private void accelerateDive(final Vec3 aim, final double speed) {
        final Vec3 delta = aim.subtract(this.position());
        // Skips the step when already at the aim point, since there is no direction to normalise.
        if (delta.lengthSqr() < 0.0001D) {
            return;
        }
        final Vec3 desired = delta.normalize().scale(speed);
        final Vec3 blended = this.getDeltaMovement().scale(0.12D).add(desired.scale(0.88D));
        this.setDeltaMovement(blended);
        this.getMoveControl().setWantedPosition(aim.x, aim.y, aim.z, speed * 1.35D);
        this.hasImpulse = true;
    }

    private void retreatFrom(final LivingEntity target) {
        // Keeps the peck pose while its 10 ticks run, then switches to retreat.
        this.setAnimationState(this.peckAnimationTicks > 0 ? ANIMATION_PECK : ANIMATION_RETREAT);
        // Flees horizontally away from the target toward a point 30 blocks out and 15 up; if the
        // two overlap, it falls back to +x.
        Vec3 away = this.position().subtract(target.position());
        if (away.lengthSqr() < 0.01D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }
        away = new Vec3(away.x, 0.0D, away.z).normalize();
        final Vec3 escape = this.position().add(away.scale(30.0D)).add(0.0D, 15.0D, 0.0D);
        this.getMoveControl().setWantedPosition(escape.x, escape.y, escape.z, 1.25D);
        this.faceEntity(target);
    }

    private void huntPrey(final Animal prey) {
        this.setAnimationState(ANIMATION_DIVE);
        // Aims 0.35 above the prey's top so the creep sweeps just over it.
        final Vec3 aim = prey.position().add(0.0D, prey.getBbHeight() + 0.35D, 0.0D);
        this.accelerateDive(aim, PREY_DIVE_SPEED);
        this.faceEntity(prey);

        final AABB sweptHitbox = this.getBoundingBox().expandTowards(this.getDeltaMovement()).inflate(0.65D);
        // Force-mounts the prey on contact; only if the mount succeeds is the hunt cleared and the
        // patrol centre lifted 26 blocks.
        if (sweptHitbox.intersects(prey.getBoundingBox()) && prey.startRiding(this, true)) {
            this.preyTarget = null;
            this.preyCarryTicks = 0;
            this.patrolCenter = this.position().add(0.0D, 26.0D, 0.0D);
            this.playSound(SoundEvents.PHANTOM_BITE, 0.8F, 1.25F);
        }
    }

    private void carryPreyBehavior() {
        this.setAnimationState(ANIMATION_CARRY);
        this.preyCarryTicks++;
        this.orbitAngle += 0.011F;
        // Circles at radius 18, 10 blocks above the patrol centre with 4 blocks of bob, at move
        // speed 0.43.
        final double x = this.patrolCenter.x + Math.cos(this.orbitAngle) * 18.0D;
        final double z = this.patrolCenter.z + Math.sin(this.orbitAngle) * 18.0D;
        final double y = this.patrolCenter.y + 10.0D + Math.sin(this.orbitAngle * 2.0F) * 4.0D;
        this.getMoveControl().setWantedPosition(x, y, z, 0.43D);
        this.facePoint(new Vec3(x, y, z));

        // The drop happens once the count passes 240, that is on the 241st carrying step.
        if (this.preyCarryTicks > 240) {
            // The passenger is captured before ejecting, because ejectPassengers empties the list;
            // the dropped animal keeps 35% of the creep's velocity plus a 0.45 downward push.
            final Entity passenger = this.getFirstPassenger();
            this.ejectPassengers();
            if (passenger != null) {
                passenger.setDeltaMovement(this.getDeltaMovement().scale(0.35D).add(0.0D, -0.45D, 0.0D));
            }
            this.preyCarryTicks = 0;
            this.patrolCenter = this.position().add(0.0D, 8.0D, 0.0D);
        }
    }

    private void restingBehavior() {
        this.setAnimationState(ANIMATION_PERCH);
        // A non-creative, non-spectator player within the 18-block box wakes it, and provoke with
        // 40 retreat ticks makes it pull away before diving.
        final Player approaching = this.nearestPlayer(REST_APPROACH_RADIUS);
        if (approaching != null) {
            this.leaveRest();
            this.provoke(approaching, 40);
            return;
        }

        // The perch is dropped if the support block below stops qualifying, for example when the
        // air above it is filled.
        if (this.restPosition == null || !this.isValidRestPosition(this.restPosition.below())) {
            this.leaveRest();
            return;
        }

        // Post-decrement compares the old value, so with restTicks 240 it rests for 240 steps and
        // leaves on the step that reads 0.
        if (this.restTicks-- <= 0) {
            this.leaveRest();
            return;
        }

        // Pins the creep 0.18 above the block floor with zero velocity, a near-zero move speed and
        // level pitch.
        final Vec3 perch = Vec3.atBottomCenterOf(this.restPosition).add(0.0D, 0.18D, 0.0D);
        this.setDeltaMovement(Vec3.ZERO);
        this.getMoveControl().setWantedPosition(perch.x, perch.y, perch.z, 0.05D);
        this.setXRot(0.0F);
    }

    /**
     * restPosition is the air block above the support, so validation checks below(); the perch is
     * revalidated on every approach step.
     */
    private void moveToRestPosition() {
        if (this.restPosition == null || !this.isValidRestPosition(this.restPosition.below())) {
            this.restPosition = null;
            return;
        }

        final Vec3 perch = Vec3.atBottomCenterOf(this.restPosition).add(0.0D, 0.18D, 0.0D);
        this.setTravelAnimation(perch);
        this.getMoveControl().setWantedPosition(perch.x, perch.y, perch.z, 0.65D);
        this.facePoint(perch);
        // Arrival is within 1.5 blocks (1.5 squared is 2.25); it then snaps onto the perch and
        // rests for 240 to 719 ticks.
        if (this.position().distanceToSqr(perch) < 2.25D) {
            this.setPos(perch.x, perch.y, perch.z);
            this.setResting(true);
            this.restTicks = 240 + this.random.nextInt(480);
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    /**
     * Also called when not resting (from hurt and fleeFromCat), so each call rerolls the rest
     * cooldown to 500 to 1099 and lifts the patrol centre 20 blocks above the current position.
     */
    private void leaveRest() {
        this.setAnimationState(ANIMATION_FLAP);
        this.setResting(false);
        this.restPosition = null;
        this.restTicks = 0;
        this.restCooldown = 500 + this.random.nextInt(600);
        this.patrolCenter = this.position().add(0.0D, 20.0D, 0.0D);
    }

    /**
     * Resets the stage to 0, so the first contact after provocation is a peck unless the creep is
     * charged or an insomnia spawn.
     */
    private void provoke(final Player player, final int initialRetreat) {
        this.setTarget(player);
        this.provokedTicks = 600;
        this.deterrenceStage = 0;
        this.retreatTicks = initialRetreat;
        this.restPosition = null;
        this.setResting(false);
    }

    /**
     * Runs every step while a cat is in range, so leaveRest rerolls the cooldown each tick, and
     * the patrol centre ends 20 blocks above where the cat drops out of range.
     */
    private void fleeFromCat(final Cat cat) {
        this.setTarget(null);
        this.preyTarget = null;
        this.deterrenceStage = 0;
        this.provokedTicks = 0;
        this.retreatTicks = 0;
        this.leaveRest();
        this.setAnimationState(ANIMATION_RETREAT);
        // Prey is released as the creep flees.
        if (this.isCarryingPrey()) {
            this.ejectPassengers();
        }
        Vec3 away = this.position().subtract(cat.position());
        if (away.lengthSqr() < 0.01D) {
            away = new Vec3(1.0D, 0.0D, 0.0D);
        }
        away = new Vec3(away.x, 0.0D, away.z).normalize();
        // The escape point is 42 blocks away horizontally and 20 up, at move speed 1.5.
        final Vec3 escape = this.position().add(away.scale(42.0D)).add(0.0D, 20.0D, 0.0D);
        this.getMoveControl().setWantedPosition(escape.x, escape.y, escape.z, 1.50D);
        this.faceEntity(cat);
    }

    @Nullable
    private Player findPlayerTarget() {
        // Picks the nearest player in the 72-block box who passes canCommitToPlayer.
        final AABB searchBox = this.getBoundingBox().inflate(FOLLOW_RANGE);
        return this.level().getEntitiesOfClass(Player.class, searchBox, this::canCommitToPlayer)
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    /**
     * Players that are dead, in creative or spectating are never chosen.
     */
    private boolean canCommitToPlayer(final Player player) {
        if (!player.isAlive() || player.isCreative() || player.isSpectator()) {
            return false;
        }
        // Insomnia spawns commit to any such player; through isValidPlayerTarget there is no box,
        // so a current target is kept at any distance.
        if (this.isInsomniaSpawn()) {
            return true;
        }
        // provokedTicks is not tied to one player, so while provoked any player within 72 blocks
        // qualifies.
        if (this.provokedTicks > 0) {
            return this.distanceToSqr(player) <= FOLLOW_RANGE * FOLLOW_RANGE;
        }

        // Unprovoked, the player must be gliding or at y 168 or above, within 28 blocks vertically
        // and 24 blocks away: a player at y 170 who is 20 blocks from a creep at y 150 qualifies.
        final boolean similarElevation = Math.abs(player.getY() - this.getY()) <= SIMILAR_ELEVATION_RANGE;
        final boolean playerIsAerial = player.isFallFlying() || player.getY() >= 168.0D;
        return playerIsAerial && similarElevation && this.distanceToSqr(player) <= 24.0D * 24.0D;
    }

    /**
     * Non-player targets are rejected, so the next step replaces them with a player or null.
     */
    private boolean isValidPlayerTarget(@Nullable final LivingEntity target) {
        return target instanceof Player player && this.canCommitToPlayer(player);
    }

    @Nullable
    private Player nearestPlayer(final double radius) {
        // No elevation or flight rule applies here, only aliveness and game mode.
        return this.level()
                .getEntitiesOfClass(
                        Player.class,
                        this.getBoundingBox().inflate(radius),
                        player -> player.isAlive() && !player.isCreative() && !player.isSpectator())
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    @Nullable
    private Cat findRepellingCat() {
        // The filter only checks aliveness, so any cat in the box triggers fleeing.
        return this.level().getEntitiesOfClass(Cat.class, this.getBoundingBox().inflate(CAT_REPEL_RADIUS), LivingEntity::isAlive)
                .stream()
                .min(Comparator.comparingDouble(this::distanceToSqr))
                .orElse(null);
    }

    @Nullable
    private Animal findPrey() {
        // The box reaches 220 blocks vertically but only 46 horizontally, so a high-patrolling
        // creep can find animals on the ground far below.
        final List<Animal> candidates = this.level().getEntitiesOfClass(
                Animal.class,
                this.getBoundingBox().inflate(46.0D, 220.0D, 46.0D),
                this::canCarry);
        return candidates.stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
    }

    private boolean canCarry(final Animal animal) {
        if (!animal.isAlive() || animal.isPassenger()) {
            return false;
        }
        final EntityType<?> type = animal.getType();
        // Only these four types qualify; the same check gates canAddPassenger.
        return type == EntityType.RABBIT
                || type == EntityType.PIG
                || type == EntityType.SHEEP
                || type == EntityType.GOAT;
    }

    @Nullable
    private BlockPos findRestPosition() {
        for (int attempt = 0; attempt < 18; attempt++) {
            // nextInt(97) - 48 gives offsets from -48 to 48 on each axis, and up to 18 columns are
            // tried.
            final int x = this.blockPosition().getX() + this.random.nextInt(97) - 48;
            final int z = this.blockPosition().getZ() + this.random.nextInt(97) - 48;
            // The heightmap gives the first free y above the top motion-blocking block, so
            // subtracting 1 yields that top block.
            final int surfaceY = this.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
            if (surfaceY < 96) {
                continue;
            }
            final BlockPos support = new BlockPos(x, surfaceY, z);
            if (this.isValidRestPosition(support)) {
                // Returns the air block above the support, which is what restPosition and the
                // perch math expect.
                return support.above();
            }
        }
        return null;
    }

    private boolean isValidRestPosition(final BlockPos support) {
        final BlockState state = this.level().getBlockState(support);
        // Two air blocks must sit above the support, room for the perched creep.
        if (!this.level().getBlockState(support.above()).isAir()
                || !this.level().getBlockState(support.above(2)).isAir()) {
            return false;
        }

        // Leaves qualify without the sturdy-face and exposure checks.
        if (state.is(BlockTags.LEAVES)) {
            return true;
        }

        if (!state.isFaceSturdy(this.level(), support, Direction.UP)) {
            return false;
        }

        // Counts horizontal sides where the neighbour and the block above it are both air; needing
        // two means edges, corners or pillars, not the middle of flat ground.
        int exposedSides = 0;
        for (final Direction direction : Direction.Plane.HORIZONTAL) {
            if (this.level().getBlockState(support.relative(direction)).isAir()
                    && this.level().getBlockState(support.relative(direction).above()).isAir()) {
                exposedSides++;
            }
        }
        return exposedSides >= 2;
    }

    private void faceEntity(final Entity entity) {
        this.facePoint(entity.position().add(0.0D, entity.getBbHeight() * 0.5D, 0.0D));
        // Sets rotation directly through facePoint and also asks the look control to track the
        // entity.
        this.getLookControl().setLookAt(entity, 90.0F, 90.0F);
    }

    private void facePoint(final Vec3 point) {
        final Vec3 delta = point.subtract(this.position());
        if (delta.lengthSqr() < 0.0001D) {
            return;
        }
        final double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // Subtracting 90 turns the atan2 angle into yaw.
        final float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0F;
        // Looking up gives a negative pitch: a point 3 up and 4 across gives about -36.9, clamped
        // to plus or minus 55.
        final float pitch = (float) -(Mth.atan2(delta.y, horizontal) * Mth.RAD_TO_DEG);
        this.setYRot(yaw);
        // Body and head yaw are set to the same value so the model turns as one piece.
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
        this.setXRot(Mth.clamp(pitch, -55.0F, 55.0F));
    }

    @Override
    protected boolean canAddPassenger(final Entity passenger) {
        // Allows one passenger at a time, and only a carryable animal.
        return this.getPassengers().isEmpty() && passenger instanceof Animal animal && this.canCarry(animal);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(
            final Entity passenger,
            final EntityDimensions dimensions,
            final float scale) {
        // The passenger hangs 0.78 below and 0.48 along the z axis from the attachment origin.
        return new Vec3(0.0D, -0.78D, 0.48D);
    }

    @Override
    public boolean hurt(final DamageSource source, final float amount) {
        // A hit whose source entity is a non-creative player provokes with zero retreat, so the
        // next step dives at that player.
        if (source.getEntity() instanceof Player player && !player.isCreative()) {
            this.leaveRest();
            this.provoke(player, 0);
        }
        // Damage doubles while carrying prey: 4 becomes 8.
        return super.hurt(source, this.isCarryingPrey() ? amount * 2.0F : amount);
    }

    @Override
    protected void dropCustomDeathLoot(final ServerLevel level, final DamageSource source, final boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // A beak drops 65% of the time if the creep dies while carrying prey, 18% otherwise.
        final float beakChance = this.isCarryingPrey() ? 0.65F : 0.18F;
        if (this.random.nextFloat() < beakChance) {
            this.spawnAtLocation(ModItems.SKYCREEP_BEAK.get());
        }
    }

    @Override
    public void thunderHit(final ServerLevel level, final LightningBolt lightning) {
        super.thunderHit(level, lightning);
        // Lightning sets the charged flag, which is saved to NBT, raising both dive speed and
        // explosion power.
        this.setCharged(true);
    }

    @Override
    public boolean isInWall() {
        // While resting the wall check is skipped, so a perched creep whose box touches nearby
        // blocks takes no suffocation damage.
        return !this.isResting() && super.isInWall();
    }

    @Override
    public boolean causeFallDamage(final float fallDistance, final float damageMultiplier, final DamageSource source) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Returns a sound on 1 roll in 7 and null otherwise.
        return this.random.nextInt(7) == 0 ? SoundEvents.PHANTOM_AMBIENT : null;
    }

    @Override
    protected SoundEvent getHurtSound(final DamageSource source) {
        return SoundEvents.PHANTOM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CREEPER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.45F;
    }

    public boolean isCharged() {
        return this.entityData.get(CHARGED);
    }

    public void setCharged(final boolean charged) {
        this.entityData.set(CHARGED, charged);
    }

    public boolean isInsomniaSpawn() {
        return this.entityData.get(INSOMNIA_SPAWN);
    }

    public void setInsomniaSpawn(final boolean insomniaSpawn) {
        this.entityData.set(INSOMNIA_SPAWN, insomniaSpawn);
    }

    public boolean isResting() {
        return this.entityData.get(RESTING);
    }

    public void setResting(final boolean resting) {
        this.entityData.set(RESTING, resting);
    }

    /**
     * Carrying is derived from the first passenger being an Animal, not from a stored flag.
     */
    public boolean isCarryingPrey() {
        return this.getFirstPassenger() instanceof Animal;
    }

    /**
     * The value set here is also the one saved under the Patrol keys.
     */
    public void setPatrolCenter(final Vec3 center) {
        this.patrolCenter = center;
    }

    public int getAnimationState() {
        return this.entityData.get(ANIMATION_STATE);
    }

    private void setAnimationState(final int animationState) {
        // Writes only when the value changes.
        if (this.entityData.get(ANIMATION_STATE) != animationState) {
            this.entityData.set(ANIMATION_STATE, animationState);
        }
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // A 4-tick transition blends between animations, and the animation is chosen anew from the
        // synced state on each controller update.
        controllers.add(new AnimationController<>(this, 4, state -> state.setAndContinue(switch (this.getAnimationState()) {
            case ANIMATION_FLAP -> FLAP_ANIMATION;
            case ANIMATION_PERCH -> PERCH_ANIMATION;
            case ANIMATION_CARRY -> CARRY_ANIMATION;
            case ANIMATION_RETREAT -> RETREAT_ANIMATION;
            case ANIMATION_DIVE -> DIVE_ANIMATION;
            case ANIMATION_PECK -> PECK_ANIMATION;
            case ANIMATION_CLIMB -> CLIMB_ANIMATION;
            case ANIMATION_DESCEND -> DESCEND_ANIMATION;
            default -> GLIDE_ANIMATION;
        })));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
