/*
 * Shows a price from a TimeSelectionModel. setModel stores the model and sets bit 1, and
 * invalidateAll sets bit 2. When either bit is set, executeBindings reads the current price, old
 * price and currency strings, writes them to four text views and toggles the price container.
 * Views come from a six-slot mapBindings array with no id map: root at 0, value at 1, symbol at 2,
 * container at 3, old-price view at 4 and symbol1 at 5.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.drawing.DrawingUtils;

public class PriceBinding extends TimeSelectionBinding3 {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;
    private long mDirtyFlags = -1;
    private final BaseView mboundView0;

    public PriceBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_IDS));
    }

    @Override
    public void setModel(TimeSelectionModel timeSelectionModel) {
        this.mModel = timeSelectionModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TimeSelectionModel timeSelectionModel = this.mModel;
        boolean pricesDiffer = false;
        String priceString = null;
        String currency;
        String oldPriceString;
        long bindFlags = dirtyFlags & 3;
        // A null model leaves every string null, so the texts are cleared and the container below
        // ends up visible.
        if (bindFlags != 0) {
            if (timeSelectionModel != null) {
                oldPriceString = timeSelectionModel.getOldPriceString();
                priceString = timeSelectionModel.getPriceString();
                currency = timeSelectionModel.getCurrency();
            } else {
                oldPriceString = null;
                currency = null;
            }
            if (priceString != null) {
                pricesDiffer = priceString.equals(oldPriceString);
            }
            // After the negation the container shows unless the price equals the old price. "10"
            // and "10" hide it, "8" and "10" show it, and a null price always shows it.
            pricesDiffer = !pricesDiffer;
        } else {
            currency = null;
            oldPriceString = null;
        }
        if (bindFlags != 0) {
            DrawingUtils.setVisible(this.priceContainer, pricesDiffer);
            TextViewBindingAdapter.setText(this.symbol, currency);
            TextViewBindingAdapter.setText(this.symbol1, currency);
            TextViewBindingAdapter.setText(this.symbolOld, oldPriceString);
            TextViewBindingAdapter.setText(this.value, priceString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 2, dropping any pending bit 1; executeBindings tests mask 3, so the
            // model is still read.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    private PriceBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Arguments follow the superclass order (container, symbol, symbol1, symbolOld, value),
        // which differs from the slot order.
        super(bindingComponent, view, 0, (LinearLayout) views[3], (BodyTextView) views[2], (BodyTextView) views[5], (BodyTextView) views[4], (BaseTextView) views[1]);
        this.priceContainer.setTag(null);
        this.mboundView0 = (BaseView) views[0];
        this.mboundView0.setTag(null);
        this.symbol.setTag(null);
        this.symbol1.setTag(null);
        this.symbolOld.setTag(null);
        this.value.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
