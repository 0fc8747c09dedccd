package vn.galvalix.vtvgotv.recommendations.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * What the app has published on the launcher's home screen, for the links that come back from it:
 * the subscriptions (MockVideoService's) and each published channel's videos, kept in the app's
 * preferences so that a link finds them without asking the server again.
 */
public final class MockDatabase {
    private static final String PREFERENCES = "recommendations";

    private MockDatabase() {
    }

    public static Subscription findSubscriptionByName(Context context, String name) {
        for (Subscription subscription : MockVideoService.createUniversalSubscriptions(context)) {
            if (subscription.getName().equals(name)) {
                return subscription;
            }
        }
        return null;
    }

    /** Keeps the videos published as the programs of the launcher's channel channelId. */
    public static void saveVideos(Context context, long channelId, List<VideoCard> videos) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("videos_" + channelId, new Gson().toJson(videos)).apply();
    }

    /** The video published as program programId of channel channelId, or null. */
    public static VideoCard findMovieById(Context context, long channelId, long programId) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("videos_" + channelId, null);
        if (json == null) {
            return null;
        }
        List<VideoCard> videos = new Gson().fromJson(json, new TypeToken<List<VideoCard>>() { }.getType());
        for (VideoCard video : videos) {
            if (video.getId() == programId) {
                return video;
            }
        }
        return null;
    }
}
