// Stand-in for GeckoLib's RawAnimation: the names of the clips in order.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() { }
    public static RawAnimation begin() { return new RawAnimation(); }

    /**
     * Loop type is dropped; GeckoLib keeps it per stage.
     */
    public RawAnimation thenLoop(String animationName) {
        stages.add(animationName);
        return this;
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(animationName);
        return this;
    }

    public List<String> getAnimationStages() { return stages; }
}
