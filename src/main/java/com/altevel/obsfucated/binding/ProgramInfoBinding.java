/*
 * Declares the handles for the program info layout, including the nested time-and-title binding,
 * plus a model field that the subclass fills through setModel(). The static inflate() overloads
 * build layout_program_info with no parent and without attaching it, so the caller must add the
 * root view itself.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;

public abstract class ProgramInfoBinding extends ViewDataBinding {

    public final BaseView bottomView;

    public final EventItemBinding timeAndTitle;

    public final BaseTextView titleView;

    public final BaseView topView;

    protected com.altevel.obsfucated.model.ProgramItemModel mModel;

    /**
     * timeAndTitle is a nested binding, not a view. It must not be null, because the subclass's
     * invalidateAll() calls into it.
     */
    protected ProgramInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, EventItemBinding timeAndTitle, BaseTextView titleView,
                                 BaseView bottomView, BaseView topView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeAndTitle = timeAndTitle;
        this.titleView = titleView;
        this.bottomView = bottomView;
        this.topView = topView;
    }

    public abstract void setModel(com.altevel.obsfucated.model.ProgramItemModel model);

    public static ProgramInfoBinding inflate(LayoutInflater inflater) {
        // The default component is fetched but not passed on; the overload below receives null.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ProgramInfoBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ProgramInfoBinding) ViewDataBinding.inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.layout_program_info, null, false, bindingComponent);
    }
}
