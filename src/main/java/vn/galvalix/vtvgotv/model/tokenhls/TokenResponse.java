/*
 * Reads the JSON key token into one string, offered through a getter only.
 */
package vn.galvalix.vtvgotv.model.tokenhls;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

}
