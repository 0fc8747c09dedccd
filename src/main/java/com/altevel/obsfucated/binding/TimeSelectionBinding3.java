/*
 * Base for bindings that show a TimeSelectionModel's price. It holds the container, two currency
 * views, the old-price view and the value view, and leaves setModel to subclasses such as
 * PriceBinding.
 */
package com.altevel.obsfucated.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class TimeSelectionBinding3 extends ViewDataBinding {

    /**
     * Written by the subclass setter and read by its executeBindings; null is accepted and binds
     * empty texts.
     */
    protected TimeSelectionModel mModel;
    public final LinearLayout priceContainer;
    public final BodyTextView symbol;
    public final BodyTextView symbol1;
    public final BodyTextView symbolOld;
    public final BaseTextView value;

    protected TimeSelectionBinding3(Object bindingComponent, View view, int localFieldCount, LinearLayout linearLayout, BodyTextView bodyTextView, BodyTextView bodyTextView2, BodyTextView bodyTextView3, BaseTextView baseTextView) {
        super(bindingComponent, view, localFieldCount);
        this.priceContainer = linearLayout;
        this.symbol = bodyTextView;
        this.symbol1 = bodyTextView2;
        this.symbolOld = bodyTextView3;
        this.value = baseTextView;
    }

    public abstract void setModel(TimeSelectionModel timeSelectionModel);
}
