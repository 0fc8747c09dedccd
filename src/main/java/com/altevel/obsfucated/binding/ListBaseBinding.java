/*
 * Base for bindings of layout_list that exposes its RecyclerView. The static methods inflate that
 * layout into an optional parent and return the binding cast to ListBaseBinding.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.resources.LayoutIds;

public abstract class ListBaseBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the subclass's mapped view array.
     */
    public final RecyclerView list;

    protected ListBaseBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.list = recyclerView;
    }

    public static ListBaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, viewGroup, attachToParent, null);
    }

    public static ListBaseBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // With attachToParent true the root is added to viewGroup; with false, viewGroup only
        // supplies layout parameters, as LayoutInflater defines.
        return (ListBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_list, viewGroup, attachToParent, bindingComponent);
    }
}
