package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

/**
 * Holds the view and include references of layout_payment_plans. A subclass fills them from its
 * bound views.
 */
public abstract class BaseLayoutBinding extends ViewDataBinding {
   public final BaseView headerView;
   public final ImageBodyBinding headerInclude;
   public final PriceTextBinding leftPanel;
   public final LinearLayout contentLayout;
   public final PriceTextBinding planTabOne;
   public final PriceTextBinding planTabTwo;
   public final BaseView planView;
   public final BaseView planViewTwo;
   public final BaseView planViewThree;

   protected BaseLayoutBinding(Object bindingComponent, View root, int localFieldCount, BaseView headerView, PriceTextBinding leftPanel, LinearLayout contentLayout, PriceTextBinding planTabOne, PriceTextBinding planTabTwo, BaseView planView, BaseView planViewTwo, BaseView planViewThree, ImageBodyBinding headerInclude) {
      super(bindingComponent, root, localFieldCount);
      this.headerView = headerView;
      this.leftPanel = leftPanel;
      this.contentLayout = contentLayout;
      this.planTabOne = planTabOne;
      this.planTabTwo = planTabTwo;
      this.planView = planView;
      this.planViewTwo = planViewTwo;
      this.planViewThree = planViewThree;
      this.headerInclude = headerInclude;
   }

   public static BaseLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The returned default component is not used, and null is passed on instead.
      DataBindingUtil.getDefaultComponent();
      return inflateInternal(inflater, parent, attachToParent, null);
   }

   public static BaseLayoutBinding inflateInternal(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      // A ClassCastException is thrown if the binding inflated for this layout does not extend
      // this type.
      return (BaseLayoutBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_payment_plans, parent, attachToParent, bindingComponent);
   }
}
