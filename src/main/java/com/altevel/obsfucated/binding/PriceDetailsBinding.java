/*
 * Declares the view handles and the PlanItem field for the price details layout. A subclass passes
 * the views in through the constructor and implements setPriceModel() to store the model and
 * schedule a rebind.
 */
package com.altevel.obsfucated.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.talribex.sctv.view.newviews.LabelTextView;

public abstract class PriceDetailsBinding extends ViewDataBinding {

    public final LabelTextView currencyText;

    public final LinearLayout oldPriceRow;

    public final BodyTextView oldPriceText;

    public final LinearLayout priceRow;

    public final HeaderTextView priceText;

    protected com.altevel.obsfucated.plan.PlanItem mPriceModel;

    /**
     * The parameter order differs from the field order. Both rows are LinearLayouts, so swapping
     * oldPriceRow and priceRow in a subclass call still compiles but binds the wrong rows.
     */
    protected PriceDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout oldPriceRow, LinearLayout priceRow,
                                  BodyTextView oldPriceText, LabelTextView currencyText, HeaderTextView priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.oldPriceRow = oldPriceRow;
        this.priceRow = priceRow;
        this.oldPriceText = oldPriceText;
        this.currencyText = currencyText;
        this.priceText = priceText;
    }

    public abstract void setPriceModel(com.altevel.obsfucated.plan.PlanItem priceModel);

}
