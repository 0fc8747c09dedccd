/*
 * Base binding for the payment button layout, holding the continue button, the footer root view
 * and the nested DetailBinding2 of an included payment info layout. It declares no inflate method
 * of its own.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;

public abstract class PaymentButtonBinding extends ViewDataBinding {
  @NonNull
  public final SmallRoundedButton continueButton;

  @NonNull
  public final DetailBinding2 paymentInfo;

  @NonNull
  public final BaseView footerView;

  protected PaymentButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmallRoundedButton continueButton, DetailBinding2 paymentInfo, BaseView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.paymentInfo = paymentInfo;
    this.footerView = footerView;
  }
}
