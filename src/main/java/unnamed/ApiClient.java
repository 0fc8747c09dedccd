package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import network.BaseService;
import vn.galvalix.vtvgotv.model.channel.param.ChannelParamModel;
import vn.galvalix.vtvgotv.model.channel.service.Channel;
import vn.galvalix.vtvgotv.model.v3screensaver.param.ScreensaverParamModel;
import vn.galvalix.vtvgotv.model.vod.param.VodChannelParamModel;
import vn.galvalix.vtvgotv.model.version.param.VersionParamModel;
import vn.galvalix.vtvgotv.model.version.services.Result;

/**
 * The app API client: the version check (which also brings the menus), the channel list, a
 * channel's programme guide and the screensaver's videos.
 */
public class ApiClient extends BaseService {
    private static ApiClient instance;

    private ApiClient(Context context) {
        super(context);
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /** POST api/app/v2CheckVersion: the server's version, menus and active tab. */
    public Result checkVersion(VersionParamModel param) throws Exception {
        return this.<Result>post("api/app/v2CheckVersion", param, Result.class).getResult();
    }

    /** POST api/app/v2GetListChannel: the live channels. */
    public List<Channel> getChannels(ChannelParamModel param) throws Exception {
        return this.<List<Channel>>post("api/app/v2GetListChannel", param,
                new TypeToken<List<Channel>>() { }.getType()).getResult();
    }

    /** POST api/app/v2GetEpg: one page of a channel's programmes. */
    public List<vn.galvalix.vtvgotv.model.vod.services.Result> getEpg(VodChannelParamModel param) throws Exception {
        return this.<List<vn.galvalix.vtvgotv.model.vod.services.Result>>post("api/app/v2GetEpg", param,
                new TypeToken<List<vn.galvalix.vtvgotv.model.vod.services.Result>>() { }.getType()).getResult();
    }

    /** POST api/app/v2GetScreensaver: the screensaver's videos, each with its video_url. */
    public JsonArray getScreensaver(ScreensaverParamModel param) throws Exception {
        return this.<JsonArray>post("api/app/v2GetScreensaver", param, JsonArray.class).getResult();
    }
}
