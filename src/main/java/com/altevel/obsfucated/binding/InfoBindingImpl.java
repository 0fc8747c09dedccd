/*
 * Binds an InfoModel to a row of two labels. setInfo() or invalidateAll() sets dirty flags and
 * requests a rebind, and executeBindings() later copies the model's text into the left label and
 * passes a visibility flag for the right label. Every flag read and write holds this binding's
 * monitor. executeBindings() copies the flags and clears them before it touches any view, so a
 * model set during a pass raises the flags again and schedules a new pass instead of being lost.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.InfoModel;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;
import com.altevel.obsfucated.drawing.DrawingUtils;

public class InfoBindingImpl extends LabelInfoBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final BaseView mboundView0;

    /**
     * Bit 0x1 marks a new InfoModel and bit 0x2 is set by invalidateAll() for a full rebind. executeBindings() reacts to
     * either through mask 0x3.
     */
    private long dirtyFlags = -1L;

    public InfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings() collects three views. Index 0 is the root, and indices 1 and 2 are the two
        // LabelTextViews handed to the parent constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LabelTextView) bindings[1], (LabelTextView) bindings[2]);
        this.mboundView0 = (BaseView) bindings[0];
        // Clearing the tags that mapBindings() matched on removes the layout's binding tags from
        // the views, and setRootTag() then stores this binding on the root view.
        this.mboundView0.setTag(null);
        this.leftLabel.setTag(null);
        this.rightLabel.setTag(null);

        setRootTag(root);
        // Called last, after every view field is assigned, so the first pass writes to all the
        // views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 before the constructor
            // narrows it to 2.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setInfo(InfoModel Info) {
        // The model is stored before the flag is raised, so the pass that requestRebind()
        // schedules reads the new model.
        this.info = Info;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset happen inside one locked block, so no flag set by another
            // thread can fall between them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InfoModel infoModel = info;
        boolean infoModelHideInfoViewViewGONEViewVISIBLE = false;
        java.lang.String infoModelInfo = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the text stays null and the flag stays false. After the inversion
            // below, the left label is given null and the right label is passed true.
            if (infoModel != null) {
                infoModelInfo = infoModel.getInfo();
                infoModelHideInfoViewViewGONEViewVISIBLE = infoModel.isLastItem();
            }
            // the right label is shown for every item but the last
            infoModelHideInfoViewViewGONEViewVISIBLE = !infoModelHideInfoViewViewGONEViewVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.leftLabel, infoModelInfo);
            DrawingUtils.setVisible(this.rightLabel, infoModelHideInfoViewViewGONEViewVISIBLE);
        }
    }
}
