/*
 * Binds a VODDetails model and two boxed flags to the details layout. Each setter stores its
 * value, ORs a bit into dirtyFlags under the object lock and requests a rebind. executeBindings
 * later takes and clears those bits in one locked step, then updates only the views whose masks
 * match. Each mask pairs one property bit with bit 8, so invalidateAll, which sets only bit 8,
 * refreshes every bound view. Views mapped only by ID (slots 10 to 23) are never written here; the
 * tagged views in slots 0 to 9 carry the bindings.
 */
package com.altevel.obsfucated.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HalfRoundedButton;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.NewBaseView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

public class VodDetailsBindingImpl extends VodDetailsBinding {

   /**
    * There are no included layouts, so mapBindings resolves only tagged and ID-mapped views.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps a view ID to its slot in the 24-entry bindings array; slots 0 to 9 are filled from
    * layout tags instead.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // Bit 1: vodDetails, bit 2: subscribed, bit 4: favourite, bit 8: full rebind.
   private long dirtyFlags;
   /**
    * Kept privately because no public field exposes it; executeBindings loads the backdrop URL
    * into it.
    */
   private final BaseImageView backgroundImage;
   /**
    * Referenced only to clear its tag; no binding writes to it.
    */
   private final BaseView titleBackground;


   static {
      sViewsWithIds.put(ViewIds.banner_image, 10);
      sViewsWithIds.put(ViewIds.thumbnail_image, 11);
      sViewsWithIds.put(ViewIds.scroll_view, 12);
      sViewsWithIds.put(ViewIds.footer_view, 13);
      sViewsWithIds.put(ViewIds.episode_list, 14);
      sViewsWithIds.put(ViewIds.rating_view, 15);
      sViewsWithIds.put(ViewIds.backdrop_image, 16);
      sViewsWithIds.put(ViewIds.secondary_button, 17);
      sViewsWithIds.put(ViewIds.logo_image, 18);
      sViewsWithIds.put(ViewIds.primary_button, 19);
      sViewsWithIds.put(ViewIds.synopsis_text, 20);
      sViewsWithIds.put(ViewIds.cast_list, 21);
      sViewsWithIds.put(ViewIds.similar_list, 22);
      sViewsWithIds.put(ViewIds.review_list, 23);
   }

