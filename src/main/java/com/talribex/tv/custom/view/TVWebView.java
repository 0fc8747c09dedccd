/*
 * Hosts one WebView that fills this view and loads either an HTML string or a URL, with JavaScript
 * and file access on and a transparent background. A WebViewClient shows the PlaybackUtils loading
 * screen when a page starts and hides the indicator when it finishes. It also keeps every link
 * navigation inside the same WebView. While this view is focused, Up and Down scroll the page
 * rather than moving focus.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;

public class TVWebView extends BaseView {

    private WebView webView;

    public TVWebView(Context context) {
        super(context);
        initView();
    }

    public TVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Sets the flag inherited from BaseView; handleKey below only scrolls when the inherited
        // focused flag is set.
        focusable = true;

        webView = new WebView(getContext());
        // The page fills this view in both directions.
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(false);

        //cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Transparent, so whatever lies behind this view shows wherever the page draws no
        // background.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PlaybackUtils.hideLoadingIndicator();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                PlaybackUtils.showLoadingScreen();
            }

            // Both overloads load the requested URL into this same WebView and return true, so a
            // link never opens outside it. The String form serves older platforms and the
            // WebResourceRequest form serves newer ones.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    /**
     * With a null base URL the page loads as about:blank, so relative links in the HTML have no
     * server to resolve against.
     */
    public void setHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Up and Down are consumed whenever this view is focused, even at the top or bottom edge, so
     * focus cannot leave vertically. Other keys, and any key while unfocused, go to BaseView.
     */
    @Override
    public boolean handleKey(int keyCode){
        PlaybackUtils.logDebug("tvwebview: onKeyDown: "+keyCode);
        if (focused){
            if (FocusLayout.isUpKey(keyCode)) {
                // can scroll up
                if (webView.canScrollVertically(-1)) {
                    // Each press moves 40 scaled pixels. At the top canScrollVertically(-1) is
                    // false, so nothing moves but the key is still consumed.
                    webView.setScrollY(webView.getScrollY() - DeviceInfo2.scale(40));
                }
                return true;
            } else if (FocusLayout.isDownKey(keyCode)) {
                if (webView.canScrollVertically(1)) {
                    webView.setScrollY(webView.getScrollY() + DeviceInfo2.scale(40));
                }
                return true;
            }
        }

        return super.handleKey(keyCode);
    }

    public WebView getWebview(){
        return webView;
    }
}
