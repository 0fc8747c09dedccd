/*
 * Binds two strings to two body text views: firstText goes to a private view at binding index 1,
 * and secondText goes to the inherited secondView at index 2. Each setter sets one dirty bit and
 * requests a rebind, and executeBindings updates only the view whose text changed.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;

public class DualTextBinding extends TextPairBinding {
   private static final SparseIntArray VIEWS_MAP = null;
   private final BaseView rootView;
   private final BodyTextView firstView;
   /**
    * Bit 1 is firstText, 2 is secondText and 4 is full invalidation; it is accessed only under
    * synchronized(this).
    */
   private long dirtyFlags;

   public DualTextBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts)null, VIEWS_MAP));
   }

   private DualTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (BodyTextView)bindings[2]);
      this.dirtyFlags = -1L;
      this.rootView = (BaseView)bindings[0];
      this.rootView.setTag(null);
      this.firstView = (BodyTextView)bindings[1];
      this.firstView.setTag(null);
      this.secondView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setFirstText(String text) {
      this.firstText = text;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      // The first text is reported as the value property, and the second text as label.
      this.notifyPropertyChanged(BindingIds.value);
      super.requestRebind();
   }

   @Override
   public void setSecondText(String text) {
      this.secondText = text;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(BindingIds.label);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirty;
      synchronized(this) {
         // Read and clear under the lock, so a setter that races with the rebind is picked up on
         // the next pass.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String firstText = this.firstText;
      String secondText = this.secondText;
      // 6 is secondText (2) plus invalidation (4), and 5 is firstText (1) plus 4. For example,
      // setSecondText("x") gives dirty 2, so only secondView changes, while the 4 from
      // invalidateAll refreshes both views.
      long secondDirty = dirty & 6L;
      if ((dirty & 5L) != 0L) {
         TextViewBindingAdapter.setText(this.firstView, firstText);
      }

      if (secondDirty != 0L) {
         TextViewBindingAdapter.setText(this.secondView, secondText);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assignment rather than OR, because a full refresh covers every property.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }
}
