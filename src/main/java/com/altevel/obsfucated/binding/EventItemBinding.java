/*
 * Abstract binding for an event row with a time text view and a title text view, plus an
 * EventModel slot that subclasses assign through setModel. It declares no inflate helpers of its
 * own.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class EventItemBinding extends ViewDataBinding {
    @NonNull
    public final com.talribex.sctv.view.newviews.BodyTextView timeView;
    @NonNull
    public final com.talribex.sctv.view.newviews.BodyTextView titleView;
    /**
     * EventItemBindingImpl.executeBindings reads this model to fill both text views.
     */
    protected com.altevel.obsfucated.model.EventModel mModel;

    protected EventItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talribex.sctv.view.newviews.BodyTextView timeView
        , com.talribex.sctv.view.newviews.BodyTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeView = timeView;
        this.titleView = titleView;
    }
    public abstract void setModel(@Nullable com.altevel.obsfucated.model.EventModel model);
}
