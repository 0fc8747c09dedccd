/*
 * Abstract binding for the VOD details page layout, exposing its root view and title label and
 * holding the page model that subclasses bind through setPage. inflate builds the layout with no
 * parent, without attaching it, and casts the result to this type.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.VODDetailsModel;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.LabelTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodDetailsPageBinding extends ViewDataBinding {
   public final BaseView rootView;
   public final LabelTextView titleView;
   protected VODDetailsModel.Page page;

   protected VodDetailsPageBinding(Object bindingComponent, View root, int localFieldCount, BaseView rootView, LabelTextView titleView) {
      super(bindingComponent, root, localFieldCount);
      this.rootView = rootView;
      this.titleView = titleView;
   }

   public static VodDetailsPageBinding inflate(LayoutInflater inflater) {
      // The default component fetched here is discarded, and null is passed on as the binding
      // component.
      DataBindingUtil.getDefaultComponent();
      return inflateInternal(inflater, null);
   }

   public static VodDetailsPageBinding inflateInternal(LayoutInflater inflater, Object bindingComponent) {
      return (VodDetailsPageBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_vod_details_page, null, false, bindingComponent);
   }

   public abstract void setPage(VODDetailsModel.Page page);
}
