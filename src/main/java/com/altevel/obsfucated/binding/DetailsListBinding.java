/*
 * Holds typed references to the views of the details list layout: a header view, two
 * RecyclerViews, a title text and two body texts. The static inflate methods inflate that layout
 * through ViewDataBinding.inflateInternal and return the generated subclass. That subclass's
 * constructor fills these final fields once, so callers reach the views directly instead of
 * looking them up.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class DetailsListBinding extends ViewDataBinding {
  @NonNull
  public final BaseView headerView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final BaseTextView titleText;

  @NonNull
  public final BodyTextView firstBodyText;

  @NonNull
  public final BodyTextView secondBodyText;

  /**
   * Receives the views the subclass mapped from the inflated layout; _localFieldCount is the
   * number of observable fields the subclass tracks.
   */
  protected DetailsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseView headerView, RecyclerView firstList, RecyclerView secondList,
      BaseTextView titleText, BodyTextView firstBodyText, BodyTextView secondBodyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
    this.firstBodyText = firstBodyText;
    this.secondBodyText = secondBodyText;
  }

  /**
   * Passes a null component to the four-argument overload; attachToRoot decides whether the
   * inflated layout is added to root.
   */
  @NonNull
  public static DetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * With attachToRoot false and a non-null root, the root only supplies layout parameters to the
   * inflated layout.
   */
  @NonNull
  public static DetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailsListBinding>inflateInternal(inflater, LayoutIds.details_list, root, attachToRoot, component);
  }
}
