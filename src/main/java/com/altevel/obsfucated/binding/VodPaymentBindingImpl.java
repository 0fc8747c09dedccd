/*
 * Wires the payment layout to its two included layouts. The static tables tell mapBindings where
 * the includes and the ID-mapped views sit, and the constructor registers both child bindings. The
 * class has no variables of its own, so executeBindings, hasPendingBindings and invalidateAll only
 * clear or set its own flag and then forward to the children.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class VodPaymentBindingImpl extends VodPaymentBinding {

   private static final ViewDataBinding.IncludedLayouts INCLUDES;
   private static final SparseIntArray VIEWS_MAP;
   private long dirtyFlags;

   static {
      // Six slots: the root at 0, the two includes at 1 and 2, and three ID-mapped views at 3 to
      // 5.
      INCLUDES = new ViewDataBinding.IncludedLayouts(6);
      // Includes found under slot 0 (the root) go to slots 1 and 2, matched by tag name and layout
      // resource through parallel arrays.
      INCLUDES.setIncludes(0,
            new String[]{"layout_payment_info", "layout_title_and_value"},
            new int[]{1, 2},
            new int[]{LayoutIds.layout_payment_info, LayoutIds.layout_title_and_value});
      VIEWS_MAP = new SparseIntArray();
      VIEWS_MAP.put(ViewIds.value_text, 3);
      VIEWS_MAP.put(ViewIds.action_button, 4);
      VIEWS_MAP.put(ViewIds.label_text, 5);
   }

   public VodPaymentBindingImpl(DataBindingComponent bindingComponent, View view) {
      this(bindingComponent,
            view,
            ViewDataBinding.mapBindings(bindingComponent, view,
                  6,
                  INCLUDES,
                  VIEWS_MAP));
   }

   private VodPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent,
            root,
            2,
            (SmallRoundedButton)bindings[4],
            (DetailBinding2)bindings[1],
            (TextPairBinding)bindings[2],
            (BaseView)bindings[0],
            (BaseTextView)bindings[5],
            (BodyTextView)bindings[3]);
      this.dirtyFlags = -1;
      // Registers each child binding with this parent so it is treated as part of this binding.
      this.setContainedBinding(this.paymentInfo);
      this.setContainedBinding(this.titleAndValue);
      // Only the root carries a tag here; the other views come from the ID map or the includes.
      this.headerView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // This binding's own flag has nothing to bind, so it is just cleared.
         this.dirtyFlags = 0;
      }

      // Each child runs its own pending bindings, in this order.
      executeBindingsOn(this.paymentInfo);
      executeBindingsOn(this.titleAndValue);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0) {
            return true;
         }
      }

      // Children are checked outside the lock, so a pending child reports true even when this
      // binding's flag is clear.
      if(this.paymentInfo.hasPendingBindings()) {
         return true;
      }

      if(this.titleAndValue.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 4 marks this binding dirty, and the children are invalidated too so a full refresh
         // reaches their views.
         this.dirtyFlags = 4;
      }

      this.paymentInfo.invalidateAll();
      this.titleAndValue.invalidateAll();
      this.requestRebind();
   }
}
