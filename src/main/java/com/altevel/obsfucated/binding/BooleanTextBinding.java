/*
 * Abstract binding for the icon-and-text layout, holding the title, selected and iconVisible
 * values that subclass setters store and bind. inflate creates the layout without a parent and
 * without attaching it.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.resources.LayoutIds;

public abstract class BooleanTextBinding extends ViewDataBinding {
   protected String title;
   protected Boolean selected;
   protected Boolean iconVisible;

   protected BooleanTextBinding(Object bindingComponent, View root, int localFieldCount) {
      super(bindingComponent, root, localFieldCount);
   }

   public static BooleanTextBinding inflate(LayoutInflater inflater) {
      // The fetched default component is discarded; null goes to inflateInternal.
      DataBindingUtil.getDefaultComponent();
      return inflateInternal(inflater, null);
   }

   public static BooleanTextBinding inflateInternal(LayoutInflater inflater, Object bindingComponent) {
      return (BooleanTextBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_icon_text, null, false, bindingComponent);
   }

   public abstract void setSelected(Boolean selected);

   public abstract void setIconVisible(Boolean iconVisible);

   public abstract void setTitle(String title);
}
