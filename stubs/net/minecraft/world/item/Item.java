// Stand-in for Minecraft's Item: stack size, durability and the use hooks the host calls.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class Item {
    private final int maxDamage;

    public Item(Properties properties) { this.maxDamage = properties.maxDamage; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) { }
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public int getMaxDamage() { return maxDamage; }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) { }

    public static class Properties {
        private int maxDamage;

        /**
         * Ignored; vanilla sets the stack size, and durability also caps it at one.
         */
        public Properties stacksTo(int maxStackSize) { return this; }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
