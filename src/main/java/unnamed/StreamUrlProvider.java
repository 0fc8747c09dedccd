package unnamed;

import android.content.Context;

import network.ApiResponse;
import network.BaseService;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;

/**
 * Asks the server for the stream that the account tab plays.
 */
public class StreamUrlProvider extends BaseService {
    private static StreamUrlProvider instance;

    private StreamUrlProvider(Context context) {
        super(context);
    }

    public static synchronized StreamUrlProvider getInstance(Context context) {
        if (instance == null) {
            instance = new StreamUrlProvider(context);
        }
        return instance;
    }

    /** POST api/app/v2GetUrlStream for the content that param names: its stream URL. */
    public String fetchStreamUrl(UrlStreamParamModel param) throws Exception {
        return this.<String>post("api/app/v2GetUrlStream", param, String.class).getResult();
    }

    /** POST api/app/v2GetUrlStream: the stream URL is the reply's result. */
    public ApiResponse<String> fetchStreamUrl() throws Exception {
        return post("api/app/v2GetUrlStream", new UrlStreamParamModel(), String.class);
    }
}