   /**
    * 24 is the total slot count: ten tagged views plus the fourteen ID-mapped ones.
    */
   public VodDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent,
            root,
            mapBindings(bindingComponent, root,
                  24,
                  sIncludes,
                  sViewsWithIds));
   }

   /**
    * Each slot is cast to the type the layout puts there, so if the layout moves a view to another
    * slot, these casts throw ClassCastException.
    */
   private VodDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent,
            root,
            0,
            (HalfRoundedButton)bindings[19],
            (HalfRoundedButton)bindings[17],
            (BaseImageView)bindings[7],
            (BaseImageView)bindings[11],
            (BaseImageView)bindings[16],
            (NewBaseView)bindings[15],
            (BaseImageView)bindings[18],
            (BaseImageView)bindings[10],
            (BaseImageView)bindings[2],
            (NestedScrollView)bindings[12],
            (RecyclerView)bindings[21],
            (RecyclerView)bindings[22],
            (RecyclerView)bindings[14],
            (RecyclerView)bindings[23],
            (LabelTextView)bindings[5],
            (LabelTextView)bindings[4],
            (BodyTextView)bindings[20],
            (LabelTextView)bindings[3],
            (LabelTextView)bindings[9],
            (BodyTextView)bindings[8],
            (BodyTextView)bindings[6],
            (BaseView)bindings[13]);
      // All bits stay set until invalidateAll below replaces them with the single full-rebind bit.
      this.dirtyFlags = -1;
      // Clears the layout tags that mapBindings used to find these views.
      this.posterImage.setTag(null);
      this.titleImageView.setTag(null);
      this.titleBackground = (BaseView)bindings[0];
      this.titleBackground.setTag(null);
      this.backgroundImage = (BaseImageView)bindings[1];
      this.backgroundImage.setTag(null);
      this.castLabel.setTag(null);
      this.categoryLabel.setTag(null);
      this.actorsLabel.setTag(null);
      this.descriptionLabel.setTag(null);
      this.subtitleText.setTag(null);
      this.durationText.setTag(null);
      // Stores this binding as the root view's tag so that DataBindingUtil.getBinding can find it
      // from the view.
      this.setRootTag(root);
      // Schedules the first bind so every bound view is filled even if no setter is ever called.
      this.invalidateAll();
   }

   @Override
   public void setSubscribed(Boolean subscribed) {
      // The field is written outside the lock; only the dirty bit is guarded.
      this.subscribed = subscribed;
      synchronized(this) {
         this.dirtyFlags |= 2;
      }

      // Observers of this binding hear about the change before the views themselves are rebound.
      this.notifyPropertyChanged(BindingIds.subscribed);
      super.requestRebind();
   }

   @Override
   public void setFavourite(Boolean favourite) {
      this.favourite = favourite;
      synchronized(this) {
         this.dirtyFlags |= 4;
      }

      this.notifyPropertyChanged(BindingIds.favourite);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long flags;
      synchronized(this) {
         // Flags are read and cleared together under the lock, so a setter that runs during this
         // pass leaves its bit for the next pass instead of losing it.
         flags = this.dirtyFlags;
         this.dirtyFlags = 0;
      }

      // Each field is read once into a local, so all later steps in this pass use the same values.
      VODDetailsModel.VODDetails details = this.vodDetails;
      Boolean favourite = this.favourite;
      Boolean subscribed = this.subscribed;
      boolean hasActors = false;
      Drawable drawable = null;
      String description = null;
      String category = null;
      String actors = null;
      String backdrop = null;
      String poster = null;

      // Mask 9 is bit 1 (vodDetails) plus bit 8 (full rebind).
      if((flags & 9) != 0) {
         // With null details, all five strings stay null and the views receive null.
         if(details != null) {
            description = details.getDescription();
            category = details.getCategory();
            actors = details.getActors();
            backdrop = details.getBackgroundImage();
            poster = details.getTitleImage();
         }

         // hasActors ends true unless actors is an empty string. "Tom" gives isEmpty false, which
         // flips to true, and "" gives true, which flips to false. A null value skips this check
         // and leaves false, which also flips to true.
         if(actors != null) {
            hasActors = actors.isEmpty();
         }

         hasActors ^= true;
      }

      String durationTextStr = null;

      // Mask 10 is bit 2 (subscribed) plus bit 8.
      if((flags & 10) != 0) {
         // safeUnbox maps null to false, so an unset subscribed value shows the not-subscribed
         // text.
         boolean isSubscribed = ViewDataBinding.safeUnbox(subscribed);

         if((flags & 10) != 0) {
            if(isSubscribed) {
               flags |= 512;
            }
            else {
               flags |= 256;
            }
         }

         // The string is resolved here but applied to durationText only in the final block.
         durationTextStr = this.durationText.getResources().getString(isSubscribed ? StringIds.duration_subscribed : StringIds.duration_not_subscribed);
      }

      String subtitleText = null;

      // Mask 12 is bit 4 (favourite) plus bit 8; the poster drawable and the subtitle both follow
      // the same flag.
      if((flags & 12) != 0) {
         // A null favourite counts as false, which selects poster_not_favourite and
         // subtitle_not_favourite.
         boolean isFavourite = ViewDataBinding.safeUnbox(favourite);

         if((flags & 12) != 0) {
            if(isFavourite) {
               flags |= 0xA0;
            }
            else {
               flags |= 80;
            }
         }

         drawable = AppCompatResources.getDrawable(this.posterImage.getContext(),
               isFavourite ? ResourceIds.poster_favourite : ResourceIds.poster_not_favourite);
         subtitleText = this.subtitleText.getResources().getString(isFavourite ? StringIds.subtitle_favourite : StringIds.subtitle_not_favourite);
      }

      // drawable and subtitleText are set only in the block above, which runs under this same
      // mask.
      if((flags & 12) != 0) {
         ImageViewBindingAdapter.setImageDrawable(this.posterImage, drawable);
         TextViewBindingAdapter.setText(this.subtitleText, subtitleText);
      }

      if((flags & 9) != 0) {
         // The six trailing nulls are passed to DrawingUtils.loadImage as they are.
         DrawingUtils.loadImage(this.titleImageView, poster, null, null, null, null, null, null);
         DrawingUtils.loadImage(this.backgroundImage, backdrop, null, null, null, null, null, null);
         // The same actors string feeds both castLabel and actorsLabel; castLabel is hidden only
         // when that string is empty.
         TextViewBindingAdapter.setText(this.castLabel, actors);
         DrawingUtils.setVisible(this.castLabel, hasActors);
         TextViewBindingAdapter.setText(this.categoryLabel, category);
         TextViewBindingAdapter.setText(this.actorsLabel, actors);
         TextViewBindingAdapter.setText(this.descriptionLabel, description);
      }

      if((flags & 10) != 0) {
         TextViewBindingAdapter.setText(this.durationText, durationTextStr);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any set bit, including the full-rebind bit, counts as pending.
         return this.dirtyFlags != 0;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This assigns rather than ORs, and bit 8 alone is enough because every mask in
         // executeBindings includes it: 8 & 9, 8 & 10 and 8 & 12 are all non-zero.
         this.dirtyFlags = 8;
      }

      this.requestRebind();
   }

   @Override
   public void setVodDetails(VODDetailsModel.VODDetails vodDetails) {
      this.vodDetails = vodDetails;
      synchronized(this) {
         this.dirtyFlags |= 1;
      }

      // Observers must listen for BindingIds.item to hear about a new details model.
      this.notifyPropertyChanged(BindingIds.item);
      super.requestRebind();
   }
}
