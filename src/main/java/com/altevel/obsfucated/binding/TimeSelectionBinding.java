/*
 * Base binding for the time selection layout, holding a header text view, a nested
 * TimeSelectionBinding3 for an included price section, and a TimeSelectionModel variable. The
 * inflate overloads inflate the layout without a parent and return the generated subclass.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class TimeSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TimeSelectionBinding3 priceSection;

  @NonNull
  public final HeaderTextView headerText;

  /**
   * Stored by setTimeSelection in the subclass; its time is shown in headerText.
   */
  protected TimeSelectionModel timeSelection;

  protected TimeSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimeSelectionBinding3 priceSection, HeaderTextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceSection = priceSection;
    this.headerText = headerText;
  }

  public abstract void setTimeSelection(@Nullable TimeSelectionModel timeSelection);

  @NonNull
  public static TimeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null component to the overload below.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static TimeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, leaving attachment to the caller.
    return ViewDataBinding.<TimeSelectionBinding>inflateInternal(inflater, LayoutIds.time_selection, null, false, component);
  }
}
