/*
 * Checks that DualTextBinding finds the title-and-value layout's views and, once the main looper
 * runs its pending rebind, shows both texts.
 */
package com.altevel.obsfucated.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevel.obsfucated.resources.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A binding finds its layout's tagged views and shows the texts it is given once the main thread runs. */
@RunWith(RobolectricTestRunner.class)
// TVAPP's Application (com.velrilio.activity.TVAPP) does not build yet.
@Config(application = Application.class)
public class DualTextBindingTest {
    @Test
    public void textsShowAfterRebind() {
        Application app = RuntimeEnvironment.getApplication();
        ViewGroup root = (ViewGroup) LayoutInflater.from(app).inflate(LayoutIds.layout_title_and_value, null, false);
        DualTextBinding binding = new DualTextBinding(null, root);
        binding.setFirstText("Price");
        binding.setSecondText("10");
        // The setters only schedule a rebind. Idling the main looper runs it in place of
        // executePendingBindings, and the hasPendingBindings check below shows that it ran.
        ShadowLooper.idleMainLooper();

        assertFalse(binding.hasPendingBindings());
        // The first text is checked through the root's first child and the second through the
        // binding's own view field, so both lookups are covered.
        assertEquals("Price", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("10", binding.secondView.getText().toString());
    }
}
