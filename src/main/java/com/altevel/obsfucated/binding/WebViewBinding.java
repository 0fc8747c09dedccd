/*
 * Holds the WebView handle for layout_web_view and offers inflate() overloads that take a parent
 * and an attach flag. There is no model variable or setter. With attachToRoot false, the parent
 * only supplies layout parameters.
 */
package com.altevel.obsfucated.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    public final WebView webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fetches the default component but passes null onward.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (WebViewBinding) ViewDataBinding.inflateInternal(inflater, com.altevel.obsfucated.resources.LayoutIds.layout_web_view, root, attachToRoot, bindingComponent);
    }

}
