package vn.galvalix.vtvgotv;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import unnamed.StreamUrlProvider;
import vn.galvalix.vtvgotv.model.News;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The controls over PlaybackOverlayActivity's video: the title of the content given under "Movie"
 * (a bundle holding a News, as DetailsActivity takes it) and a play/pause button. It asks the server
 * for the content's stream, then hands the video and each play or pause to its activity.
 */
public class PlaybackOverlayFragment extends Fragment {

    public interface PlaybackListener {
        void onPlaybackChanged(VideoItem video, int current_position, Boolean isPlaying);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlaybackListener listener;
    private VideoItem video;
    private Button playPauseButton;
    private boolean playing;
    private int position;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PlaybackListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.playback_overlay, container, false);
        playPauseButton = (Button) root.findViewById(R.id.playback_play_pause);
        playPauseButton.setOnClickListener(v -> playPause(!playing));
        Bundle bundle = getActivity().getIntent().getBundleExtra("Movie");
        final News movie = bundle == null ? null : (News) bundle.getParcelable("Movie");
        if (movie != null) {
            ((TextView) root.findViewById(R.id.playback_title)).setText(movie.getVodTitle());
            loadVideo(movie);
        }
        return root;
    }

    /** Asks the server for the movie's stream; once known, the video starts. */
    private void loadVideo(final News movie) {
        final UrlStreamParamModel param = new UrlStreamParamModel(movie.getVodId(), UrlStreamParamModel.CONTENT_TYPE.VOD, 0, null, 0);
        new Thread(() -> {
            try {
                String url = StreamUrlProvider.getInstance(getActivity()).fetchStreamUrl(param);
                mainHandler.post(() -> {
                    if (getActivity() == null || url == null) {
                        return;
                    }
                    String title = movie.getVodTitle() == null ? "" : movie.getVodTitle();
                    String image = movie.getVodImage() == null ? "" : movie.getVodImage();
                    video = new VideoItem(url, title, movie.getChannelName(), image, movie.getChannelName());
                    playPause(true);
                });
            } catch (Exception e) {
                Logger.log("stream of " + movie.getVodId() + " failed: " + e);
            }
        }).start();
    }

    /** Plays (from where the video was paused) or pauses; nothing before the stream is known. */
    public void playPause(boolean play) {
        if (video == null) {
            return;
        }
        if (!play) {
            position = ((VideoView) getActivity().findViewById(R.id.videoView)).getCurrentPosition();
        }
        playing = play;
        playPauseButton.setText(play ? R.string.playback_pause : R.string.playback_play);
        listener.onPlaybackChanged(video, position, play);
    }
}
