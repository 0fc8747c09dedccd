/*
 * Builds a short-lived authorization token. The token holds an expiry time 30 seconds ahead and a
 * SHA-1 hex signature over a fixed path and secret plus that expiry, packed as "expiry.hex" and
 * Base64-encoded. FailOverHandler uses getAuthTokenOrNull as its Authorization header.
 */
package com.altevel.obsfucated.playback;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public abstract class AuthToken {
    public static String buildAuthToken() throws NoSuchAlgorithmException {
        // Epoch milliseconds plus 30,000. For example, a current time of 1,000,000 gives an expiry
        // of 1,030,000.
        long dur = new Date().getTime() + (30 * 1000);
        String exp = String.valueOf(dur);

        // SHA-1 of the salted path and expiry, as lowercase hex
        String signed = "/getstream_live::YOUR_FAILOVER_SECRET::/getstream_live::" + exp;
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte value : digest) {
            // The & 0xff masks the sign so negative bytes print as two hex digits, for example -1
            // becomes "ff". The 20-byte SHA-1 digest becomes 40 characters.
            hex.append(String.format("%02x", value & 0xff));
        }

        // Example: "1030000." followed by the 40 hex characters.
        String packed = exp + "." + hex.toString();

        byte[] encodedBytes = packed.getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the encoded token on one line, which a header value needs.
        String encodedData = Base64.encodeToString(encodedBytes, Base64.NO_WRAP );

        return encodedData;
    }


    public static String getAuthTokenOrNull() {
        try {
            return buildAuthToken();
        }
        catch (Exception e) {
            // Any failure, including a missing SHA-1 provider, yields null instead of an
            // exception.
            return null;
        }
    }
}
