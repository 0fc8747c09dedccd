/*
 * Base binding for the price info layout, with header, icon, left and right views and two String
 * variables, priceValue and priceLabel, each with an abstract setter. The subclass decides how
 * each value reaches the views, and the inflate overloads inflate the layout without a parent.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class PriceInfoBinding extends ViewDataBinding {
  @NonNull
  public final BaseView headerView;

  @NonNull
  public final BaseImageView iconView;

  @NonNull
  public final BaseView leftView;

  @NonNull
  public final BaseView rightView;

  protected String priceValue;

  protected String priceLabel;

  /**
   * Receives the four views the subclass mapped; the body text view is kept private in the
   * subclass and is not among them.
   */
  protected PriceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView headerView, BaseImageView iconView, BaseView leftView, BaseView rightView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.iconView = iconView;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  public abstract void setPriceValue(@Nullable String priceValue);

  public abstract void setPriceLabel(@Nullable String priceLabel);

  @NonNull
  public static PriceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static PriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller attaches the returned root.
    return ViewDataBinding.<PriceInfoBinding>inflateInternal(inflater, LayoutIds.price_info, null, false, component);
  }
}
