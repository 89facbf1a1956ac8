// Stand-in for Minecraft's DefaultAttributes: the attributes of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        AttributeSupplier animal = Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).build();
        for (EntityType<?> type : new EntityType<?>[] {EntityType.PIG, EntityType.SHEEP, EntityType.GOAT, EntityType.COW, EntityType.CAT}) { SUPPLIERS.put(type, animal); }
        SUPPLIERS.put(EntityType.RABBIT, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 3.0).build());
        SUPPLIERS.put(EntityType.PLAYER, LivingEntity.createLivingAttributes().build());
    }

    private DefaultAttributes() { }

    @Nullable
    public static AttributeSupplier getSupplier(EntityType<?> type) { return SUPPLIERS.get(type); }
    /**
     * Minecraft's table has no such setter; NeoForge sets attributes for modded types through an
     * event.
     */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
