/*
 * Binds a list section layout that has no variables. The class extends VodListBinding, maps four
 * views by id into that base class, and keeps the root as a private container. Its rebind cycle
 * only tracks whether a pass is due: invalidateAll sets a flag and executeBindings clears it.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

public class SectionListBindingImpl extends VodListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 to 4, and slot 0 is the root, so mapBindings is asked for 5 slots.
    sViewsWithIds.put(ViewIds.list_header, 1);
    sViewsWithIds.put(ViewIds.list_title, 2);
    sViewsWithIds.put(ViewIds.list_recycler, 3);
    sViewsWithIds.put(ViewIds.list_footer, 4);
  }

  // views
  private final BaseView container;

  private long mDirtyFlags = -1L;

  public SectionListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so the pass only resets the flags, and hasPendingBindings() reports false until invalidateAll() runs
    // again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value is enough to make hasPendingBindings() report pending work.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private SectionListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots go in the order 1, 3, 2, 4, matching the view types the VodListBinding constructor
    // takes.
    super(bindingComponent, root, 0
      , (BaseView) bindings[1]
      , (RecyclerView) bindings[3]
      , (BaseTextView) bindings[2]
      , (BaseView) bindings[4]
      );
    this.container = (BaseView) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
