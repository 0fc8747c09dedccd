/*
 * A full-screen popup layer for an activity. Subclasses supply a content view that is centred on a
 * dark background, and callers show it on DeviceInfo2.currentActivity and later hide or dismiss
 * it. Showing cancels PopupManager's scheduled tasks, adds the view to the host and marks a popup
 * active in NavigationManager. Hiding restores focus, removes the view, calls the close listener
 * and may schedule a show check after 2000 ms. The static showing flag is shared by every
 * instance, and handleKey swallows early or repeated keys before it handles back.
 */
package com.altevel.obsfucated.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velrilio.activity.ProgramOverViewActivity;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.AdsPopup;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.Callback;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.NavigationManager;

/**
 * An object to present on custom pop up that used to present some simple dialog
 */
public abstract class PopupView extends BaseView {
    /**
     * Filled by applyPadding from createContent before initContent runs, so subclasses can
     * populate it in initContent.
     */
    public BaseView content;

    /**
     * When false, the back key is still consumed, but the popup stays up and the callback is not
     * run.
     */
    protected boolean canBackPress = true;

    // Activity the will present this popup.
    private BaseActivity activity = null;
    private View.OnClickListener onCloseListener = null;
    private View.OnClickListener onShowListener = null;
    private Callback callBack = null;
    private Context context;
    /**
     * Set to the wall-clock millis at each show. While it is 0 the 500 ms swallow window in
     * handleKey never applies.
     */
    private long showTime;
    /**
     * Static, so hiding any instance clears it for all of them.
     */
    private static boolean showing;
    /**
     * -1 until a key has been swallowed in the post-show window.
     */
    private int firstKeyCode = -1;
    private long lastSwallowedKeyTime = 0;

    /**
     * createContent and initContent run here, before the subclass constructor body and field
     * initializers, so overrides must not depend on subclass fields.
     */
    public PopupView(Context context) {
        super(context);
        this.context = context;
        applyPadding();
        initContent();
    }

    public abstract BaseView createContent();

    public abstract void initContent();

    /**
     * The child is added with -1 sizes (match parent). The cast requires BaseView to give children
     * RelativeLayout params, and -1 in addRule means true.
     */
    private void applyPadding() {
        content = createContent();
        addView(content, -1, -1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        setBackgroundColor(0xFF1A1A1A);
    }

    /**
     * True only when the host is none of the listed activity types. Both showOn and hide consult
     * it.
     */
    private boolean shouldClearFocus() {
        return !(this.activity instanceof AccountActivity)
                && !(this.activity instanceof HomeActivity)
                && !(this.activity instanceof ProgramOverViewActivity)
                && !(this.activity instanceof MovieDetailActivity)
                && !(this.activity instanceof VodListActivity)
                && !(this.activity instanceof BrowseActivity)
                && !(this.activity instanceof PlayerActivity);
    }

    public static boolean isAnyPopupShowing() {
        // The current activity's own state wins over the static flag when it exists.
        if (DeviceInfo2.currentActivity != null) {
            return DeviceInfo2.currentActivity.isShowingPopup();
        } else {
            return showing;
        }
    }

    /**
     * Requires a non-null activity, since addPopup is called on it.
     */
    private void showOn(BaseActivity activity, boolean needShow) {
        PopupManager.getInstance().cancelScheduledTasks();
        activity.addPopup(this);
        this.activity = activity;
        onPopupShown();
        // this.activity must be assigned first, because shouldClearFocus reads it.
        if (this.activity instanceof QuickMenuActivity) {
            if (shouldClearFocus()) {
                ((QuickMenuActivity) this.activity).clearCurrentFocus();
            }
        }
        NavigationManager.getInstance().setPopupActive(true);
        NavigationManager.getInstance().refresh();
    }

    public boolean shouldAutoHide() {
        return true;
    }

    /**
     * Focus is requested in the host's FocusLayout before the popup is removed from that host.
     */
    public void hide() {
        NavigationManager.getInstance().setPopupActive(false);

        // Set current focus to Focus Layout.
        if (activity != null && shouldClearFocus()) {
            FocusLayout currentFocus = activity.currentFocus;
            if (currentFocus != null) {
                currentFocus.requestFocusInTree();
            }
        }

        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).onHidePopup();
        }
        if (context instanceof VodPlayerActivity) {
            ((VodPlayerActivity) context).onHidePopup();
        }

        if (this == QuickMenuActivity._onTopPopup) {
            QuickMenuActivity.removePopupOnTop();
        }
        // Remove from view.
        if (activity != null) {
            activity.removePopup(this);
        }
        activity = null;
        onPopupHidden();
        showing = false;

        PlaybackUtils.logDebug("_isShowing " + isAnyPopupShowing() + "-" + (activity != null));

        if (onCloseListener != null) {
            onCloseListener.onClick(this);
        }

