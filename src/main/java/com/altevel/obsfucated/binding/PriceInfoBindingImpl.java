/*
 * Binds two strings into the price info layout: one goes into the body text view, the other into
 * DrawingUtils.loadImage for the icon. Each setter stores its argument in a protected field, sets
 * its own dirty bit and requests a rebind. executeBindings snapshots the flags and refreshes only
 * the views whose mask matches. Bit 0x1 drives the body text, bit 0x2 the icon, and bit 0x4, set
 * by invalidateAll, both.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.ViewIds;

public class PriceInfoBindingImpl extends PriceInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The left and right views get slots 3 and 4; the root, icon and body text fill slots 0 to 2
    // without an id mapping.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.left_view, 3);
    sViewsWithIds.put(ViewIds.right_view, 4);
  }

  // views
  @NonNull
  private final BodyTextView bodyText;

  private long dirtyFlags = -1L;

  public PriceInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots in total, matching the casts in the private constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  public void setPriceValue(@Nullable String priceValue) {
    this.priceLabel = priceValue;
    synchronized(this) {
        // Bit 0x1 selects the body text update in executeBindings.
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.text);
    super.requestRebind();
  }

  @Override
  public void setPriceLabel(@Nullable String priceLabel) {
    this.priceValue = priceLabel;
    synchronized(this) {
        // Bit 0x2 selects the icon load in executeBindings.
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.imageUrl);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot-and-clear under the lock keeps a setter call made during binding from being lost.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String priceValue = this.priceLabel;
    java.lang.String priceLabel = this.priceValue;

    // Mask 0x6: flags 0x2 from setPriceLabel or 0x4 from invalidateAll reload the icon, while 0x1
    // alone gives 0 and skips it.
    if ((dirtyFlags & 0x6L) != 0) {
        DrawingUtils.loadImage(
        this.iconView,
        priceLabel,
        null,
        null,
        null,
        null,
        null,
        null
        );
    }
    // Mask 0x5: flags 0x1 or 0x4 update the body text; 0x2 alone gives 0 and leaves it untouched.
    if ((dirtyFlags & 0x5L) != 0) {
        TextViewBindingAdapter.setText(this.bodyText, priceValue);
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
      // 0x4 passes both masks, so a full invalidation refreshes the icon and the body text.
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  private PriceInfoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (BaseView) bindings[0]
        , (BaseImageView) bindings[1]
        , (BaseView) bindings[3]
        , (BaseView) bindings[4]
        );
    this.headerView.setTag(null);
    this.iconView.setTag(null);
    // bodyText is private to this subclass and comes from slot 2, between the icon and the
    // id-mapped side views.
    this.bodyText = (BodyTextView) bindings[2];
    this.bodyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
