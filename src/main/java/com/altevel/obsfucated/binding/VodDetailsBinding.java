/*
 * Declares the binding for the VOD details screen. The two inflate overloads inflate
 * LayoutIds.vod_details through ViewDataBinding and return the concrete subclass, whose
 * constructor passes in every view reference kept in the public final fields. The three protected
 * fields hold the bound values. Callers change them only through the abstract setters, and
 * VodDetailsBindingImpl turns each setter call into a dirty bit and a scheduled rebind.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HalfRoundedButton;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.talribex.sctv.view.newviews.NewBaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodDetailsBinding extends ViewDataBinding {

   public final com.talribex.sctv.view.newviews.HalfRoundedButton primaryButton;
   public final com.talribex.sctv.view.newviews.HalfRoundedButton secondaryButton;
   public final BaseImageView posterImage;
   public final BaseImageView thumbnailImage;
   public final BaseImageView backdropImage;
   public final NewBaseView ratingView;
   public final BaseImageView logoImage;
   public final BaseImageView bannerImage;
   public final BaseImageView titleImageView;
   public final NestedScrollView scrollView;
   public final RecyclerView castList;
   public final RecyclerView similarList;
   public final RecyclerView episodeList;
   public final RecyclerView reviewList;
   public final LabelTextView castLabel;
   public final LabelTextView categoryLabel;
   public final BodyTextView synopsisText;
   public final LabelTextView actorsLabel;
   public final LabelTextView descriptionLabel;
   public final BodyTextView subtitleText;
   public final BodyTextView durationText;
   public final BaseView footerView;
   /**
    * Current details model; null is allowed and leaves every detail string null on the next bind.
    */
   protected VODDetailsModel.VODDetails vodDetails;
   /**
    * Boxed so it may be null; the binding code reads null as false through safeUnbox.
    */
   protected Boolean favourite;
   /**
    * Follows the same null-as-false rule as favourite; it picks which duration string durationText
    * shows.
    */
   protected Boolean subscribed;

   protected VodDetailsBinding(Object bindingComponent, View root, int localFieldCount, com.talribex.sctv.view.newviews.HalfRoundedButton primaryButton, com.talribex.sctv.view.newviews.HalfRoundedButton secondaryButton, BaseImageView posterImage, BaseImageView thumbnailImage, BaseImageView backdropImage, NewBaseView ratingView, BaseImageView logoImage, BaseImageView bannerImage, BaseImageView titleImageView, NestedScrollView scrollView, RecyclerView castList, RecyclerView similarList, RecyclerView episodeList, RecyclerView reviewList, LabelTextView castLabel, LabelTextView categoryLabel, BodyTextView synopsisText, LabelTextView actorsLabel, LabelTextView descriptionLabel, BodyTextView subtitleText, BodyTextView durationText, BaseView footerView) {
      super(bindingComponent, root, localFieldCount);
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.posterImage = posterImage;
      this.thumbnailImage = thumbnailImage;
      this.backdropImage = backdropImage;
      this.ratingView = ratingView;
      this.logoImage = logoImage;
      this.bannerImage = bannerImage;
      this.titleImageView = titleImageView;
      this.scrollView = scrollView;
      this.castList = castList;
      this.similarList = similarList;
      this.episodeList = episodeList;
      this.reviewList = reviewList;
      this.castLabel = castLabel;
      this.categoryLabel = categoryLabel;
      this.synopsisText = synopsisText;
      this.actorsLabel = actorsLabel;
      this.descriptionLabel = descriptionLabel;
      this.subtitleText = subtitleText;
      this.durationText = durationText;
      this.footerView = footerView;
   }

   /**
    * Inflates with no explicit binding component; parent and attachToParent are passed through to
    * the inflater unchanged.
    */
   public static VodDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, parent, attachToParent, (Object)null);
   }

   /**
    * inflateInternal inflates the layout and returns its binding; the cast holds only while
    * vod_details is bound to a VodDetailsBinding subclass.
    */
   public static VodDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      return (VodDetailsBinding)inflateInternal(inflater, LayoutIds.vod_details, parent, attachToParent, bindingComponent);
   }

   /**
    * Implementations store the value, mark it dirty and schedule a rebind rather than updating
    * views inside this call.
    */
   public abstract void setFavourite(Boolean favourite);

   public abstract void setSubscribed(Boolean subscribed);

   /**
    * The implementation notifies listeners under BindingIds.item rather than under an id named
    * after vodDetails.
    */
   public abstract void setVodDetails(VODDetailsModel.VODDetails vodDetails);
}
