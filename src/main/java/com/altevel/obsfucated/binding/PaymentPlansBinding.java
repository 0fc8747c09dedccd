/*
 * Wires the payment plans layout into the fields of BaseLayoutBinding: a left header include,
 * three tab item includes, a content container and three plan views. It has no bound properties of
 * its own. executeBindings only clears its flags and rebinds the four contained bindings, and
 * pending checks and invalidation cascade into the same four.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PaymentPlansBinding extends BaseLayoutBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
   private static final SparseIntArray VIEWS_MAP = new SparseIntArray();
   private final BaseView startView;
   private final BaseView endView;
   /**
    * Only bit 16 is ever set here, by invalidateAll, and it is only compared with zero.
    */
   private long dirtyFlags;

   public PaymentPlansBinding(DataBindingComponent bindingComponent, View root) {
      // Eleven views are mapped: 0 is the root, 1 and 2 are include parents, 3 is the header
      // include, 4 to 6 are the tabs, and 7 to 10 are id-mapped views.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_MAP));
   }

   private PaymentPlansBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // loadingOverlay is index 10 and planViewThree is index 8, the reverse of their order in the id
      // map.
      super(bindingComponent, root, 4, (BaseView)bindings[2], (PriceTextBinding)bindings[4], (LinearLayout)bindings[7], (PriceTextBinding)bindings[5], (PriceTextBinding)bindings[6], (BaseView)bindings[10], (BaseView)bindings[9], (BaseView)bindings[8], (ImageBodyBinding)bindings[3]);
      this.dirtyFlags = -1L;
      this.headerView.setTag(null);
      // Each included binding is registered as contained, which makes this binding its container.
      this.setContainedBinding(this.firstTab);
      this.setContainedBinding(this.secondTab);
      this.setContainedBinding(this.thirdTab);
      this.startView = (BaseView)bindings[0];
      this.startView.setTag(null);
      this.endView = (BaseView)bindings[1];
      this.endView.setTag(null);
      this.setContainedBinding(this.toolbar);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // No view here depends on the flags, so they are simply reset; the contained bindings
         // keep their own dirty state.
         this.dirtyFlags = 0L;
      }

      ViewDataBinding.executeBindingsOn(this.toolbar);
      ViewDataBinding.executeBindingsOn(this.firstTab);
      ViewDataBinding.executeBindingsOn(this.secondTab);
      ViewDataBinding.executeBindingsOn(this.thirdTab);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Reports pending if its own flags are set or any of the four contained bindings has work.
      if (this.toolbar.hasPendingBindings()) {
         return true;
      }

      if (this.firstTab.hasPendingBindings()) {
         return true;
      }

      if (this.secondTab.hasPendingBindings()) {
         return true;
      }

      if (this.thirdTab.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 16L;
      }

      // Invalidating the toolbar and tabs as well makes a full refresh reach every included
      // layout.
      this.toolbar.invalidateAll();
      this.firstTab.invalidateAll();
      this.secondTab.invalidateAll();
      this.thirdTab.invalidateAll();
      this.requestRebind();
   }

   static {
      // View index 1 hosts the left header include at index 3; view index 2 hosts the three tab
      // items at 4, 5 and 6.
      INCLUDES.setIncludes(1, new String[]{"layout_left_header"}, new int[]{3}, new int[]{LayoutIds.layout_left_header});
      INCLUDES.setIncludes(2, new String[]{"layout_payment_plans_tab_item", "layout_payment_plans_tab_item", "layout_payment_plans_tab_item"}, new int[]{4, 5, 6}, new int[]{LayoutIds.layout_payment_plans_tab_item, LayoutIds.layout_payment_plans_tab_item, LayoutIds.layout_payment_plans_tab_item});
      VIEWS_MAP.put(ViewIds.content_layout, 7);
      VIEWS_MAP.put(ViewIds.plan_view_three, 8);
      VIEWS_MAP.put(ViewIds.plan_view_two, 9);
      VIEWS_MAP.put(ViewIds.plan_view, 10);
   }
}
