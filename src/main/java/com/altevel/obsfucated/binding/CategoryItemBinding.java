/*
 * Abstract data-binding class for a category item layout. It keeps final references to the
 * layout's container, card, image, thumbnail and badge views, plus the bound CategoryItem. A
 * subclass must implement setItem. inflate has ViewDataBinding.inflateInternal inflate the
 * categoryItem layout with no parent and with attachment off, so the caller must add the returned
 * root view to a parent itself.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.activity.CategoryItem;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;

public abstract class CategoryItemBinding extends ViewDataBinding {

    public final BaseView container;
    public final CardView card;
    public final BaseImageView image;
    public final BaseImageView thumbnail;
    public final BaseView badge;
    /**
     * The bound item, written by the subclass's setItem and read when the bindings run.
     */
    protected CategoryItem item;


    protected CategoryItemBinding(Object bindingComponent, View view, int localFieldCount, BaseView container, CardView card, BaseImageView image, BaseImageView thumbnail, BaseView badge) {
        super(bindingComponent, view, localFieldCount);
        this.container = container;
        this.card = card;
        this.image = image;
        this.thumbnail = thumbnail;
        this.badge = badge;
    }

    /**
     * Overload that passes a null binding component; the result of getDefaultComponent is thrown
     * away.
     */
    public static CategoryItemBinding inflate(LayoutInflater layoutInflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, (Object) null);
    }

    public abstract void setItem(CategoryItem categoryItem);

    public static CategoryItemBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        return (CategoryItemBinding) ViewDataBinding.inflateInternal(layoutInflater, com.altevel.obsfucated.resources.LayoutIds.categoryItem, null, false, bindingComponent);
    }
}
