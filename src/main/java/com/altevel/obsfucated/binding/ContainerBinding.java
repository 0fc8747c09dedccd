/*
 * Declares the views of the container layout and inflates it. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with LayoutIds.layout_container, and the concrete subclass fills
 * the three final fields in its constructor.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class ContainerBinding extends ViewDataBinding {
  public final BaseView container;

  /**
   * Holds the binding of an included layout rather than a plain view, so that layout's own views
   * are reached through it.
   */
  public final RelatedListBinding include;

  public final BaseView footer;

  protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView container, RelatedListBinding include, BaseView footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.include = include;
    this.footer = footer;
  }

  public static ContainerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Forwards with a null component; root and attachToRoot go through to inflateInternal
    // unchanged.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ContainerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_container, root, attachToRoot, component);
  }
}
