// Stand-in for Minecraft's EntityType: a factory, a size and the vanilla types a world needs.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Animal> PIG = vanilla("pig", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Animal> SHEEP = vanilla("sheep", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<Animal> GOAT = vanilla("goat", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<Animal> RABBIT = vanilla("rabbit", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.4F, 0.5F));
    public static final EntityType<Animal> COW = vanilla("cow", Builder.of(Animal::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Cat> CAT = vanilla("cat", Builder.of(Cat::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    /**
     * Here create makes a Player, whereas create on Minecraft's player type makes nothing.
     */
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) { return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), builder.build(name)); }

    @Nullable
    public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private Float eyeHeight;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category is dropped, so no type here keeps its category.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /**
         * Both settings are ignored here; Minecraft keeps them for tracking entities on clients.
         */
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }

        public EntityType<T> build(String name) {
            EntityDimensions size = EntityDimensions.scalable(width, height);
            return new EntityType<>(factory, eyeHeight == null ? size : new EntityDimensions(width, height, eyeHeight));
        }
    }
}
