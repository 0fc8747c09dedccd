/*
 * Base activity for remote-driven TV screens. It adds key routing, a navigation quick menu,
 * popups, debug panels and quick login and payment flows on top of BaseActivity. A key first
 * passes through dispatchKeyEvent, which lets the NavigationManager menu claim back, right, up and
 * down. It then reaches onKeyDown, which drops very early or repeated keys, plays a sound and
 * advances the hidden D-pad sequences. After that the key is offered to popups, the top popup,
 * subclass hooks and the content view, in that order. Quick login and payment start another
 * activity for a result and keep their runnables until onActivityResult posts them. A payment with
 * an enabled session first goes through PlanListCallback and, when needed, PlanDetailCallback. The
 * static fields (top popup, debug view, cached device info, tokens, flags) are shared by every
 * instance of this class.
 */
package com.altevel.obsfucated.player;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilio.activity.ActivatedPremiumActivity;
import com.velrilio.activity.GridCategoryActivity;
import com.velrilio.activity.MPlayActivity;
import com.velrilio.activity.PaymentPlansActivity;
import com.velrilio.activity.PremiumActivity;
import com.velrilio.activity.ProgramOverViewActivity;
import com.velrilio.entity.UserDeviceInfo;
import com.velrilio.newbase.NewBaseActivity;
import com.talribex.sctv.tv.HeaderView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.DebugModeView;
import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.focus.FocusLayout;
import com.google.gson.Gson;
import com.altevel.obsfucated.menu.ScreenAction;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.FailOverHandler;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.popup.KeyHandler;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.popup.PopupChannelList;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.popup.SearchScreen;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.LayoutIds;
import com.altevel.obsfucated.request.NavigationManager;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.state.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Containers and state such as _contentView, _popupView, _popupViewOnTop, _listPopup,
 * _loadingView, currentFocus and drawerLayout are inherited. This class only reads and changes
 * them.
 */
public abstract class QuickMenuActivity extends BaseActivity {
    public static final String ID_KEY = "id";
    protected static PopupChannelList popupChannel;
    /**
     * True from requestDebugSource until its response arrives. attachDebugView does nothing while
     * it is set.
     */
    protected static boolean gettingDeviceInfo;
    /**
     * Static, so a debug panel switched on in one activity is attached again by onStart in each
     * later one until dismissDebugMode clears it.
     */
    protected static boolean showDebugMode;
    /**
     * The single popup kept above everything else. Because it is static, checkPopupOnTop in
     * onCreate, onStart and onResume moves it into each newly shown activity's _popupViewOnTop.
     */
    protected static BaseView _onTopPopup;
    /**
     * Request codes for the quick login and change-password activities. onActivityResult only
     * handles the login one.
     */
    public static int REQUESTCODE_QUICKLOGIN = 112233;
    public static int REQUESTCODE_QUICKCHANGEPASS = 112234;
    public static final int RESULT_ACTIVATE = 1634;
    /**
     * Window in milliseconds used by dispatchKeyEvent for its back-and-select check.
     */
    private static final long TIME_LIMIT = 100L;
    public static final int CDNCHECK_CODE = 42745;
    /**
     * Set from the quick login result, and set back to null when that result carries no
     * accessToken extra.
     */
    public static String personalAccessToken;
    /**
     * Wall-clock time of the last voice-assist key press, written by onKeyDown.
     */
    public static long LASTCLICK_VOICE;
    /**
     * Filled by onDeviceInfoResponse from data.userDeviceInfo and shown by the debug panel.
     */
    protected static UserDeviceInfo cachedUserDeviceInfo;
    /**
     * Created once in onStart and then shared, which is why attachDebugView detaches it from its
     * old parent first.
     */
    private static DebugModeView debugModeView;
    /**
     * mLastClickTime holds the elapsedRealtime of the previous dispatched key event. _showTime is
     * the wall-clock creation time, and keys within 500 ms of it are swallowed.
     */
    private long mLastClickTime, _showTime;
    /**
     * Each vector holds the steps of a sequence still to be pressed, with the next expected
     * direction at index 0. onKeyDown refills a vector once it has been emptied.
     */
    private Vector<Integer> _switchCode = new Vector<Integer>();
    private Vector<Integer> _infoCode = new Vector<Integer>();
    private Vector<Integer> _shaCode = new Vector<Integer>();

    private Vector<Integer> _guideCode = new Vector<Integer>();
    /**
     * Time of the last key that got past the text-handling stage of onKeyDown. It is exposed
     * through getLastClick.
     */
    private long _lastClick = 0;
    /**
     * The key pressed during the first 500 ms and its time. Later presses of that same key within
     * 200 ms of the previous one are still swallowed.
     */
    private int _veryFirstKey = -1;
    private long _veryFirstKeyTime = 0;
    /**
     * Posted on request code 10001. When onlyCallQuickPaymentRunnableWhenOK is true, it is posted
     * only for RESULT_OK.
     */
    private Runnable _quickPaymentRunnable = null;
    private boolean onlyCallQuickPaymentRunnableWhenOK = false;
    /**
     * Success and fail actions of the pending quick login. Each is posted at most once by
     * onActivityResult.
     */
    private Runnable _quickLoginRunnable = null;
    private Runnable _quickLoginFailRunnable = null;

    /**
     * Maps a menu action to the activity class that shows it, for targetScreenSupportQuickMenu.
     * BLOCK maps to VodListActivity only when the action carries an id; SEARCH, LOGIN and any
     * other type give null.
     */
    private Class screenClass(ScreenAction.LoginAction action) {
        if (action == null)
            return null;

        return switch (action.getType()) {
            case HOME -> HomeActivity.class;
            case PACKAGE -> PaymentPlansActivity.class;
            case TV -> PlayerActivity.class;
            case SCHEDULE -> ProgramOverViewActivity.class;
            case CATEGORY -> GridCategoryActivity.class;
            case NOTIFICATION -> NoticeScheduleView.class;
            case BLOCK -> (action.getId() != null) ? VodListActivity.class : null;
            default -> null;
        };
    }

    /**
     * Turns a D-pad key into 8 (up), 2 (down), 4 (left) or 6 (right). Every other key gives 0,
     * which no sequence contains, so such a key resets all four sequences.
     */
    private int directionCode(int keyCode) {
        if (FocusLayout.isUpKey(keyCode)) return 8;
        if (FocusLayout.isDownKey(keyCode)) return 2;
        if (FocusLayout.isLeftKey(keyCode)) return 4;
        if (FocusLayout.isRightKey(keyCode)) return 6;
        return 0;
    }

    /**
     * Empties the whole debug container, not only debugModeView. It does nothing until onStart has
     * created the shared view.
     */
    private void removeDebugView() {
        if (debugModeView == null)
            return;
        BaseView debugContainer = (BaseView) findViewById(ViewIds.debugContainer);
        debugContainer.removeAllViews();
    }

    /**
     * Empty handlers passed to showConfirmPopup from the back-key path in dispatchKeyEvent. All
     * visible behaviour comes from showConfirmPopup's own wrappers.
     */
    private static void onConfirmAccepted(View v) {
    }

