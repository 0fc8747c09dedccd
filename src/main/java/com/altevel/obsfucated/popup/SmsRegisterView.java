/*
 * Shows SMS registration help read from the "smsRegisterConfig" object of the session's auth
 * config: syntax, description, fee, a QR caption and a QR image page. Everything is filled once in
 * initContent. If there is no config or no such object, the inflated layout is left unchanged. The
 * QR page is loaded in a WebView, with qrCode added to qrUrl as a query parameter. The back key
 * hides the popup.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class SmsRegisterView extends PopupView {
	public SmsRegisterView(Context context) {
		super(context);
	}

	@Override
	public BaseView createContent() {
		return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.smsRegisterLayout, null);
	}
	
	@Override
	public void initContent() {
		JsonWrapper config = SessionManager.getAuthConfig();
		JsonWrapper smsConfig = (config != null) ? config.getJson("smsRegisterConfig") : null;
		if (smsConfig == null) {
			return;
		}
		String syntax = smsConfig.getString("syntax", "");
		String description = smsConfig.getString("description", "");
		String fee = smsConfig.getString("fee", "");
		String qrCode = smsConfig.getString("qrCode", "");
		String qrUrl = smsConfig.getString("qrUrl", "");
		// qrText falls back to a fixed caption when the key is missing, unlike the other fields,
		// which fall back to empty.
		String qrText = smsConfig.getString("qrText", "Mở camera quét mã");
		
		TextView tvSyntax = (BaseTextView) content.findViewById(ViewIds.smsSyntaxText);
		TextView tvDescription = (BaseTextView) content.findViewById(ViewIds.smsDescriptionText);
		TextView tvFee = (BaseTextView) content.findViewById(ViewIds.smsFeeText);
		TextView tvQrText = (BaseTextView) content.findViewById(ViewIds.smsQrText);
		
		WebView webQrCode = (WebView) content.findViewById(ViewIds.qrWebView);
		// Each view is null-checked, so the layout may leave any of them out.
		if (tvSyntax != null) {
			tvSyntax.setText(syntax);
		}
		if (tvDescription != null) {
			tvDescription.setText(description);
		}
		if (tvFee != null) {
			tvFee.setText(fee);
		}
		if (tvQrText != null) {
			tvQrText.setText(qrText);
		}
		// Both qrUrl and qrCode must be non-empty. The separator depends on whether qrUrl already
		// has a query: "a/b?x=1" with qrCode "A B" becomes "a/b?x=1&qrCode=A%20B".
		if (webQrCode != null && (!qrUrl.isEmpty() && !qrCode.isEmpty())) {
			// Construct the full URL with query parameters
	        String fullUrl = qrUrl + (qrUrl.contains("?") ? "&" : "?") + "qrCode=" + Uri.encode(qrCode);
	        // The page loads with JavaScript enabled and allowed to open windows on its own.
	        WebSettings settings = webQrCode.getSettings();
	        settings.setJavaScriptEnabled(true);
	        settings.setJavaScriptCanOpenWindowsAutomatically(true);

	        // Load the URL in the WebView
	        webQrCode.loadUrl(fullUrl);
	    }
	}
	
	@Override
	public boolean handleKey(int keyCode) {
		// Back hides the popup and consumes the key; other keys go to the base class.
		if (FocusLayout.isBackKey(keyCode)) {
			hide();
			return true;
		}
		return super.handleKey(keyCode);
	}	
}
