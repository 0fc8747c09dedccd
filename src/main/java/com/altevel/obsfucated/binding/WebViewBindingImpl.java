/*
 * Locates the WebView in layout_web_view by its view id and runs the usual flag cycle. The
 * constructor's invalidateAll() sets one flag and requests a rebind, and the next pass clears it.
 * The WebView's content is left to other code.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;

/**
 * This layout has no variables. executeBindings() only clears the flags and writes nothing to the WebView.
 */
public class WebViewBindingImpl extends WebViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The WebView is found by its id, mapped to slot 1, rather than by a binding tag, so only
        // the root's tag is cleared in the constructor.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.web_view, 1);
    }

    private final BaseView mboundView0;

    /**
     * The constructor replaces the initial -1 with 1. Any nonzero value reports pending bindings.
     */
    private long mDirtyFlags = -1L;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (WebView) bindings[1]);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag here, so hasPendingBindings() is true from invalidateAll() until the next executeBindings().
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
