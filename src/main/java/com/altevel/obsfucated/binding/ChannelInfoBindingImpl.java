/*
 * Binds a PlanItem to a layout with an image, a title, a subtitle, an included price layout and a
 * list. setProductList stores the item and sets bit 2, and invalidateAll sets bit 4.
 * executeBindings takes a copy of the flags and clears them under the lock before it reads the
 * item, so a change made during a pass is kept for the next one. Each pass also runs the contained
 * price binding, and hasPendingBindings reports that binding's pending work as well.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class ChannelInfoBindingImpl extends RelatedListBinding {

    /**
     * Seven binding slots; the layout_price include sits inside slot 1 and fills slot 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes2;
    /**
     * Maps the info_list id to slot 6, the only view here found by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with bit 4
     * alone.
     */
    private long mDirtyFlags = -1L;

    static {
        (sIncludes2 = new ViewDataBinding.IncludedLayouts(7)).setIncludes(1, new String[]{"layout_price"}, new int[]{5}, new int[]{LayoutIds.layout_price});
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.info_list, 6);
    }

    public ChannelInfoBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes2, sViewsWithIds));
    }

    @Override
    public void setProductList(PlanItem sIncludes) {
        this.mSIncludes = sIncludes;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BindingIds.product);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String logoUrl = null;
        String titleText = null;
        String subtitleText = null;
        boolean visible = false;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PlanItem planItem = this.mSIncludes;
        // Mask 6 covers both bit 2 from setProductList and bit 4 from invalidateAll, so either one
        // refreshes all four views.
        if ((dirtyFlags & 6L) != 0L) {
            if (planItem != null) {
                // The logo URL goes to the image, getLabel to title, and getName to subtitle.
                logoUrl = planItem.getLogoUrl();
                titleText = planItem.getLabel();
                subtitleText = planItem.getName();
            }
            visible = titleText != null;
            if ((dirtyFlags & 6L) != 0L) {
                // Bits 8 and 16 only record which side of the null test was taken in this pass;
                // bit 16 gates the emptiness check below.
                dirtyFlags |= visible ? 16L : 8L;
            }
        }
        // the label is shown only when it is present and not empty
        if ((dirtyFlags & 16L) != 0L && titleText != null) {
            // For a label of "" the null test gives true and sets bit 16, then this turns it to
            // false and the title is hidden; a null label skips this step and stays hidden.
            visible = !titleText.isEmpty();
        }
        if ((dirtyFlags & 6L) != 0L) {
            DrawingUtils.loadImage(this.image, logoUrl, null, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.title, titleText);
            DrawingUtils.setVisible(this.title, visible);
            TextViewBindingAdapter.setText(this.subtitle, subtitleText);
        }
        // Runs the contained binding on every pass, even when none of this binding's bits are set.
        ViewDataBinding.executeBindingsOn(this.adapter);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.adapter.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // Invalidates the contained binding too, so it also refreshes on the next pass.
        this.adapter.invalidateAll();
        requestRebind();
    }

    private ChannelInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Hands the mapped slots to the base class by position; slot 5 is the only binding object
        // and slot 6 the RecyclerView.
        super(bindingComponent, view, 1, (BaseImageView) array[2], (PriceDetailsBinding) array[5], (RecyclerView) array[6], (TitleTextView) array[4], (TitleTextView) array[3], (BaseView) array[1]);
        this.image.setTag(null);
        setContainedBinding(this.adapter);
        this.mRoot = (BaseView) array[0];
        // Clearing the tags removes the binding tags that mapBindings used to find these views.
        this.mRoot.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
