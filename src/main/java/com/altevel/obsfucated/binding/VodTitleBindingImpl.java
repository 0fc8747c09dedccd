/*
 * Binds one String to the title layout. setTitle stores it, sets bit 1 and requests a rebind, and
 * executeBindings writes it into titleText whenever bit 1 or the full-rebind bit 2 is set. The
 * background root is found by its tag and otherwise left alone.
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

public class VodTitleBindingImpl extends VodTitleBinding {

   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Null because both views come from layout tags.
    */
   private static final SparseIntArray VIEWS_MAP = null;
   private long dirtyFlags;
   private final BaseView titleBackground;

   public VodTitleBindingImpl(DataBindingComponent bindingComponent, View view) {
      this(bindingComponent,
            view,
            ViewDataBinding.mapBindings(bindingComponent, view,
                  2,
                  INCLUDES,
                  VIEWS_MAP));
   }

   private VodTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent,
            root,
            0,
            (BodyTextView)bindings[1]);
      // Replaced by 2 in invalidateAll below.
      this.dirtyFlags = -1;
      this.titleBackground = (BaseView)bindings[0];
      this.titleBackground.setTag(null);
      this.titleText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized(this) {
         this.dirtyFlags |= 1;
      }

      this.notifyPropertyChanged(BindingIds.title);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long flagWrapper;
      synchronized(this) {
         // Read and cleared under one lock so a concurrent setTitle keeps its bit for the next
         // pass.
         flagWrapper = this.dirtyFlags;
         this.dirtyFlags = 0;
      }

      String title = this.title;

      // Mask 3 covers bit 1 (title) and bit 2 (full rebind); a null title is passed to setText as
      // it is.
      if((flagWrapper & 3) != 0) {
         TextViewBindingAdapter.setText(this.titleText, title);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 2 alone is enough to pass the mask 3 check.
         this.dirtyFlags = 2;
      }

      this.requestRebind();
   }
}
