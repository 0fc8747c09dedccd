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

    public final RecyclerView recyclerView;

    protected ListBinding(Object o, View view, int n, RecyclerView recyclerView) {
        super(o, view, n);
        this.recyclerView = recyclerView;
    }

    public static ListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Always passes a null final argument. Callers that need a different object use
        // inflateInternal directly.
        return inflateInternal(layoutInflater, viewGroup, b, null);
    }

    public static ListBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b, Object o) {
        // The cast throws ClassCastException if fragment_horizontal_menu yields a binding of another type.
        return (ListBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.fragment_horizontal_menu, viewGroup, b, o);
    }
}
