// Stand-in for Minecraft's Animal: a plain mob; the vanilla animals the mod meets are of this class.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    public Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }
}
