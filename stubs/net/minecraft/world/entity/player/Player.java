// Stand-in for Minecraft's Player: game mode, inventory and hands, item cooldowns and elytra flight.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private GameType gameMode = GameType.SURVIVAL;
    private boolean fallFlying;

    /**
     * Vanilla Player is abstract and also takes a position, yaw and profile.
     */
    public Player(Level level) { super(EntityType.PLAYER, level); }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /**
     * In vanilla a game mode change also sets flight and invulnerability; here only instabuild
     * follows it.
     */
    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        abilities.instabuild = gameMode == GameType.CREATIVE;
    }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public Abilities getAbilities() { return abilities; }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    @Override
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    public ItemStack getOffhandItem() { return inventory.offhand; }
    public boolean isFallFlying() { return fallFlying; }
    public void startFallFlying() { this.fallFlying = true; }
    public void stopFallFlying() { this.fallFlying = false; }
}
