/*
 * Concrete plan-card binding that loads the plan's logo, sets its name and label texts, and
 * switches the label between VISIBLE and INVISIBLE. setPlanItem sets dirty bit 2, and
 * invalidateAll sets bit 4 and also invalidates the nested price binding. executeBindings takes
 * and clears the bits under the lock, works out label visibility through temporary bits 8–64, and
 * updates the views only when a bit in mask 6 is set. It then runs the included price binding on
 * every pass, so hasPendingBindings also returns true when only the price binding is dirty.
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
import com.altevel.obsfucated.resources.BR;

public class PlanItemBindingImpl extends PlanItemBinding {

    /**
     * Declares one included layout: layout_price sits inside the view at slot 4, and its binding
     * is stored at slot 5 of the views array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Slots 6–9 (background, spacer, feature list and shadow) are located by view ID.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * No method here sets bit 1. Bit 2 means the plan changed and bit 4 means a full invalidation.
     * Bits 8/16 record a null or non-null label, and bits 32/64 record a hidden or shown label,
     * during a single pass.
     */
    private long mDirtyFlags;
    private final BaseView root;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(4, new String[]{"layout_price"}, new int[]{5}, new int[]{com.altevel.obsfucated.resources.LayoutIds.layoutPrice});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.altevel.obsfucated.resources.ViewIds.planBackground, 6);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.planSpacer, 7);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.planFeatureList, 8);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.planShadow, 9);
    }

    public PlanItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String label;
        String logoUrl;
        String name;
        boolean showLabel;
        String itemLabel;
        int visibility;
        int labelVisibility;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PlanItem planItem = this.planItem;
        boolean hasLabel = false;
        // Mask 6 covers the plan bit and the invalidation bit but leaves out bit 1.
        long planItemFlags = dirtyFlags & 6;
        if (planItemFlags != 0) {
            if (planItem != null) {
                logoUrl = planItem.getLogoUrl();
                name = planItem.getName();
                itemLabel = planItem.getLabel();
            } else {
                logoUrl = null;
                name = null;
                itemLabel = null;
            }
            boolean labelNotNull = itemLabel != null;
            // Records whether the label exists: bit 16 for a non-null label, bit 8 for a null one.
            if (planItemFlags != 0) {
                if (labelNotNull) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            label = itemLabel;
            hasLabel = labelNotNull;
        } else {
            name = null;
            label = null;
            logoUrl = null;
        }
        // Bit 16 means the label is non-null, so showLabel becomes true for any non-empty label;
        // for example, "NEW" gives true and "" gives false.
        if ((dirtyFlags & 16) != 0) {
            boolean labelEmpty;
            if (label != null) {
                labelEmpty = label.isEmpty();
            } else {
                labelEmpty = false;
            }
            showLabel = !labelEmpty;
        } else {
            showLabel = false;
        }
        long visibilityFlags = dirtyFlags & 6;
        if (visibilityFlags != 0) {
            // A null label forces the label hidden whatever an earlier branch decided.
            if (!hasLabel) {
                showLabel = false;
            }
            if (visibilityFlags != 0) {
                if (showLabel) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // Worked cases: a null label or "" gives INVISIBLE, and "NEW" gives VISIBLE.
            if (showLabel) {
                visibility = View.VISIBLE;
            } else {
                // A hidden label still takes up its space.
                visibility = View.INVISIBLE;
            }
            labelVisibility = visibility;
        } else {
            // With no relevant bit this value goes unused, because the view updates below are
            // skipped.
            labelVisibility = View.VISIBLE;
        }
        // Views are touched only when the plan changed or everything was invalidated; a null plan
        // sets the logo URL, label and name to null.
        if ((dirtyFlags & 6) != 0) {
            DrawingUtils.loadImage(this.logo, logoUrl, null, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.labelText, label);
            this.labelText.setVisibility(labelVisibility);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        // Runs the included price binding's pending work on every pass, even when no plan bit was
        // set.
        ViewDataBinding.executeBindingsOn(this.priceLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock; a dirty nested price binding also counts as pending work for
        // this binding.
        if (this.priceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 4, which is inside mask 6, so the next pass rewrites
            // every view.
            this.mDirtyFlags = 4L;
        }
        // Invalidating the nested binding as well makes a full rebind refresh the price layout
        // too.
        this.priceLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setPlanItem(PlanItem planItem) {
        this.planItem = planItem;
        synchronized (this) {
            // ORing keeps a pending invalidation bit, so one pass handles both.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.planItem);
        super.requestRebind();
    }

    private PlanItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // localFieldCount 1 reserves one tracked field; the views are read from slots 1–9 by
        // index, with the price binding at slot 5.
        super(bindingComponent, view, 1, (BaseImageView) views[1], (PriceDetailsBinding) views[5], (BaseView) views[6], (BaseView) views[4], (RecyclerView) views[8], (TitleTextView) views[3], (TitleTextView) views[2], (BaseView) views[9], (BaseView) views[7]);
        this.mDirtyFlags = -1;
        this.logo.setTag(null);
        // Marks the price binding as contained in this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.priceLayout);
        BaseView baseView = (BaseView) views[0];
        this.root = baseView;
        // The root view's own tag is cleared, and setRootTag then attaches this binding to the
        // inflated view.
        baseView.setTag(null);
        this.divider.setTag(null);
        this.labelText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
