/*
 * Binds a title and a subtitle into a linear layout holding a body text view and a header text
 * view. The title goes into bodyText (binding index 1) and the subtitle into headerText (index 2).
 * Each setter sets one dirty bit and requests a rebind, and executeBindings updates only the
 * changed view.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;

public class HeaderBodyBinding extends TitleSubtitleBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   private static final SparseIntArray VIEWS_MAP = null;
   private final LinearLayout rootLayout;
   private final BodyTextView bodyText;
   private final HeaderTextView headerText;
   /**
    * Bit 1 is title, 2 is subtitle and 4 is full invalidation; it is read and written only under
    * synchronized(this).
    */
   private long dirtyFlags;

   public HeaderBodyBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_MAP));
   }

   private HeaderBodyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.bodyText = (BodyTextView)bindings[1];
      this.bodyText.setTag(null);
      this.headerText = (HeaderTextView)bindings[2];
      this.headerText.setTag(null);
      this.setRootTag(root);
      // Leaves only bit 4 set, so the first rebind writes both texts even if no setter has run.
      this.invalidateAll();
   }

   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      // The title notifies value, and the subtitle notifies label.
      this.notifyPropertyChanged(BindingIds.value);
      super.requestRebind();
   }

   @Override
   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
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
         // Clearing under the lock lets a setter that runs mid-rebind mark bits for the next pass.
         this.dirtyFlags = 0L;
      }

      String title = this.title;
      String subtitle = this.subtitle;
      // 6 is subtitle (2) plus invalidation (4), and 5 is title (1) plus 4. setSubtitle alone
      // yields dirty 2, which touches only headerText.
      long subtitleDirty = dirty & 6L;
      if ((dirty & 5L) != 0L) {
         TextViewBindingAdapter.setText(this.bodyText, title);
      }

      if (subtitleDirty != 0L) {
         TextViewBindingAdapter.setText(this.headerText, subtitle);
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
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }
}
