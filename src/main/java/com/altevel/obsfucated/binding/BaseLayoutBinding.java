/*
 * Holds typed references to the views and included bindings of the payment plans layout, so
 * callers reach them as fields instead of looking them up. The static inflate methods build the
 * view tree from that layout and return it cast to this type. A concrete subclass fills the fields
 * through the protected constructor.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.resources.LayoutIds;

public abstract class BaseLayoutBinding extends ViewDataBinding {
   public final BaseView headerView;
   public final ImageBodyBinding toolbar;
   public final PriceTextBinding firstTab;
   public final LinearLayout fragmentContainer;
   public final PriceTextBinding secondTab;
   public final PriceTextBinding thirdTab;
   public final BaseView loadingOverlay;
   public final BaseView planViewTwo;
   public final BaseView planViewThree;

   /**
    * The parameter order differs from the field order, with toolbar last, so subclasses must pass
    * their arguments in this sequence rather than in declaration order.
    */
   protected BaseLayoutBinding(Object bindingComponent, View root, int localFieldCount, BaseView headerView, PriceTextBinding firstTab, LinearLayout fragmentContainer, PriceTextBinding secondTab, PriceTextBinding thirdTab, BaseView loadingOverlay, BaseView planViewTwo, BaseView planViewThree, ImageBodyBinding toolbar) {
      super(bindingComponent, root, localFieldCount);
      this.headerView = headerView;
      this.firstTab = firstTab;
      this.fragmentContainer = fragmentContainer;
      this.secondTab = secondTab;
      this.thirdTab = thirdTab;
      this.loadingOverlay = loadingOverlay;
      this.planViewTwo = planViewTwo;
      this.planViewThree = planViewThree;
      this.toolbar = toolbar;
   }

   public static BaseLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The default component fetched here is not used; null is passed on as the binding
      // component.
      DataBindingUtil.getDefaultComponent();
      return inflateInternal(inflater, parent, attachToParent, null);
   }

   public static BaseLayoutBinding inflateInternal(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
      // The cast needs the payment plans layout to be bound by a subclass of this type.
      // attachToParent decides whether the new root is added to parent.
      return (BaseLayoutBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_payment_plans, parent, attachToParent, bindingComponent);
   }
}
