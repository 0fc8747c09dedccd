/*
 * Builds TVAPP views in code from Robolectric attribute sets and checks what each attribute
 * yields: the edit field's typeface, the buttons' background colours, and late text on a
 * capitalised button. A TVSwitchImage, given two images, starts its next load once the main
 * looper's clock has moved on five seconds.
 */
package com.talribex.sctv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.altevel.obsfucated.base.TestScreen;
import com.talribex.sctv.view.newviews.SmallRoundedButton;
import com.talribex.tv.custom.view.TVSwitchImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** TVAPP's edit field and buttons as their XML declares them, and the switch image's turns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editFieldKeepsItsDeclaredBoldStyle() {
        // A bold textStyle gives the Medium font asset; with no attributes, the next assertion
        // expects the Regular one.
        BaseEditText bold = new BaseEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textStyle, "bold").build());
        assertEquals(Typeface.createFromAsset(context.getAssets(), "font_update/SF-Pro-Display-Medium.ttf"), bold.getTypeface());
        assertEquals(Typeface.createFromAsset(context.getAssets(), "font_update/SF-Pro-Display-Regular.ttf"),
                new BaseEditText(context, Robolectric.buildAttributeSet().build()).getTypeface());
    }

    @Test
    public void aButtonsXmlColourStaysWithThatButton() {
        // The plain button is built between the two coloured ones. Each button's colour is checked
        // only after all three exist, so a colour passing from one button to the next would show
        // here.
        SmallRoundedButton blue = new SmallRoundedButton(context, Robolectric.buildAttributeSet()
                .addAttribute(com.norsato.onTV.R.attr.normalColor, "#FF0000FF").build());
        SmallRoundedButton plain = new SmallRoundedButton(context, Robolectric.buildAttributeSet().build());
        SmallRoundedButton white = new SmallRoundedButton(context, Robolectric.buildAttributeSet()
                .addAttribute(com.norsato.onTV.R.attr.normalColor, "#FFFFFFFF").build());
        assertEquals(Color.BLUE, ((GradientDrawable) blue.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, ((GradientDrawable) white.getBackground()).getColor().getDefaultColor());
        // With no normalColor given, the background takes this default.
        assertEquals(Color.parseColor("#2C2C2E"), ((GradientDrawable) plain.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aCapitalisedButtonWithNoTextTakesItsTextLater() {
        // textAllCaps with no text at build time; the text given afterwards must still reach the
        // inner BaseTextView unchanged.
        SmallRoundedButton button = new SmallRoundedButton(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAllCaps, "true").build());
        button.setText("OK");
        assertEquals("OK", ((BaseTextView) button.getChildAt(0)).getText().toString());
    }

    @Test
    public void switchImageMovesToTheNextImageAfterFiveSeconds() throws ReflectiveOperationException {
        // A started TestScreen is the view's context.
        TestScreen screen = TestScreen.start();
        TVSwitchImage image = new TVSwitchImage(screen);
        ImageSwitcher switcher = (ImageSwitcher) image.getChildAt(0);
        image.setListImage(new Vector<>(List.of(1L, 2L)));
        // A drawable is set first so that the null below proves the shown image was cleared.
        switcher.setImageDrawable(new ColorDrawable(Color.RED));

        // Moves the main looper's clock on five seconds and runs the work that falls due,
        // including the switch.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The next image's load has begun: the shown one is cleared while it loads.
        assertNull(((ImageView) switcher.getCurrentView()).getDrawable());
    }
}
