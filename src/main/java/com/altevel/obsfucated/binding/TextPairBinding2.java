/*
 * Abstract binding for a header view that holds a title and a subtitle text view plus a nested
 * ImageBodyBinding, with no model variable. The constructor stores the parameter baseTextView as
 * titleView and baseTextView2 as subtitleView. The static inflate methods pass the parent and the
 * attach flag through to inflateInternal with LayoutIds.textPair.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding2 extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.view.BaseView headerView;
    @NonNull
    public final com.talribex.sctv.view.BaseTextView titleView;
    @NonNull
    public final com.talribex.sctv.view.BaseTextView subtitleView;
    /**
     * Nested binding handed in by the subclass; its views are reached through it rather than
     * through fields here.
     */
    @NonNull
    public final com.altevel.obsfucated.binding.ImageBodyBinding child;

    protected TextPairBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.view.BaseView headerView
        , com.talribex.sctv.view.BaseTextView baseTextView
        , com.talribex.sctv.view.BaseTextView baseTextView2
        , com.altevel.obsfucated.binding.ImageBodyBinding child
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.titleView = baseTextView;
        this.subtitleView = baseTextView2;
        this.child = child;
    }
    @NonNull
    public static TextPairBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The result of getDefaultComponent is discarded; the overload below receives null as the
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static TextPairBinding2 inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The parent and the attach flag go through unchanged, so the caller controls whether the
        // inflated view is added to root.
        return ViewDataBinding.<TextPairBinding2>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.textPair, root, attachToRoot, bindingComponent);
    }
}
