/*
 * Base binding for the my_text layout, exposing no view fields and only a setText contract for a
 * MyText model; the views are kept private in the subclass. The inflate overloads inflate the
 * layout without a parent.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.MyText;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class MyTextBinding extends ViewDataBinding {
  protected MyTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the subclass, which stores the model and schedules a rebind.
   */
  public abstract void setText(@Nullable MyText text);

  @NonNull
  public static MyTextBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static MyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyTextBinding>inflateInternal(inflater, LayoutIds.my_text, null, false, component);
  }
}
