/*
 * Binds a TimeSelectionModel to label, time and description texts and drives the included price
 * binding. setModel() or invalidateAll() raises flags and requests a rebind. executeBindings()
 * copies and clears the flags under the lock, reads the model's three strings and shows the label
 * only when it is non-null. It always runs the include's pending bindings last, and
 * hasPendingBindings() counts the include's state as well.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;
import com.altevel.obsfucated.drawing.DrawingUtils;

public class TimeSelectionBindingImpl2 extends TimeSelectionBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root, slot 0, includes layout_time_selection_price at binding index 4. This becomes
        // the TimeSelectionBinding3 handed to the parent.
        sIncludes.setIncludes(0, new String[] {"layout_time_selection_price"}, new int[] {4}, new int[] {com.altevel.obsfucated.resources.LayoutIds.layout_time_selection_price});
        sViewsWithIds = null;
    }

    private final BaseView mboundView0;

    /**
     * 0x2 marks a new model and 0x4 a full rebind from invalidateAll(). executeBindings() reacts to either through mask 0x6.
     */
    private long mDirtyFlags = -1L;

    public TimeSelectionBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TimeSelectionBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding indices: 4 is the include, 3 the description, 2 the label, 1 the time and 0 the
        // root.
        super(bindingComponent, root, 1, (TimeSelectionBinding3) bindings[4], (LabelTextView) bindings[3], (TitleTextView) bindings[2], (HeaderTextView) bindings[1]);
        setContainedBinding(this.timeSelectionInclude);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);
        this.descriptionText.setTag(null);
        this.labelText.setTag(null);
        this.timeText.setTag(null);

        setRootTag(root);
        // The parent constructor has already set timeSelectionInclude, so invalidateAll() can
        // reach it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        if (timeSelectionInclude.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }

        // Calls invalidateAll() on the include too, so a full rebind reaches it.
        timeSelectionInclude.invalidateAll();

        requestRebind();
    }

    @Override
    public void setModel(com.velrilio.model.TimeSelectionModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // The model is stored before the flag is raised, so the scheduled pass reads it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.timeSelectionModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTime = null;
        java.lang.String modelDescription = null;
        com.velrilio.model.TimeSelectionModel model = mModel;
        java.lang.String modelLabel = null;
        boolean modelLabelModelLabelMModelNull = false;

        // With a null model all three strings stay null, so each text view is given null and
        // labelText is passed false.
        if ((dirtyFlags & 0x6L) != 0) {

            if (model != null) {
                modelDescription = model.getDescription();
                modelTime = model.getTime();
                modelLabel = model.getLabel();
            }
            // Only a null label yields false; any non-null label, even an empty one, yields true.
            modelLabelModelLabelMModelNull = modelLabel != null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, modelDescription);
            TextViewBindingAdapter.setText(this.labelText, modelLabel);
            DrawingUtils.setVisible(this.labelText, modelLabelModelLabelMModelNull);
            TextViewBindingAdapter.setText(this.timeText, modelTime);
        }
        // Runs unconditionally, so the include's own work runs even when this binding had no dirty
        // flags.
        ViewDataBinding.executeBindingsOn(this.timeSelectionInclude);
    }
}
