/*
 * Works through onCreateView, onResume and onPause in turn. onCreateView turns the "Movie"
 * argument into one Result. onResume fetches its stream URL on a new thread. startPlayback runs
 * back on the main thread to build the player and open a PlayerManager session. onPause saves a
 * title's position, ends the session and releases the player. player and session are set together
 * and cleared together, and a non-null player is what marks playback as running. Fullscreen swaps
 * the video view's layout params and keeps the old ones to restore.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.ima.mediaframework.layeredvideo.ControlLayer;
import vn.galvalix.vtvgotv.model.News;
import vn.galvalix.vtvgotv.model.room.AppDatabase;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;
import vn.galvalix.vtvgotv.model.vod.DaoVideo;
import vn.galvalix.vtvgotv.model.vod.services.Result;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * Base of the details screens: the title of the content given under "Movie" in the arguments, and
 * its stream playing beside it; selecting the video fills the screen with it, and the host's Back
 * ({@link #exitFullscreen()}) returns. A title plays on from where it was left, which is kept
 * (CacheVideo) when the screen goes; a channel (content type LIVE) plays live.
 */
public abstract class BaseDetailsFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Result content;
    private SurfaceView videoView;
    private View infoView;
    /**
     * The video view's own layout params, saved by enterFullscreen and put back by exitFullscreen.
     */
    private ViewGroup.LayoutParams normalParams;
    /**
     * Non-null only between startPlayback and the next onPause, which lets startPlayback refuse a
     * second start.
     */
    private VideoPlayer player;
    private PlayerManager.Session session;
    private boolean fullscreen;

    /** The kind of content that this screen asks the stream for, when the content does not say. */
    protected abstract UrlStreamParamModel.CONTENT_TYPE getContentType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_details, container, false);
        infoView = root.findViewById(R.id.details_info);
        videoView = (SurfaceView) root.findViewById(R.id.details_video);
        // Home's cards hand a video (a channel as one of type LIVE), the search screen a News, the
        // assistant and the launcher's channel a search Result.
        Parcelable movie = getArguments() == null ? null : getArguments().getParcelable("Movie");
        // Any other Parcelable, or none, leaves content null: the title is then empty and onResume
        // does nothing.
        if (movie instanceof Result) {
            content = (Result) movie;
        } else if (movie instanceof News) {
            // A News or a search result becomes a bare title with only id, title and image set;
            // its content type is filled just below.
            content = video(((News) movie).getVodId(), ((News) movie).getVodTitle(), ((News) movie).getVodImage());
        } else if (movie instanceof vn.galvalix.vtvgotv.model.search.services.Result) {
            vn.galvalix.vtvgotv.model.search.services.Result found = (vn.galvalix.vtvgotv.model.search.services.Result) movie;
            content = video(found.getVodId(), found.getVodTitle(), found.getVodImage());
        }
        // A Result that already carries a content type keeps it, so for News and search results
        // isLive depends on the subclass's getContentType.
        if (content != null && content.getContentType() == null) {
            content.setContentType(getContentType().getValue());
        }
        ((TextView) root.findViewById(R.id.details_title)).setText(content == null ? "" : content.getVodTitle());
        videoView.setOnClickListener(v -> enterFullscreen());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (content == null) {
            return;
        }
        // A live channel is asked for by its channel id, passed both first and last. A title is
        // asked for by its vod id, with 0 last.
        final UrlStreamParamModel param = isLive()
                ? new UrlStreamParamModel(content.getChannelId(), content.getContentType(), 0, content.getContentCode(), content.getChannelId())
                : new UrlStreamParamModel(content.getVodId(), content.getContentType(), 0, content.getContentCode(), 0);
        // The fetch runs off the main thread, and each onResume starts a new one.
        new Thread(() -> {
            try {
                String url = StreamUrlProvider.getInstance(getActivity()).fetchStreamUrl(param);
                // The URL is posted back because the player, the surface and the fragment state
                // are used on the main thread.
                mainHandler.post(() -> startPlayback(url));
            } catch (Exception e) {
                // Only logged: the screen keeps its title and shows no video.
                Logger.log("stream of " + param.getContentId() + " failed: " + e);
            }
        }).start();
    }

    private static Result video(long id, String title, String image) {
        Result video = new Result();
        video.setVodId(id);
        video.setVodTitle(title);
        video.setVodImage(image);
        return video;
    }

    private boolean isLive() {
        return content.getContentType() == UrlStreamParamModel.CONTENT_TYPE.LIVE.getValue();
    }

    private void startPlayback(String url) {
        // A fetch can finish after onPause, or after another fetch has already started a player;
        // both such late URLs are dropped, and a null URL plays nothing.
        if (!isResumed() || player != null || url == null) {
            return;
        }
        player = new VideoPlayer(MediaSourceFactory.create(getActivity(),
                new StreamSpec(url, StreamSpec.StreamType.HLS)));
        player.prepare();
        // Live content never resumes; a title with a stored row starts at its saved position.
        CacheVideo watched = isLive() ? null : watchedVideos().findById(content.getVodId());
        if (watched != null) {
            player.seekTo(watched.getCurrentPosition());
        }
        player.setSurface(videoView.getHolder().getSurface());
        player.setPlayWhenReady(true);
        session = PlayerManager.getInstance().startSession(player);
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null when the fetch failed or had not yet arrived; then nothing is saved or
        // released.
        if (player != null) {
            if (!isLive()) {
                // Saved before release, since the position and duration are read from the player.
                keepPosition();
            }
            PlayerManager.getInstance().endSession(session);
            player.release();
            player = null;
            session = null;
        }
    }

    /** Where the title stopped, as the home feed's "continue" row lists it (a table that takes no null text). */
    private void keepPosition() {
        // A negative duration from the player is stored as 0 (for example, -1 becomes 0). The
        // current time is stored with the position.
        CacheVideo watched = content.toCacheVideo(Math.max(0, player.getDuration()), player.getCurrentPosition(),
                System.currentTimeMillis());
        watched.setTitle(watched.getTitle() == null ? "" : watched.getTitle());
        watched.setImage(watched.getImage() == null ? "" : watched.getImage());
        watched.setDurationText(watched.getDurationText() == null ? "" : watched.getDurationText());
        // The first stop of a title inserts its row; later stops update the same row by id.
        if (watchedVideos().findById(watched.getId()) == null) {
            watchedVideos().insertAll(watched);
        } else {
            watchedVideos().update(watched);
        }
    }

    private DaoVideo watchedVideos() {
        return AppDatabase.getAppDatabase(getActivity()).daoVideo();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void enterFullscreen() {
        // The guard keeps a second call from overwriting normalParams with the fullscreen params.
        if (fullscreen) {
            return;
        }
        fullscreen = true;
        normalParams = videoView.getLayoutParams();
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        infoView.setVisibility(View.GONE);
        // The host is told only if it implements ControlLayer.FullscreenListener.
        if (getActivity() instanceof ControlLayer.FullscreenListener) {
            ((ControlLayer.FullscreenListener) getActivity()).onEnterFullscreen();
        }
    }

    public void exitFullscreen() {
        // The guard keeps an exit without an earlier enter from applying unset params.
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        videoView.setLayoutParams(normalParams);
        infoView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof ControlLayer.FullscreenListener) {
            ((ControlLayer.FullscreenListener) getActivity()).onExitFullscreen();
        }
    }
}
