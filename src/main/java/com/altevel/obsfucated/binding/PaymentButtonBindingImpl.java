/*
 * Drives an included payment info binding from this outer one. sIncludes tells mapBindings that
 * the root, slot 0, contains the layout_payment_info include at slot 1, and the continue button id
 * maps to slot 2. invalidateAll invalidates the child, hasPendingBindings checks it, and
 * executeBindings runs its pending bindings through executeBindingsOn.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PaymentButtonBindingImpl extends PaymentButtonBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three slots: root 0, included binding 1, continue button 2; the include is declared on slot
    // 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"layout_payment_info"}, new int[] {1}, new int[] {LayoutIds.layout_payment_info});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.continue_button, 2);
  }

  private long dirtyFlags = -1L;

  public PaymentButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // This layout has no variables of its own, so only the flag is cleared before the child is
    // bound.
    synchronized (this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(this.paymentInfo);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here too.
    if (paymentInfo.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2L;
    }
    // Invalidating the child makes the executeBindingsOn call in the next pass rebind it fully.
    paymentInfo.invalidateAll();
    requestRebind();
  }

  private PaymentButtonBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // _localFieldCount is 1 here, while the bindings without includes pass 0.
    super(bindingComponent, root, 1
        , (com.talribex.sctv.view.newviews.SmallRoundedButton) bindings[2]
        , (DetailBinding2) bindings[1]
        , (BaseView) bindings[0]
        );
    // Registers the included binding as contained by this one before the first invalidateAll.
    setContainedBinding(this.paymentInfo);
    this.footerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
