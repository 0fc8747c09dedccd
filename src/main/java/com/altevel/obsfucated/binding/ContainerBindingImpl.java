/*
 * Binds the container layout, which has no variables of its own and holds one included layout.
 * Each rebind, pending check and invalidation is passed down to that included binding. The static
 * tables tell mapBindings where each view lands in the bindings array, and the private constructor
 * casts those slots into the base class fields.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class ContainerBindingImpl extends ContainerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The view at binding slot 1 includes layout_package, and that included binding lands at index
    // 2 of the bindings array.
    sIncludes.setIncludes(1
        , new String[]{"layout_package"}, new int[]{2}, new int[]{LayoutIds.layout_package});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.container_layout, 3);
  }

  // views
  private final BaseView container4;

  private long mDirtyFlags = -1L;

  public ContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // No variables are bound here, so the pass only clears the flags and then runs any pending
    // work on the included binding.
    ViewDataBinding.executeBindingsOn(this.include);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work when the included binding has some, even if this binding's own flags
    // are clear.
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2L;
    }
    include.invalidateAll();
    requestRebind();
  }

  private ContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (BaseView) bindings[3]
      , (RelatedListBinding) bindings[2]
      , (BaseView) bindings[1]
      );
    this.setContainedBinding(include);
    this.container4 = (BaseView) bindings[0];
    this.container4.setTag(null);
    this.footer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
