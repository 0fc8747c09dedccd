/*
 * Declares the views of a layout with two image views, a body text view and a container, plus one
 * text variable. setText is abstract, so a concrete binding stores the value in mText and writes
 * it into body when it rebinds.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class ImageBodyBinding extends ViewDataBinding {
  public final BaseImageView icon;

  public final BaseImageView image;

  public final BodyTextView body;

  public final BaseView container;

  protected String mText;

  protected ImageBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView icon, BaseImageView image, BodyTextView body, BaseView container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.image = image;
    this.body = body;
    this.container = container;
  }

  public abstract void setText(String text);
}
