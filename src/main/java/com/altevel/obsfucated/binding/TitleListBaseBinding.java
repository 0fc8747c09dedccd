/*
 * Base for bindings of layout_title_list that exposes its RecyclerView and TitleTextView. The
 * static methods inflate that layout into an optional parent and return the binding cast to
 * TitleListBaseBinding.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class TitleListBaseBinding extends ViewDataBinding {
    public final RecyclerView list;
    public final TitleTextView title;

    /**
     * Takes the list before the title, and subclasses pass them in that order from their mapped
     * views.
     */
    protected TitleListBaseBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView recyclerView, TitleTextView titleTextView) {
        super(bindingComponent, view, localFieldCount);
        this.list = recyclerView;
        this.title = titleTextView;
    }

    public static TitleListBaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(layoutInflater, viewGroup, attachToParent, null);
    }

    public static TitleListBaseBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The cast throws ClassCastException if the binding generated for that layout does not
        // extend this class.
        return (TitleListBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.layout_title_list, viewGroup, attachToParent, bindingComponent);
    }
}
