/*
 * Declares the views of the payment sheet layout, an included EventItemBinding header and three
 * BaseView containers, plus a PaymentSelection variable whose setter is abstract. Its inflate
 * overloads create the sheet from LayoutIds.layout_payment_sheet with no parent and attachToRoot
 * false, so the caller attaches the returned root.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.model.PaymentSelection;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class PaymentSheetBinding extends ViewDataBinding {
  /**
   * Holds the binding of an included layout rather than a plain view, so that layout's own views
   * are reached through it.
   */
  public final EventItemBinding header;

  public final BaseView first;

  public final BaseView second;

  public final BaseView third;

  protected PaymentSelection mPaymentSelection;

  protected PaymentSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EventItemBinding header, BaseView first, BaseView second, BaseView third) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public abstract void setPaymentSelection(PaymentSelection paymentSelection);

  public static PaymentSheetBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static PaymentSheetBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_payment_sheet,
              null, false, component);
  }
}
