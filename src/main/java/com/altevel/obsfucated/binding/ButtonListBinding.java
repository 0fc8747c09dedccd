/*
 * Abstract data-binding class for a layout that holds a button, an image, a list, two title views,
 * a footer and a nested PriceDetailsBinding, plus a PlanItem model slot. It keeps final references
 * to those views, which the concrete subclass passes in through the protected constructor, and the
 * subclass alone decides what setModel does. The static inflate methods look up the
 * LayoutIds.buttonList layout and leave it to ViewDataBinding.inflateInternal to build the view
 * tree and return the matching subclass.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonListBinding extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.view.newviews.SmallRoundedButton button;
    @NonNull
    public final com.talribex.sctv.view.BaseImageView imageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final com.talribex.sctv.view.newviews.TitleTextView leftTitleView;
    @NonNull
    public final com.talribex.sctv.view.newviews.TitleTextView rightTitleView;
    @NonNull
    public final com.talribex.sctv.view.BaseView footerView;
    /**
     * Model shared with subclasses; it is assigned only through the abstract setModel, whose
     * implementation decides whether a rebind follows.
     */
    protected com.altevel.obsfucated.plan.PlanItem mModel;
    @NonNull
    public final com.altevel.obsfucated.binding.PriceDetailsBinding child;

    protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.view.newviews.SmallRoundedButton button
        , com.talribex.sctv.view.BaseImageView imageView
        , com.altevel.obsfucated.binding.PriceDetailsBinding child
        , androidx.recyclerview.widget.RecyclerView listView
        , com.talribex.sctv.view.newviews.TitleTextView leftTitleView
        , com.talribex.sctv.view.newviews.TitleTextView rightTitleView
        , com.talribex.sctv.view.BaseView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageView = imageView;
        this.child = child;
        this.listView = listView;
        this.leftTitleView = leftTitleView;
        this.rightTitleView = rightTitleView;
        this.footerView = footerView;
    }
    public abstract void setModel(@Nullable com.altevel.obsfucated.plan.PlanItem model);
    @NonNull
    public static ButtonListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The result of getDefaultComponent is discarded, and the overload below receives null as
        // the component instead.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }
    @NonNull
    public static ButtonListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return ViewDataBinding.<ButtonListBinding>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.buttonList, null, false, bindingComponent);
    }
}
