// Stand-in for Minecraft's Mob: target, controls, navigation, the server AI step before movement and now-and-then ambient sounds.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    protected MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    protected final PathNavigation navigation;
    protected int xpReward;
    @Nullable
    private LivingEntity target;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
    }

    public static AttributeSupplier.Builder createMobAttributes() { return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0); }
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    @Override
    public void tick() {
        if (!level().isClientSide()) {
            if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
                ambientSoundTime = -79;
                playSoundIfSet(getAmbientSound());
            }
            customServerAiStep();
        }
        super.tick();
    }

    protected void customServerAiStep() { }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) { return spawnData; }

    @Nullable
    protected SoundEvent getAmbientSound() { return null; }

    @Nullable
    public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    /**
     * Ignored here; Minecraft stores the malus for pathfinding.
     */
    public void setPathfindingMalus(PathType type, float malus) { }
}
