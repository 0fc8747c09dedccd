/*
 * Holds final references to the views of the detail layout and offers inflate overloads that
 * create it from LayoutIds.layout_detail. The views are two image views, a RecyclerView, five text
 * views and seven plain BaseView containers. It declares no binding variables and no setters, so
 * callers reach each view directly through the public fields once a subclass constructor has
 * filled them.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class DetailBinding extends ViewDataBinding {
  public final BaseImageView icon;

  public final BaseImageView banner;

  public final RecyclerView recyclerView;

  public final BodyTextView title;

  public final BodyTextView subtitle;

  public final BaseTextView caption;

  public final BodyTextView description;

  public final HeaderTextView header;

  public final BaseView first;

  public final BaseView second;

  public final BaseView third;

  public final BaseView fourth;

  public final BaseView fifth;

  public final BaseView sixth;

  public final BaseView seventh;

  protected DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView icon, BaseImageView banner, RecyclerView recyclerView, BodyTextView title,
      BodyTextView subtitle, BaseTextView caption, BodyTextView description,
      HeaderTextView header, BaseView first, BaseView second, BaseView third, BaseView fourth,
      BaseView fifth, BaseView sixth, BaseView seventh) {
    // _localFieldCount is passed up unchanged; it sizes how many observable fields the base class
    // tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.banner = banner;
    this.recyclerView = recyclerView;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
    this.description = description;
    this.header = header;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
  }

  public static DetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null component, and passes root and attachToRoot on unchanged.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static DetailBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_detail, root, attachToRoot, component);
  }
}
