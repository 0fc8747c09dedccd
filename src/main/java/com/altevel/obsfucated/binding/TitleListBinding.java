/*
 * Base binding for the title list layout, exposing its RecyclerView and title view to callers that
 * fill the list. The inflate overloads take an optional parent and an attachToRoot flag. The
 * four-argument one also takes a binding component and does the inflation through inflateInternal.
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

import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class TitleListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleTextView titleView;

  /**
   * Receives the two views the subclass mapped from the inflated layout.
   */
  protected TitleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TitleTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null component; with attachToRoot false and a non-null root, root only
    // supplies layout parameters.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static TitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the title list layout id through inflateInternal, typed to TitleListBinding.
    return ViewDataBinding.<TitleListBinding>inflateInternal(inflater, LayoutIds.title_list, root, attachToRoot, component);
  }
}
