/*
 * Gives callers a typed binding for fragment_horizontal_menu, inflated through data binding. The
 * list is held in a public final field that the constructor sets.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.resources.LayoutIds;

/**
 * Base binding for fragment_horizontal_menu that exposes its RecyclerView to callers.
 */
public abstract class ListBinding extends ViewDataBinding {

    /**
     * Set once from the subclass's mapped views, so it can be read as soon as inflate returns.
     */
    public final RecyclerView recyclerView;

    protected ListBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public static ListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        // The default component is looked up, but inflateInternal is given null in its place.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, viewGroup, attachToRoot, null);
    }

    public static ListBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if fragment_horizontal_menu yields a binding of another type.
        return (ListBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.fragment_horizontal_menu, viewGroup, attachToRoot, bindingComponent);
    }
}
