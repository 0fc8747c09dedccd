/*
 * Abstract base for the layout_item binding. It holds an image, an included event item binding and
 * three views, and inflates the layout through data binding with no parent. A subclass supplies
 * setModel.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.model.ItemModel;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class ItemBinding extends ViewDataBinding {

    public final BaseImageView imageView;

    public final EventItemBinding includedBinding;

    public final BaseView subView;

    public final BaseView titleView;

    public final BaseView valueView;

    /**
     * Holds the model for the subclass that implements setModel.
     */
    protected ItemModel mModel;

    protected ItemBinding(Object bindingComponent, View view, int localFieldCount, BaseImageView imageView, EventItemBinding includedBinding, BaseView titleView, BaseView valueView, BaseView subView) {
        super(bindingComponent, view, localFieldCount);
        this.imageView = imageView;
        this.includedBinding = includedBinding;
        this.titleView = titleView;
        this.valueView = valueView;
        this.subView = subView;
    }

    public static ItemBinding inflate(LayoutInflater layoutInflater) {
        // The default component is looked up, but inflateInternal is given a null component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, null);
    }

    public static ItemBinding inflateInternal(LayoutInflater layoutInflater, Object bindingComponent) {
        // Inflates with no parent and without attaching; the cast throws ClassCastException if the
        // layout yields another binding type.
        return (ItemBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_item, null, false, bindingComponent);
    }

    public abstract void setModel(ItemModel mModel);
}
