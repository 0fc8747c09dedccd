/*
 * Base for image-item bindings. It holds the image and overlay views and the three inputs that
 * subclass setters write and executeBindings reads. Its static methods inflate layout_image_item
 * detached from any parent.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class ImageItemBinding extends ViewDataBinding {

    protected Integer mError;

    protected String mImageUrl;

    protected Integer mPlaceholder;
    public final BaseImageView image;
    public final BaseView overlay;

    protected ImageItemBinding(Object bindingComponent, View view, int localFieldCount, BaseImageView baseImageView, BaseView baseView) {
        super(bindingComponent, view, localFieldCount);
        this.image = baseImageView;
        this.overlay = baseView;
    }

    public static ImageItemBinding inflate(LayoutInflater layoutInflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, null);
    }

    public static ImageItemBinding inflateInternal(LayoutInflater layoutInflater, Object bindingComponent) {
        // A null parent with attachToParent false returns a detached root that the caller must add
        // to a hierarchy. The cast fails if the layout's binding is not an ImageItemBinding.
        return (ImageItemBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_image_item, null, false, bindingComponent);
    }

    public abstract void setError(Integer error);

    public abstract void setImageUrl(String imageUrl);

    public abstract void setPlaceholder(Integer placeholder);
}
