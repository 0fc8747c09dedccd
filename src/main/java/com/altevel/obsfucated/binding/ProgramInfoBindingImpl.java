/*
 * Binds a ProgramItemModel to a title text and to the visibility of a top view and a bottom view,
 * and drives the included time-and-title binding alongside. The include is registered as contained
 * and is invalidated with this binding. Its pending work runs at the end of every
 * executeBindings(), and hasPendingBindings() asks it too. The top view follows isTopViewHidden()
 * alone. The bottom view is visible only when isBottomViewHidden() and isBottomViewSuppressed()
 * are both false.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;

public class ProgramInfoBindingImpl extends ProgramInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0, the root, holds one include, layout_time_and_title, at binding index 4.
        // mapBindings() turns it into the EventItemBinding handed to the parent.
        sIncludes.setIncludes(0, new String[] {"layout_time_and_title"}, new int[] {4}, new int[] {com.altevel.obsfucated.resources.LayoutIds.layout_time_and_title});
        sViewsWithIds = null;
    }

    private final BaseView mboundView0;

    /**
     * 0x2 marks a new model and 0x4 a full rebind from invalidateAll(). Bits 0x8 to 0x100 are only set on the
     * local copy in executeBindings() to record which branch was taken.
     */
    private long mDirtyFlags = -1L;

    public ProgramInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProgramInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding indices: 4 is the include, 3 the title, 2 the bottom view, 1 the top view and 0
        // the root.
        super(bindingComponent, root, 1, (EventItemBinding) bindings[4], (BaseTextView) bindings[3], (BaseView) bindings[2], (BaseView) bindings[1]);
        // Registering the include as contained routes its rebind requests through this binding.
        setContainedBinding(this.timeAndTitle);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.bottomView.setTag(null);
        this.topView.setTag(null);

        setRootTag(root);
        // The parent constructor has already set timeAndTitle, so the call to the include inside
        // invalidateAll() has a target.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        // An outer binding with no flags set still reports pending work while the include has
        // some.
        if (timeAndTitle.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }

        // Calls invalidateAll() on the include too, so a full rebind of this layout reaches it.
        timeAndTitle.invalidateAll();

        requestRebind();
    }

    @Override
    public void setModel(com.altevel.obsfucated.model.ProgramItemModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // The model is stored before the flag is raised, so the scheduled pass reads it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        com.altevel.obsfucated.model.ProgramItemModel model = mModel;
        int modelTopViewIsTodayViewVISIBLEViewINVISIBLE = 0;
        int modelBottomViewIsTodayViewVISIBLEViewINVISIBLE = 0;
        boolean modelTopViewIsTodayInvisibleTopView = false;
        boolean modelTopView = false;
        boolean modelBottomViewIsTodayInvisibleBottomView = false;
        boolean modelBottomView = false;
        boolean showBottomView = false;

        // Trace with a null model: both hide flags stay false, so the top view becomes VISIBLE,
        // 0x40 is set, the suppressed check reads false and the bottom view becomes VISIBLE too.
        // With isBottomViewHidden() true, 0x20 is set instead, the suppressed check is skipped and
        // the bottom view becomes INVISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

            if (model != null) {
                modelTitle = model.getTitle();
                modelTopView = model.isTopViewHidden();
                modelBottomView = model.isBottomViewHidden();
            }
            modelTopViewIsTodayInvisibleTopView = !modelTopView;
            modelBottomViewIsTodayInvisibleBottomView = !modelBottomView;
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= modelTopViewIsTodayInvisibleTopView ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(modelBottomViewIsTodayInvisibleBottomView) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            modelTopViewIsTodayViewVISIBLEViewINVISIBLE = (modelTopViewIsTodayInvisibleTopView)?(View.VISIBLE):(View.INVISIBLE);
        }
        // the second hide flag is only read when the first one is not set
        if ((dirtyFlags & 0x40L) != 0) {
            // With a model whose bottom view is not hidden, isBottomViewSuppressed() true yields
            // false here and the bottom view becomes INVISIBLE.
            showBottomView = !(model != null ? model.isBottomViewSuppressed() : false);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (!modelBottomViewIsTodayInvisibleBottomView) {
                showBottomView = false;
            }
            dirtyFlags |= showBottomView ? 0x100L : 0x80L;
            modelBottomViewIsTodayViewVISIBLEViewINVISIBLE = (showBottomView)?(View.VISIBLE):(View.INVISIBLE);

        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, modelTitle);
            this.bottomView.setVisibility(modelBottomViewIsTodayViewVISIBLEViewINVISIBLE);
            this.topView.setVisibility(modelTopViewIsTodayViewVISIBLEViewINVISIBLE);
        }
        // Runs unconditionally, so the include's pending bindings execute in the same pass even
        // when this binding had no dirty flags.
        ViewDataBinding.executeBindingsOn(this.timeAndTitle);
    }
}
