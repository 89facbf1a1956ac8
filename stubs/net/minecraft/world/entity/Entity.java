// Stand-in for Minecraft's Entity: position, box, motion, rotation, passengers and synched data; no collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private final UUID uuid;
    private int id;
    public int tickCount;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float xRot;
    private float yRot;
    public float fallDistance;
    public boolean hasImpulse;
    private boolean noGravity;
    private boolean removed;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, so an entity's randomness follows the level's seed;
        // Minecraft creates each entity's random unseeded.
        this.random = RandomSource.create(level.random.nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.bb = type.getDimensions().makeBoundingBox(Vec3.ZERO);
        setId(ENTITY_COUNTER.incrementAndGet());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    protected void readAdditionalSaveData(CompoundTag tag) { }
    protected void addAdditionalSaveData(CompoundTag tag) { }

    /**
     * Applies gravity and moves by the whole motion here, with no drag, and ticks passengers from
     * the vehicle; Minecraft's Entity.tick does neither, leaving movement to subclasses and
     * ticking passengers from the level.
     */
    public void tick() {
        if (!noGravity) deltaMovement = deltaMovement.add(0.0, -getDefaultGravity(), 0.0);
        setPos(position.add(deltaMovement));
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.tickCount++;
            passenger.tick();
            Vec3 point = getPassengerAttachmentPoint(passenger, getDimensions(Pose.STANDING), 1.0F);
            passenger.setPos(position.add(point.yRot(-yRot * ((float) Math.PI / 180F))));
        }
    }

    protected double getDefaultGravity() { return 0.0; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public void refreshDimensions() { setPos(position); }
    public float getBbHeight() { return getDimensions(Pose.STANDING).height(); }
    public AABB getBoundingBox() { return bb; }
    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }

    private void setPos(Vec3 pos) {
        this.position = pos;
        this.bb = getDimensions(Pose.STANDING).makeBoundingBox(pos);
    }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + getDimensions(Pose.STANDING).eyeHeight(); }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        this.hasImpulse = true;
    }

    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void resetFallDistance() { this.fallDistance = 0.0F; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() {
        this.removed = true;
        ejectPassengers();
        stopRiding();
    }

    public DamageSources damageSources() { return level.damageSources(); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isPickable() { return false; }
    public boolean shouldBeSaved() { return !removed; }
    /**
     * Any non-air block at the eye point counts here; Minecraft tests a small box at the eyes
     * against blocks that suffocate.
     */
    public boolean isInWall() { return !level.getBlockState(BlockPos.containing(getX(), getEyeY(), getZ())).isAir(); }
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void thunderHit(ServerLevel level, LightningBolt lightning) { }
    public boolean isMultipartEntity() { return false; }

    @Nullable
    public PartEntity<?>[] getParts() { return null; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) { level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch); }

    @Nullable
    public ItemEntity spawnAtLocation(Item item) {
        ItemEntity drop = new ItemEntity(level, getX(), getY(), getZ(), new ItemStack(item));
        level.addFreshEntity(drop);
        return drop;
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || (!force && !vehicle.canAddPassenger(this))) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() { for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding(); }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) { return new Vec3(0.0, dimensions.height(), 0.0); }
    public boolean isPassenger() { return vehicle != null; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    /**
     * Only the position is written, under three keys of its own; Minecraft saves a Pos list along
     * with motion, rotation, UUID and more.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("PosX", getX());
        tag.putDouble("PosY", getY());
        tag.putDouble("PosZ", getZ());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        readAdditionalSaveData(tag);
    }
}
