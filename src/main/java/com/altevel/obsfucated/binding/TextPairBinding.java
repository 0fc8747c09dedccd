/*
 * Abstract base for a binding with two string properties and one exposed body text view;
 * subclasses store the strings in these fields and bind them. getSecondText returns the last
 * stored second text, which is null until a setter has run.
 */
package com.altevel.obsfucated.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.BodyTextView;

public abstract class TextPairBinding extends ViewDataBinding {
   public final BodyTextView secondView;
   protected String firstText;
   protected String secondText;

   protected TextPairBinding(Object bindingComponent, View root, int localFieldCount, BodyTextView secondView) {
      super(bindingComponent, root, localFieldCount);
      this.secondView = secondView;
   }

   public String getSecondText() {
      return this.secondText;
   }

   public abstract void setFirstText(String text);

   public abstract void setSecondText(String text);
}
