package com.altevel.obsfucated.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps its own focus flag, separate from Android view focus, across a tree of nested
 * FocusLayouts. Directional neighbours not set on a node are inherited from the nearest
 * FocusLayout ancestor.
 */
public class FocusLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
    /**
     * Shared by all instances; requestFocusInTree skips Android requestFocus for 1000 ms after
     * markKeyTime.
     */
    private static long lastKeyTime;
    private GestureDetector gestureDetector;
    private KeyDownListener keyDownListener;
    protected boolean clickEnabled = false;
    private FocusViewListener focusViewListener = null;
    private View.OnClickListener tapUpListener = null;
    protected boolean focused = false;
    protected boolean focusable = false;
    protected FocusLayout leftFocus = null;
    protected FocusLayout rightFocus = null;
    protected FocusLayout topFocus = null;
    protected FocusLayout downFocus = null;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    public interface KeyDownListener {
        boolean onKeyDown(int i);
    }

    public static void markKeyTime() {
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Null gives "" and key code 67 gives the marker "-1" instead of a character.
     */
    public static String keyToText(KeyEvent keyEvent) {
        if (keyEvent == null) {
            return "";
        }
        if (keyEvent.getKeyCode() == 67) {
            return "-1";
        }
        char unicodeChar = (char) keyEvent.getUnicodeChar();
        // A newline produced by a select or direction key becomes "", so navigation is never typed
        // as text.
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
        this.gestureDetector = new GestureDetector(getContext(), this);
    }

    public static boolean isBackKey(int i) {
        return i == 4 || i == 111;
    }

    /**
     * 269 and 271 also count as left and right, and 268 and 270 as up. One code can match two
     * directions, and handleKey tries left, right, up, down in that order.
     */
    public static boolean isDownKey(int i) {
        return i == 20 || i == 269 || i == 271;
    }

    public static boolean isSelectKey(int i) {
        return i == 23 || i == 66 || i == 160;
    }

    public static boolean isLeftKey(int i) {
        return i == 21 || i == 268 || i == 269;
    }

    public static boolean isRightKey(int i) {
        return i == 22 || i == 270 || i == 271;
    }

    public static boolean isVolumeKey(int i) {
        return i == 24 || i == 25 || i == 91 || i == 164;
    }

    public static boolean isUpKey(int i) {
        return i == 19 || i == 268 || i == 270;
    }

    /**
     * With z set, the reverse link is written too, so moving back returns here.
     */
    public void linkDown(FocusLayout focusLayout, boolean z) {
        setDownFocus(focusLayout);
        if (z) {
            focusLayout.setTopFocus(this);
        }
    }

    public void linkLeft(FocusLayout focusLayout, boolean z) {
        setLeftFocus(focusLayout);
        if (z) {
            focusLayout.setRightFocus(this);
        }
    }

    public void linkRight(FocusLayout focusLayout, boolean z) {
        setRightFocus(focusLayout);
        if (z) {
            focusLayout.setLeftFocus(this);
        }
    }

    public void linkTop(FocusLayout focusLayout, boolean z) {
        setTopFocus(focusLayout);
        if (z) {
            focusLayout.setDownFocus(this);
        }
    }

    /**
     * Clears this node and every FocusLayout descendant. onUnFocus fires on each node after its
     * children are cleared, whether or not it was focused.
     */
    public void unfocusAll() {
        this.focused = false;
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

    /**
     * Climbs through FocusLayout ancestors and at each level clears any focused sibling subtree.
     * This node's own subtree is left as is.
     */
    public void unfocusSiblings() {
        if (getParent() == null || !(getParent() instanceof FocusLayout)) {
            return;
        }
        FocusLayout focusLayout = (FocusLayout) getParent();
        for (int i = 0; i < focusLayout.getChildCount(); i++) {
            View childAt = focusLayout.getChildAt(i);
            if ((childAt instanceof FocusLayout) && childAt != this) {
                FocusLayout focusLayout2 = (FocusLayout) childAt;
                if (focusLayout2.isFocusedInTree()) {
                    focusLayout2.unfocusAll();
                }
            }
        }
        focusLayout.unfocusSiblings();
    }

    /**
     * Falls back to the nearest ancestor's link and returns null when no ancestor has one.
     */
    public FocusLayout getDownFocus() {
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

    /**
     * A GONE node and everything under it can never take focus.
     */
    public boolean canFocusInTree() {
        if (getVisibility() == 8) {
            return false;
        }
        if (this.focusable) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && ((FocusLayout) childAt).canFocusInTree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, so the first focusable visible node in child order takes focus. onFocus fires
     * on this node even when nothing was found and false is returned.
     */
    public boolean requestFocusInTree() {
        if (getVisibility() == 8) {
            return false;
        }
        if (this.focusable) {
            this.focused = true;
            FocusViewListener focusViewListener = this.focusViewListener;
            if (focusViewListener != null) {
                focusViewListener.onFocus();
            }
            // Right after a key press, only the tree's own flag changes and Android view focus is
            // left where it is.
            if (System.currentTimeMillis() - lastKeyTime > 1000) {
                requestFocus();
            }
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && ((FocusLayout) childAt).requestFocusInTree()) {
                FocusViewListener focusViewListener2 = this.focusViewListener;
                if (focusViewListener2 != null) {
                    focusViewListener2.onFocus();
                }
                return true;
            }
        }
        FocusViewListener focusViewListener3 = this.focusViewListener;
        if (focusViewListener3 != null) {
            focusViewListener3.onFocus();
        }
        return false;
    }

    /**
     * The flag of a GONE node is ignored, but its children are still searched.
     */
    public boolean isFocusedInTree() {
        if (this.focused && getVisibility() != 8) {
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

    /**
     * Returning false here makes onTouchEvent decline the gesture, so taps are only seen when
     * clickEnabled.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        if (this.clickEnabled) {
            return true;
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    /**
     * Never consumes key events; handleKey is the separate entry point.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }

    /**
     * tapUpListener fires on every tap, whatever clickEnabled or visibility say. The first tap on
     * an unfocused tree only takes focus, and later taps reach onTapAt with view-local
     * coordinates.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        View.OnClickListener onClickListener = this.tapUpListener;
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
        if (this.clickEnabled && getVisibility() == 0) {
            if (isFocusedInTree()) {
                onTapAt((int) motionEvent.getX(), (int) motionEvent.getY());
            } else if (canFocusInTree()) {
                takeFocus();
            }
        }
        return false;
    }

    public void setCanFocus(boolean z) {
        this.focusable = z;
    }

    public void setClickEnable(boolean z) {
        this.clickEnabled = z;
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

    protected void onTapAt(int i, int i2) {
    }

    /**
     * Order of precedence: keyDownListener, then visible children, then this node's own direction
     * links. Only visible, focused trees move focus.
     */
    public boolean handleKey(int i) {
        KeyDownListener keyDownListener = this.keyDownListener;
        if (keyDownListener != null && keyDownListener.onKeyDown(i)) {
            return true;
        }
        if (getVisibility() == 0 && isFocusedInTree()) {
            for (int i2 = 0; i2 < getChildCount(); i2++) {
                View childAt = getChildAt(i2);
                if ((childAt instanceof FocusLayout) && childAt.getVisibility() == 0 && ((FocusLayout) childAt).handleKey(i)) {
                    return true;
                }
            }
            FocusLayout leftFocus = getLeftFocus();
            if (isLeftKey(i) && leftFocus != null && leftFocus.canFocusInTree()) {
                leftFocus.requestFocusInTree();
                // The target is focused before this subtree is cleared.
                unfocusAll();
                return true;
            }
            FocusLayout rightFocus = getRightFocus();
            if (isRightKey(i) && rightFocus != null && rightFocus.canFocusInTree()) {
                rightFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
            FocusLayout topFocus = getTopFocus();
            if (isUpKey(i) && topFocus != null && topFocus.canFocusInTree()) {
                topFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
            FocusLayout downFocus = getDownFocus();
            if (isDownKey(i) && downFocus != null && downFocus.canFocusInTree()) {
                downFocus.requestFocusInTree();
                unfocusAll();
                return true;
            }
        }
        return false;
    }

    /**
     * Never consumes an action.
     */
    public boolean handleAction(int i, String str) {
        return false;
    }

    /**
     * Consumes nothing itself; it returns true only when a visible child does.
     */
    public boolean handleInput(String str) {
        if (getVisibility() != 0 || !isFocusedInTree()) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if ((childAt instanceof FocusLayout) && childAt.getVisibility() == 0 && ((FocusLayout) childAt).handleInput(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when already focused. Siblings up the ancestor chain are cleared first, so only
     * one branch stays focused.
     */
    public void takeFocus() {
        if (isFocusedInTree()) {
            return;
        }
        unfocusSiblings();
        requestFocusInTree();
    }
}
