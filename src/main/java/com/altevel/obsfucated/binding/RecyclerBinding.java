/*
 * Declares the views of a list item that pairs an image with a RecyclerView inside a container,
 * plus one string variable, mImageUrl, which is set through the abstract setImageUrl. Its inflate
 * overloads accept a parent and attachToRoot, so the item can be inflated against a parent or
 * added to it directly.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class RecyclerBinding extends ViewDataBinding {
  public final BaseImageView image;

  public final RecyclerView recyclerView;

  public final BaseView container;

  protected String mImageUrl;

  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView image, RecyclerView recyclerView, BaseView container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.recyclerView = recyclerView;
    this.container = container;
  }

  public abstract void setImageUrl(String imageUrl);

  public static RecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static RecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_recycler,
              root, attachToRoot, component);
  }
}
