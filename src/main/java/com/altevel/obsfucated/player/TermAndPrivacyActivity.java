/*
 * Shows the privacy text and then the privacy policy text, and records acceptance before moving on
 * to home. On creation it styles the buttons and calls initData, which fetches both texts and a
 * major version. If the terms were already accepted at that version or a newer one, it goes home
 * at once. Otherwise the select key walks the steps: accept on the privacy step shows the policy,
 * accept on the policy step stores acceptance and calls the listener, and back returns to the
 * privacy step. The up and down keys scroll the web view instead of moving focus.
 */
package com.altevel.obsfucated.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVVerticalList;
import com.talribex.tv.custom.view.TVWebView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.Vector;

public abstract class TermAndPrivacyActivity extends ScreenActivity {
    TVBaseButton btnAccept, btnBack;
    BaseView containerBtnAccept, containerBtnBack;
    BaseTextView txtAccept, txtBack;
    TVWebView htmlView;

    GotoHomeListener sTermListener;
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_SCHEDULE = 2;
    BaseTextView titleWebView;
    private TVVerticalList listMenu;
    private TVRecycleGridViewLb recycleGridViewLb;
    private BaseView bvNotification, bvSchedule;

    @Override
    public int layoutId() {
        return LayoutIds.activity_term_and_privacy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading();
        // When the terms were never accepted, the content shows at once; otherwise it stays hidden
        // until initData decides whether to show it.
        if (!AppUtils.isTermsAccepted(this)) {
            findViewById(ViewIds.term_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreated() {
        BaseTextView title = (BaseTextView) findViewById(ViewIds.txt_term_header);
        title.setFont(12);
        containerBtnBack = (BaseView) findViewById(ViewIds.container_btn_back);
        containerBtnAccept = (BaseView) findViewById(ViewIds.container_btn_accept);
        titleWebView = (BaseTextView) findViewById(ViewIds.title_web_view);
        titleWebView.setFont(12);

        txtAccept = (BaseTextView) findViewById(ViewIds.txt_accept);
        txtBack = (BaseTextView) findViewById(ViewIds.txt_back);
        txtAccept.setFont(5);
        txtBack.setFont(5);
        htmlView = (TVWebView) findViewById(ViewIds.html_view);
        // The web view must not take D-pad focus, so focus stays on the buttons and onKeyDown
        // scrolls the page by hand.
        htmlView.getWebview().setFocusable(false);
        htmlView.getWebview().clearFocus();
        htmlView.getWebview().setBackgroundColor(Color.TRANSPARENT);
        btnBack = (TVBaseButton) findViewById(ViewIds.btn_back);
        // The buttons draw no background of their own; their look comes from the container
        // backgrounds and text colours set in the focus listeners below.
        btnBack.pressScale = false;
        btnBack.backgroundDisabled = true;
        btnBack.setBackground(null);
        btnAccept = (TVBaseButton) findViewById(ViewIds.btn_accept);
        btnAccept.pressScale = false;
        btnAccept.backgroundDisabled = true;
        btnAccept.setBackground(null);
        ((BaseView) findViewById(ViewIds.html_view)).setVisibility(View.VISIBLE);
        // Accept starts focused, so the first select press on the privacy step moves to the policy
        // step.
        btnAccept.takeFocus();
        btnAccept.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only clears the background and logs; moving between steps happens
                // through the select key in onKeyDown.
                TermAndPrivacyActivity.this.btnAccept.setBackground(null);
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + "enter");
            }
        });
        btnAccept.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + "btnAccept focus");
                containerBtnAccept.setBackgroundResource(ResourceIds.bg_button_focused);
                txtAccept.setTextColor(getResources().getColor(ColorIds.button_text_focused));
            }

            @Override
            public void onUnFocus() {
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + "btnAccept unfocus");
                containerBtnAccept.setBackgroundResource(ResourceIds.bg_button_normal);
                txtAccept.setTextColor(getResources().getColor(ColorIds.button_text_normal));
            }
        });
        btnBack.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + "btnBack focus");
                containerBtnBack.setBackgroundResource(ResourceIds.bg_button_focused);
                txtBack.setTextColor(getResources().getColor(ColorIds.button_text_focused));
            }

            @Override
            public void onUnFocus() {
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + "btnBack unfocus");
                containerBtnBack.setBackgroundResource(ResourceIds.bg_button_normal);
                txtBack.setTextColor(getResources().getColor(ColorIds.button_text_normal));
            }
        });

        initData();
    }

    /**
     * Step values: STEP_PRIVACY shows the privacy text, and STEP_PRIVACY_POLICY shows the policy
     * text with the back button.
     */
    final int STEP_PRIVACY = 1;
    final int STEP_PRIVACY_POLICY = 2;

    /**
     * Starts on the privacy step; only onKeyDown changes it, and it calls updateStep after each
     * change.
     */
    private int step = STEP_PRIVACY;

    public void initData() {
        final TermAndPrivacyActivity act = this;
        ApiRequests.fetchSubscriptionList(DeviceInfo2.currentActivity, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int code, ApiClient apiClient, JsonWrapper jsonWrapper) {
                PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + jsonWrapper);
                // With no response or no "data" field, the screen is skipped through gotoHome,
                // which still stores acceptance if a listener is set.
                if (jsonWrapper == null || !jsonWrapper.has("data")) {
                    StringBuilder b = new StringBuilder("L\u1ed7i API getAboutPrivacy: ");
                    b.append("success=").append(success)
                            .append(", code=").append(code)
                            .append(", data=").append(jsonWrapper);
                    gotoHome();
                    return;
                }
                JsonWrapper data = jsonWrapper.getJson("data");
                // Each field is optional; a missing one keeps its earlier value.
                if (data.has("privacy")) {
                    privacy = data.getString("privacy");
                }
                if (data.has("majorVersion")) {
                    privacyVersion = data.getString("majorVersion");
                }
                PlaybackUtils.logDebug("privacyPolicy: " + "" + data.getString("privacyPolicy"));
                if (data.has("privacyPolicy")) {
                    privacyPolicy = data.getString("privacyPolicy");
                }
                // If the accepted version parses to 2 and the fetched one to 3, the terms are
                // shown again; if the fetched one gives 2 or -1, it goes straight home.
                int current = AppUtils.parseMajorVersion(AppUtils.getAcceptedTermsVersion(act));
                int updated = AppUtils.parseMajorVersion(privacyVersion);
                if (AppUtils.isTermsAccepted(act) && (updated == -1 || current >= updated)) {
                    gotoHome();
                    return;
                }
                findViewById(ViewIds.term_content).setVisibility(View.VISIBLE);
                initView();
            }
        });
    }

    public void initView() {
        // Only the privacy text is loaded here; the titles and the back button are set by
        // updateStep when the step changes.
        htmlView.setHtml(PlaybackUtils.formatHtml(privacy));
    }

    String privacyVersion = "";
    String privacy = "";
    String privacyPolicy = "";

    /**
     * On the privacy step, the back button is unfocused and hidden and accept takes focus again.
     * On the policy step, back is shown and accept's left neighbour is linked to it for D-pad
     * moves.
     */
    public void updateStep() {
        if (step == STEP_PRIVACY) {
            htmlView.setHtml(PlaybackUtils.formatHtml(privacy));
            titleWebView.setText(getString(StringIds.privacy_title));
            BaseTextView title = (BaseTextView) findViewById(ViewIds.txt_term_header);
            title.setText(getString(StringIds.privacy_header));
            btnBack.unfocusAll();
            containerBtnBack.setVisibility(View.GONE);
            btnAccept.takeFocus();

        } else {
            htmlView.setHtml(PlaybackUtils.formatHtml(privacyPolicy));
            titleWebView.setText(getString(StringIds.privacy_policy_title));
            BaseTextView title = (BaseTextView) findViewById(ViewIds.txt_term_header);
            title.setText(getString(StringIds.privacy_policy_header));
            containerBtnBack.setVisibility(View.VISIBLE);
            btnAccept.linkLeft(btnBack, true);

        }
    }

    public void setsTermListener(GotoHomeListener listener) {
        sTermListener = listener;
    }

    /**
     * The preferences are written only when a listener is set. The stored version is what initData
     * compares against on the next launch.
     */
    public void gotoHome() {
        if (sTermListener != null) {
            AppUtils.putPref(this, "ACCEPTED_TERM", "true");
            AppUtils.putPref(this, "ACCEPTED_TERM_VERSION", privacyVersion); // lưu phiên bản đã chấp nhận
            sTermListener.gotoHome();
        }
    }

    private JsonWrapper dataNotice = null;
    private Vector<JsonWrapper> vectorNoticeArray = new Vector<>();
    private JsonWrapper dataSchedule = null;
    private Vector<JsonWrapper> vectorScheduleArray = new Vector<>();
    boolean firstFocusMenu = true;

    @Override
    public boolean onKeyDown(int keyCode) {
        PlaybackUtils.logDebug("TVTermAndPrivacyActivity: " + keyCode + "_" + btnAccept.isFocusedInTree());
        if (htmlView != null) {
            if (FocusLayout.isUpKey(keyCode)) {
                if (htmlView.getWebview().canScrollVertically(-1)) {
                    // Each key press scrolls 40 scaled pixels, clamped so the scroll position
                    // never goes below 0.
                    int scrollY = Math.max(0, htmlView.getWebview().getScrollY() - DeviceInfo2.scale(40));
                    htmlView.getWebview().setScrollY(scrollY);
                }
                // Up is consumed even when the page cannot scroll, so it never reaches the default
                // focus handling.
                return true;
            }
            if (FocusLayout.isDownKey(keyCode)) {
                PlaybackUtils.logDebug("onKeyDown=>>" + "" + htmlView.getWebview().canScrollVertically(1) + "_" + htmlView.getWebview().getContentHeight() + "_" + htmlView.getWebview().getScrollY());
                if (htmlView.getWebview().canScrollVertically(1)) {
                    htmlView.getWebview().setScrollY(
                            htmlView.getWebview().getScrollY() + DeviceInfo2.scale(40));
                }
                return true;
            }
            // On select: accept on the privacy step goes to the policy step, and accept on the
            // policy step goes home. Back on the policy step returns to the privacy step; any
            // other case falls through to super.
            if (FocusLayout.isSelectKey(keyCode)) {
                if (btnAccept.isFocusedInTree()) {
                    if (step == STEP_PRIVACY) {
                        step = STEP_PRIVACY_POLICY;
                        updateStep();
                        return true;
                    } else {
                        // With no listener on the policy step, the key falls through to
                        // super.onKeyDown.
                        if (sTermListener != null) {
                            gotoHome();
                            return true;
                        }
                    }
                } else if (btnBack.isFocusedInTree()) {
                    if (step == STEP_PRIVACY_POLICY) {
                        step = STEP_PRIVACY;
                        updateStep();
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * Called by gotoHome only after the accepted flag and version have been saved.
     */
    public interface GotoHomeListener {
        void gotoHome();
    }


}
