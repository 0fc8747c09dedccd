/*
 * Abstract base for a binding with one exposed body text view and two string properties;
 * subclasses store the values in these fields and push them to views on rebind.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class BodyTextBinding extends ViewDataBinding {
   public final BodyTextView firstView;
   protected String firstText;
   protected String secondText;

   protected BodyTextBinding(Object bindingComponent, View root, int localFieldCount, BodyTextView firstView) {
      super(bindingComponent, root, localFieldCount);
      this.firstView = firstView;
   }

   public abstract void setFirstText(String text);

   public abstract void setSecondText(String text);
}
