/*
 * Builds a tree of nested layouts for key-driven directional focus, tracked by its own focused
 * flag rather than by Android view focus. Each node may hold left, right, top and down neighbour
 * links, and a missing link is resolved on the nearest ancestor of the same type. handleKey offers
 * a key first to the listener, then to visible children, and then moves focus to the neighbour for
 * that direction. Taps reach onSingleTapUp through a GestureDetector, which either passes the tap
 * to onTapAt or takes focus. The static lastKeyTime, shared by all instances, holds back platform
 * requestFocus for one second after markKeyTime.
 */
package com.altevel.obsfucated.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class FocusLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
    /**
     * Wall-clock milliseconds of the last markKeyTime call, shared by every instance and compared
     * in requestFocusInTree.
     */
    private static long lastKeyTime;
    private GestureDetector gestureDetector;
    private KeyDownListener keyDownListener;
    /**
     * When false, onDown returns false, so the down event is reported as unhandled and the rest of
     * the gesture, including onSingleTapUp, is not delivered to this view.
     */
    protected boolean clickEnabled = false;
    private FocusViewListener focusViewListener = null;
    private View.OnClickListener tapUpListener = null;
    /**
     * This node's own flag; isFocusedInTree also counts focused descendants.
     */
    protected boolean focused = false;
    /**
     * Only nodes with this flag set take focus themselves; other nodes pass focus requests on to
     * their children.
     */
    protected boolean focusable = false;
    /**
     * A null link defers to the parent's link through the getters below.
     */
    protected FocusLayout leftFocus = null;
    protected FocusLayout rightFocus = null;
    protected FocusLayout topFocus = null;
    protected FocusLayout downFocus = null;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector's verdict is returned, so whether touches are consumed depends on onDown
        // and clickEnabled.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    public interface KeyDownListener {
        boolean onKeyDown(int keyCode);
    }

    public static void markKeyTime() {
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Null gives "" and KEYCODE_DEL gives the marker "-1" instead of a character.
     */
    public static String keyToText(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return "";
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return "-1";
        }
        // Keys with no character give code 0, which is still returned as a one-character string.
        char unicodeChar = (char) keyEvent.getUnicodeChar();
        // A newline produced by a select or direction key is dropped, so navigating does not type
        // a line break.
        if (unicodeChar == '\n' && (isSelectKey(keyEvent.getKeyCode()) || isLeftKey(keyEvent.getKeyCode()) || isRightKey(keyEvent.getKeyCode()) || isUpKey(keyEvent.getKeyCode()) || isDownKey(keyEvent.getKeyCode()))) {
            return "";
        }
        return unicodeChar + "";
    }

    public FocusLayout(Context context) {
        super(context);
        initGesture(null);
    }

    private void initGesture(AttributeSet attributeSet) {
        // Registers this view as the gesture listener, so detector callbacks arrive at onDown and
        // onSingleTapUp below.
        this.gestureDetector = new GestureDetector(getContext(), this);
    }

    public static boolean isBackKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * DPAD_DOWN_LEFT and DPAD_DOWN_RIGHT also count as left and right, and DPAD_UP_LEFT and
     * DPAD_UP_RIGHT as up. One code can match two
     * directions, and handleKey tries left, right, up, down in that order.
     */
    public static boolean isDownKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT;
    }

    public static boolean isSelectKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    public static boolean isLeftKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT;
    }

    public static boolean isRightKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT;
    }

    public static boolean isVolumeKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_MUTE || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }

    public static boolean isUpKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT;
    }

    /**
     * With twoWay set, the reverse link is written too, so moving back returns here.
     */
    public void linkDown(FocusLayout focusLayout, boolean twoWay) {
        setDownFocus(focusLayout);
        if (twoWay) {
            focusLayout.setTopFocus(this);
        }
    }

    /**
     * Same pattern as linkDown: with twoWay set, the target's right link points back here.
     */
    public void linkLeft(FocusLayout focusLayout, boolean twoWay) {
        setLeftFocus(focusLayout);
        if (twoWay) {
            focusLayout.setRightFocus(this);
        }
    }

    public void linkRight(FocusLayout focusLayout, boolean twoWay) {
        setRightFocus(focusLayout);
        if (twoWay) {
            focusLayout.setLeftFocus(this);
        }
    }

    public void linkTop(FocusLayout focusLayout, boolean twoWay) {
        setTopFocus(focusLayout);
        if (twoWay) {
            focusLayout.setDownFocus(this);
        }
    }

    public void unfocusAll() {
        this.focused = false;
        // Clears the flag recursively through every nested FocusLayout and skips plain child
        // views. The listener is notified after the children.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof FocusLayout) {
                ((FocusLayout) childAt).unfocusAll();
            }
        }
        FocusViewListener focusViewListener = this.focusViewListener;
        if (focusViewListener != null) {
            focusViewListener.onUnFocus();
        }
    }

    public void unfocusSiblings() {
        // Recursion stops at the root of the FocusLayout tree.
        if (getParent() == null || !(getParent() instanceof FocusLayout)) {
            return;
        }
        FocusLayout focusLayout = (FocusLayout) getParent();
        for (int i = 0; i < focusLayout.getChildCount(); i++) {
            View childAt = focusLayout.getChildAt(i);
            // Every sibling subtree holding focus is cleared, and the same step then runs at the
            // parent. Only this node's ancestor chain and its own subtree are left untouched.
            if ((childAt instanceof FocusLayout) && childAt != this) {
                FocusLayout sibling = (FocusLayout) childAt;
                if (sibling.isFocusedInTree()) {
                    sibling.unfocusAll();
                }
            }
        }
        focusLayout.unfocusSiblings();
    }

    public FocusLayout getDownFocus() {
        // Example: a child with no down link inside a row whose down link is set returns the row's
        // target.
        FocusLayout focusLayout = this.downFocus;
        if (focusLayout != null) {
            return focusLayout;
        }
        if (getParent() instanceof FocusLayout) {
            return ((FocusLayout) getParent()).getDownFocus();
        }
        return null;
    }

    public FocusViewListener getFocusViewListener() {
        return this.focusViewListener;
    }

    public FocusLayout getLeftFocus() {
        FocusLayout focusLayout = this.leftFocus;
        if (focusLayout != null) {
            return focusLayout;
        }
        if (getParent() instanceof FocusLayout) {
            return ((FocusLayout) getParent()).getLeftFocus();
        }
        return null;
    }

    public FocusLayout getRightFocus() {
        FocusLayout focusLayout = this.rightFocus;
        if (focusLayout != null) {
            return focusLayout;
        }
        if (getParent() instanceof FocusLayout) {
            return ((FocusLayout) getParent()).getRightFocus();
        }
        return null;
    }

    public FocusLayout getTopFocus() {
        FocusLayout focusLayout = this.topFocus;
        if (focusLayout != null) {
            return focusLayout;
        }
        if (getParent() instanceof FocusLayout) {
            return ((FocusLayout) getParent()).getTopFocus();
        }
        return null;
    }

    protected void refresh() {
        invalidate();
        postInvalidate();
    }

    public FocusLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initGesture(attributeSet);
    }

    public boolean canFocusInTree() {
        // GONE hides the whole subtree, while INVISIBLE nodes still count.
        if (getVisibility() == View.GONE) {
            return false;
        }
        if (this.focusable) {
            return true;
        }
        // Searches depth-first for any focusable descendant.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && ((FocusLayout) childAt).canFocusInTree()) {
                return true;
            }
        }
        return false;
    }

    public boolean requestFocusInTree() {
        if (getVisibility() == View.GONE) {
            return false;
        }
        if (this.focusable) {
            this.focused = true;
            FocusViewListener focusViewListener = this.focusViewListener;
            if (focusViewListener != null) {
                focusViewListener.onFocus();
            }
            // Platform focus is requested only when no key was marked within the last second. For
            // example, a key at t and this call at t plus 500 ms set the flag and notify the
            // listener but skip requestFocus.
            if (System.currentTimeMillis() - lastKeyTime > 1000) {
                requestFocus();
            }
            return true;
        }
        // The first child in index order that accepts focus wins, and later children are not
        // tried.
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && ((FocusLayout) childAt).requestFocusInTree()) {
                // The listener fires on each ancestor as the success returns up the tree.
                FocusViewListener focusViewListener = this.focusViewListener;
                if (focusViewListener != null) {
                    focusViewListener.onFocus();
                }
                return true;
            }
        }
        FocusViewListener focusViewListener = this.focusViewListener;
        if (focusViewListener != null) {
            focusViewListener.onFocus();
        }
        return false;
    }

    public boolean isFocusedInTree() {
        // A node that is focused but GONE does not count, yet its descendants are still checked.
        if (this.focused && getVisibility() != View.GONE) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && ((FocusLayout) childAt).isFocusedInTree()) {
                return true;
            }
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, so the detector goes on to report the tap.
        if (this.clickEnabled) {
            return true;
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Reports every key as unhandled to the platform; key navigation goes through handleKey
        // instead.
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // The tap listener runs before the visibility and clickEnabled checks below and does not
        // depend on them.
        View.OnClickListener onClickListener = this.tapUpListener;
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
        // The first tap on an unfocused branch takes focus, and a tap on a focused branch goes to
        // onTapAt with view-local coordinates truncated to int.
        if (this.clickEnabled && getVisibility() == View.VISIBLE) {
            if (isFocusedInTree()) {
                onTapAt((int) motionEvent.getX(), (int) motionEvent.getY());
            } else if (canFocusInTree()) {
                takeFocus();
            }
        }
        return false;
    }

    public void setCanFocus(boolean canFocus) {
        this.focusable = canFocus;
    }

    public void setClickEnable(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setDownFocus(FocusLayout focusLayout) {
        this.downFocus = focusLayout;
    }

    public void setFocusViewListener(FocusViewListener focusViewListener) {
        this.focusViewListener = focusViewListener;
    }

    public void setLeftFocus(FocusLayout focusLayout) {
        this.leftFocus = focusLayout;
    }

    public void setOnKeyDownListener(KeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    public void setOnTapUpListener(View.OnClickListener onClickListener) {
        this.tapUpListener = onClickListener;
    }

    public void setRightFocus(FocusLayout focusLayout) {
        this.rightFocus = focusLayout;
    }

    public void setTopFocus(FocusLayout focusLayout) {
        this.topFocus = focusLayout;
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onTapAt(int x, int y) {
    }

    public boolean handleKey(int keyCode) {
        KeyDownListener keyDownListener = this.keyDownListener;
        // A listener that returns true ends handling before children or navigation see the key.
        if (keyDownListener != null && keyDownListener.onKeyDown(keyCode)) {
            return true;
        }
        if (getVisibility() == View.VISIBLE && isFocusedInTree()) {
            // Children that are not focused reject the key at the check above, so it travels down
            // the focused branch and the innermost node tries navigation before its ancestors do.
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if ((childAt instanceof FocusLayout) && childAt.getVisibility() == View.VISIBLE && ((FocusLayout) childAt).handleKey(keyCode)) {
                    return true;
                }
            }
            // Example: DPAD_UP_LEFT with no focusable left target falls through to the up link.
            FocusLayout leftFocus = getLeftFocus();
            if (isLeftKey(keyCode) && leftFocus != null && leftFocus.canFocusInTree()) {
                // The target gets onFocus before this subtree gets onUnFocus. Only this node and
                // its descendants are cleared, not its ancestors.
                leftFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
            FocusLayout rightFocus = getRightFocus();
            if (isRightKey(keyCode) && rightFocus != null && rightFocus.canFocusInTree()) {
                rightFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
            FocusLayout topFocus = getTopFocus();
            if (isUpKey(keyCode) && topFocus != null && topFocus.canFocusInTree()) {
                topFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
            FocusLayout downFocus = getDownFocus();
            if (isDownKey(keyCode) && downFocus != null && downFocus.canFocusInTree()) {
                downFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
        }
        return false;
    }

    public boolean handleAction(int result, String text) {
        return false;
    }

    public boolean handleInput(String text) {
        // Text goes only down the focused, visible branch. A leaf of this class returns false, so
        // text is consumed only by a subclass that overrides this method.
        if (getVisibility() != View.VISIBLE || !isFocusedInTree()) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && childAt.getVisibility() == View.VISIBLE && ((FocusLayout) childAt).handleInput(text)) {
                return true;
            }
        }
        return false;
    }

    public void takeFocus() {
        // If this branch already holds focus the call does nothing, so repeated taps do not fire
        // onFocus again.
        if (isFocusedInTree()) {
            return;
        }
        // Other branches are cleared first, and then focus descends into this subtree.
        unfocusSiblings();
        requestFocusInTree();
    }
}
