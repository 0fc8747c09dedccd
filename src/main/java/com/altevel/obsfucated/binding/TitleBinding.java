/*
 * Declares the title view handle and the title string. The subclass's setTitle() stores the title
 * and schedules a rebind. inflate() builds layout_title with no parent and without attaching it,
 * and the one-argument overload passes a null binding component onward.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.TitleTextView;

public abstract class TitleBinding extends ViewDataBinding {

    public final TitleTextView titleView;

    /**
     * Protected so that the subclass's executeBindings() can read it.
     */
    protected String mTitle;

    protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setTitle(String title);

    public static TitleBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static TitleBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (TitleBinding) ViewDataBinding.inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.layout_title, null, false, bindingComponent);
    }

}
