/*
 * Abstract binding for an image with title and subtitle views, whose only variable is a String
 * held in mText. The constructor stores the parameter baseTextView as titleView and baseTextView2
 * as subtitleView. The static inflate methods build it from LayoutIds.imageText with no parent.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.view.BaseImageView imageView;
    @NonNull
    public final com.talribex.sctv.view.BaseView titleView;
    @NonNull
    public final com.talribex.sctv.view.BaseView subtitleView;
    /**
     * Set through setText; the subclass passes it to the image loader as the image source, not to
     * a text view.
     */
    protected java.lang.String mText;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.view.BaseImageView imageView
        , com.talribex.sctv.view.BaseView baseTextView
        , com.talribex.sctv.view.BaseView baseTextView2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = baseTextView;
        this.subtitleView = baseTextView2;
    }
    public abstract void setText(@Nullable java.lang.String Text);
    @NonNull
    public static ImageTextBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        // The result of getDefaultComponent is discarded and null is passed on as the component.
        return inflate(inflater, null);
    }
    @NonNull
    public static ImageTextBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ImageTextBinding>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.imageText, null, false, bindingComponent);
    }
}
