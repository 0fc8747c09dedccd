/*
 * Binds two strings into the price text layout: setLabel feeds the title text and setValue the
 * body text. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings snapshots the flags under the lock and writes only the views whose mask matches.
 * invalidateAll sets bit 0x4, which matches both masks and rewrites both views.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PriceTextBindingImpl extends PriceTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the header has an id mapping, at slot 3; the root, title and body fill slots 0 to 2.
    sViewsWithIds.put(ViewIds.price_header_view, 3);
  }

  // views
  @NonNull
  private final BaseView rootView;

  private long dirtyFlags = -1L;

  public PriceTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, matching the casts in the private constructor; slot 3 becomes headerView while
    // slot 0 is kept as rootView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  public void setLabel(@Nullable String valueText) {
    this.valueText = valueText;
    synchronized(this) {
        // Bit 0x2 selects the title text write.
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.title);
    super.requestRebind();
  }

  @Override
  public void setValue(@Nullable String labelText) {
    this.labelText = labelText;
    synchronized(this) {
        // Bit 0x1 selects the body text write.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.text);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String labelText = this.labelText;
    java.lang.String valueText = this.valueText;

    // Mask 0x6: setLabel alone leaves flags 0x2, so 0x2 & 0x6 = 0x2 writes the title, while 0x2 &
    // 0x5 = 0 below skips the body.
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, valueText);
    }
    // Mask 0x5: bit 0x1 from setValue or 0x4 from invalidateAll writes the body; a null value is
    // passed through to the view.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.bodyText, labelText);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  private PriceTextBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (BaseView) bindings[3]
        , (BaseTextView) bindings[1]
        , (BodyTextView) bindings[2]
        );
    // Slot 0 is the root view; its tag and those of the two text views are cleared before
    // setRootTag.
    this.rootView = (BaseView) bindings[0];
    this.rootView.setTag(null);
    this.titleText.setTag(null);
    this.bodyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
