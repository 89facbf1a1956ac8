/*
 * Implements a rotary arrow gun that is held like a crossbow and animated through GeckoLib.
 * Right-clicking starts a use that effectively never ends, but only if the player carries some
 * arrow ammo. On each server use tick the item counts the elapsed ticks and waits out a spin-up.
 * After that it fires skyshot arrows every other tick, or, when the player has none, other arrows
 * once every sixty ticks. The server plays named animations on the "barrels" and "recoil"
 * controllers through a per-stack id, while the client extensions choose arm poses and
 * first-person offsets from the same tick count and spin-up length.
 */
package dev.zalvorio.skycreeps.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.zalvorio.skycreeps.client.CulverinArmPoses;
import dev.zalvorio.skycreeps.client.renderer.BeakCulverinRenderer;
import dev.zalvorio.skycreeps.registry.ModItems;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BeakCulverinItem extends Item implements GeoItem {
    /**
     * Long enough that use in practice never times out; onUseTick gets the elapsed ticks as this
     * value minus the remaining ticks.
     */
    private static final int USE_DURATION = 72000;
    /**
     * Ticks of use before anything fires, and the point where the arm pose and hand transform
     * switch from loading to holding.
     */
    private static final int SPINUP_TICKS = 15;
    /**
     * Firing periods in ticks, counted from the end of spin-up: skyshots fire at elapsed 15, 17,
     * 19 and so on, other arrows at 15, 75, 135 and so on.
     */
    private static final int SKYSHOT_RATE = 2;
    private static final int ARROW_RATE = 60;

    /**
     * The idle and spin animations loop on the "barrels" controller; the fire animation plays once
     * on "recoil".
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.beak_culverin.idle");
    private static final RawAnimation SPIN_ANIMATION = RawAnimation.begin().thenLoop("animation.beak_culverin.spin");
    private static final RawAnimation FIRE_ANIMATION = RawAnimation.begin().thenPlay("animation.beak_culverin.fire");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public BeakCulverinItem(Properties properties) {
        super(properties);
        // Registers the shared Item instance with GeckoLib so that triggerAnim calls made on the
        // server are synced to clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Nullable
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack itemStack) {
                // Only the hand that is using this item gets the use poses: the load pose during
                // spin-up, then the crossbow hold.
                if (entity.isUsingItem() && entity.getUsedItemHand() == hand && entity.getUseItem().getItem() == BeakCulverinItem.this) {
                    return entity.getTicksUsingItem() < SPINUP_TICKS ? CulverinArmPoses.LOAD.getValue() : HumanoidModel.ArmPose.CROSSBOW_HOLD;
                }

                return CulverinArmPoses.IDLE.getValue();
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
                // Mirrors the X offset and the roll for the left arm.
                float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
                boolean using = player.isUsingItem() && player.getUseItem().getItem() == BeakCulverinItem.this;
                int used = using ? player.getTicksUsingItem() : 0;

                if (!using) {
                    // Idle pose; a higher equipProcess lowers the gun further.
                    poseStack.translate(side * 0.50F, -0.40F - equipProcess * 0.45F, -0.78F);
                    poseStack.mulPose(Axis.ZP.rotationDegrees(side * 6.0F));
                    poseStack.mulPose(Axis.XP.rotationDegrees(5.0F));
                } else if (used < SPINUP_TICKS) {
                    // crank runs from 0 up to 14/15. At used 14 the X offset is about 0.423 and
                    // the roll about 9.3 degrees, easing toward the firing pose.
                    float crank = used / (float) SPINUP_TICKS;
                    poseStack.translate(side * (0.46F - crank * 0.04F), -0.31F - equipProcess * 0.35F, -0.74F);
                    poseStack.mulPose(Axis.ZP.rotationDegrees(side * (14.0F - crank * 5.0F)));
                    poseStack.mulPose(Axis.XP.rotationDegrees(-7.0F));
                } else {
                    poseStack.translate(side * 0.40F, -0.37F - equipProcess * 0.30F, -0.82F);
                    poseStack.mulPose(Axis.ZP.rotationDegrees(side * 2.0F));
                }

                poseStack.scale(0.62F, 0.62F, 0.62F);
                // Returning true tells NeoForge that this transform is handled, so the default
                // first-person transform is not added on top.
                return true;
            }
        });
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private @Nullable BeakCulverinRenderer renderer;

            @Nullable
            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // The renderer is built on first request and the same one is reused after that.
                if (this.renderer == null) {
                    this.renderer = new BeakCulverinRenderer();
                }

                return this.renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack weapon = player.getItemInHand(hand);
        // Use starts only when at least one kind of ammo is carried; otherwise nothing spins.
        if (findAmmo(player, true) == null && findAmmo(player, false) == null) {
            return InteractionResultHolder.fail(weapon);
        }

        player.startUsingItem(hand);
        // Animation triggers come from the server, keyed by an id assigned to this stack.
        if (level instanceof ServerLevel serverLevel) {
            long id = GeoItem.getOrAssignId(weapon, serverLevel);
            triggerAnim(player, id, "barrels", "spin");
        }
        return InteractionResultHolder.consume(weapon);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        // Puts the barrels back to idle when the player lets go.
        if (level instanceof ServerLevel serverLevel) {
            long id = GeoItem.getOrAssignId(stack, serverLevel);
            triggerAnim(livingEntity, id, "barrels", "idle");
        }
        super.releaseUsing(stack, level, livingEntity, timeLeft);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_DURATION;
    }

    // After the spin-up, skyshot arrows are fired rapidly; other arrows only at a slow rate.
    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack weapon, int remainingUseTicks) {
        // Firing, sounds and ammo use happen only on the server and only for players.
        if (!(livingEntity instanceof Player player) || level.isClientSide()) {
            return;
        }

        int elapsed = getUseDuration(weapon, livingEntity) - remainingUseTicks;
        // The loading sound plays once, as use begins.
        if (elapsed == 1) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.CROSSBOW_LOADING_START, SoundSource.PLAYERS, 0.8F, 0.65F);
        }

        if (elapsed < SPINUP_TICKS) {
            return;
        }

        // Skyshots take priority: while any is carried, other arrows are never fired, not even on
        // the ticks between skyshots.
        ItemStack skyshot = findAmmo(player, true);
        if (skyshot != null) {
            if ((elapsed - SPINUP_TICKS) % SKYSHOT_RATE == 0) {
                this.fire(level, player, weapon, skyshot, true);
            }
            return;
        }

        ItemStack normal = findAmmo(player, false);
        // Example: at elapsed 75, (75 - 15) % 60 == 0, so the second regular arrow fires.
        if (normal != null && (elapsed - SPINUP_TICKS) % ARROW_RATE == 0) {
            this.fire(level, player, weapon, normal, false);
        }
    }

    private void fire(Level level, Player player, ItemStack weapon, ItemStack ammo, boolean skyshot) {
        // findAmmo already returns only ArrowItem stacks; this only gives the arrowItem binding.
        if (!(ammo.getItem() instanceof ArrowItem arrowItem)) {
            return;
        }

        AbstractArrow projectile = arrowItem.createArrow(level, ammo, player, weapon);
        // Skyshots are weak, faster and gravity-free with a wide spread; other arrows are heavier
        // crit shots with a tight spread.
        if (skyshot) {
            projectile.setBaseDamage(1.35D);
            projectile.setNoGravity(true);
            projectile.setCritArrow(false);
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 5.5F, 2.25F);
        } else {
            projectile.setBaseDamage(8.0D);
            projectile.setCritArrow(true);
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 4.5F, 0.4F);
        }
        // Arrows shot by creative players can be picked up only in creative mode, so they add no
        // ammo.
        if (player.getAbilities().instabuild) {
            projectile.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
        }
        level.addFreshEntity(projectile);

        // Each shot restarts the one-shot recoil animation.
        if (level instanceof ServerLevel serverLevel) {
            long id = GeoItem.getOrAssignId(weapon, serverLevel);
            triggerAnim(player, id, "recoil", "fire");
        }

        // Skyshots sound quieter and higher, with pitch varying from 1.75 to 1.9.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                skyshot ? SoundEvents.CROSSBOW_SHOOT : SoundEvents.ARROW_SHOOT,
                SoundSource.PLAYERS,
                skyshot ? 0.45F : 1.25F,
                skyshot ? 1.75F + level.random.nextFloat() * 0.15F : 0.55F);

        // Creative players spend no ammo and no durability. Otherwise one arrow is taken from the
        // stack that findAmmo returned, and the gun in the hand being used loses durability; at
        // 1200 durability that lasts 1200 skyshots or 400 regular shots.
        if (!player.getAbilities().instabuild) {
            ammo.shrink(1);
            EquipmentSlot slot = player.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            weapon.hurtAndBreak(skyshot ? 1 : 3, player, slot);
        }
    }

    /**
     * Checks the offhand first, then the inventory slots in index order. It returns the stack
     * object itself, so shrinking it uses up ammo in place, and it returns null if nothing
     * matches.
     */
    private @Nullable ItemStack findAmmo(Player player, boolean skyshotOnly) {
        ItemStack offhand = player.getOffhandItem();
        if (this.matches(offhand, skyshotOnly)) {
            return offhand;
        }

        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack candidate = inventory.getItem(slot);
            if (this.matches(candidate, skyshotOnly)) {
                return candidate;
            }
        }
        return null;
    }

    private boolean matches(ItemStack stack, boolean skyshotOnly) {
        if (stack.isEmpty() || !(stack.getItem() instanceof ArrowItem)) {
            return false;
        }

        // With skyshotOnly false, every ArrowItem other than the skyshot arrow matches.
        return skyshotOnly ? stack.is(ModItems.SKYSHOT_ARROW.get()) : !stack.is(ModItems.SKYSHOT_ARROW.get());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The barrels loop idle unless a triggered animation is playing; use and release switch
        // between spin and idle by trigger, with no blend ticks.
        controllers.add(new AnimationController<>(this, "barrels", 0, state -> state.setAndContinue(IDLE_ANIMATION))
                .triggerableAnim("idle", IDLE_ANIMATION)
                .triggerableAnim("spin", SPIN_ANIMATION));

        // Recoil plays nothing by itself; only the triggered fire animation runs here.
        controllers.add(new AnimationController<>(this, "recoil", 0, state -> PlayState.STOP)
                .triggerableAnim("fire", FIRE_ANIMATION));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
