// Stand-in for Minecraft's LivingEntity: attributes and health, death and drops, effects, item use.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    /**
     * Effects here never count down or expire; Minecraft lowers each duration every tick.
     */
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    public float yBodyRot;
    public float yHeadRot;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        if (attributes == null) throw new IllegalStateException("No attributes for entity type " + type);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() { return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.7); }

    @Override
    public void tick() {
        super.tick();
        if (isInWall()) hurt(damageSources().inWall(), 1.0F);
        if (isUsingItem()) {
            useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
            if (--useItemRemaining == 0) stopUsingItem();
        }
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    @Override
    public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        setHealth(health - amount);
        if (health > 0.0F) {
            playSoundIfSet(getHurtSound(source));
        } else {
            playSoundIfSet(getDeathSound());
            if (level() instanceof ServerLevel server) dropCustomDeathLoot(server, source, true);
            discard();
        }
        return true;
    }

    void playSoundIfSet(@Nullable SoundEvent sound) { if (sound != null) playSound(sound, getSoundVolume(), 1.0F); }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }

    /**
     * Always replaces an effect of the same kind; Minecraft keeps the stronger or longer one.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    /**
     * Always empty here, so startUsingItem does nothing unless a subclass overrides this;
     * Minecraft returns the held stack.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        this.useItem = stack;
        this.usedHand = hand;
        this.useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0; }
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { tag.putDouble("Health", health); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) setHealth((float) tag.getDouble("Health")); }
}
