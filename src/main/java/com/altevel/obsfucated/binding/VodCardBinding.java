/*
 * Abstract data-binding holder for a card layout: subclasses supply the container view and the
 * text view once at construction, and cardTitle holds the title value they bind.
 */
package com.altevel.obsfucated.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;

public abstract class VodCardBinding extends ViewDataBinding {

   public final BaseView cardView;
   public final TextView cardText;
   protected String cardTitle;

   protected VodCardBinding(Object bindingComponent, View view, int localFieldCount, BaseView cardView, TextView cardText) {
      super(bindingComponent, view, localFieldCount);
      this.cardView = cardView;
      this.cardText = cardText;
   }
}
