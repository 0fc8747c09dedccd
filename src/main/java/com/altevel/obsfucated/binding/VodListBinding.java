/*
 * Abstract binding for a list layout with a header view, a RecyclerView for the items, and a
 * footer view with its text. It declares no bound variables, so callers fill the views directly
 * through the public fields. The inflate overloads create the vod_list layout with no parent and
 * without attaching it.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodListBinding extends ViewDataBinding {

   public final BaseView headerView;
   public final RecyclerView itemList;
   public final BaseTextView footerText;
   public final BaseView footerView;

   protected VodListBinding(Object bindingComponent, View root, int localFieldCount, BaseView headerView, RecyclerView itemList, BaseTextView footerText, BaseView footerView) {
      super(bindingComponent, root, localFieldCount);
      this.headerView = headerView;
      this.itemList = itemList;
      this.footerText = footerText;
      this.footerView = footerView;
   }

   /**
    * Passes a null binding component to the overload below.
    */
   public static VodListBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, (Object)null);
   }

   /**
    * The cast holds only while vod_list is bound to a VodListBinding subclass.
    */
   public static VodListBinding inflate(LayoutInflater inflater, Object bindingComponent) {
      return (VodListBinding)inflateInternal(inflater, LayoutIds.vod_list, (ViewGroup)null, false, bindingComponent);
   }
}
