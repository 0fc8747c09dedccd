/*
 * Declares the views of a related VOD item, an icon, a label and a body text view, plus the
 * VODRelateModel.Data variable whose setter is abstract. Both inflate overloads build it from
 * LayoutIds.item_vod_related with no parent and attachToRoot false, so the caller must attach the
 * returned view.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.velrilio.model.VODRelateModel;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodRelatedItemBinding extends ViewDataBinding {
  public final BaseImageView icon;

  public final LabelTextView label;

  public final BodyTextView body;

  protected VODRelateModel.Data mData;

  protected VodRelatedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView icon, LabelTextView label, BodyTextView body) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.body = body;
  }

  public abstract void setData(VODRelateModel.Data data);

  public static VodRelatedItemBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null component to the parentless overload below.
    return inflate(inflater, null);
  }

  public static VodRelatedItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_vod_related,
              null, false, component);
  }
}
