/*
 * Shows a DebugMode model as two HTML text lines, one for an ads URL and one for a source URL,
 * inside a root that also holds nine included rows of the debug info layout. setDebugMode sets bit
 * 512 and requests a rebind. executeBindings formats both lines from string resources and hides
 * each line whose URL is null or empty. It then runs the pending bindings of every included row.
 * Pending checks and invalidation cascade into the same nine rows.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.DebugMode;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;

public class DebugModeInfoBinding extends DebugModeBinding {
   private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(13);
   private static final SparseIntArray VIEWS_MAP;
   private final BaseView debugModeView;
   /**
    * Bit 512 is debugMode and 1024 is full invalidation. 2048 and 4096 record whether the source
    * URL is null or not, and 8192 and 16384 do the same for the ads URL; these are set only inside
    * executeBindings.
    */
   private long dirtyFlags;

   public DebugModeInfoBinding(DataBindingComponent bindingComponent, View root) {
      // Thirteen views are mapped: 0 is the root, 1 to 3 are plain views and 4 to 12 are the
      // included rows.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_MAP));
   }

   private DebugModeInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 9, (BodyTextBinding)bindings[4], (BodyTextBinding)bindings[12], (BodyTextBinding)bindings[11], (BodyTextBinding)bindings[9], (BodyTextBinding)bindings[5], (BodyTextBinding)bindings[6], (BodyTextBinding)bindings[8], (BodyTextBinding)bindings[7], (BodyTextBinding)bindings[10], (BodyTextView)bindings[3], (BodyTextView)bindings[2], (BaseView)bindings[1]);
      this.dirtyFlags = -1L;
      // Registering each row as a contained binding makes this binding its container.
      this.setContainedBinding(this.firstRow);
      this.setContainedBinding(this.secondRow);
      this.setContainedBinding(this.thirdRow);
      this.setContainedBinding(this.fourthRow);
      this.setContainedBinding(this.fifthRow);
      this.setContainedBinding(this.sixthRow);
      this.setContainedBinding(this.seventhRow);
      this.setContainedBinding(this.eighthRow);
      this.setContainedBinding(this.ninthRow);
      this.debugModeView = (BaseView)bindings[0];
      this.debugModeView.setTag(null);
      this.primaryBodyText.setTag(null);
      this.secondaryBodyText.setTag(null);
      this.separator.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setDebugMode(DebugMode debugMode) {
      this.debugMode = debugMode;
      synchronized(this) {
         this.dirtyFlags |= 512L;
      }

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

      DebugMode debugMode = this.debugMode;
      String adsUrl = null;
      String sourceUrl;
      boolean hasAdsUrl;
      boolean hasSourceUrl;
      String adsText;
      String sourceText;
      // 1536 is 512 plus 1024, so the URLs are read only when the model changed or everything was
      // invalidated. A null model leaves both URLs null.
      if ((dirty & 1536L) != 0L) {
         if (debugMode != null) {
            adsUrl = debugMode.getAdsUrl();
            sourceUrl = debugMode.getSourceUrl();
         } else {
            sourceUrl = null;
         }

         hasAdsUrl = adsUrl != null;
         // Both texts are formatted even when a URL is null; the visibility flags below decide
         // whether they appear.
         adsText = this.primaryBodyText.getResources().getString(StringIds.debug_ads_url, new Object[]{adsUrl});
         sourceText = this.secondaryBodyText.getResources().getString(StringIds.debug_source_url, new Object[]{sourceUrl});
         hasSourceUrl = sourceUrl != null;
         if (hasAdsUrl) {
            dirty |= 16384L;
         } else {
            dirty |= 8192L;
         }

         if (hasSourceUrl) {
            dirty |= 4096L;
         } else {
            dirty |= 2048L;
         }
      } else {
         sourceUrl = null;
         sourceText = null;
         adsText = null;
         hasSourceUrl = false;
         hasAdsUrl = false;
      }

      // Each URL line is shown only when its URL is present and not empty.
      boolean adsNotEmpty = (dirty & 16384L) != 0L ? !(adsUrl != null ? adsUrl.isEmpty() : false) : false;
      // The emptiness check runs only when the non-null bit was set in this pass. For example,
      // adsUrl "" sets 16384 and isEmpty is true, so adsNotEmpty is false and the ads line is
      // hidden, while sourceUrl "a" sets 4096 and the source line is shown.
      boolean sourceNotEmpty = (dirty & 4096L) != 0L ? !(sourceUrl != null ? sourceUrl.isEmpty() : false) : false;
      boolean showSource;
      boolean showAds;
      // Outside a model change or invalidation both flags fall back to false, but they are applied
      // only under the same mask, so the views keep their last state.
      if ((dirty & 1536L) != 0L) {
         showSource = hasSourceUrl ? sourceNotEmpty : false;
         showAds = hasAdsUrl ? adsNotEmpty : false;
      } else {
         showAds = false;
         showSource = false;
      }

      if ((dirty & 1536L) != 0L) {
         DrawingUtils.setHtmlText(this.primaryBodyText, adsText);
         DrawingUtils.setVisible(this.primaryBodyText, showAds);
         DrawingUtils.setHtmlText(this.secondaryBodyText, sourceText);
         DrawingUtils.setVisible(this.secondaryBodyText, showSource);
      }

      // Rows are rebound on every pass, whatever bits were dirty here, because each row tracks its
      // own dirty state.
      ViewDataBinding.executeBindingsOn(this.firstRow);
      ViewDataBinding.executeBindingsOn(this.fifthRow);
      ViewDataBinding.executeBindingsOn(this.sixthRow);
      ViewDataBinding.executeBindingsOn(this.eighthRow);
      ViewDataBinding.executeBindingsOn(this.seventhRow);
      ViewDataBinding.executeBindingsOn(this.fourthRow);
      ViewDataBinding.executeBindingsOn(this.ninthRow);
      ViewDataBinding.executeBindingsOn(this.thirdRow);
      ViewDataBinding.executeBindingsOn(this.secondRow);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Reports pending if this binding or any of the nine rows still has work, stopping at the
      // first hit.
      if (this.firstRow.hasPendingBindings()) {
         return true;
      }

      if (this.fifthRow.hasPendingBindings()) {
         return true;
      }

      if (this.sixthRow.hasPendingBindings()) {
         return true;
      }

      if (this.eighthRow.hasPendingBindings()) {
         return true;
      }

      if (this.seventhRow.hasPendingBindings()) {
         return true;
      }

      if (this.fourthRow.hasPendingBindings()) {
         return true;
      }

      if (this.ninthRow.hasPendingBindings()) {
         return true;
      }

      if (this.thirdRow.hasPendingBindings()) {
         return true;
      }

      if (this.secondRow.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning 1024 replaces any earlier bits, because the 1536 mask in executeBindings
         // already refreshes everything when 1024 is set.
         this.dirtyFlags = 1024L;
      }

      // Each row is invalidated too, so a full refresh also re-applies every row's values.
      this.firstRow.invalidateAll();
      this.fifthRow.invalidateAll();
      this.sixthRow.invalidateAll();
      this.eighthRow.invalidateAll();
      this.seventhRow.invalidateAll();
      this.fourthRow.invalidateAll();
      this.ninthRow.invalidateAll();
      this.thirdRow.invalidateAll();
      this.secondRow.invalidateAll();
      this.requestRebind();
   }

   static {
      // View index 1 is the parent of the nine includes, which land at binding indices 4 to 12,
      // all from the same debug info layout.
      INCLUDES.setIncludes(1, new String[]{"layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info", "layout_debug_mode_info"}, new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12}, new int[]{LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info, LayoutIds.layout_debug_mode_info});
      // With a null map, no view is mapped by id.
      VIEWS_MAP = null;
   }
}
