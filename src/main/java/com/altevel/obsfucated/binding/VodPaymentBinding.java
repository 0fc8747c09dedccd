/*
 * Abstract binding for a payment layout that nests two child bindings, paymentInfo and
 * titleAndValue, beside its own header, label, value and action views. It declares no bound
 * variables and no inflate methods, so instances come from a subclass.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;

public abstract class VodPaymentBinding extends ViewDataBinding {

   public final SmallRoundedButton actionButton;
   /**
    * Nested binding for an included layout; its views are reached through it, not through this
    * class.
    */
   public final DetailBinding2 paymentInfo;
   public final TextPairBinding titleAndValue;
   public final BaseView headerView;
   public final BaseTextView labelText;
   public final BodyTextView valueText;

   protected VodPaymentBinding(Object bindingComponent, View root, int localFieldCount, SmallRoundedButton actionButton, DetailBinding2 paymentInfo, TextPairBinding titleAndValue, BaseView headerView, BaseTextView labelText, BodyTextView valueText) {
      super(bindingComponent, root, localFieldCount);
      this.actionButton = actionButton;
      this.paymentInfo = paymentInfo;
      this.titleAndValue = titleAndValue;
      this.headerView = headerView;
      this.labelText = labelText;
      this.valueText = valueText;
   }
}
