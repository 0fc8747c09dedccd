/*
 * Base for the app's full-screen activities: it installs a shared base layout with content, popup,
 * top-popup, loading and guide layers, inflates the subclass layout into the content layer, and
 * then calls onCreated. It wires the login button's focus styling and points the singleton
 * NavigationManager at this screen's drawer and menu list, both on create and on every resume.
 * Every startActivity variant launches only while DeviceInfo2 reports the activity in the
 * foreground, and most of them tag the intent with the quick-menu flag. It also runs a loading
 * overlay with an auto-hide timer, a one-at-a-time permission request chain, and speech input
 * whose first result is delivered through onSigmaEvent.
 */
package com.altevel.obsfucated.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.menu.ScreenAction.ActionType;
import com.altevel.obsfucated.menu.ScreenAction.LoginAction;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.ColorIds;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.LayoutIds;
import com.altevel.obsfucated.request.LayoutIds2;
import com.altevel.obsfucated.request.NavigationManager;
import com.altevel.obsfucated.request.StringIds;
import com.altevel.obsfucated.state.AppState;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Subclasses supply layoutId and onCreated. onCreate calls onCreated last, after every layer view
 * has been looked up.
 */
public abstract class BaseActivity extends Activity implements ComponentCallbacks2 {

    public static final int EVENT_HDMI_PLUG = 1;
    public static final int EVENT_SPEECH_TO_TEXT = 2;
    public static final int PERMISSION_REQUEST = 1081;
    /**
     * Shared by all instances of the class; it drives both the loading auto-hide and the delayed
     * rotation cleanup.
     */
    private final static Handler _handler = new Handler();
    protected BaseView _contentView;
    protected BaseView _loadingView;
    protected BaseView _popupView;
    protected BaseView _popupViewOnTop;
    /**
     * Holds popups added through addPopup in insertion order, with the latest at the end. A
     * non-empty list alone makes isShowingPopup true.
     */
    protected Vector<BaseView> _listPopup = new Vector<BaseView>();
    protected View _guideView;
    /**
     * Success and failure listeners for the current permission chain. Each is invoked with a null
     * view and then cleared, so it fires at most once per chain.
     */
    OnClickListener _perCallback, _perFailCallback;
    /**
     * Index of the next entry in _targetPermission to check. It is advanced before the system
     * answers, so a grant resumes at the following entry.
     */
    private int _cPermission;
    private ObjectAnimator _loadingRotate;
    private String[] _targetPermission;
    /**
     * Read by refreshFocusState and returned by getCurrentFocus; while it is null, focus restore
     * does nothing.
     */
    public FocusLayout currentFocus;
    protected DrawerLayout drawerLayout;
    private SmallRoundedButton loginBtn;
    /**
     * When true, launches from this activity carry it in EXTRA_FROM_QUICK_MENU and then call
     * finishAffinity.
     */
    private boolean targetScreenFromQuickMenu = false;
    private boolean enableQuickMenu = true;

    public abstract int layoutId();

    protected abstract void onCreated();

    private void initViews() {
        drawerLayout = findViewById(LayoutIds.drawerLayout);

        loginBtn = findViewById(LayoutIds.loginButton);
        // On focus, the icons are tinted black, the label takes the focused color at full opacity,
        // and the global current action becomes a login action. On losing focus, the label returns
        // to white at 0.64 opacity, but AppState.currentAction is left as it was.
        loginBtn.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                ((BaseImageView) findViewById(LayoutIds.loginIcon)).setColorFilter(0xFF000000);
                BodyTextView tvBtnLogin = findViewById(LayoutIds.loginText);
                tvBtnLogin.setTextColor(ContextCompat.getColor(BaseActivity.this, ColorIds.focusedText));
                tvBtnLogin.setAlpha(1.0F);
                ((BaseImageView) findViewById(LayoutIds.loginStatusIcon)).setColorFilter(0xFF000000);
                AppState.currentAction = new LoginAction(ActionType.LOGIN);
            }

