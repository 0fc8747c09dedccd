/*
 * Concrete binding for the details list layout. mapBindings walks the inflated tree once, placing
 * the root at slot 0 and each view listed in sViewsWithIds at its slot, and the private
 * constructor hands those slots to the base class fields. The layout has no variables, so
 * executeBindings pushes nothing to views and only clears the dirty flag that invalidateAll sets.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

public class DetailsListBindingImpl extends DetailsListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array mapBindings returns; slots 1 to 6 match the casts
    // in the private constructor, so changing one side means changing the other.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.header_view, 1);
    sViewsWithIds.put(ViewIds.second_body_text, 2);
    sViewsWithIds.put(ViewIds.first_body_text, 3);
    sViewsWithIds.put(ViewIds.first_list, 4);
    sViewsWithIds.put(ViewIds.second_list, 5);
    sViewsWithIds.put(ViewIds.title_text, 6);
  }

  // views
  @NonNull
  private final BaseView rootView;

  /**
   * Non-zero means a rebind is pending; invalidateAll sets it to 1 and executeBindings resets it
   * to 0.
   */
  private long dirtyFlags = -1L;

  public DetailsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at index 0 plus the six id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Updated under the same lock that hasPendingBindings and invalidateAll use.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  private DetailsListBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (BaseView) bindings[1]
        , (RecyclerView) bindings[4]
        , (RecyclerView) bindings[5]
        , (BaseTextView) bindings[6]
        , (BodyTextView) bindings[3]
        , (BodyTextView) bindings[2]
        );
    this.rootView = (BaseView) bindings[0];
    // Clears the root's tag after mapping; setRootTag then ties this binding to the root view, and
    // invalidateAll schedules the first rebind.
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
