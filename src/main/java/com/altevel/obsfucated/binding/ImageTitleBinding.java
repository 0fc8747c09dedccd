/*
 * Base binding for the image title layout, exposing its header and icon views and a title variable
 * that the subclass's setTitle stores and binds. The inflate overloads always inflate without a
 * parent, so the caller adds the returned root to a hierarchy itself.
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

public abstract class ImageTitleBinding extends ViewDataBinding {
  @NonNull
  public final BaseView headerView;

  @NonNull
  public final BaseImageView iconView;

  /**
   * Last value passed to setTitle; null until set.
   */
  protected String title;

  protected ImageTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView headerView, BaseImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.iconView = iconView;
  }

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null component to the overload below.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root gets no layout parameters from a
    // container.
    return ViewDataBinding.<ImageTitleBinding>inflateInternal(inflater, LayoutIds.image_title, null, false, component);
  }
}
