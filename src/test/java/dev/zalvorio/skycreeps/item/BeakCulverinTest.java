/*
 * Checks the beak culverin's held use: a use starts, the level ticks, and each tick on which new
 * arrows appear is recorded by its elapsed count. holdUse keeps every arrow seen in the arrows
 * field so later ticks report only fresh shots, and animation reads a named GeckoLib controller's
 * current animation for the same stack. Tests then compare shot ticks, ammo and durability left,
 * arrow stats and the sounds the level recorded.
 */
package dev.zalvorio.skycreeps.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;

class BeakCulverinTest {
    /**
     * Shared across ticks so an arrow still in the world is counted once.
     */
    private final List<AbstractArrow> arrows = new ArrayList<>();
    private ServerLevel level;
    private ServerPlayer player;
    private ItemStack culverin;

    @BeforeEach
    void setUp() {
        level = TestWorld.level(5L);
        player = TestWorld.player(level, 0.0, 100.0, 0.0);
        culverin = new ItemStack(ModItems.BEAK_CULVERIN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, culverin);
    }

    /** Uses the culverin for the given ticks and returns the elapsed use ticks at which arrows left it. */
    private List<Integer> holdUse(int ticks) {
        // CONSUME means the use started; without ammo it returns FAIL instead.
        assertEquals(InteractionResult.CONSUME, culverin.use(level, player, InteractionHand.MAIN_HAND).getResult());
        List<Integer> shots = new ArrayList<>();
        // elapsed counts ticks since the use began, so a shot found on the 16th tick records 15.
        for (int elapsed = 0; elapsed < ticks; elapsed++) {
            level.tick();
            List<AbstractArrow> now = level.getEntitiesOfClass(AbstractArrow.class, new AABB(-1000, -1000, -1000, 1000, 1000, 1000));
            // Removing known arrows leaves this tick's new shots; a tick is recorded once however
            // many appear.
            now.removeAll(arrows);
            if (!now.isEmpty()) shots.add(elapsed);
            arrows.addAll(now);
        }
        return shots;
    }

    private String animation(String controller) {
        // The id for this stack selects its animation manager.
        long id = GeoItem.getOrAssignId(culverin, level);
        return ModItems.BEAK_CULVERIN.get() instanceof GeoItem item
                ? item.getAnimatableInstanceCache().getManagerForId(id).getAnimationControllers().get(controller).getCurrentRawAnimation().getAnimationStages().get(0)
                : null;
    }

    @Test
    void heldUseSpinsUpThenFiresSkyshotsEveryTwoTicks() {
        ItemStack skyshots = new ItemStack(ModItems.SKYSHOT_ARROW.get(), 64);
        player.getInventory().setItem(5, skyshots);
        // After a 15-tick spin-up skyshots leave every 2 ticks: 15, 17, 19 within 20 ticks.
        assertEquals(List.of(15, 17, 19), holdUse(20));
        assertEquals("animation.beak_culverin.spin", animation("barrels"));
        assertEquals("animation.beak_culverin.fire", animation("recoil"));
        // Three shots cost three skyshots, 64 to 61, and one durability each.
        assertEquals(61, skyshots.getCount());
        assertEquals(3, culverin.getDamageValue());
        AbstractArrow shot = arrows.get(0);
        assertEquals(1.35, shot.getBaseDamage());
        assertFalse(shot.isCritArrow());
        assertTrue(shot.isNoGravity());
        assertEquals(AbstractArrow.Pickup.ALLOWED, shot.pickup);
        assertEquals(5.5, shot.getDeltaMovement().z, 0.3);
        // The loading sound plays once at spin-up and the shoot sound once per shot.
        assertEquals(1, level.sounds.stream().filter(s -> s.sound() == SoundEvents.CROSSBOW_LOADING_START).count());
        assertEquals(3, level.sounds.stream().filter(s -> s.sound() == SoundEvents.CROSSBOW_SHOOT).count());

        player.releaseUsingItem();
        assertFalse(player.isUsingItem());
        assertEquals("animation.beak_culverin.idle", animation("barrels"));
    }

    @Test
    void withoutArrowsUseFails() {
        assertEquals(InteractionResult.FAIL, culverin.use(level, player, InteractionHand.MAIN_HAND).getResult());
        assertFalse(player.isUsingItem());
    }

    @Test
    void normalArrowsFireEverySixtyTicksCriticalAndFalling() {
        player.getInventory().offhand = new ItemStack(Items.ARROW, 5);
        // Normal arrows leave 60 ticks apart, at 15, 75 and 135, using 3 of 5 and 3 durability
        // each, 9 in all.
        assertEquals(List.of(15, 75, 135), holdUse(140));
        assertEquals(2, player.getOffhandItem().getCount());
        assertEquals(9, culverin.getDamageValue());
        assertEquals(8.0, arrows.get(0).getBaseDamage());
        assertTrue(arrows.get(0).isCritArrow());
        assertTrue(arrows.get(0).getDeltaMovement().y < -1.0);
    }

    @Test
    void skyshotsGoFirstAndHoldBackNormalArrows() {
        player.getInventory().offhand = new ItemStack(Items.ARROW, 5);
        player.getInventory().setItem(8, new ItemStack(ModItems.SKYSHOT_ARROW.get(), 2));
        // The normal arrow waits for 75, its normal-only timing, not 2 ticks after the last
        // skyshot at 17.
        assertEquals(List.of(15, 17, 75), holdUse(80));
        assertEquals(List.of(1.35, 1.35, 8.0), arrows.stream().map(AbstractArrow::getBaseDamage).toList());
    }

    @Test
    void creativeUsesNoAmmoOrDurabilityAndOnlyCreativeMayPickUp() {
        player.setGameMode(GameType.CREATIVE);
        ItemStack skyshots = new ItemStack(ModItems.SKYSHOT_ARROW.get(), 1);
        player.getInventory().setItem(2, skyshots);
        // In creative the single skyshot fires twice and the stack stays at 1.
        assertEquals(List.of(15, 17), holdUse(18));
        assertEquals(1, skyshots.getCount());
        assertEquals(0, culverin.getDamageValue());
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrows.get(1).pickup);
    }
}
