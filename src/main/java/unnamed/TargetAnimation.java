package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * How a loaded image arrives in its SimpleImageTarget: Glide's transition for it.
 */
public final class TargetAnimation {
    private final Transition<?> transition;

    TargetAnimation(Transition<?> transition) {
        this.transition = transition;
    }
}
