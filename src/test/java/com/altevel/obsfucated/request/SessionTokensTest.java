/*
 * Checks how AppUtils chooses the token a request carries and how it builds a signed digest.
 * getAnyToken prefers a non-empty access token over the guest token and falls back once the access
 * token is set to "". A temporary user's token, kept as a JSON answer in preferences, is read on
 * its own without changing that choice. The digest test recomputes the value itself, from the
 * parts joined by "&&" and hashed with MD5.
 */
package com.altevel.obsfucated.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.altevel.obsfucated.base.TestScreen;
import com.altevel.obsfucated.player2.Endpoints;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Vector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which token a request carries, and how a signed request's digest is made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTokensTest {

    @After
    public void tearDown() {
        // The key is a system property, so it is cleared to keep it from leaking into later tests.
        System.clearProperty("tvapp.app.key");
    }

    @Test
    public void anAccountTokenWinsOverTheGuestTokenAndATemporaryUserKeepsItsOwn() throws Exception {
        TestScreen.start();
        AppUtils.setGuestToken("guest-1");
        assertEquals("guest-1", AppUtils.getAnyToken());
        AppUtils.setAccessToken("user-1");
        assertEquals("user-1", AppUtils.getAnyToken());
        AppUtils.setAccessToken("");
        assertEquals("guest-1", AppUtils.getAnyToken());

        AppUtils.putPrefString("user-temporary", "{\"status\":0,\"data\":{\"accessToken\":\"temp-1\"}}");
        assertEquals("temp-1", AppUtils.getAccessTokenFromTemp());
        assertEquals("guest-1", AppUtils.getAnyToken());
    }

    @Test
    public void theDigestSignsThePartsInOrderWithTheAppKey() throws Exception {
        System.setProperty("tvapp.app.key", "key-1");
        // The app key is read from the property when getAppKey is called, which is why the vector
        // is given it again after the property changes.
        Vector parts = new Vector(Arrays.asList("0912345678", "android-1", Endpoints.getAppKey()));
        String digest = AppUtils.joinWithAmpersand(parts);
        byte[] md5 = MessageDigest.getInstance("MD5").digest("0912345678&&android-1&&key-1".getBytes("UTF-8"));
        // BigInteger(1, …) reads the bytes as positive, and %032x pads leading zeros, so the
        // expected value is always 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), digest);

        System.setProperty("tvapp.app.key", "key-2");
        parts.set(2, Endpoints.getAppKey());
        assertNotEquals(digest, AppUtils.joinWithAmpersand(parts));
        assertTrue(digest.matches("[0-9a-f]{32}"));
    }
}
