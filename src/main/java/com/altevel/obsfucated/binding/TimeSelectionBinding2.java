/*
 * Declares the view handles for item_time_selection and the model field. The subclass's setModel()
 * stores the model and schedules a rebind. inflate() builds the layout with no parent and without
 * attaching it. The one-argument overload fetches the default binding component but hands null to
 * the second overload.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.TitleTextView;

/**
 * Binding for item_time_selection. It holds label, time and description texts plus the included
 * TimeSelectionBinding3.
 */
public abstract class TimeSelectionBinding2 extends ViewDataBinding {

    public final LabelTextView descriptionText;

    public final TitleTextView labelText;

    public final HeaderTextView timeText;

    /**
     * This is a nested binding rather than a view. In TimeSelectionBindingImpl2 it is invalidated
     * with this binding and executed at the end of each pass.
     */
    public final TimeSelectionBinding3 timeSelectionInclude;

    protected TimeSelectionModel mModel;

    /**
     * The three text views have different types, so a subclass call with them out of order fails
     * to compile rather than binding the wrong view.
     */
    protected TimeSelectionBinding2(Object _bindingComponent, View _root, int _localFieldCount, TimeSelectionBinding3 timeSelectionInclude,
                                    LabelTextView descriptionText, TitleTextView labelText, HeaderTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeSelectionInclude = timeSelectionInclude;
        this.descriptionText = descriptionText;
        this.labelText = labelText;
        this.timeText = timeText;
    }

    public abstract void setModel(TimeSelectionModel model);

    public static TimeSelectionBinding2 inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static TimeSelectionBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        return (TimeSelectionBinding2) ViewDataBinding.inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.item_time_selection, null, false, bindingComponent);
    }

}
