/*
 * Abstract binding for one episode row. inflate creates the vod_episode layout with no parent and
 * without attaching it, and the subclass binds the episode held in the protected field after
 * setEpisode.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodEpisodeBinding extends ViewDataBinding {

   public final BaseTextView titleText;
   protected VODDetailsModel.Episode episode;

   protected VodEpisodeBinding(Object bindingComponent, View root, int localFieldCount, BaseTextView titleText) {
      super(bindingComponent, root, localFieldCount);
      this.titleText = titleText;
   }

   /**
    * With a null parent, the root's layout params from the XML are not applied, so the caller
    * supplies them when adding the view.
    */
   public static VodEpisodeBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, (Object)null);
   }

   public static VodEpisodeBinding inflate(LayoutInflater inflater, Object bindingComponent) {
      return (VodEpisodeBinding)inflateInternal(inflater, LayoutIds.vod_episode, (ViewGroup)null, false, bindingComponent);
   }

   /**
    * Implementations flag the change and request a rebind rather than updating views at once.
    */
   public abstract void setEpisode(VODDetailsModel.Episode episode);
}
