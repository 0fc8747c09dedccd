package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Binds only the card title into cardText. card_layout is reached through the id table.
 */
public class TextViewBinding extends VodCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // card_layout is found by id and lands in slot 2, which the constructor passes to the parent
    // as its first view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.card_layout, 2);
  }

  // views
  private final BaseView container;

  /**
   * Starts with every bit dirty, but the constructor's invalidateAll() overwrites it with 2 before any pass
   * can run.
   */
  private long mDirtyFlags = -1L;

  public TextViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Flags are read and cleared under the lock, so a change that arrives during the pass is kept
    // for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String cardTitle = this.cardTitle;

    // Mask 3 covers bits 1 and 2. invalidateAll() sets bit 2, so a full rebind always rewrites the text.
    if ((dirtyFlags & 3L) != 0) {
      TextViewBindingAdapter.setText(cardText, cardTitle);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  private TextViewBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (BaseView) bindings[2]
      , (TextView) bindings[1]
      );
    // Slot 0 holds the container, which is not id-mapped.
    this.container = (BaseView) bindings[0];
    this.container.setTag(null);
    this.cardText.setTag(null);
    setRootTag(root);
    // invalidateAll() runs last, once every view field is assigned.
    invalidateAll();
  }
}
