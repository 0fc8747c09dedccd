/*
 * Abstract binding for a category layout with a header, a RecyclerView and a base view, plus a
 * CategoryModel slot that subclasses fill through setModel. Callers inflate it through the static
 * methods, which pass the parent view and the attach flag straight through to
 * ViewDataBinding.inflateInternal together with the LayoutIds.category layout.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CategoryBinding extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.tv.HeaderView headerView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.talribex.sctv.view.BaseView baseView;
    protected com.velrilio.activity.CategoryModel mModel;

    protected CategoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.tv.HeaderView headerView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.talribex.sctv.view.BaseView baseView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.recyclerView = recyclerView;
        this.baseView = baseView;
    }
    public abstract void setModel(@Nullable com.velrilio.activity.CategoryModel model);
    @NonNull
    public static CategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent is called but its result is ignored; the four-argument overload
        // receives null as the component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static CategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The parent and the attach flag go to inflateInternal unchanged, so whether the inflated
        // view ends up inside root is up to the caller's attachToRoot.
        return ViewDataBinding.<CategoryBinding>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.category, root, attachToRoot, bindingComponent);
    }
}
