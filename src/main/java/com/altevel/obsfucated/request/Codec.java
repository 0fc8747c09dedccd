package com.altevel.obsfucated.request;

import android.util.Base64;

/** URL-safe Base64 without line breaks, for digests and data carried in URLs. */
public class Codec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws ApiException {
        try {
            return Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new ApiException(e);
        }
    }
}
