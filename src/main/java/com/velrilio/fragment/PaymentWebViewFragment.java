/*
 * Loads a URL taken from the shared payment-plans view model into a WebView that has a rounded
 * border, and scrolls the page with the up and down keys. initView styles the WebView and sets its
 * settings. initData then reads the URL once and loads it, keeping link navigation inside the same
 * WebView. While the fragment is focused, onKeyDown turns the up and down keys into fixed-step
 * scrolling. The border and the clip outline both use a corner radius of 40, so they must change
 * together.
 */
package com.velrilio.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrilio.newbase.BaseFragment;
import com.velrilio.viewmodel.SharedPaymentPlansViewModel;
import com.altevel.obsfucated.binding.WebViewBinding;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.drawing.ColorStops;
import com.altevel.obsfucated.drawing.CornerConfig;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.drawing.GradientStyle;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;

public class PaymentWebViewFragment extends BaseFragment<WebViewBinding, SharedPaymentPlansViewModel> {
    @Override
    protected void initData() {
        // The URL is read once with getValue rather than observed, so a URL set after initData
        // runs is never loaded. A null URL leaves the WebView blank and sets no client.
        String url = viewModel.getWebViewUrl().getValue();
        if (url != null) {
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            binding.webView.loadUrl(url);
        }
    }

    @Override
    protected void initView() {
        Context context = binding.getRoot().getContext();
        // The background repeats ColorIds.backgroundColor and the border repeats
        // ColorIds.borderColor across all three stops, so each gradient is one solid color. The
        // corner radius of 40 matches the outline provider set below.
        DrawingUtils.applyGradientBorder(binding.webView,
                0,
                new GradientStyle(
                        new ColorStops(ContextCompat.getColor(context, ColorIds.backgroundColor), ContextCompat.getColor(context, ColorIds.backgroundColor), ContextCompat.getColor(context, ColorIds.backgroundColor)),
                        GradientStyle.GradientType.LINEAR, 0),
                new GradientStyle(
                        new ColorStops(ContextCompat.getColor(context, ColorIds.borderColor), ContextCompat.getColor(context, ColorIds.borderColor), ContextCompat.getColor(context, ColorIds.borderColor)),
                        GradientStyle.GradientType.LINEAR, 0),
                3,
                new CornerConfig(40.0f));

        // JavaScript is enabled for the loaded page while file access stays disabled.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.setHorizontalScrollBarEnabled(false);
        binding.webView.getSettings().setUseWideViewPort(false);
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        // The outline, together with setClipToOutline on the next line, clips the page content to
        // a 40-radius rounded rectangle. Without the clip, the outline would shape only the view's
        // shadow.
        binding.webView.setOutlineProvider(new RoundedWebViewOutlineProvider(40.0f));
        binding.webView.setClipToOutline(true);

        // Remote debugging of web contents is switched on only when FLAG_DEBUGGABLE is set in the
        // app's flags. The switch is static, so it covers every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the base onCreateView runs, so the flag is already in place during that call.
        setHasSharedViewModel(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Class<SharedPaymentPlansViewModel> getViewModelClass() {
        return SharedPaymentPlansViewModel.class;
    }

    @Override
    public boolean onKeyDown(int key) {
        // While focused, the up and down keys are always consumed, even when no scroll happens at
        // an edge, so those keys never leave this fragment. Other keys fall through to the base
        // class.
        if (isFocused()) {
            if (FocusLayout.isUpKey(key)) {
                // Each press moves DeviceInfo2.scale(10) upward, and no step is taken once scrollY
                // is 0 or less.
                if (binding.webView.getScrollY() > 0) {
                    binding.webView.setScrollY(binding.webView.getScrollY()
                            - DeviceInfo2.scale(10));
                }
                return true;
            } else if (FocusLayout.isDownKey(key)) {
                // Downward steps go on while scrollY, the top edge of the visible area, is below
                // getContentHeight().
                if (binding.webView.getScrollY() < binding.webView.getContentHeight()) {
                    binding.webView.setScrollY(binding.webView.getScrollY()
                            + DeviceInfo2.scale(10));
                }
                return true;
            }
        }
        return super.onKeyDown(key);
    }

    @Override
    protected WebViewBinding inflate(LayoutInflater inflater, ViewGroup container) {
        return WebViewBinding.inflate(inflater, container, false);
    }

    /**
     * Supplies an outline shaped as a rounded rectangle over the view's full bounds, with the
     * radius fixed when the provider is created.
     */
    class RoundedWebViewOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundedWebViewOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rectangle is rebuilt from the view's current width and height on each call, not
            // cached.
            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
            outline.setRoundRect(rect, radius);
        }
    }
}
