package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image loaded at a given size (ImageLoader's asBitmap().into): onResourceReady gets it once
 * ready.
 */
public abstract class SimpleImageTarget<T> extends CustomTarget<T> {

    public SimpleImageTarget(int width, int height) {
        super(width, height);
    }

    public abstract void onResourceReady(T resource, TargetAnimation transition);

    @Override
    public final void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onResourceReady(resource, new TargetAnimation(transition));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
