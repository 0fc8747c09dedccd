/*
 * Abstract binding for a single-text title layout: inflate creates vod_title with no parent, and
 * setTitle, implemented by the subclass, feeds the protected title into titleText on the next
 * bind.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class VodTitleBinding extends ViewDataBinding {

   public final BodyTextView titleText;
   protected String title;

   protected VodTitleBinding(Object bindingComponent, View root, int localFieldCount, BodyTextView titleText) {
      super(bindingComponent, root, localFieldCount);
      this.titleText = titleText;
   }

   /**
    * The inflated root is not attached and gets no layout params from a parent.
    */
   public static VodTitleBinding inflate(LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, (Object)null);
   }

   public static VodTitleBinding inflate(LayoutInflater inflater, Object bindingComponent) {
      return (VodTitleBinding)inflateInternal(inflater, LayoutIds.vod_title, (ViewGroup)null, false, bindingComponent);
   }

   /**
    * The implementation stores the title, marks it dirty and requests a rebind.
    */
   public abstract void setTitle(String title);
}
