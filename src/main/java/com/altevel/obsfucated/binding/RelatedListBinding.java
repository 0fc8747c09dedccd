/*
 * Declares the views of a related-list layout: an image, an included PriceDetailsBinding named
 * adapter, a RecyclerView, two titles and a container. It also holds a PlanItem variable in
 * mSIncludes. setProductList is abstract, so the handling of that PlanItem lives in a subclass.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.plan.PlanItem;

public abstract class RelatedListBinding extends ViewDataBinding {
  public final BaseImageView image;

  public final PriceDetailsBinding adapter;

  public final RecyclerView recyclerView;

  public final TitleTextView title;

  public final TitleTextView subtitle;

  public final BaseView container;

  protected PlanItem mSIncludes;

  protected RelatedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseImageView image, PriceDetailsBinding adapter, RecyclerView recyclerView, TitleTextView title,
      TitleTextView subtitle, BaseView container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.adapter = adapter;
    this.recyclerView = recyclerView;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
  }

  public abstract void setProductList(PlanItem data);
}
