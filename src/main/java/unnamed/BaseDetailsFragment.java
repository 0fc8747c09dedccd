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
import vn.galvalix.vtvgotv.model.search.services.Result;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * Base of the details screens: the title of the content given under "Movie" in the arguments, and
 * its stream playing beside it; selecting the video fills the screen with it, and the host's Back
 * ({@link #exitFullscreen()}) returns.
 */
public abstract class BaseDetailsFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private News content;
    private SurfaceView videoView;
    private View infoView;
    private ViewGroup.LayoutParams normalParams;
    private VideoPlayer player;
    private PlayerManager.Session session;
    private boolean fullscreen;

    /** The kind of content that this screen asks the stream for. */
    protected abstract UrlStreamParamModel.CONTENT_TYPE getContentType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_details, container, false);
        infoView = root.findViewById(R.id.details_info);
        videoView = (SurfaceView) root.findViewById(R.id.details_video);
        // The search screen hands a News, the assistant a search Result, which carries only the id.
        Parcelable movie = getArguments() == null ? null : getArguments().getParcelable("Movie");
        if (movie instanceof News) {
            content = (News) movie;
        } else if (movie instanceof Result) {
            content = new News();
            content.setVodId(((Result) movie).getVodId());
            content.setVodTitle(((Result) movie).getVodTitle());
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
        final UrlStreamParamModel param = new UrlStreamParamModel(content.getVodId(), getContentType(), 0, null, 0);
        new Thread(() -> {
            try {
                String url = StreamUrlProvider.getInstance(getActivity()).fetchStreamUrl(param);
                mainHandler.post(() -> startPlayback(url));
            } catch (Exception e) {
                Logger.log("stream of " + content.getVodId() + " failed: " + e);
            }
        }).start();
    }

    private void startPlayback(String url) {
        if (!isResumed() || player != null || url == null) {
            return;
        }
        player = new VideoPlayer(MediaSourceFactory.create(getActivity(),
                new StreamSpec(url, StreamSpec.StreamType.HLS)));
        player.prepare();
        player.setSurface(videoView.getHolder().getSurface());
        player.setPlayWhenReady(true);
        session = PlayerManager.getInstance().startSession(player);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            PlayerManager.getInstance().endSession(session);
            player.release();
            player = null;
            session = null;
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void enterFullscreen() {
        if (fullscreen) {
            return;
        }
        fullscreen = true;
        normalParams = videoView.getLayoutParams();
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        infoView.setVisibility(View.GONE);
        if (getActivity() instanceof ControlLayer.FullscreenListener) {
            ((ControlLayer.FullscreenListener) getActivity()).onEnterFullscreen();
        }
    }

    public void exitFullscreen() {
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
