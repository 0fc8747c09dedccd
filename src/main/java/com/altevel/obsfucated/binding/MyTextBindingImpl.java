/*
 * Binds a MyText model's text to the title text view. setText stores the model, sets dirty bit 0x1
 * and requests a rebind. executeBindings reads the text, null when no model is set, and writes it
 * through TextViewBindingAdapter when either bit 0x1 or the invalidate bit 0x2 is set. The views
 * are private and are taken from slots 0 and 1 of the mapped tree.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velrilio.model.MyText;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;

public class MyTextBindingImpl extends MyTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final BaseView headerView;

  @NonNull
  private final BaseTextView titleText;

  private long dirtyFlags = -1L;
  /**
   * Model passed to setText; null means the title text is set to null on the next bind.
   */
  private MyText mText;

  public MyTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the root header view at 0 and the title text at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  @Override
  public void setText(@Nullable MyText text) {
    this.mText = text;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.myText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // Read on every pass, but written to the view only when a relevant bit is dirty.
    java.lang.String titleTextTypeText = mText != null ? mText.getText() : null;

    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, titleTextTypeText);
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
      // Bit 0x2 alone satisfies the 0x3 mask in executeBindings, so a full invalidation rewrites
      // the text.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  private MyTextBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // Slot 0 is the root view itself; both views have their tag cleared before the root tag is
    // set.
    this.headerView = (BaseView) bindings[0];
    this.headerView.setTag(null);
    this.titleText = (BaseTextView) bindings[1];
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
