package network;

import android.content.Context;

import okhttp3.MediaType;
import vn.galvalix.vtvgotv.R;

/**
 * Where and how the galvalix API is called.
 */
public final class ApiConfig {
    public static final MediaType mediaType = MediaType.get("application/json; charset=utf-8");

    /** System property that points the API elsewhere (tests and runs: the stand-in server). */
    public static final String BASE_URL_PROPERTY = "galvalix.baseUrl";

    private ApiConfig() {
    }

    /** The API's base URL, ending in "/": the system property if set, else the api_base_url string. */
    public static String baseUrl(Context context) {
        String url = System.getProperty(BASE_URL_PROPERTY, context.getString(R.string.api_base_url));
        return url.endsWith("/") ? url : url + "/";
    }
}
