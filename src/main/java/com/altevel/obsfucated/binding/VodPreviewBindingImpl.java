/*
 * Connects the preview layout's views to VodPreviewBinding: the root is found by its tag and the
 * ten other views by ID through VIEWS_MAP, each in its own slot. With no bound variables, the
 * dirty flag only records that a first pass is pending, and executeBindings clears it without
 * touching any view.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.tv.custom.view.ProgressBarPreviewVOD;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

public class VodPreviewBindingImpl extends VodPreviewBinding {

   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Maps view IDs to slots 1 to 10; slot 0 is the tagged root.
    */
   private static final SparseIntArray VIEWS_MAP = new SparseIntArray();
   private long dirtyFlags;
   private final BaseView previewBackground;

   static {
      VIEWS_MAP.put(ViewIds.preview_list, 1);
      VIEWS_MAP.put(ViewIds.divider_view, 2);
      VIEWS_MAP.put(ViewIds.name_text, 3);
      VIEWS_MAP.put(ViewIds.spacer_view, 4);
      VIEWS_MAP.put(ViewIds.title_text, 5);
      VIEWS_MAP.put(ViewIds.container, 6);
      VIEWS_MAP.put(ViewIds.info_text, 7);
      VIEWS_MAP.put(ViewIds.description_text, 8);
      VIEWS_MAP.put(ViewIds.progress_bar, 9);
      VIEWS_MAP.put(ViewIds.time_text, 10);
   }

   public VodPreviewBindingImpl(DataBindingComponent bindingComponent, View view) {
      // Eleven slots: the tagged root plus ten ID-mapped views.
      this(bindingComponent,
            view,
            ViewDataBinding.mapBindings(bindingComponent, view,
                  11,
                  INCLUDES,
                  VIEWS_MAP));
   }

   private VodPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent,
            root,
            0,
            (LinearLayout)bindings[6],
            (ProgressBarPreviewVOD)bindings[9],
            (RecyclerView)bindings[1],
            (BaseTextView)bindings[5],
            (BodyTextView)bindings[10],
            (BaseTextView)bindings[3],
            (BodyTextView)bindings[7],
            (BodyTextView)bindings[8],
            (BaseView)bindings[2],
            (BaseView)bindings[4]);
      // Replaced by 1 in invalidateAll below.
      this.dirtyFlags = -1;
      this.previewBackground = (BaseView)bindings[0];
      // Clears the tag that mapBindings used to find the root.
      this.previewBackground.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // Nothing is bound here; clearing the flag makes hasPendingBindings report false
         // afterwards.
         this.dirtyFlags = 0;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Pending whenever any flag bit is set, such as the 1 from invalidateAll.
         boolean pending = true;
         if(this.dirtyFlags == 0) {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 alone is set; no other bits are used because there are no variables.
         this.dirtyFlags = 1;
      }

      this.requestRebind();
   }
}