            @Override
            public void onUnFocus() {
                ((BaseImageView) findViewById(LayoutIds.loginIcon)).clearColorFilter();
                BodyTextView tvBtnLogin = findViewById(LayoutIds.loginText);
                tvBtnLogin.setTextColor(Color.WHITE);
                tvBtnLogin.setAlpha(0.64F);
                ((BaseImageView) findViewById(LayoutIds.loginStatusIcon)).setColorFilter(0xFFFFFFFF);
            }
        });

        // Run at create as well as in onResume, so the navigation manager points at this screen's
        // views from the start.
        attachMenu();
    }

    /** The quick menu is this screen's drawer and list (again when the screen comes back to the front). */
    private void attachMenu() {
        // NavigationManager is one shared instance, so whichever activity ran this last owns the
        // drawer, the list and the focus-restore callback.
        RecyclerView rv = findViewById(LayoutIds.menuList);

        NavigationManager.getInstance().setDrawerLayout(drawerLayout);
        NavigationManager.getInstance().setMenuList(rv);
        NavigationManager.getInstance().setRestoreFocusAction(() -> refreshFocusState());
    }

    /**
     * True when the stored access token is non-empty; updateLoginButton uses it to choose the
     * logged-in label.
     */
    private boolean hasQueuedPopups() {
        String token = AppUtils.getAccessToken();
        return !token.isEmpty();
    }

    /**
     * NavigationManager calls this as its restore action. While the menu is open, focus is left in
     * the menu; otherwise focus goes back into currentFocus's tree.
     */
    private void refreshFocusState() {
        if (currentFocus != null) {
            if (NavigationManager.getInstance().isOpen()) {
                return;
            }
            currentFocus.requestFocusInTree();
        }
    }

    long lastCheckTime = 0;

    /**
     * Only records the time of each call; the first call just seeds lastCheckTime, and the
     * argument is not read.
     */
    public void checkTime(int what) {
        long currentTime = System.currentTimeMillis();
        if (lastCheckTime == 0) {
            lastCheckTime = currentTime;
            return;
        }
        lastCheckTime = currentTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On non-TV devices the navigation bar is hidden and the window goes full screen; in TV
        // mode the window keeps its default flags.
        if (!isTV()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Screen metrics are set up before any layout work, because the width check below reads
        // DeviceInfo2.screenWidth and scale.
        DeviceInfo2.init(this);
        // The base layout must be in place before initViews, which looks up the drawer, the login
        // button and the menu list inside it.
        this.setContentView(LayoutIds2.activityBase);
        this.initViews();
        // The subclass layout is inflated into the content layer. A subclass with layoutId -1
        // (NewBaseActivity) has none: it inflates its binding there in onCreated.
        if (layoutId() != -1)
            AppUtils.inflateLayout(this, layoutId(), (BaseView) findViewById(LayoutIds.content));
        // The layers are fetched after inflation; _contentView is the same container the subclass
        // layout went into.
        this._contentView = findViewById(LayoutIds.content);
        this._popupView = findViewById(LayoutIds.popup);
        this._popupViewOnTop = findViewById(LayoutIds.popupOnTop);
        this._loadingView = findViewById(LayoutIds.loading);
        this._guideView = findViewById(LayoutIds.guide);
        // Limit the content and popup layers to the scaled 1920 width on wider screens
        if (DeviceInfo2.screenWidth > DeviceInfo2.scale(1920)) {
            // For example, if scale(1920) returns 1920 on a 2560-wide screen, the content, popup
            // and top-popup layers are each set to 1920 wide, while the loading and guide layers
            // keep their own width.
            RelativeLayout.LayoutParams contentParams = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
            contentParams.width = DeviceInfo2.scale(1920);
            _contentView.setLayoutParams(contentParams);
            RelativeLayout.LayoutParams popupParams = (BaseView.BaseLayoutParams) _popupView.getLayoutParams();
            popupParams.width = DeviceInfo2.scale(1920);
            _popupView.setLayoutParams(popupParams);
            RelativeLayout.LayoutParams contentParamsAgain = (BaseView.BaseLayoutParams) _contentView.getLayoutParams();
            contentParamsAgain.width = DeviceInfo2.scale(1920);
            _contentView.setLayoutParams(contentParamsAgain);
            RelativeLayout.LayoutParams popupOnTopParams = (BaseView.BaseLayoutParams) _popupViewOnTop.getLayoutParams();
            popupOnTopParams.width = DeviceInfo2.scale(1920);
            _popupViewOnTop.setLayoutParams(popupOnTopParams);
        }
        // Runs last, so subclasses can use every layer, the login button and the menu from here.
        this.onCreated();
    }

    /**
     * Returns the field, not the window's focused view, and is null until currentFocus is
     * assigned.
     */
    @Override
    public FocusLayout getCurrentFocus() {
        return currentFocus;
    }

    public void setTargetScreenFromQuickMenu(boolean targetScreenFromQuickMenu) {
        this.targetScreenFromQuickMenu = targetScreenFromQuickMenu;
    }

    public void setEnableQuickMenu(boolean enableQuickMenu) {
        this.enableQuickMenu = enableQuickMenu;
    }

    public boolean isEnableQuickMenu() {
        return enableQuickMenu;
    }

    public Vector<BaseView> getListPopup() {
        return _listPopup;
    }

    /**
     * True if any popup is listed through addPopup or either popup container has a child, so views
     * added to the containers directly also count.
     */
    public boolean isShowingPopup() {
        return !_listPopup.isEmpty() || _popupView.getChildCount() > 0 || _popupViewOnTop.getChildCount() > 0;
    }

    public void addPopup(BaseView popup) {
        // Detaching from both this container and any other parent lets the same view be re-added.
        // Any earlier list entry is dropped, so the list holds the popup only once.
        _popupView.removeView(popup);
        if (popup.getParent() != null) {
            ((BaseView) popup.getParent()).removeView(popup);
        }
        // The popup matches the container's width and height.
        _popupView.addView(popup, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        _listPopup.remove(popup);
        _listPopup.add(popup);
    }

    /**
     * Only the lower popup container is touched; a view in _popupViewOnTop is not removed here.
     */
    public void removePopup(BaseView popup) {
        _popupView.removeView(popup);
        _listPopup.remove(popup);
    }

    /**
     * True only when the UI mode service reports television mode.
     */
    protected boolean isTV() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Memory trim callbacks are ignored at every level.
     */
    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * Posted 300 ms after hideLoading to cancel and drop any rotation animator that is still set.
     */
    private Runnable _removeRotate = new Runnable() {

        @Override
        public void run() {
            if (_loadingRotate != null) {
                _loadingRotate.cancel();
                _loadingRotate = null;
            }
        }
    };

    public void showLoading() {
        showLoading(true);
    }

    /**
     * A call while the overlay is already visible returns early, so it neither restarts the 15000
     * ms timer nor changes the tag. The tag stores 0 for blur and 1 for no blur.
     */
    public void showLoading(boolean isBlur) {
        if (_loadingView.getVisibility() == BaseView.VISIBLE) {
            return;
        }
        _loadingView.setVisibility(BaseView.VISIBLE);
        _handler.removeCallbacks(_hideRunnable);

        _handler.postDelayed(_hideRunnable, 15000);
        _loadingView.setTag(isBlur ? 0 : 1);
    }

    /**
     * Any earlier timer is removed first, so a delayMs of 0 or less leaves the overlay up until
     * hideLoading is called.
     */
    public void showLoading(boolean isBlur, int delayMs) {
        if (_loadingView.getVisibility() == BaseView.VISIBLE) {
            return;
        }
        _loadingView.setVisibility(BaseView.VISIBLE);
        _handler.removeCallbacks(_hideRunnable);

        if (delayMs > 0)
            _handler.postDelayed(_hideRunnable, delayMs);
        _loadingView.setTag(isBlur ? 0 : 1);
    }

    /**
     * The argument goes straight to setBackgroundColor, so it is read as a color value, not as a
     * resource id.
     */
    public void setBackgroundLoading(int id) {
        _loadingView.setBackgroundColor(id);
    }

    /**
     * Moves only the indicator inside the overlay, to an absolute y in pixels within its parent.
     */
    public void moveLoadingDown(int y) {
        _loadingView.findViewById(LayoutIds.loadingIndicator).setY(y);
    }

    /**
     * Posted by showLoading so the overlay cannot stay up indefinitely; hideLoading removes it.
     */
    private final Runnable _hideRunnable = new Runnable() {
        public void run() {
            hideLoading();
        }
    };


    /**
     * Returns at once if the overlay is already gone. Otherwise it stops the rotation now,
     * schedules _removeRotate, hides the overlay and cancels the pending auto-hide.
     */
    public void hideLoading() {
        if (_loadingView.getVisibility() == BaseView.GONE) {
            return;
        }
        _handler.removeCallbacks(_removeRotate);
        _handler.postDelayed(_removeRotate, 300);
        if (_loadingRotate != null) {
            _loadingRotate.cancel();
            _loadingRotate = null;
        }
        _loadingView.setVisibility(BaseView.GONE);
        _handler.removeCallbacks(_hideRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Metrics are re-read and the menu is re-attached on each resume, so returning to this
        // screen takes the shared navigation manager back from the screen that was on top.
        DeviceInfo2.init(this);
        attachMenu();
    }

    @Override
    public void startActivity(Intent intent) {
        // The extra is written even when the launch is skipped. With the quick-menu flag set,
        // finishAffinity runs whether or not the activity was started, finishing this activity and
        // those below it in the task that share its affinity.
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        if (DeviceInfo2.isForeground(this)) super.startActivity(intent);
        if (targetScreenFromQuickMenu) finishAffinity();
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        if (DeviceInfo2.isForeground(this)) super.startActivity(intent, bundle);
        if (targetScreenFromQuickMenu) finishAffinity();
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        // The batch variants only apply the foreground check; they add no extra and never call
        // finishAffinity.
        if (DeviceInfo2.isForeground(this)) super.startActivities(intents, bundle);
    }

    @Override
    public void startActivities(Intent[] intents) {
        if (DeviceInfo2.isForeground(this)) super.startActivities(intents);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle option) {
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        if (DeviceInfo2.isForeground(this)) super.startActivityForResult(intent, requestCode, option);
        if (targetScreenFromQuickMenu) finishAffinity();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        if (DeviceInfo2.isForeground(this)) super.startActivityForResult(intent, requestCode);
        if (targetScreenFromQuickMenu) finishAffinity();
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle option) {
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        // In the foreground the result is returned at once and finishAffinity is not reached;
        // otherwise finishAffinity may run and the method returns false.
        if (DeviceInfo2.isForeground(this)) return super.startActivityIfNeeded(intent, requestCode, option);
        if (targetScreenFromQuickMenu) finishAffinity();
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        intent.putExtra("EXTRA_FROM_QUICK_MENU", targetScreenFromQuickMenu);
        if (DeviceInfo2.isForeground(this)) return super.startActivityIfNeeded(intent, requestCode);
        if (targetScreenFromQuickMenu) finishAffinity();
        return false;
    }

    /**
     * The fields are stored before the empty check, so an empty array returns without calling
     * either callback. For [A, B] with A already granted, A is skipped, B is requested with the
     * index left at 2, and a grant for B then calls the success listener.
     */
    public void requestPermission(String[] permissions, OnClickListener callback, OnClickListener failCallback) {
        this._perCallback = callback;
        this._perFailCallback = failCallback;
        this._targetPermission = permissions;
        if (permissions.length == 0) return;
        this._cPermission = 0;
        requestNextPermission();
    }

    public void onCommand(JsonWrapper json) {

    }

    /**
     * Recurses past entries that are already granted and stops at the first missing one, asking
     * the system for that single permission under PERMISSION_REQUEST. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestNextPermission() {
        if (_cPermission < _targetPermission.length) {
            if (ContextCompat.checkSelfPermission(BaseActivity.this, _targetPermission[_cPermission]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{_targetPermission[_cPermission]},
                        PERMISSION_REQUEST);
                _cPermission++;
            } else {
                _cPermission++;
                requestNextPermission();
            }
        } else {
            // done
            if (_perCallback != null) _perCallback.onClick(null);
            _perCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // Only the first result is checked, which matches the single-permission requests.
                // A denial or an empty result array calls the failure listener and ends the chain,
                // and the remaining permissions are never asked for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestNextPermission();
                } else {
                    if (_perFailCallback != null) {
                        _perFailCallback.onClick(null);
                    }
                    _perFailCallback = null;
                }
                break;
        }
    }

    /**
     * The default returns false and does nothing; subclasses override it to react to events such
     * as EVENT_SPEECH_TO_TEXT.
     */
    public boolean onSigmaEvent(int what, String message) {
        return false;
    }

    public boolean onSigmaEvent(int what) {
        return onSigmaEvent(what, "");
    }

    /**
     * Request code for the recognizer, matched in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 11234;

    /**
     * Asks the system recognizer to use only the "vi" language tag and shows the given prompt. The
     * launch goes through this class's startActivityForResult override, so it carries the
     * quick-menu extra, is skipped outside the foreground, and may trigger finishAffinity. Any
     * exception, such as no recognizer being available, is swallowed.
     */
    public void promptSpeechInput(String message) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, message);

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the speech code is handled. The first recognized phrase is passed to onSigmaEvent;
        // a cancelled or empty result is dropped.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> listResult = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (listResult != null && listResult.size() > 0) {
                        String firstResult = listResult.get(0);
                        onSigmaEvent(EVENT_SPEECH_TO_TEXT, firstResult);
                    }
                }
                break;
            }
        }
    }

    /**
     * Acts on the button found in initViews, so it is valid only after onCreate has set up the
     * base layout.
     */
    protected void setOnLoginButtonClick(OnClickListener listener) {
        loginBtn.setOnClick(listener);
    }

    protected void clearOnLoginButtonClick() {
        loginBtn.setOnClick(null);
    }

    protected void clearLoginButtonFocus() {
        // Acts only when the button or something in its tree has focus.
        if (loginBtn.isFocusedInTree() || loginBtn.isFocused()) {
            loginBtn.unfocusAll();
            loginBtn.clearFocus();
        }
    }

    protected void updateLoginButton() {
        BodyTextView tvBtnLogin = (BodyTextView) findViewById(LayoutIds.loginText);
        BaseImageView btnIcon = (BaseImageView) findViewById(LayoutIds.loginStatusIcon);
        // Shows the status icon and the logged-in label when the stored access token is non-empty;
        // otherwise it hides the icon and shows the login label.
        if (hasQueuedPopups()) {
            btnIcon.setVisibility(View.VISIBLE);
            tvBtnLogin.setText(getString(StringIds.loggedInLabel));
        } else {
            btnIcon.setVisibility(View.GONE);
            tvBtnLogin.setText(getString(StringIds.loginLabel));
        }
    }
}
