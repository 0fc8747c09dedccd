/*
 * Fills the price details layout from a PlanItem: the current price, the old price and the
 * currency, which is written to two views. setPriceModel() or invalidateAll() sets flags and
 * requests a rebind. executeBindings() copies and clears the flags under the lock, derives the
 * texts and two visibility values, then writes all six views in one block. hasPendingBindings()
 * reports only this binding's own flags, since there is no include.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;
import com.altevel.obsfucated.drawing.DrawingUtils;

public class PriceDetailsBindingImpl extends PriceDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final BaseView mboundView0;
    private final LabelTextView mboundView3;

    /**
     * 0x1 marks a new PriceModel and 0x2 a full rebind from invalidateAll(). 0x4 and 0x8 only mark the branch
     * taken, on the local copy.
     */
    private long mDirtyFlags = -1L;

    public PriceDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings() returns seven views. Index 0 is the root and index 3 is the extra currency
        // label kept here. The rest go to the parent in its constructor's order: 4, 1, 5, 6, 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PriceDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (LinearLayout) bindings[1], (BodyTextView) bindings[5], (LabelTextView) bindings[6], (HeaderTextView) bindings[2]);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LabelTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.oldPriceRow.setTag(null);
        this.priceRow.setTag(null);
        this.oldPriceText.setTag(null);
        this.currencyText.setTag(null);
        this.priceText.setTag(null);

        setRootTag(root);
        // Runs after every tag is cleared and every field is set, so the first pass covers every
        // view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setPriceModel(com.altevel.obsfucated.plan.PlanItem PriceModel) {
        // The model is stored before the flag is raised, so the scheduled pass reads it.
        this.mPriceModel = PriceModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.priceModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String priceModelPriceString = null;
        java.lang.String priceModelOldPriceString = null;

        int priceModelOldPriceStringPriceModelPriceStringViewINVISIBLEViewVISIBLE = 0;
        boolean priceModelOldPriceStringEqualsPriceModelPriceString = false;
        java.lang.String priceModelCurrency = null;
        com.altevel.obsfucated.plan.PlanItem priceModel = mPriceModel;
        boolean priceModelPriceStringNotNull = false;

        if ((dirtyFlags & 0x3L) != 0) {

            if (priceModel != null) {
                priceModelOldPriceString = priceModel.getOldPriceString();
                priceModelPriceString = priceModel.getPriceString();
                priceModelCurrency = priceModel.getCurrency();
            }
            // priceRow visibility depends only on the current price being non-null. A null model
            // or a null price passes false, whatever the old price is.
            priceModelPriceStringNotNull = priceModelPriceString != null;
            // The comparison runs only for a non-null old price. With a null old price the result
            // stays false and oldPriceRow is set VISIBLE. Example: old "12.99" with price "9.99"
            // gives false and VISIBLE; old "9.99" with price "9.99" gives true and INVISIBLE, and
            // the row keeps its space in the layout.
            if (priceModelOldPriceString != null) {
                priceModelOldPriceStringEqualsPriceModelPriceString = priceModelOldPriceString.equals(priceModelPriceString);
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= priceModelOldPriceStringEqualsPriceModelPriceString ? 0x8L : 0x4L;
            }
            // the old price row is hidden when it shows the same price
            priceModelOldPriceStringPriceModelPriceStringViewINVISIBLEViewVISIBLE = (priceModelOldPriceStringEqualsPriceModelPriceString)?(View.INVISIBLE):(View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same currency string is written to both mboundView3 and currencyText, so both
            // always show the same value.
            TextViewBindingAdapter.setText(this.mboundView3, priceModelCurrency);
            this.oldPriceRow.setVisibility(priceModelOldPriceStringPriceModelPriceStringViewINVISIBLEViewVISIBLE);
            DrawingUtils.setVisible(this.priceRow, priceModelPriceStringNotNull);
            TextViewBindingAdapter.setText(this.oldPriceText, priceModelOldPriceString);
            TextViewBindingAdapter.setText(this.currencyText, priceModelCurrency);
            TextViewBindingAdapter.setText(this.priceText, priceModelPriceString);
        }
    }
}
