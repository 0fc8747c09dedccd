package com.altevel.obsfucated.player;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * A web page of the platform (code 8): the "url" extra in a web view, links followed inside it;
 * Back goes back in the page's history, then closes the screen.
 */
public abstract class PlatformWebViewActivity extends QuickMenuActivity {
    private WebView webView;

    @Override
    public int layoutId() {
        return LayoutIds.activityPlatformWeb;
    }

    @Override
    protected void onCreated() {
        webView = findViewById(ViewIds.platformWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (FocusLayout.isBackKey(keyCode) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
