package com.altevel.obsfucated.base;

import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import java.lang.reflect.Field;
import java.util.HashMap;
import org.robolectric.Robolectric;

/** The smallest screen for tests: BaseActivity's own layers around an empty content. */
public class TestScreen extends BaseActivity {
    @Override
    public int layoutId() {
        return com.norsato.onTV.R.layout.activity_url_launch;
    }

    @Override
    protected void onCreated() {
    }

    /**
     * Starts one as the current screen. AppUtils keeps the preferences of the first screen it saw
     * in static fields, which outlive a test: they are dropped first.
     */
    public static TestScreen start() throws ReflectiveOperationException {
        forgetPreferences();
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        DeviceInfo2.currentActivity = screen;
        return screen;
    }

    /** Drops the preferences that AppUtils keeps in static fields (a new install's start). */
    public static void forgetPreferences() throws ReflectiveOperationException {
        for (String name : new String[]{"prefs", "prefsEditor"}) {
            Field field = AppUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field cache = AppUtils.class.getDeclaredField("valueCache");
        cache.setAccessible(true);
        cache.set(null, new HashMap<>());
    }
}
