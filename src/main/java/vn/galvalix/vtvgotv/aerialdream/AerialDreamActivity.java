package vn.galvalix.vtvgotv.aerialdream;

import android.os.Handler;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.model.room.AppDatabase;
import vn.galvalix.vtvgotv.model.v3screensaver.CacheScreensaver;
import vn.galvalix.vtvgotv.model.v3screensaver.DaoScreensarver;
import vn.galvalix.vtvgotv.model.v3screensaver.param.ScreensaverParamModel;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The screensaver, a dream that the system starts: the screensaver's videos play full screen one
 * after another, over and over, with the played part shaded along the bottom (VideoProgressBar) and
 * the screensaver's name. The video list comes from the server (ApiClient.getScreensaver); its last
 * answer is kept in the local cache (CacheScreensaver) for when the server can't be reached. Each
 * video shown is an analytics event: the screensaver's code as the action, its account as the label.
 */
public abstract class AerialDreamActivity extends DreamService {
    private static final String CACHE_ID = "screensaver";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> videos = new ArrayList<>();
    private VideoView videoView;
    private VideoProgressBar progressBar;
    private int current;
    private int session;

    public abstract String getDreamName();

    public abstract String getDreamCode();

    public abstract String getDreamAccount();

    public abstract Tracker getTracker();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInteractive(false);
        setFullscreen(true);
        setContentView(R.layout.aerial_dream);
        videoView = (VideoView) findViewById(R.id.dream_video);
        progressBar = (VideoProgressBar) findViewById(R.id.dream_progress);
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            progressBar.setController(videoView);
        });
        videoView.setOnCompletionListener(mp -> play(current + 1));
        // a video that can't be played is skipped
        videoView.setOnErrorListener((mp, what, extra) -> {
            Logger.log("screensaver video " + current + " failed: " + what + "/" + extra);
            play(current + 1);
            return true;
        });
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        ((TextView) findViewById(R.id.dream_name)).setText(getDreamName());
        final int started = ++session;
        new Thread(() -> {
            List<String> loaded = loadVideos();
            mainHandler.post(() -> {
                if (started != session) {
                    return;
                }
                videos.addAll(loaded);
                play(0);
            });
        }).start();
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        session++;
        videos.clear();
        progressBar.setController(null);
        videoView.stopPlayback();
    }

    /** The addresses of the screensaver's videos: the server's list, else the cached one. */
    private List<String> loadVideos() {
        DaoScreensarver cache = AppDatabase.getAppDatabase(this).daoScreensarver();
        String content;
        try {
            content = ApiClient.getInstance(this).getScreensaver(new ScreensaverParamModel()).toString();
            cache.insertAll(new CacheScreensaver(CACHE_ID, content));
        } catch (Exception e) {
            Logger.log("screensaver list failed: " + e);
            CacheScreensaver cached = cache.findById(CACHE_ID);
            content = cached == null ? "[]" : cached.getContent();
        }
        List<String> urls = new ArrayList<>();
        for (JsonElement video : JsonParser.parseString(content).getAsJsonArray()) {
            urls.add(video.getAsJsonObject().get("video_url").getAsString());
        }
        return urls;
    }

    /** Starts the video at index (from the first again past the last), once the list is known. */
    private void play(int index) {
        if (videos.isEmpty()) {
            return;
        }
        current = index % videos.size();
        videoView.setVideoPath(videos.get(current));
        getTracker().send(new HitBuilders.EventBuilder().setCategory("Screensaver")
                .setAction(getDreamCode()).setLabel(getDreamAccount()).build());
    }
}
