/*
 * Binds the title of a VOD details page model to a label text view. setPage sets bit 1 and
 * requests a rebind, and executeBindings reads the title only when the page or a full invalidation
 * is dirty. The root at binding index 0 is kept privately, while the inherited rootView at index 2
 * is found through the id map.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PageTitleBinding extends VodDetailsPageBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   private static final SparseIntArray VIEWS_MAP = new SparseIntArray();
   private final BaseView rootView2;
   /**
    * Bit 1 is page and 2 is full invalidation; the mask 3 covers both.
    */
   private long dirtyFlags;

   public PageTitleBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_MAP));
   }

   private PageTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (BaseView)bindings[2], (LabelTextView)bindings[1]);
      this.dirtyFlags = -1L;
      this.rootView2 = (BaseView)bindings[0];
      this.rootView2.setTag(null);
      this.titleView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setPage(VODDetailsModel.Page page) {
      this.page = page;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      // The page is reported as the model property.
      this.notifyPropertyChanged(BindingIds.model);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirty;
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      VODDetailsModel.Page page = this.page;
      long pageDirty = dirty & 3L;
      String title = null;
      // A null page yields a null title, which is still written, so the previous title does not
      // remain.
      if (pageDirty != 0L && page != null) {
         title = page.getTitle();
      }

      if (pageDirty != 0L) {
         TextViewBindingAdapter.setText(this.titleView, title);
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
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   static {
      // The view with id page_root_view becomes binding index 2, which is the inherited rootView.
      VIEWS_MAP.put(ViewIds.page_root_view, 2);
   }
}
