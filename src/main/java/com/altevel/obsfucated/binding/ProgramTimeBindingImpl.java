/*
 * Sets the visibility of three views from the hide flags of the bound model and runs an included
 * header binding. setPaymentSelection stores the model and sets bit 2, and invalidateAll sets bit
 * 4. executeBindings applies visibilities only when one of those bits is set. Hidden views are
 * made INVISIBLE, so the layout keeps their space.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.model.EventModel;
import com.altevel.obsfucated.model.PaymentSelection;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.LayoutIds;

public class ProgramTimeBindingImpl extends PaymentSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    public ProgramTimeBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setPaymentSelection(PaymentSelection me) {
        mPaymentSelection = me;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        EventModel eventModel = mPaymentSelection;
        // Needs an initial value because only the branch below assigns it; when neither bit is set
        // the views are not touched, so this default is never applied.
        int firstVisibility = View.VISIBLE;
        boolean shown;
        boolean thirdShown;
        boolean firstShown;
        int secondVisibility;
        // bit 2: model changed, bit 4: full rebind
        if ((dirtyFlags & 6L) != 0L) {
            boolean hidden = false;
            boolean thirdHidden = false;
            boolean firstHidden = false;
            // A null model leaves all three hide flags false, so every view ends up VISIBLE.
            if (eventModel != null) {
                hidden = eventModel.hideAll();
                thirdHidden = eventModel.hideThird();
                firstHidden = eventModel.hideFirst();
            }
            shown = !hidden;
            thirdShown = !thirdHidden;
            firstShown = !firstHidden;
            if ((dirtyFlags & 6L) != 0L) {
                // Bits 8 to 4096 only record which branch each test took in this pass; nothing
                // reads them afterwards.
                dirtyFlags |= shown ? 64L : 32L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= thirdShown ? 16L : 8L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= firstShown ? 256L : 128L;
            }
            // A hidden view keeps its space in the layout.
            secondVisibility = shown ? View.VISIBLE : View.INVISIBLE;
        } else {
            // Filler values for a pass with no relevant bit; the block that applies visibilities
            // is skipped then.
            shown = false;
            thirdShown = false;
            firstShown = false;
            secondVisibility = View.VISIBLE;
        }
        int thirdVisibility;
        if ((dirtyFlags & 6L) != 0L) {
            // hideAll overrides the other two. For example, hideAll false, hideThird true and
            // hideFirst false give first VISIBLE, second VISIBLE and third INVISIBLE, while
            // hideAll true makes all three INVISIBLE.
            boolean thirdVisible = thirdShown && shown;
            boolean firstVisible = firstShown && shown;
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= thirdVisible ? 4096L : 2048L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                dirtyFlags |= firstVisible ? 1024L : 512L;
            }
            thirdVisibility = thirdVisible ? View.VISIBLE : View.INVISIBLE;
            firstVisibility = firstVisible ? View.VISIBLE : View.INVISIBLE;
        } else {
            thirdVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 6L) != 0L) {
            first.setVisibility(firstVisibility);
            second.setVisibility(secondVisibility);
            third.setVisibility(thirdVisibility);
        }
        // The header runs on every pass, whatever this binding's flags hold.
        ViewDataBinding.executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return header.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    private ProgramTimeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Slot 4 is the included header; slots 3, 1 and 2 go to the base by position as its three
        // views.
        super(bindingComponent, view, 1, (EventItemBinding) array[4], (BaseView) array[3], (BaseView) array[1], (BaseView) array[2]);
        setContainedBinding(header);
        mRoot = (BaseView) array[0];
        mRoot.setTag(null);
        first.setTag(null);
        second.setTag(null);
        third.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(5)).setIncludes(0, new String[]{"layout_time_and_title"}, new int[]{4}, new int[]{LayoutIds.layout_time_and_title});
        // Five slots: the root, three tagged views and the layout_time_and_title include in slot
        // 4. No view is found by id.
        sViewsWithIds = null;
    }
}
