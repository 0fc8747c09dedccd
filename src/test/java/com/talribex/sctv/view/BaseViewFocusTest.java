/*
 * Checks focus in BaseView trees. A parent holds two focusable children, the left linked rightward
 * to the right one: showFocus focuses left, the Right key moves the focus across, and hideFocus
 * clears it. A HalfRoundedButton built from a context alone also takes focus.
 */
package com.talribex.sctv.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import com.talribex.sctv.view.newviews.HalfRoundedButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D-pad focus on TVAPP's focus views: shown, moved along the links by the keys, and hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewFocusTest {
    @Test
    public void rightKeyMovesTheShownFocusToTheLinkedViewAndHideFocusClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        BaseView row = new BaseView(context);
        BaseView left = new BaseView(context);
        BaseView right = new BaseView(context);
        left.setCanFocus(true);
        right.setCanFocus(true);
        row.addView(left);
        row.addView(right);
        left.linkRight(right, true);

        left.showFocus();
        assertTrue(left.isFocusedInTree());

        // true means the key was consumed, and the focus is then in the right child only.
        assertTrue(left.handleKey(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(right.isFocusedInTree());
        assertFalse(left.isFocusedInTree());

        right.hideFocus();
        assertFalse(right.isFocusedInTree());
    }

    @Test
    public void aButtonBuiltInCodeWithNoTextTakesFocus() {
        // Built with no attribute set, so it has no text.
        HalfRoundedButton button = new HalfRoundedButton(RuntimeEnvironment.getApplication());
        button.requestFocusInTree();
        assertTrue(button.isFocusedInTree());
    }
}
