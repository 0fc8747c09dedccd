/*
 * Base binding for the payment container layout, holding a header view, a footer view and two
 * nested bindings: a VodPaymentBinding and a PaymentButtonBinding from this same package. The
 * inflate overloads take an optional parent and an attachToRoot flag, and the four-argument one
 * also takes the binding component.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class PaymentContainerBinding extends ViewDataBinding {
  @NonNull
  public final BaseView headerView;

  @NonNull
  public final VodPaymentBinding paymentContainer;

  @NonNull
  public final PaymentButtonBinding paymentButton;

  @NonNull
  public final BaseView footerView;

  protected PaymentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView headerView, VodPaymentBinding paymentContainer, PaymentButtonBinding paymentButton,
      BaseView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.paymentContainer = paymentContainer;
    this.paymentButton = paymentButton;
    this.footerView = footerView;
  }

  /**
   * Passes a null component; with attachToRoot true the inflated layout is added to root.
   */
  @NonNull
  public static PaymentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static PaymentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the returned type; inflateInternal creates the binding for this
    // layout id.
    return ViewDataBinding.<PaymentContainerBinding>inflateInternal(inflater, LayoutIds.payment_container, root, attachToRoot, component);
  }
}
