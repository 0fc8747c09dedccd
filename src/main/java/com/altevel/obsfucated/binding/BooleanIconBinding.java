/*
 * Binds a title, a selected flag and an icon-visibility flag to a root view, an icon and a title
 * text view. Each setter stores its value, sets one bit in dirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * inputs changed. The icon drawable follows the selected flag, and the visibility flag decides
 * whether the icon or the title text is shown.
 */
package com.altevel.obsfucated.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import androidx.appcompat.content.res.AppCompatResources;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.ResourceIds;

public class BooleanIconBinding extends BooleanTextBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   private static final SparseIntArray VIEWS_MAP = null;
   private final BaseView rootView;
   private final BaseImageView iconView;
   private final BodyTextView titleView;
   /**
    * Bit 1 is title, 2 is selected, 4 is iconVisible and 8 is full invalidation; every read and
    * write takes the lock on this.
    */
   private long dirtyFlags;

   public BooleanIconBinding(DataBindingComponent bindingComponent, View root) {
      // mapBindings collects 3 views: index 0 is the root, 1 the icon, 2 the title text.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_MAP));
   }

   private BooleanIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      this.rootView = (BaseView)bindings[0];
      this.rootView.setTag(null);
      this.iconView = (BaseImageView)bindings[1];
      this.iconView.setTag(null);
      this.titleView = (BodyTextView)bindings[2];
      this.titleView.setTag(null);
      this.setRootTag(root);
      // Marks everything dirty and schedules the first rebind, so all three views get values even
      // if no setter is ever called.
      this.invalidateAll();
   }

   @Override
   public void setSelected(Boolean selected) {
      this.selected = selected;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(BindingIds.selected);
      super.requestRebind();
   }

   @Override
   public void setIconVisible(Boolean iconVisible) {
      this.iconVisible = iconVisible;
      synchronized(this) {
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(BindingIds.iconVisible);
      super.requestRebind();
   }

   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BindingIds.title);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirty;
      synchronized(this) {
         // Reading and clearing under one lock means a setter that runs during the rebind sets
         // fresh bits for the next pass instead of being lost.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String title = this.title;
      Boolean selected = this.selected;
      Boolean iconVisible = this.iconVisible;
      // 10 is selected (2) plus full invalidation (8). For example, setSelected(true) alone gives
      // dirty 2, so 2 & 10 is nonzero and the icon is reloaded, while 2 & 12 and 2 & 9 are zero,
      // leaving visibility and text untouched.
      long selectedDirty = dirty & 10L;
      Drawable icon;
      if (selectedDirty != 0L) {
         // safeUnbox turns a null Boolean into false, so a null selected shows the unselected
         // icon.
         boolean isSelected = ViewDataBinding.safeUnbox(selected);
         if (selectedDirty != 0L) {
            if (isSelected) {
               dirty |= 32L;
            } else {
               dirty |= 16L;
            }
         }

         Context context;
         int iconRes;
         if (isSelected) {
            context = this.iconView.getContext();
            iconRes = ResourceIds.ic_selected;
         } else {
            context = this.iconView.getContext();
            iconRes = ResourceIds.ic_unselected;
         }

         icon = AppCompatResources.getDrawable(context, iconRes);
      } else {
         icon = null;
      }

      long visibilityDirty = dirty & 12L;
      boolean showIcon;
      boolean showTitle;
      if (visibilityDirty != 0L) {
         showIcon = ViewDataBinding.safeUnbox(iconVisible);
         // A null iconVisible likewise unboxes to false, which hides the icon and shows the title.
         showTitle = ViewDataBinding.safeUnbox(!showIcon);
      } else {
         showIcon = false;
         showTitle = false;
      }

      if ((dirty & 10L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
      }

      // The icon and the title are shown alternately.
      if (visibilityDirty != 0L) {
         DrawingUtils.setVisible(this.iconView, showIcon);
         DrawingUtils.setVisible(this.titleView, showTitle);
      }

      // 9 is title (1) plus full invalidation (8).
      if ((dirty & 9L) != 0L) {
         TextViewBindingAdapter.setText(this.titleView, title);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any remaining bit, including the 8 left by invalidateAll, counts as pending.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 8L;
      }

      this.requestRebind();
   }
}