    private static void onConfirmDeclined(View v) {
    }

    /**
     * Zeroes both fail-over retry counters so the next fail-over starts fresh, then finishes this
     * activity and goes home.
     */
    private void onFailOverHome(View v) {
        FailOverHandler.configRetryCount = 0;
        FailOverHandler.homeRetryCount = 0;
        finish();
        PlaybackUtils.gotoHome("");
    }

    private static void onFailOverCancel(PopupConfirm confirm, View v) {
        confirm.hide();
    }

    /**
     * Handler installed on the menu's login button. When the current screen is known, it opens the
     * profile if logged in (marking the next start as coming from the quick menu) or starts a
     * quick login with no follow-up. The menu is hidden in every case.
     */
    private void onLoginButtonClicked(View v) {
        closeAllPopups();
        clearLoginButtonFocus();
        clearOnLoginButtonClick();
        if (getCurrentScreen() != null) {
            if (PlaybackUtils.isLoggedIn()) {
                setTargetScreenFromQuickMenu(true);
                PlaybackUtils.openProfileOnStart();
            } else {
                PlaybackUtils.quickLogin(null);
            }
        }

        NavigationManager.getInstance().hideAll();
    }

    /**
     * Clears gettingDeviceInfo before anything else so attachDebugView can run again. A successful
     * reply without data.userDeviceInfo leaves the old cache untouched. The panel changes only
     * while showDebugMode is on: showInDebugPanel true refreshes the attached view, false attaches
     * it.
     */
    private void onDeviceInfoResponse(boolean showInDebugPanel, boolean success, int aliveTimeMs, ApiClient apiClient, JsonWrapper responseBody) {
        gettingDeviceInfo = false;
        if (success) {
            if (responseBody.getJson("data").has("userDeviceInfo")) {
                cachedUserDeviceInfo = new Gson().fromJson(responseBody.getJson("data").getJson("userDeviceInfo").toString(), UserDeviceInfo.class);
                if (showDebugMode) {
                    if (showInDebugPanel) {
                        refreshDebugInfo();
                    } else {
                        showDebugMode();
                    }
                }
            }
        } else {
            PlaybackUtils.showErrorResponse(responseBody);
        }
    }

    /**
     * OK action of showConfirmPopup: closes every activity in the task and then ends the process.
     */
    private void onExitConfirm(View.OnClickListener listener, View v) {
        finishAffinity();
        System.exit(0);
        listener.onClick(null);
    }

    /**
     * The clicked view is dropped, and the listener receives null as its view.
     */
    private static void invokeOkListener(View.OnClickListener listener, View v) {
        listener.onClick(null);
    }

    private static void invokeCloseListener(View.OnClickListener listener, View v) {
        listener.onClick(null);
    }

    /**
     * Hooks for subclasses. onResume schedules the popup check only when both return true.
     */
    public boolean canRequestPopup() {
        return true;
    }

    public boolean canShowPopup() {
        return true;
    }

    /**
     * Detaches the shared top popup from whatever parent holds it, possibly a view of an earlier
     * activity, and forgets it.
     */
    public static void removePopupOnTop() {
        if (_onTopPopup != null) {
            ((BaseView) _onTopPopup.getParent()).removeView(_onTopPopup);
            _onTopPopup = null;
        }
    }

    /**
     * Compares exact classes, so a subclass of dtClass in _listPopup does not count.
     */
    private boolean hasPopupOfClass(Class dtClass) {
        for (BaseView iter : _listPopup) {
            if (iter.getClass() == dtClass)
                return true;
        }
        return false;
    }

    /**
     * True only for a key-down whose code FocusLayout counts as both a back key and a select key.
     */
    private boolean isBackSelectCombo(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN &&
                FocusLayout.isBackKey(event.getKeyCode()) &&
                FocusLayout.isSelectKey(event.getKeyCode());
    }

    /**
     * Any showing popup blocks the menu, and a listed SearchScreen blocks it even when not
     * showing. Otherwise the class, its parent or its grandparent must be one of the six listed
     * classes. Example: a class extending a subclass of HomeActivity passes, but one level deeper
     * does not.
     */
    private boolean isQuickMenuAllowed(Class dtClass) {
        if (PopupView.isAnyPopupShowing() && !hasPopupOfClass(SearchScreen.class))
            return false;

        if (hasPopupOfClass(SearchScreen.class))
            return false;

        List<Class> allowedClasses = new ArrayList<>();
        allowedClasses.add(HomeActivity.class);
        allowedClasses.add(GridCategoryActivity.class);
        allowedClasses.add(AccountActivity.class);
        allowedClasses.add(NoticeScheduleView.class);
        allowedClasses.add(VodListActivity.class);
        allowedClasses.add(PaymentPlansActivity.class);

        for (Class allowedClass : allowedClasses) {
            if (dtClass == allowedClass || dtClass.getSuperclass() == allowedClass ||
                    (dtClass.getSuperclass() != null && dtClass.getSuperclass().getSuperclass() == allowedClass))
                return true;
        }
        return false;
    }

    /**
     * For NewBaseActivity, it takes the focused FocusLayout under the binding root and falls back
     * to the root when nothing is set. Otherwise it checks the top popup layer, the popup layer
     * and the content in that order. A later match overwrites an earlier one, so the content wins
     * when several report focus. currentFocus keeps its old value when none does.
     */
    private void syncCurrentFocus() {
        if (this instanceof NewBaseActivity) {
            View view = ((NewBaseActivity) this).getBinding().getRoot();
            if (view.findFocus() instanceof FocusLayout) {
                currentFocus = (FocusLayout) view.findFocus();
            }
            if (currentFocus == null && view instanceof BaseView) {
                currentFocus = (BaseView) view;
            }
            return;
        }

        if (_popupViewOnTop.isFocusedInTree()) {
            currentFocus = findFocusable(_popupViewOnTop);
        }

        if (_popupView.isFocusedInTree()) {
            currentFocus = findFocusable(_popupView);
        }

        if (_contentView.isFocusedInTree()) {
            currentFocus = findFocusable(_contentView);
        }
    }

    /**
     * Runs only once device info is cached and no request is pending. The shared view is moved out
     * of its previous parent before being added to this activity's debug container. The two
     * override parameters are not read.
     */
    private void attachDebugView(String titleOverride, String versionOverride) {
        if (cachedUserDeviceInfo != null && !gettingDeviceInfo) {
            refreshDebugInfo();
            BaseView attachTo = (BaseView) findViewById(ViewIds.debugContainer);
            if (debugModeView.getParent() != null) {
                ((BaseView) debugModeView.getParent()).removeView(debugModeView);
            }
            attachTo.addView(debugModeView);
        }
    }

    /**
     * Player screens never get device info pushed into the panel.
     */
    private void refreshDebugInfo() {
        if (!(this instanceof PlayerActivity))
            debugModeView.showDeviceInfo(cachedUserDeviceInfo);
    }

