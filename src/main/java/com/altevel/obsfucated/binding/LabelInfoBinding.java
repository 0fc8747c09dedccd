/*
 * Base binding for the label info layout, holding its left and right label views and an InfoModel
 * variable. setInfo is abstract here, and the inflate overloads inflate the layout detached from
 * any parent.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.InfoModel;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class LabelInfoBinding extends ViewDataBinding {
  @NonNull
  public final LabelTextView leftLabel;

  @NonNull
  public final LabelTextView rightLabel;

  protected InfoModel info;

  /**
   * Receives the two label views mapped by the subclass from the inflated layout.
   */
  protected LabelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LabelTextView leftLabel, LabelTextView rightLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  public abstract void setInfo(@Nullable InfoModel info);

  @NonNull
  public static LabelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static LabelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, leaving attachment to the caller.
    return ViewDataBinding.<LabelInfoBinding>inflateInternal(inflater, LayoutIds.label_info, null, false, component);
  }
}
