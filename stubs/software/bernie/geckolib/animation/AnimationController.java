// Stand-in for GeckoLib's AnimationController: its handler or a trigger picks the current animation; nothing is played.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable
    private RawAnimation currentAnimation;
    private boolean triggered;

    /**
     * transitionTicks is ignored; GeckoLib blends over it.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public AnimationController(T animatable, int transitionTicks, AnimationStateHandler<T> handler) { this(animatable, "base_controller", transitionTicks, handler); }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public String getName() { return name; }

    public void tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        // GeckoLib returns false here rather than throwing.
        if (animation == null) throw new IllegalArgumentException("No triggerable animation " + animName + " on " + name);
        currentAnimation = animation;
        triggered = true;
    }

    public void process() {
        // Triggered stays set, so the handler never runs again; GeckoLib resumes it once the
        // triggered animation ends.
        if (triggered) return;
        if (handler.handle(new AnimationState<>(animatable, this)) == PlayState.STOP) currentAnimation = null;
    }

    void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    @Nullable
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
