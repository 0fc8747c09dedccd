/*
 * Binds an Episode to a three-view row. setEpisode stores the episode, sets bit 1 and requests a
 * rebind. executeBindings then writes the episode number into titleText and shows the badge view
 * only for VIP episodes. invalidateAll uses bit 2, and both writes run when either bit is set. All
 * three views come from layout tags, since no ID map exists.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;

public class VodEpisodeBindingImpl extends VodEpisodeBinding {

   private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
   /**
    * Null because every view in this layout is found through its tag.
    */
   private static final SparseIntArray VIEWS_MAP = null;
   private long dirtyFlags;
   private final BaseView episodeBackground;
   private final TitleTextView episodeBadge;

   public VodEpisodeBindingImpl(DataBindingComponent bindingComponent, View view) {
      // Three slots: the root background, the title text and the badge.
      this(bindingComponent,
            view,
            ViewDataBinding.mapBindings(bindingComponent, view,
                  3,
                  INCLUDES,
                  VIEWS_MAP));
   }

   private VodEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent,
            root,
            0,
            (BaseTextView)bindings[1]);
      // Replaced by 2 in invalidateAll below.
      this.dirtyFlags = -1;
      this.episodeBackground = (BaseView)bindings[0];
      this.episodeBackground.setTag(null);
      this.episodeBadge = (TitleTextView)bindings[2];
      this.episodeBadge.setTag(null);
      this.titleText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void setEpisode(VODDetailsModel.Episode episode) {
      this.episode = episode;
      synchronized(this) {
         this.dirtyFlags |= 1;
      }

      // Notified under BindingIds.item, the same id the details binding uses for its model.
      this.notifyPropertyChanged(BindingIds.item);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long flagWrapper;
      synchronized(this) {
         // Taking and clearing the flags under one lock keeps a concurrent setEpisode bit for the
         // next pass.
         flagWrapper = this.dirtyFlags;
         this.dirtyFlags = 0;
      }

      VODDetailsModel.Episode currentEpisode = this.episode;
      String episodeCount = null;
      boolean isEpisodeBadgeVisible = false;
      int episodeCountInt = 0;

      // Mask 3 covers bit 1 (episode) and bit 2 (full rebind).
      if((flagWrapper & 3) != 0) {
         // A null episode keeps the defaults: the text becomes "0" and the badge is hidden.
         if(currentEpisode != null) {
            episodeCountInt = currentEpisode.getEpisode();
            isEpisodeBadgeVisible = currentEpisode.isVip();
         }

         // The number is shown as plain decimal text; for example, episode 12 becomes "12".
         episodeCount = Integer.toString(episodeCountInt);
      }

      if((flagWrapper & 3) != 0) {
         DrawingUtils.setVisible(this.episodeBadge, isEpisodeBadgeVisible);
         TextViewBindingAdapter.setText(this.titleText, episodeCount);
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
         // Bit 2 alone triggers both writes because mask 3 includes it.
         this.dirtyFlags = 2;
      }

      this.requestRebind();
   }
}
