/*
 * Checks how Endpoints builds request URLs from its static mode flags, the domains in system
 * properties and the saved preferences. Before each test the flags and domain properties are
 * reset, because static fields keep their values between tests. The tests show that a later mode
 * flag or preference can override an earlier one.
 */
package com.altevel.obsfucated.player2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which server a request goes to: the mode's domain, or the premium ones of a paying user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndpointsTest {
    @Before
    public void setUp() throws Exception {
        System.setProperty("tvapp.api.url", "http://prod.test");
        System.setProperty("tvapp.api.staging.url", "http://staging.test");
        System.setProperty("tvapp.api.develop.url", "http://develop.test");
        Endpoints.stagingMode = false;
        Endpoints.developMode = false;
        Endpoints.premiumDisabled = false;
        TestScreen.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("tvapp.api.url");
        System.clearProperty("tvapp.api.staging.url");
        System.clearProperty("tvapp.api.develop.url");
    }

    @Test
    public void theModeChoosesTheDomain() {
        // In production mode each URL is the property's domain plus a fixed path.
        assertEquals("http://prod.test/api/login", Endpoints.getLoginUrl());
        assertEquals("http://prod.test/api/v1/getConfig", Endpoints.getConfigUrl());
        Endpoints.developMode = true;
        assertEquals("http://develop.test/api/channels-root/", Endpoints.getChannelsRootUrl());
        // Staging is set while develop is still on, and staging's domain is the one used.
        Endpoints.stagingMode = true;
        assertEquals("http://staging.test/api/vod/m1", Endpoints.getVodUrl("m1"));
        // The socket URL is the bare domain, with no path.
        assertEquals("http://staging.test", Endpoints.getSocketUrl());
        // The app config's websocket address (SessionManager.applyConfig saves it) comes first.
        AppUtils.putPrefString("key_socket_domain", "http://socket.test");
        assertEquals("http://socket.test", Endpoints.getSocketUrl());
    }

    @Test
    public void aPayingUserUsesThePremiumDomainsUntilPremiumIsDisabled() {
        // Premium domains are saved but ignored while the user is not paid.
        AppUtils.putPrefString("key_premium_domain", "http://premium.test");
        AppUtils.putPrefString("key_premium_app_config", "http://premium-config.test");
        assertEquals("http://prod.test/api/login", Endpoints.getLoginUrl());

        AppUtils.putPrefInt(DeviceInfo2.currentActivity, "key_is_paid", 1);
        // A key_is_paid of 1 moves login and config onto their own premium domains.
        assertEquals("http://premium.test/api/login", Endpoints.getLoginUrl());
        assertEquals("http://premium-config.test/api/v1/getConfig", Endpoints.getConfigUrl());
        // The socket stays on the mode's domain until the config names a premium socket.
        assertEquals("http://prod.test", Endpoints.getSocketUrl());
        AppUtils.putPrefString("key_socket_premium_domain", "http://premium-socket.test");
        // Once a premium socket domain is saved, the paid user's socket uses it.
        assertEquals("http://premium-socket.test", Endpoints.getSocketUrl());

        // After a premium failure (FailOverHandler, SessionManager.resolveRetryUrl) every request
        // goes to the normal domain again.
        Endpoints.premiumDisabled = true;
        // premiumDisabled overrides the paid flag for all three URLs.
        assertEquals("http://prod.test/api/login", Endpoints.getLoginUrl());
        assertEquals("http://prod.test/api/v1/getConfig", Endpoints.getConfigUrl());
        assertEquals("http://prod.test", Endpoints.getSocketUrl());
    }
}
