/*
 * Declares the views of the payment method item, a card with an icon and two text views, plus the
 * PaymentMethod variable whose setter the concrete binding implements. Both inflate overloads pass
 * a null parent and attachToRoot false to inflateInternal, so the caller must add the returned
 * root to a parent itself.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.velrilio.model.PaymentMethod;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class PaymentMethodItemBinding extends ViewDataBinding {
  public final BaseImageView icon;

  public final LabelTextView label;

  public final TitleTextView title;

  protected PaymentMethod mPaymentMethod;

  public final CardView card;

  protected PaymentMethodItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView icon, LabelTextView label, TitleTextView title, CardView card) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.title = title;
    this.card = card;
  }

  public abstract void setPaymentMethod(PaymentMethod paymentMethod);

  public static PaymentMethodItemBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  public static PaymentMethodItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent, the layout parameters declared on the layout's root are not applied at
    // inflation.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_payment_method,
              null, false, component);
  }
}
