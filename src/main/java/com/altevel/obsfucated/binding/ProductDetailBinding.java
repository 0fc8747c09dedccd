/*
 * Binds a product detail from a PlanItem. setModel stores the item and sets bit 2, while
 * invalidateAll sets bit 4 and invalidates the included price binding. executeBindings reads the
 * logo URL, label and name, sets the texts, logo and label visibility, then runs the child. The
 * button text is set only on a full rebind. mapBindings fills eight slots: slot 1 holds the
 * included layout_price, whose binding goes into slot 6, and the list found by product_detail_list
 * is slot 7.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.drawing.DrawingUtils;

/**
 * Flag bits: 2 marks a new model and 4 a full rebind from invalidateAll(). Bits 8 and 16 are set only on the
 * local copy inside executeBindings(), to record whether the label was null.
 */
public class ProductDetailBinding extends ButtonListBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray VIEW_IDS;
    private long mDirtyFlags = -1;
    private final BaseView mboundView0;

    static {
        INCLUDES.setIncludes(1, new String[]{"layout_price"}, new int[]{6}, new int[]{LayoutIds.layout_price});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(ViewIds.product_detail_list, 7);
    }

    public ProductDetailBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, INCLUDES, VIEW_IDS));
    }

    @Override
    public void setModel(PlanItem planItem) {
        this.mModel = planItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PlanItem planItem = this.mModel;
        boolean labelVisible = false;
        String label = null;
        // Mask 6 covers both the model bit and the full-rebind bit, so the fields are read on
        // either one.
        long modelFlags = dirtyFlags & 6;
        String name;
        boolean hasLabel;
        String logoUrl;
        if (modelFlags != 0) {
            if (planItem != null) {
                logoUrl = planItem.getLogoUrl();
                label = planItem.getLabel();
                name = planItem.getName();
            } else {
                // label keeps its null initial value here, so a null model hides the label.
                logoUrl = null;
                name = null;
            }
            hasLabel = label != null;
            // bit 16 marks a present label, bit 8 a missing one
            if (modelFlags != 0) {
                if (hasLabel) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
        } else {
            name = null;
            logoUrl = null;
            hasLabel = false;
        }
        // The label is visible only when it is non-null and non-empty. "Pro" shows it; "" is still
        // set as text but hidden; null takes the bit 8 path and is hidden too.
        boolean labelNotEmpty = (dirtyFlags & 16) != 0 ? !(label != null ? label.isEmpty() : false) : false;
        long bindFlags = dirtyFlags & 6;
        if (bindFlags != 0 && hasLabel) {
            labelVisible = labelNotEmpty;
        }
        if ((dirtyFlags & 4) != 0) {
            SmallRoundedButton smallRoundedButton = this.button;
            // Reads the fixed string resource only on a full rebind, because this text never
            // depends on the model.
            smallRoundedButton.setText(smallRoundedButton.getResources().getString(StringIds.detail_button_text));
        }
        if (bindFlags != 0) {
            DrawingUtils.loadImage(this.imageView, logoUrl, null, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.leftTitleView, label);
            DrawingUtils.setVisible(this.leftTitleView, labelVisible);
            TextViewBindingAdapter.setText(this.rightTitleView, name);
        }
        // Runs the included price binding after this binding's own views, so its pending work is
        // flushed in the same pass.
        ViewDataBinding.executeBindingsOn(this.child);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.child.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing a pending bit 2; mask 6 still makes
            // executeBindings reread the model.
            this.mDirtyFlags = 4;
        }
        this.child.invalidateAll();
        requestRebind();
    }

    private ProductDetailBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Arguments follow the superclass order, mapped to slots as follows: button 5, image 2,
        // price child 6, list 7, left title 4, right title 3, footer 1.
        super(bindingComponent, view, 1, (SmallRoundedButton) views[5], (BaseImageView) views[2], (PriceDetailsBinding) views[6], (RecyclerView) views[7], (TitleTextView) views[4], (TitleTextView) views[3], (BaseView) views[1]);
        this.button.setTag(null);
        this.imageView.setTag(null);
        // Registers the price child so its rebind requests go through this binding.
        setContainedBinding(this.child);
        this.mboundView0 = (BaseView) views[0];
        this.mboundView0.setTag(null);
        this.leftTitleView.setTag(null);
        this.rightTitleView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
