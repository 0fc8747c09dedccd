/*
 * Base for label bindings: it holds the label text set through setLabel and inflates layout_label
 * without a parent, returning the binding cast to LabelBinding.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.resources.LayoutIds;

public abstract class LabelBinding extends ViewDataBinding {

    /**
     * Written by the subclass setter and read during executeBindings; it may be null.
     */
    protected String mLabel;

    protected LabelBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

    public static LabelBinding inflate(LayoutInflater layoutInflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, null);
    }

    public static LabelBinding inflateInternal(LayoutInflater layoutInflater, Object bindingComponent) {
        return (LabelBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_label, null, false, bindingComponent);
    }

    public abstract void setLabel(String label);
}
