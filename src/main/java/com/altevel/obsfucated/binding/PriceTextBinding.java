/*
 * Base binding for the price text layout, holding header, title and body views and two String
 * variables set through setLabel and setValue. It declares no inflate method of its own.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class PriceTextBinding extends ViewDataBinding {
  @NonNull
  public final BaseView headerView;

  @NonNull
  public final BaseTextView titleText;

  @NonNull
  public final BodyTextView bodyText;

  protected String valueText;

  protected String labelText;

  protected PriceTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView headerView, BaseTextView titleText, BodyTextView bodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  /**
   * The subclass stores this parameter in valueText and binds it to the title text.
   */
  public abstract void setLabel(@Nullable String valueText);

  public abstract void setValue(@Nullable String labelText);
}