    /**
     * Depth-first walk from the given view. The first visible HeaderView gets the style and its
     * children are not searched. A hidden HeaderView that is a ViewGroup is searched like any
     * other group.
     */
    private void applyHeaderStyle(View view, boolean isPackageMode) {
        if (view == null)
            return;

        if (view.getVisibility() == View.VISIBLE && view instanceof HeaderView) {
            ((HeaderView) view).applyPackageStyle(isPackageMode);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyHeaderStyle(((ViewGroup) view).getChildAt(i), isPackageMode);
            }
        }
    }

    /**
     * Views ruled out by findFocusable: one measuring exactly 393 by 731 pixels, or one of the
     * five listed ids.
     */
    private boolean isExcludedView(View view) {
        return (view.getWidth() == 393 && view.getHeight() == 731) ||
                view.getId() == ViewIds.adBanner ||
                view.getId() == ViewIds.adOverlay ||
                view.getId() == ViewIds.adContainer ||
                view.getId() == ViewIds.splashView ||
                view.getId() == ViewIds.loginPrompt;
    }

    // Hidden D-pad sequences: each list is consumed while directions match and refilled on a miss.
    private void trackCodeSequence(int keyCode) {
        // Callers must make sure every vector is non-empty, which onKeyDown does before calling. A
        // miss refills the sequence without counting the missed key as its first step. Example:
        // with info expecting 8,8,2, the presses 8 then 2 consume one 8, the 2 misses, and the
        // list restarts at 8,8,2.
        int code = directionCode(keyCode);

        if (_switchCode.get(0) == code) {
            _switchCode.remove(0);
            // Each action fires on the key that empties its list. The list stays empty until the
            // next key refills it in onKeyDown.
            if (_switchCode.isEmpty())
                ApiRequests.emptyHook();
        } else {
            resetSwitchCode();
        }

        if (_guideCode.get(0) == code) {
            _guideCode.remove(0);
            if (_guideCode.isEmpty())
                showGuide();
        } else {
            resetGuideCode();
        }

        if (_infoCode.get(0) == code) {
            _infoCode.remove(0);
            if (_infoCode.isEmpty())
                PlaybackUtils.showDeviceInfo();
        } else {
            resetInfoCode();
        }

        if (_shaCode.get(0) == code) {
            _shaCode.remove(0);
            // Shows AppUtils.getSignatureHash for this activity in a MessageDialog on the current
            // activity.
            if (_shaCode.isEmpty())
                new MessageDialog(DeviceInfo2.currentActivity, AppUtils.getSignatureHash(this)).show();
        } else {
            resetShaCode();
        }
    }

    /**
     * Pre-order search that returns the outermost FocusLayout which is not a container or a
     * container's first child, is not excluded, is visible and has focus in its subtree. It
     * recurses only into FocusLayout children. Example: in content > child0 > panel > button,
     * child0 is skipped and panel is returned if it holds the focus.
     */
    private FocusLayout findFocusable(FocusLayout focusLayout) {
        if (focusLayout == null)
            return null;

        if (focusLayout != _contentView &&
                focusLayout != _contentView.getChildAt(0) &&
                focusLayout != _popupView &&
                focusLayout != _popupView.getChildAt(0) &&
                focusLayout != _popupViewOnTop &&
                focusLayout != _popupViewOnTop.getChildAt(0) &&
                !isExcludedView(focusLayout) &&
                focusLayout.getVisibility() == View.VISIBLE &&
                focusLayout.isFocusedInTree()) {
            return focusLayout;
        }

        for (int i = 0; i < focusLayout.getChildCount(); i++) {
            if (focusLayout.getChildAt(i) instanceof FocusLayout) {
                FocusLayout result = findFocusable((FocusLayout) focusLayout.getChildAt(i));
                if (result != null)
                    return result;
            }
        }
        return null;
    }

    /**
     * Twelve steps: up up down down left left right right up down up down. The first eight match
     * the info sequence, so both advance together until the ninth press. Completing it calls
     * showGuide.
     */
    private void resetGuideCode() {
        _guideCode.clear();
        _guideCode.add(8);
        _guideCode.add(8);
        _guideCode.add(2);
        _guideCode.add(2);
        _guideCode.add(4);
        _guideCode.add(4);
        _guideCode.add(6);
        _guideCode.add(6);
        _guideCode.add(8);
        _guideCode.add(2);
        _guideCode.add(8);
        _guideCode.add(2);
    }

    /**
     * Nine steps: up up down down left left right right down. Completing it calls
     * PlaybackUtils.showDeviceInfo.
     */
    private void resetInfoCode() {
        _infoCode.clear();
        _infoCode.add(8);
        _infoCode.add(8);
        _infoCode.add(2);
        _infoCode.add(2);
        _infoCode.add(4);
        _infoCode.add(4);
        _infoCode.add(6);
        _infoCode.add(6);
        _infoCode.add(2);
    }

    /**
     * Sixteen steps: left left right right up down up down left right left right up down down up.
     */
    private void resetShaCode() {
        _shaCode.clear();
        _shaCode.add(4);
        _shaCode.add(4);
        _shaCode.add(6);
        _shaCode.add(6);
        _shaCode.add(8);
        _shaCode.add(2);
        _shaCode.add(8);
        _shaCode.add(2);
        _shaCode.add(4);
        _shaCode.add(6);
        _shaCode.add(4);
        _shaCode.add(6);
        _shaCode.add(8);
        _shaCode.add(2);
        _shaCode.add(2);
        _shaCode.add(8);
    }

    /**
     * Nine steps: down down up up right right left left down. Completing it calls
     * ApiRequests.emptyHook.
     */
    private void resetSwitchCode() {
        _switchCode.clear();
        _switchCode.add(2);
        _switchCode.add(2);
        _switchCode.add(8);
        _switchCode.add(8);
        _switchCode.add(6);
        _switchCode.add(6);
        _switchCode.add(4);
        _switchCode.add(4);
        _switchCode.add(2);
    }

    /**
     * Replaces any previous top popup. The new one is detached from its old parent and added at
     * MATCH_PARENT (-1) in both dimensions. When checkPopupOnTop passes the current top popup,
     * removePopupOnTop detaches and clears it first, and the last line stores it again.
     */
    public void addPopupOnTop(BaseView popup) {
        if (popup == null)
            return;

        removePopupOnTop();
        if (popup.getParent() != null) {
            ((BaseView) popup.getParent()).removeView(popup);
        }
        _popupViewOnTop.addView(popup, -1, -1);
        _onTopPopup = popup;
    }

    /**
     * Reads DeviceInfo2.currentActivity, not this activity, plus this activity's
     * EXTRA_FROM_QUICK_MENU intent flag.
     */
    public boolean canShowQuickMenu() {
        return (DeviceInfo2.currentActivity instanceof HomeActivity) ||
                getIntent().getBooleanExtra("EXTRA_FROM_QUICK_MENU", false);
    }

    /**
     * Brings the shared top popup into this activity's layer when one exists.
     */
    public void checkPopupOnTop() {
        if (_onTopPopup != null) {
            addPopupOnTop(_onTopPopup);
        }
    }

    /**
     * Refreshes currentFocus through syncCurrentFocus before unfocusing it, so the page drops its
     * highlight.
     */
    protected void clearCurrentFocus() {
        syncCurrentFocus();
        if (currentFocus != null) {
            currentFocus.unfocusAll();
        }
    }

    /**
     * Hides only PopupView entries of _listPopup and leaves other BaseView popups alone.
     */
    protected void closeAllPopups() {
        for (BaseView popup : _listPopup) {
            if (popup instanceof PopupView) {
                ((PopupView) popup).hide();
            }
        }
    }

    protected void closeQuickMenu() {
        NavigationManager.getInstance().hideAll();
    }

    /**
     * Returns false at once unless a subclass enables direct voice. Otherwise it disables each
     * activity that resolves the web-search intent and is not already disabled, and returns true
     * even when none exist. Any exception, such as a refusal from the package manager, is printed
     * and yields false.
     */
    protected boolean disableSearchApp() {
        try {
            PackageManager pm;
            ComponentName compName;
            if (!isDirectVoiceEnable())
                return false;
            pm = getPackageManager();
            for (ResolveInfo ri : pm.queryIntentActivities(new Intent(
                    "android.speech.action.WEB_SEARCH"), 0)) {
                compName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                if (pm.getComponentEnabledSetting(compName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            0);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the shared flag so later onStart calls in other activities skip the panel, then
     * empties this activity's container.
     */
    public void dismissDebugMode() {
        showDebugMode = false;
        removeDebugView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-and-select key-down arriving within 100 ms of the previous event is reported as
        // unhandled. mLastClickTime is updated for every event, key-ups included. Example: a
        // key-up at 0 ms and a key-down at 50 ms fall inside the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < TIME_LIMIT) {
            if (isBackSelectCombo(event)) {
                return false;
            }
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // While NavigationManager reports isShowing, back goes to normal dispatch. Off the home
        // screen, a visible confirm state shows the confirm popup and then also dispatches
        // normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (NavigationManager.getInstance().isShowing()) {
                return super.dispatchKeyEvent(event);
            }
            if (NavigationManager.getInstance().isConfirmVisible() && !(DeviceInfo2.currentActivity instanceof HomeActivity)) {
                showConfirmPopup(
                        v -> onConfirmAccepted(v),
                        v -> onConfirmDeclined(v)
                );
                return super.dispatchKeyEvent(event);
            }
        }

        // Returning false without calling super keeps onKeyDown from seeing this back press. A
        // closed menu opens when allowed, and an open menu without a confirm steps back one level.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isQuickMenuAllowed(getClass())) {
            if (!NavigationManager.getInstance().isMenuOpen() && canShowQuickMenu()) {
                openQuickMenu();
                return false;
            } else if (NavigationManager.getInstance().isMenuOpen() && !NavigationManager.getInstance().isConfirmVisible()) {
                NavigationManager.getInstance().goBack();
                return false;
            }
        }

        // Right closes an open quick menu and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isQuickMenuAllowed(getClass())) {
            if (NavigationManager.getInstance().isMenuOpen()) {
                NavigationManager.getInstance().hideAll();
                return true;
            }
        }

        // Up and down skip this activity's key handling while the menu is open.
        if (NavigationManager.getInstance().isMenuOpen() && event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the shared flag first so later activities reattach the panel in onStart. The two
     * override arguments reach attachDebugView, which does not read them.
     */
    public void displayDebugMode(String titleOverride, String versionOverride) {
        showDebugMode = true;
        attachDebugView(titleOverride, versionOverride);
    }

    /**
     * The result comes back under REQUESTCODE_QUICKCHANGEPASS, which onActivityResult does not
     * handle, so no runnable follows.
     */
    public void doQuickChangePass() {
        Intent intent = new Intent(this, PlaybackUtils.getActivityClass(11));
        intent.putExtra("quickChangePass", true);
        startActivityForResult(intent, REQUESTCODE_QUICKCHANGEPASS);
    }

    /**
     * Starts a quick login without the linking option.
     */
    public void doQuickLogin(Runnable successRunnable, Runnable failRunnable) {
        doQuickLogin(successRunnable, failRunnable, false);
    }

    /**
     * Stores successRunnable for onActivityResult code 10001 before either branch runs. With the
     * session disabled, it opens activity class 7 directly with forMovie false. Otherwise it shows
     * a loading screen and lets PlanListCallback decide, carrying the prepared intent. In both
     * branches, null or empty plan, time and method values are left out of the intent.
     */
    public void doQuickPayment(final Runnable successRunnable, final String planId, final String time, String paymentMethodId) {
        _quickPaymentRunnable = successRunnable;
        boolean enabled = SessionManager.isEnabled();
        PlaybackUtils.logDebug("fRequestPlanList: " + planId);
        if (!enabled) {
            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(7));
            intent.putExtra("forMovie", false);
            if (planId != null && !planId.isEmpty()) {
                intent.putExtra("choices", planId);
            }
            if (time != null && !time.isEmpty()) {
                intent.putExtra("time", time);
            }
            if (paymentMethodId != null && !paymentMethodId.isEmpty()) {
                intent.putExtra("paymentMethodId", paymentMethodId);
            }
            DeviceInfo2.currentActivity.startActivityForResult(intent, 10001);
        } else {
            PlaybackUtils.showLoadingScreen();
            Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(17));
            boolean hasPlans = planId != null && !planId.isEmpty();
            if (hasPlans) {
                intent.putExtra("choices", planId);
            }
            if (time != null && !time.isEmpty()) {
                intent.putExtra("time", time);
            }
            if (paymentMethodId != null && !paymentMethodId.isEmpty()) {
                intent.putExtra("paymentMethodId", paymentMethodId);
            }
            ApiRequests.fetchUserProfile(DeviceInfo2.currentActivity, new PlanListCallback(this, planId, hasPlans, intent, successRunnable, time, paymentMethodId));
        }
    }

    /**
     * A SearchScreen popup takes precedence over the screen type. The type is read from
     * DeviceInfo2.currentActivity, not from this activity, and null is returned when it matches none of
     * these.
     */
    protected ScreenAction.LoginAction getCurrentScreen() {
        if (hasPopupOfClass(SearchScreen.class))
            return new ScreenAction.LoginAction(ScreenAction.ActionType.SEARCH);

        if (DeviceInfo2.currentActivity instanceof HomeActivity)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.HOME);

        else if (DeviceInfo2.currentActivity instanceof TrackingUtils || DeviceInfo2.currentActivity instanceof PaymentPlansActivity)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.PACKAGE);

        else if (DeviceInfo2.currentActivity instanceof PlayerActivity)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.TV);

        else if (DeviceInfo2.currentActivity instanceof ProgramOverViewActivity)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.SCHEDULE);

        else if (DeviceInfo2.currentActivity instanceof GridCategoryActivity)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.CATEGORY);

        else if (DeviceInfo2.currentActivity instanceof NoticeScheduleView)
            return new ScreenAction.LoginAction(ScreenAction.ActionType.NOTIFICATION);

        else if (DeviceInfo2.currentActivity instanceof VodListActivity) {
            PlaybackUtils.logDebug("selectedIdQuick: " + NavigationManager.getInstance().getSelectedId());
            return new ScreenAction.LoginAction(ScreenAction.ActionType.BLOCK)
                    .withId(NavigationManager.getInstance().getSelectedId());
        }

        return null;
    }

    /**
     * Read by subclasses that need the time of the last key passed past the text-handling stage.
     */
    protected long getLastClick() {
        return _lastClick;
    }

    /**
     * Only a stored value of exactly 1 counts. The default -1 and any other value read as false.
     */
    public boolean hasPackage() {
        return AppUtils.getPrefIntDefault("key_has_package", -1) == 1;
    }

    public boolean hasPopup() {
        return !_listPopup.isEmpty();
    }

    /**
     * Walks from the end, so indexes stay valid if hide removes a popup from _listPopup. Every
     * entry is cast to PopupView.
     */
    public void hideAllPopup() {
        for (int i = _listPopup.size() - 1; i >= 0; i--) {
            ((PopupView) _listPopup.get(i)).hide();
        }
    }

    /**
     * Off by default, which makes disableSearchApp return false.
     */
    protected boolean isDirectVoiceEnable() {
        return false;
    }

    /**
     * Same rule as hasPackage: only a stored 1 reads as true.
     */
    public boolean isPaid() {
        return AppUtils.getPrefIntDefault("key_is_paid", -1) == 1;
    }

    /**
     * Used as the prefix of the Resume and Stop debug log lines.
     */
    protected String name() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // doQuickChangePass uses its own request code, so its result does not go through this
        // branch. The fail runnable runs only when there is neither a returned token nor a
        // non-empty stored access token. Each runnable is posted at most once and then cleared;
        // the one that did not run is left in place.
        if (requestCode == REQUESTCODE_QUICKLOGIN) {
            // Every login result overwrites the token, so a result without one clears a token kept
            // from an earlier login.
            if (data != null && data.hasExtra("accessToken")) {
                personalAccessToken = data.getStringExtra("accessToken");
            } else {
                personalAccessToken = null;
            }
            boolean hasPersonalToken = personalAccessToken != null;
            if (!hasPersonalToken && (AppUtils.getAccessToken() == null || AppUtils.getAccessToken().isEmpty())) {
                if (_quickLoginFailRunnable != null) {
                    PlaybackUtils.getHandler().post(_quickLoginFailRunnable);
                    _quickLoginFailRunnable = null;
                }
            } else if (_quickLoginRunnable != null) {
                PlaybackUtils.getHandler().post(_quickLoginRunnable);
                _quickLoginRunnable = null;
            }
            return;
        }
        // The payment runnable is cleared even when it is not posted. Example: with the OK-only
        // flag set and a cancelled result, nothing runs and a later result posts nothing. Code
        // 10001 is also passed on to super.
        if (requestCode == 10001) {
            PlaybackUtils.logDebug("onActivityResult: " + resultCode + "_" + DeviceInfo2.currentActivity + "_" + this);
            if (_quickPaymentRunnable != null) {
                if (!onlyCallQuickPaymentRunnableWhenOK || resultCode == RESULT_OK)
                    PlaybackUtils.getHandler().post(_quickPaymentRunnable);

                _quickPaymentRunnable = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wall-clock start time for the 500 ms key guard in onKeyDown.
        _showTime = System.currentTimeMillis();
        PlaybackUtils.init();

        // Scroll wheel moves focus up/down; hover enter/exit is reported to DeviceInfo2
        findViewById(android.R.id.content).setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        DeviceInfo2.setEnabled(true);
                        return true;
                    case MotionEvent.ACTION_SCROLL:
                        // A negative vertical scroll acts as a down key, any other as up. Both go
                        // through onKeyDown, so the same guards, sounds and sequences apply.
                        if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0)
                            onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
                        else
                            onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
                        return true;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        DeviceInfo2.setEnabled(false);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Reattaches the shared top popup as soon as the layout exists.
        checkPopupOnTop();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        PlaybackUtils.logDebug("onGenericMotionEvent: " + event);
        // A mouse button press is treated as a D-pad center key.
        if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS)
            onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to KeyHandler and are consumed before any guard or popup sees them.
        if (FocusLayout.isVolumeKey(keyCode)) {
            KeyHandler.getInstance().doShow();
            KeyHandler.getInstance().handleVolumeKey(keyCode);
            return true;
        }

        // A key repeated within 200 ms of its last press is swallowed, and the time is refreshed.
        // A key held down from the first 500 ms therefore keeps being swallowed while it repeats.
        if (keyCode == _veryFirstKey && System.currentTimeMillis() - _veryFirstKeyTime < 200) {
            _veryFirstKeyTime = System.currentTimeMillis();
            return true;
        }

        // Swallows every key in the first 500 ms after creation and remembers it for the repeat
        // check above.
        if (System.currentTimeMillis() - _showTime < 500) {
            _veryFirstKey = keyCode;
            _veryFirstKeyTime = System.currentTimeMillis();
            return true;
        }

        // The sound plays on the content view whether or not anything later handles the key.
        if (FocusLayout.isSelectKey(keyCode)) {
            _contentView.playSoundEffect(SoundEffectConstants.CLICK);
        } else if (FocusLayout.isLeftKey(keyCode)) {
            _contentView.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
        } else if (FocusLayout.isRightKey(keyCode)) {
            _contentView.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
        } else if (FocusLayout.isUpKey(keyCode)) {
            _contentView.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
        } else if (FocusLayout.isDownKey(keyCode)) {
            _contentView.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
        }

        if (keyCode == KeyEvent.KEYCODE_VOICE_ASSIST) {
            LASTCLICK_VOICE = System.currentTimeMillis();
        }
        // Refills any sequence completed on an earlier key, so trackCodeSequence never reads an
        // empty vector.
        if (_switchCode.isEmpty()) {
            resetSwitchCode();
        }
        if (_guideCode.isEmpty()) {
            resetGuideCode();
        }
        if (_infoCode.isEmpty()) {
            resetInfoCode();
        }
        if (_shaCode.isEmpty()) {
            resetShaCode();
        }

        trackCodeSequence(keyCode);

        // A visible loading view swallows keys unless its tag is the Integer 1. The sequences have
        // already advanced by this point.
        if (_loadingView.getVisibility() == View.VISIBLE &&
                (Integer) _loadingView.getTag() != 1)
            return true;

        // Popups get the text form of the key first, topmost (last added) first.
        String convertedKeyCode = FocusLayout.keyToText(event);
        for (int i = _listPopup.size() - 1; i >= 0; i--) {
            if (_listPopup.get(i).handleInput(convertedKeyCode))
                return true;
        }

        // When getDtId() is "4", these four keys open the popup and go no further.
        if (PlaybackUtils.getDtId().equals("4") && (keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_SEARCH
                || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)) {
            PlaybackUtils.showPopup();
            return true;
        }

        // Then the subclass text hook and the content view's text handling get their turn.
        if (onTextDown(convertedKeyCode))
            return true;

        if (_contentView.handleInput(convertedKeyCode))
            return true;

        // From here on, keys count as clicks and are offered as key codes: top popup, popups
        // topmost first, the subclass hook, the content view, then back finishes the activity.
        _lastClick = System.currentTimeMillis();
        if (_onTopPopup != null && _onTopPopup.handleKey(keyCode)) {
            return true;
        }

        for (int i = _listPopup.size() - 1; i >= 0; i--) {
            if (_listPopup.get(i).handleKey(keyCode))
                return true;
        }

        // Subclass hook; the base version only handles back on a fail-over player.
        if (onKeyDown(keyCode)) {
            return true;
        }

        if (_contentView.handleKey(keyCode))
            return true;

        if (FocusLayout.isBackKey(keyCode)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

    @Override
    protected void onPause() {
        // Stops any scheduled popup check while the activity is not in front.
        PopupManager.getInstance().cancelScheduledTasks();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackUtils.addDebugLog(name() + " Resume");

        // Schedules a popup check with 2000 each time the activity resumes, when both hooks allow
        // it.
        if (canRequestPopup() && canShowPopup())
            PopupManager.getInstance().scheduleShowCheck(2000);

        checkPopupOnTop();
    }

    /**
     * Popups get the action in list order, which is oldest first, unlike key handling. Each entry
     * is cast to PopupView. Code 2 sends its content to SearchScreen.requestRoute.
     */
    @Override
    public boolean onSigmaEvent(int code, String content) {
        for (BaseView popup : _listPopup) {
            if (((PopupView) popup).handleAction(code, content)) {
                return true;
            }
        }

        switch (code) {
            case 2:
                SearchScreen.requestRoute(content);
                return true;
        }

        return super.onSigmaEvent(code, content);
    }

    @Override
    protected void onStart() {
        // Cancels any popup check left scheduled by another activity. Logged-out users also lose
        // their stored package info, and header styles are reapplied to match.
        super.onStart();
        checkPopupOnTop();
        PopupManager.getInstance().cancelScheduledTasks();

        if (!PlaybackUtils.isLoggedIn()) {
            PlaybackUtils.clearUserPackageInfo();
            updateAllLogo(false);
        } else {
            updateAllLogo(hasPackage());
        }

        // Created with the base context and kept static, so every activity shares this one panel.
        if (debugModeView == null) {
            debugModeView = new DebugModeView(getBaseContext());
        }
        if (showDebugMode) {
            showDebugMode();
        }

        // Stores this list's id from the intent so getCurrentScreen can report the BLOCK screen
        // with it.
        if (this instanceof VodListActivity) {
            NavigationManager.getInstance().setSelectedId(
                    getIntent().getStringExtra(ID_KEY)
            );
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onStartNewActivity() {
    }

    @Override
    protected void onStop() {
        PopupManager.getInstance().cancelScheduledTasks();
        PlaybackUtils.addDebugLog(name() + " Stop");
        super.onStop();
    }

    /**
     * Returns true to consume a key in its text form before the content view sees it.
     */
    public boolean onTextDown(String convertedKeyCode) {
        return false;
    }

    public void openQuickMenu() {

        if (!DeviceInfo2.currentActivity.isEnableQuickMenu())
            return;

        // Does nothing if the quick menu is disabled for currentActivity or already open. Without a
        // target for the current screen, LOGIN is queued as the pending screen and the menu is not
        // shown.
        if (!NavigationManager.getInstance().isMenuOpen()) {
            // Focus leaves the page before the menu takes it with requestFocus at the end.
            clearCurrentFocus();
            updateLoginButton();
            setOnLoginButtonClick(v -> onLoginButtonClicked(v));

            // The screen is resolved from DeviceInfo2.currentActivity, so the menu starts on the
            // entry for whatever screen is in front.
            ScreenAction.LoginAction currentScreen = getCurrentScreen();
            ScreenAction target = NavigationManager.getInstance().resolveTarget(currentScreen);

            if (target != null) {
                // Clears any LOGIN queued by an earlier open that found no target.
                AppState.pendingScreen = null;
                AppState.pendingExtra = null;
                NavigationManager.getInstance().clearStack();
                NavigationManager.getInstance().push(target);
                NavigationManager.getInstance().show();
            } else {
                // No target for the current screen: queue LOGIN instead
                AppState.pendingScreen = new ScreenAction.LoginAction(
                        ScreenAction.ActionType.LOGIN
                );
                AppState.pendingExtra = null;
                NavigationManager.getInstance().clearStack();
            }

            // The drawer and menu list are handed over even when no target was found.
            if (drawerLayout != null) {
                NavigationManager.getInstance().setDrawerLayout(drawerLayout);
            }

            RecyclerView recycler = (RecyclerView) findViewById(
                    LayoutIds.recyclerView
            );
            if (recycler != null) {
                NavigationManager.getInstance().setMenuList(recycler);
            }

            NavigationManager.getInstance().requestFocus();
        }
    }

    /**
     * Breadth-first walk from the content view that removes each WebView not carrying the
     * keepWebView id. It never descends into a WebView. Children are visited from the last index
     * down, so a removal does not shift the ones still to be visited.
     */
    public void removeAllWebview() {
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        Vector<ViewGroup> traversalQueue = new Vector<ViewGroup>();
        if (decorView != null) {
            traversalQueue.add(decorView);
        }

        while (!traversalQueue.isEmpty()) {
            ViewGroup currentGroup = traversalQueue.get(0);
            traversalQueue.remove(0);
            for (int i = currentGroup.getChildCount() - 1; i >= 0; i--) {
                View child = currentGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (child instanceof WebView) {
                        if (child.getId() != ViewIds.keepWebView) {
                            currentGroup.removeView(child);
                        }
                    } else
                        traversalQueue.add((ViewGroup) child);
                } else {
                    if (child instanceof WebView) {
                        if (child.getId() != ViewIds.keepWebView)
                            currentGroup.removeView(child);
                    }
                }
            }
        }
    }

    @Override
    public void removePopup(BaseView popup) {
        // The shared top popup is removed through removePopupOnTop and never reaches
        // BaseActivity's list handling.
        if (popup == _onTopPopup) {
            removePopupOnTop();
        } else {
            super.removePopup(popup);
        }
    }

    /**
     * With false, the response attaches the panel instead of only refreshing it.
     */
    protected void requestDebugSource() {
        requestDebugSource(false);
    }

    /**
     * Stored as an int so hasPackage can tell 1 from the unset default.
     */
    public void saveHasPackage(int hasPackage) {
        AppUtils.putPrefInt(this, "key_has_package", hasPackage);
    }

    public void saveIsPaid(int isPaid) {
        AppUtils.putPrefInt(this, "key_is_paid", isPaid);
    }

    /**
     * When true, the quick payment runnable runs only for RESULT_OK.
     */
    public void setOnlyCallQuickPaymentRunnableWhenOK(boolean onlyCallQuickPaymentRunnableWhenOK) {
        this.onlyCallQuickPaymentRunnableWhenOK = onlyCallQuickPaymentRunnableWhenOK;
    }

    /**
     * Replaces the runnable without starting a payment.
     */
    public void set_quickPaymentRunnable(Runnable r) {
        _quickPaymentRunnable = r;
    }

    /**
     * Hides the quick menu first. The OK button exits the app after the wrappers run. The other
     * button and closing the popup both call closeListener.
     */
    protected void showConfirmPopup(View.OnClickListener okListener, View.OnClickListener closeListener) {
        NavigationManager.getInstance().hideAll();

        PopupConfirm confirm = new PopupConfirm(
                DeviceInfo2.currentActivity,
                getResources().getString(StringIds.confirmTitle),
                getResources().getString(StringIds.confirmMessage)
        );
        confirm.doShow();
        confirm.focusOkButton();
        confirm.setClickListeners(
                v -> onExitConfirm(okListener, v),
                v -> invokeOkListener(closeListener, v)
        );
        confirm.setOnClose(v -> invokeCloseListener(closeListener, v));
    }

    /**
     * Player screens never show the panel.
     */
    protected void showDebugMode() {
        if (!(this instanceof PlayerActivity)) {
            attachDebugView(null, null);
        }
    }

    /**
     * Empty hook run when the guide sequence completes.
     */
    protected void showGuide() {
    }

    /**
     * True only when playback is not allowed and the stored isShowBuyPackage string parses as true
     * (case-insensitive).
     */
    protected boolean showingBuyPackage() {
        return !PlaybackUtils.isPlaybackAllowed() &&
                Boolean.parseBoolean(AppUtils.getPrefString("isShowBuyPackage", ""));
    }

    /**
     * Also false whenever a popup blocks the menu, since isQuickMenuAllowed checks popups before
     * classes.
     */
    protected boolean targetScreenSupportQuickMenu(ScreenAction.LoginAction targetScreen) {
        if (screenClass(targetScreen) != null) {
            return isQuickMenuAllowed(screenClass(targetScreen));
        }
        return false;
    }

    /**
     * Walks the whole content view for header views.
     */
    public void updateAllLogo(boolean isPackageMode) {
        applyHeaderStyle(_contentView, isPackageMode);
    }

    /**
     * Keeps every argument of the original doQuickPayment call, so a 402 can repeat it and the
     * detail step can reuse the intent.
     */
    static class PlanListCallback implements ResponseListener {
        final QuickMenuActivity activity;
        final String choices;
        final boolean hasChoices;
        final Intent intent;
        final Runnable retryAction;
        final String time;
        final String paymentMethodId;

        PlanListCallback(QuickMenuActivity activity, String choices,
                         boolean hasChoices, Intent intent, Runnable retryAction,
                         String time, String paymentMethodId) {
            this.activity = activity;
            this.choices = choices;
            this.hasChoices = hasChoices;
            this.intent = intent;
            this.retryAction = retryAction;
            this.time = time;
            this.paymentMethodId = paymentMethodId;
        }

        @Override
        public void onResponse(boolean success, int statusCode, ApiClient apiClient,
                               JsonWrapper responseBody) {
            PlaybackUtils.logDebug("fRequestPlanList: " + responseBody);
            PlaybackUtils.hideLoadingIndicator();

            // data.plans, data.descriptions and data.extraDescription are each optional. A missing
            // extraDescription stays an empty string.
            if (statusCode == 200) {
                JsonWrapper plansData = null;
                if (responseBody.has("data") && responseBody.getJson("data").has("plans")) {
                    plansData = responseBody.getJson("data").getJson("plans");
                }
                JsonWrapper descriptions = null;
                if (responseBody.has("data") && responseBody.getJson("data").has("descriptions")) {
                    descriptions = responseBody.getJson("data").getJson("descriptions");
                }
                String extraDescription = "";
                if (responseBody.has("data") && responseBody.getJson("data").has("extraDescription")) {
                    extraDescription = responseBody.getJson("data").getString("extraDescription");
                }

                JsonWrapper matchedPlan = null;
                // Objects.equals lets a null choices value match a plan whose id is also null.
                if (plansData != null && plansData.isArray() && plansData.arrayLength() > 0) {
                    for (int i = 0; i < plansData.arrayLength(); i++) {
                        JsonWrapper planItem = plansData.getJsonAt(i);
                        if (Objects.equals(planItem.getString("id"), choices)) {
                            matchedPlan = planItem;
                            break;
                        }
                    }

                    if (matchedPlan != null) {
                        // An info-only plan shows its message as a toast, when there is one, and
                        // stops without opening the payment screen.
                        if (matchedPlan.getInt("type", -1) == ((SessionManager.PlanType) null).infoOnly) {
                            if (!matchedPlan.getString(SessionManager.PlanKeys.message, "").isEmpty()) {
                                PlaybackUtils.showToast(matchedPlan.getString(SessionManager.PlanKeys.message));
                            }
                            return;
                        }
                    }
                }

                PlaybackUtils.logDebug("fRequestPlanList: " + matchedPlan);
                // A requested plan that the list lacks is fetched on its own. Example: choices p2
                // against plans [p1] leads to a detail request. Otherwise the whole response goes
                // to the screen under request code 10001.
                if (matchedPlan == null && hasChoices) {
                    ApiRequests.fetchDetailsById(DeviceInfo2.currentActivity, choices,
                            new PlanDetailCallback(this, descriptions, extraDescription));
                } else {
                    intent.putExtra("plansData", responseBody.toString());
                    DeviceInfo2.currentActivity.startActivityForResult(intent, 10001);
                }
            } else if (statusCode == 402) {
                // 402 runs a quick login and then repeats the same payment request through
                // PaymentRetryRunnable.
                PlaybackUtils.quickLoginWithFlag(new PaymentRetryRunnable(this), null, false);
            } else {
                PlaybackUtils.showErrorResponse(responseBody);
            }
        }

        /**
         * Calls doQuickPayment again with the saved arguments, which also stores retryAction again
         * as the pending success runnable.
         */
        static class PaymentRetryRunnable implements Runnable {
            final PlanListCallback planList;

            PaymentRetryRunnable(PlanListCallback planList) {
                this.planList = planList;
            }

            @Override
            public void run() {
                planList.activity.doQuickPayment(
                        planList.retryAction,
                        planList.choices,
                        planList.time,
                        planList.paymentMethodId
                );
            }
        }

        /**
         * Carries the plan list's descriptions and extraDescription so the single fetched plan can
         * be shown in the same format.
         */
        static class PlanDetailCallback implements ResponseListener {
            final PlanListCallback planList;
            final JsonWrapper descriptions;
            final String extraDescription;

            PlanDetailCallback(PlanListCallback planList, JsonWrapper descriptions, String extraDescription) {
                this.planList = planList;
                this.descriptions = descriptions;
                this.extraDescription = extraDescription;
            }

            @Override
            public void onResponse(boolean success, int statusCode, ApiClient apiClient,
                                   JsonWrapper responseBody) {
                PlaybackUtils.logDebug("fRequestPlanDetail: " + responseBody);
                PlaybackUtils.hideLoadingIndicator();
                // An info-only plan only shows its message as a toast. A failure without a message
                // shows nothing.
                if (success && responseBody.has("data")) {
                    JsonWrapper planDetail = responseBody.getJson("data");
                    if (planDetail != null) {
                        if (planDetail.getInt("type", -1) == ((SessionManager.PlanType) null).infoOnly) {
                            if (!planDetail.getString(SessionManager.PlanKeys.message, "").isEmpty()) {
                                PlaybackUtils.showToast(planDetail.getString(SessionManager.PlanKeys.message));
                            }
                        } else {
                            // Wraps the one plan in the plan-list response shape. Missing
                            // descriptions become an empty array, and Gson writes extraDescription
                            // as a quoted, escaped JSON string.
                            String wrappedData = "{\n" +
                                    "    \"status\": 0,\n" +
                                    "    \"data\": {\n" +
                                    "        \"plans\": [" + planDetail + "],\n" +
                                    "        \"descriptions\": " + (descriptions == null ? "[]" : descriptions.toString()) + ",\n" +
                                    "        \"extraDescription\": " + new Gson().toJson(extraDescription) + "\n" +
                                    "    }\n" +
                                    "}";
                            planList.intent.putExtra("plansData", wrappedData);
                            DeviceInfo2.currentActivity.startActivityForResult(planList.intent, 10001);
                        }
                    }
                } else if (responseBody.has("message")) {
                    PlaybackUtils.showToast(responseBody.getString("message"));
                }
            }
        }
    }

    /**
     * Replaces any earlier pending login runnables. showLinkOption is sent as isLinkingFlow.
     */
    public void doQuickLogin(Runnable successRunnable, Runnable failRunnable, boolean showLinkOption) {
        _quickLoginRunnable = successRunnable;
        _quickLoginFailRunnable = failRunnable;
        Intent intent = new Intent(this, PlaybackUtils.getActivityClass(11));
        intent.putExtra("quickLogin", true);
        intent.putExtra("isLinkingFlow", showLinkOption);
        startActivityForResult(intent, REQUESTCODE_QUICKLOGIN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The one-argument hook gets first say, and only a false result reaches the platform.
        if (onKeyUp(keyCode))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    protected void requestDebugSource(boolean showInDebugPanel) {
        // Marked as pending before the request so attachDebugView waits for the new reply.
        gettingDeviceInfo = true;
        ApiRequests.fetchHomeConfig(getBaseContext(), (success, aliveTimeMs, apiClient, responseBody) ->
                onDeviceInfoResponse(showInDebugPanel, success, aliveTimeMs, apiClient, responseBody));
    }

    /**
     * Only handles back when the intent carries fail-over and this is an MPlayActivity. Then it
     * asks whether to go home (resetting retry counts) or stay (hiding the confirm). Every other
     * case returns false so onKeyDown carries on.
     */
    public boolean onKeyDown(int keyCode) {
        if (FocusLayout.isBackKey(keyCode)) {
            if (getIntent().getBooleanExtra("fail-over", false)) {
                if (this instanceof MPlayActivity) {
                    PopupConfirm confirm = new PopupConfirm(
                            this,
                            getString(StringIds.failOverTitle),
                            getString(StringIds.failOverMessage)
                    );
                    confirm.setClickListeners(
                            v -> onFailOverHome(v),
                            v -> onFailOverCancel(confirm, v)
                    );
                    confirm.doShow();
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Opens the premium screens: the activated one (with its just-activated toast when asked) or,
     * for a new code, the activation screen.
     */
    public void showPremiumScreen(boolean activated, boolean justActivated) {
        // The EXTRA_ACTIVATED flag is only sent to the activated screen.
        Intent intent = new Intent(this, activated ? ActivatedPremiumActivity.class : PremiumActivity.class);
        if (activated) {
            intent.putExtra(ActivatedPremiumActivity.EXTRA_ACTIVATED, justActivated);
        }
        startActivity(intent);
    }

    /**
     * Opens a quick-menu entry's screen; the entry of this screen only closes the menu. A screen
     * that shows the quick menu replaces the others (BaseActivity.startActivity with
     * targetScreenFromQuickMenu); the player and the guide open above this one, and home's own
     * menus open on this home.
     */
    public void openTargetScreen(NavigationManager.Entry entry) {
        ScreenAction.LoginAction target = entry.action;
        ScreenAction.LoginAction screen = getCurrentScreen();
        NavigationManager.getInstance().hideAll();
        if (screen != null && screen.getType() == target.getType() && Objects.equals(screen.getId(), target.getId())) {
            return;
        }
        // Home opened from home is never flagged as coming from the quick menu.
        setTargetScreenFromQuickMenu(targetScreenSupportQuickMenu(target)
                && !(this instanceof HomeActivity && target.getType() == ScreenAction.ActionType.HOME));
        switch (target.getType()) {
            case HOME:
            case BLOCK:
                // HOME and BLOCK without a menu go home, and with a menu open that menu on home.
                if (entry.menu == null) {
                    PlaybackUtils.gotoHome("");
                } else {
                    HomeActivity.openMenuNew(entry.menu, null);
                }
                break;
            case TV:
                // the channel watched last, else the first of the list
                PlayerActivity.setFrom("menu");
                // Channels are requested first so the groups are filled. The callback ignores
                // success, and nothing plays when there is neither a last channel nor a first
                // channel.
                ChannelStore.getInstance().requestChannels(this, (success, statusCode, client, body) -> {
                    String channelId = AppUtils.getPrefString("channelLast", "");
                    Vector<ChannelStore.ChannelGroup> groups = ChannelStore.getInstance().getGroups();
                    if (channelId.isEmpty() && !groups.isEmpty() && groups.get(0).getChannelCount() > 0) {
                        channelId = groups.get(0).getChannel(0).getString("id");
                    }
                    if (!channelId.isEmpty()) {
                        PlaybackUtils.playChannel(channelId);
                    }
                });
                break;
            case SCHEDULE:
                PlaybackUtils.openProgramOverview(0, -1, -1, "");
                break;
            case CATEGORY:
                // The category screen gets the home menus as a string extra.
                startActivity(new Intent(this, PlaybackUtils.getActivityClass(27))
                        .putExtra("data", NavigationManager.getInstance().getHomeMenus().toString()));
                break;
            case PACKAGE:
                // Marks the menu as the source before calling showErrorMessage with an empty
                // message.
                TrackingUtils.setFrom(TrackingUtils.FROM_MENU);
                PlaybackUtils.showErrorMessage("");
                break;
            case NOTIFICATION:
                startActivity(new Intent(this, PlaybackUtils.getActivityClass(22)));
                break;
            case SEARCH:
                new SearchScreen(this).doShow();
                break;
            default:
                break;
        }
    }

    /** Keeps the premium activation answer (JSON) for the activated screen. */
    public void savePremiumActivationData(String data) {
        AppUtils.putPrefString("key_premium_activation", data);
    }

    /**
     * Returns the JSON kept by savePremiumActivationData, or an empty string if it was never
     * saved.
     */
    public String getPremiumActivationData() {
        return AppUtils.getPrefString("key_premium_activation", "");
    }
}
