/*
 * Coordinates two included bindings inside the payment container. mapBindings fills five slots:
 * the root at 0, the footer view at 1, which hosts both includes at slots 2 and 3, and the
 * container header at 4. invalidateAll, hasPendingBindings and executeBindings each forward to
 * both children, handling the payment button before the payment container every time.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PaymentContainerBindingImpl extends PaymentContainerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // Slot 2 receives the layout_payment_info_container include and slot 3 the
    // layout_full_payment_info_container include. The constructor casts slot 2 to
    // PaymentButtonBinding and slot 3 to VodPaymentBinding, so the two lists must stay in step.
    sIncludes.setIncludes(1, new String[] {"layout_payment_info_container", "layout_full_payment_info_container"}, new int[] {2, 3}, new int[] {LayoutIds.layout_payment_info_container, LayoutIds.layout_full_payment_info_container});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.container_header_view, 4);
  }

  // views
  @NonNull
  private final BaseView rootView;

  private long dirtyFlags = -1L;

  public PaymentContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // No own variables: the flag is cleared and the remaining work belongs to the children.
    synchronized (this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(this.paymentButton);
    ViewDataBinding.executeBindingsOn(this.paymentContainer);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Returns true as soon as either child still has work.
    if (paymentButton.hasPendingBindings()) {
        return true;
    }
    if (paymentContainer.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 marks the full invalidation; the children are invalidated too so their next pass
      // rebinds everything.
      dirtyFlags = 4L;
    }
    paymentButton.invalidateAll();
    paymentContainer.invalidateAll();
    requestRebind();
  }

  private PaymentContainerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Two local fields are passed here; the casts follow the slot order set up in the static
    // block.
    super(bindingComponent, root, 2
        , (BaseView) bindings[4]
        , (VodPaymentBinding) bindings[3]
        , (PaymentButtonBinding) bindings[2]
        , (BaseView) bindings[1]
        );
    this.rootView = (BaseView) bindings[0];
    this.rootView.setTag(null);
    // Both included bindings are registered as contained before invalidateAll runs.
    setContainedBinding(this.paymentContainer);
    setContainedBinding(this.paymentButton);
    this.footerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
