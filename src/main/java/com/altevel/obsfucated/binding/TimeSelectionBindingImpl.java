/*
 * Shows the selected model's time in the header text and drives an included price section binding.
 * setTimeSelection stores the model, sets bit 0x2 and requests a rebind; invalidateAll sets bit
 * 0x4 and also invalidates the child. executeBindings writes the header text only when one of
 * those bits is set, then always runs the child's pending bindings through executeBindingsOn.
 * hasPendingBindings also reports the child's pending work.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.TimeSelectionModel;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.LayoutIds;

public class TimeSelectionBindingImpl extends TimeSelectionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The root, slot 0, holds the layout_time_selection_price include at slot 2; slot 1 is the
    // header text, and no ids are mapped.
    sIncludes.setIncludes(0, new String[] {"layout_time_selection_price"}, new int[] {2}, new int[] {LayoutIds.layout_time_selection_price});
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final BaseView headerRoot;

  private long dirtyFlags = -1L;

  public TimeSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: root 0, header text 1, included price section 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  public void setTimeSelection(@Nullable TimeSelectionModel timeSelection) {
    this.timeSelection = timeSelection;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.timeSelection);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // Stays null when the model is null, so the header text is set to null on bind.
    java.lang.String timeSelectionTime = null;
    com.velrilio.model.TimeSelectionModel timeSelection = this.timeSelection;

    // Mask 0x6 matches setTimeSelection's 0x2 or invalidateAll's 0x4; getTime is called only then.
    if ((dirtyFlags & 0x6L) != 0) {
        if (timeSelection != null) {
            // read timeSelection.time
            timeSelectionTime = timeSelection.getTime();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.headerText, timeSelectionTime);
    }
    // Runs after the header update, whatever this binding's flags are, so the child's own changes
    // are applied too.
    ViewDataBinding.executeBindingsOn(this.priceSection);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A pending child keeps this binding pending too.
    if (priceSection.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4L;
    }
    // Invalidating the child here makes the executeBindingsOn call in the next pass rebind it
    // fully.
    priceSection.invalidateAll();
    requestRebind();
  }

  private TimeSelectionBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // One local field is passed; the included price section is cast from slot 2 and registered as
    // contained right after.
    super(bindingComponent, root, 1
        , (TimeSelectionBinding3) bindings[2]
        , (com.talribex.sctv.view.newviews.HeaderTextView) bindings[1]
        );
    setContainedBinding(this.priceSection);
    this.headerRoot = (BaseView) bindings[0];
    this.headerRoot.setTag(null);
    this.headerText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
