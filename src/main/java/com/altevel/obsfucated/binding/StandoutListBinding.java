/*
 * Abstract binding for a standout list item with an image, two RecyclerViews, a subtitle text and
 * left and right container views, plus a StandoutModel for subclasses to display. The static
 * inflate methods build it from LayoutIds.standoutListItem with no parent. The one-argument form
 * forwards the default component to the two-argument form.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class StandoutListBinding extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.view.BaseImageView imageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView subListView;
    @NonNull
    public final com.talribex.sctv.view.newviews.BodyTextView subtitleView;
    @NonNull
    public final com.talribex.sctv.view.BaseView leftView;
    @NonNull
    public final com.talribex.sctv.view.BaseView rightView;
    /**
     * StandoutListBindingImpl reads this model to choose between the normal layout and the
     * more-item layout and to fill texts and the image.
     */
    protected com.velrilio.model.StandoutModel mModel;

    protected StandoutListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.view.BaseImageView imageView
        , androidx.recyclerview.widget.RecyclerView listView
        , androidx.recyclerview.widget.RecyclerView subListView
        , com.talribex.sctv.view.newviews.BodyTextView subtitleView
        , com.talribex.sctv.view.BaseView leftView
        , com.talribex.sctv.view.BaseView rightView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.listView = listView;
        this.subListView = subListView;
        this.subtitleView = subtitleView;
        this.leftView = leftView;
        this.rightView = rightView;
    }
    public abstract void setModel(@Nullable com.velrilio.model.StandoutModel model);
    @NonNull
    public static StandoutListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Unlike the other inflate helpers in this package, this one passes the default component
        // on instead of null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StandoutListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and attachToRoot is false, so the caller adds the returned root view.
        return ViewDataBinding.<StandoutListBinding>inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.standoutListItem, null, false, bindingComponent);
    }
}
