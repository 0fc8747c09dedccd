/*
 * Binds two strings into two body text views: firstText goes to the inherited firstView at binding
 * index 1, and secondText goes to a private secondView at index 2. Each setter sets one dirty bit
 * and requests a rebind. executeBindings reads and clears the bits under the lock and sets only
 * the changed texts.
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

public class DualTextBodyBinding extends BodyTextBinding {
   private static final SparseIntArray VIEWS_MAP = null;
   private final BaseView rootView;
   private final BodyTextView secondView;
   /**
    * Bit 1 is firstText, 2 is secondText and 4 is full invalidation.
    */
   private long dirtyFlags;

   public DualTextBodyBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts)null, VIEWS_MAP));
   }

   private DualTextBodyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (BodyTextView)bindings[1]);
      this.dirtyFlags = -1L;
      this.rootView = (BaseView)bindings[0];
      this.rootView.setTag(null);
      this.secondView = (BodyTextView)bindings[2];
      this.secondView.setTag(null);
      this.firstView.setTag(null);
      this.setRootTag(root);
      // Invalidates everything so both views get their texts on the first rebind, even if no
      // setter is called.
      this.invalidateAll();
   }

   @Override
   public void setFirstText(String text) {
      this.firstText = text;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      // The first text notifies value, and the second text notifies label.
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
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String firstText = this.firstText;
      String secondText = this.secondText;
      // 5 is firstText (1) plus invalidation (4), and 6 is secondText (2) plus 4. setFirstText
      // alone leaves dirty 1, so secondView is skipped.
      long firstDirty = dirty & 5L;
      if ((dirty & 6L) != 0L) {
         TextViewBindingAdapter.setText(this.secondView, secondText);
      }

      if (firstDirty != 0L) {
         TextViewBindingAdapter.setText(this.firstView, firstText);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any leftover bit, including the 4 from invalidateAll, means a rebind is still due.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }
}
