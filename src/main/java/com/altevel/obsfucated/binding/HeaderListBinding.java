/*
 * Abstract binding for a layout made of a header text view and a RecyclerView, with no model
 * variable. The static inflate methods create it from LayoutIds.headerList without a parent, and
 * the view references arrive through the protected constructor from the subclass that
 * inflateInternal builds.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final com.talribex.sctv.view.newviews.HeaderTextView headerView;

    protected HeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView listView
        , com.talribex.sctv.view.newviews.HeaderTextView headerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.headerView = headerView;
    }
    @NonNull
    public static HeaderListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The default component is fetched and discarded; the overload below receives null.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @NonNull
    public static HeaderListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is used and nothing is attached, so the caller places the returned root view.
        return ViewDataBinding.<HeaderListBinding>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.headerList, null, false, bindingComponent);
    }
}