        // Subclasses return false from shouldAutoHide to skip the 2000 ms PopupManager check.
        if (shouldAutoHide()) {
            PopupManager.getInstance().scheduleShowCheck(2000);
        }
    }

    /**
     * Unlike hide, this leaves the NavigationManager popup flag set, restores no focus and
     * notifies only a PlayerActivity context.
     */
    public void dismiss() {
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).onHidePopup();
        }

        if (this == QuickMenuActivity._onTopPopup) {
            QuickMenuActivity.removePopupOnTop();
        }
        // Remove from view.
        if (activity != null) {
            activity.removePopup(this);
        }
        activity = null;
        onPopupHidden();
        showing = false;

        PlaybackUtils.logDebug("_isShowing " + isAnyPopupShowing());

        if (onCloseListener != null) {
            onCloseListener.onClick(this);
        }

        if (shouldAutoHide()) {
            PopupManager.getInstance().scheduleShowCheck(2000);
        }
    }

    /** Subclass hooks, run once the popup is added to or removed from its host. */
    protected void onPopupShown() {
    }

    protected void onPopupHidden() {
    }

    /**
     * An activity event (code 2: recognised speech text) offered to the popup before the host
     * handles it; true when the popup took it.
     */
    public boolean handleAction(int code, String content) {
        // The default lets the host handle every action.
        return false;
    }

    /** Takes the popup off its host if it is showing. */
    public void release() {
        // After hide the activity is null, so a second call does nothing.
        if (activity != null) {
            hide();
        }
    }

    /**
     * Both show and showPopup are plain aliases of doShow.
     */
    public void show() {
        doShow();
    }

    public void showPopup() {
        doShow();
    }

    /**
     * The player activity is notified before the already-showing check, so a repeat call still
     * triggers onShowPopup. The flag is static, so another popup being up does not stop this one
     * from showing unless this one is already on the current activity.
     */
    public void doShow() {

        if (context instanceof PlayerActivity && !(this instanceof AdsPopup)) {
            ((PlayerActivity) context).onShowPopup();
        }
        if (context instanceof VodPlayerActivity && !(this instanceof AdsPopup)) {
            ((VodPlayerActivity) context).onShowPopup();
        }

        if (showing && activity == DeviceInfo2.currentActivity) {
            return;
        }
        showOn(DeviceInfo2.currentActivity, true);
        showing = true;

        if (onShowListener != null) {
            onShowListener.onClick(this);
        }

        // handleKey measures its 500 ms swallow window from this timestamp.
        showTime = System.currentTimeMillis();
    }

    /**
     * Requires currentActivity to be a QuickMenuActivity. It skips showOn, so no scheduled tasks are
     * cancelled and NavigationManager is not updated.
     */
    public void showOnTop() {
        ((QuickMenuActivity) DeviceInfo2.currentActivity).addPopupOnTop(this);
        activity = DeviceInfo2.currentActivity;
        onPopupShown();
        // The shared flag is set without NavigationManager being told.
        showing = true;

        PlaybackUtils.logDebug("_isShowing " + isAnyPopupShowing());

        if (onShowListener != null) {
            onShowListener.onClick(this);
        }

        showTime = System.currentTimeMillis();
    }

    /**
     * Same as doShow except that an AdsPopup also notifies the player, and extra debug lines are
     * logged.
     */
    public void showWithHideOther() {
        if (context instanceof PlayerActivity) {
            ((PlayerActivity) context).onShowPopup();
        }
        if (context instanceof VodPlayerActivity) {
            ((VodPlayerActivity) context).onShowPopup();
        }

        if (showing && activity == DeviceInfo2.currentActivity) {
            return;
        }
        PlaybackUtils.logDebug("showPopup channel list 1");
        showOn(DeviceInfo2.currentActivity, true);
        showing = true;

        PlaybackUtils.logDebug("_isShowing " + isAnyPopupShowing());

        if (onShowListener != null) {
            onShowListener.onClick(this);
        }

        showTime = System.currentTimeMillis();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Callback getCallBack() {
        return callBack;
    }

    /**
     * Always reports the touch as consumed, so touches do not pass through to views behind the
     * popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public void setCanBackPress(boolean canBackPress) {
        this.canBackPress = canBackPress;
    }

    public void setOnClose(View.OnClickListener onClick) {
        onCloseListener = onClick;
    }

    public void setOnShow(View.OnClickListener onShow) {
        this.onShowListener = onShow;
    }

    /**
     * Identical to setCanBackPress.
     */
    public void set_canBackPress(boolean canBackPress) {
        this.canBackPress = canBackPress;
    }

    /**
     * The check is global, so any visible popup makes this instance consume the key and return
     * true. For example, shown at t=0, DOWN at 300 is swallowed as the first key, DOWN at 450 is
     * within 200 ms of 300 and is swallowed again with the time moved to 450, and DOWN at 700 is
     * past both windows and is handled.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (isAnyPopupShowing()) {
            // Repeats of the swallowed key keep being swallowed while presses stay under 200 ms
            // apart.
            if (keyCode == firstKeyCode) {
                if (System.currentTimeMillis() - lastSwallowedKeyTime < 200) {
                    lastSwallowedKeyTime = System.currentTimeMillis();
                    return true;
                }
            }

            // Swallow keys pressed right after the popup was shown.
            if (System.currentTimeMillis() - showTime < 500) {
                firstKeyCode = keyCode;
                lastSwallowedKeyTime = System.currentTimeMillis();
                PlaybackUtils.logDebug("_veryFirstKey " + firstKeyCode);
                return true;
            }
            // Back runs the callback before hide, and only when canBackPress allows it.
            if (FocusLayout.isBackKey(keyCode)) {
                if (canBackPress) {
                    if (callBack != null) {
                        callBack.run();
                    }
                    hide();
                }
            } else {
                // The base result is ignored, and true is still returned.
                super.handleKey(keyCode);
            }

            return true;
        } else {
            return false;
        }
    }

}
