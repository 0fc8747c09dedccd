package com.altevel.obsfucated.core;

import android.content.Context;

import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.playback.SessionManager;
import com.altevel.obsfucated.request.ResponseListener;

import java.util.HashMap;

/**
 * The premium code calls: activate a code on this device, ask for an OTP to move it here from
 * another device (sent to the code's email), and confirm that OTP. The listener gets the server's
 * reply, whose "status" tells the outcome.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static void activatePremium(Context context, String activationCode, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("code", activationCode);
        SessionManager.request(context, Endpoints.buildPathUrl("premium/activate"), map, listener);
    }

    public static void reActivatePremium(Context context, String activationCode, String email, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("code", activationCode);
        map.put("email", email);
        SessionManager.request(context, Endpoints.buildPathUrl("premium/reactivate"), map, listener);
    }

    public static void verifyPremiumReActivation(Context context, String activationCode, String otp, ResponseListener listener) {
        HashMap map = new HashMap();
        map.put("code", activationCode);
        map.put("otp", otp);
        SessionManager.request(context, Endpoints.buildPathUrl("premium/verify"), map, listener);
    }
}
