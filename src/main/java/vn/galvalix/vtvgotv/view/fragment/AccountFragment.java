/*
 * Shows an account page inside a leanback browse screen: a logo loaded with Glide from a fixed
 * path, text read from a config file, and a small portrait-shaped video preview. initViews sizes
 * the video container after layout and starts a background task that fetches a stream URL; when it
 * finishes, HLS playback starts unless the fragment is paused. The fields player, needsPrepare,
 * streamUrl and resumePosition are shared across lifecycle callbacks: onPause and onDestroy
 * release the player and keep its position, onResume rebuilds it from the cached URL, and surface
 * callbacks attach or detach the video surface. D-pad key presses are routed to per-direction
 * handlers.
 */
package vn.galvalix.vtvgotv.view.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.drm.UnsupportedDrmException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import unnamed.BaseFragment;
import unnamed.StreamUrlProvider;
import unnamed.VideoPlayer;
import unnamed.MediaSourceFactory;
import unnamed.StreamSpec;
import com.bumptech.glide.Glide;

import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.base.model.ContentModel;
import vn.galvalix.vtvgotv.utils.Constants;
import vn.galvalix.vtvgotv.utils.Logger;

public class AccountFragment extends BaseFragment implements
        VideoPlayer.PlayerListener,
        androidx.leanback.app.BrowseFragment.MainFragmentAdapterProvider,
        SurfaceHolder.Callback,
        View.OnFocusChangeListener,
        View.OnKeyListener {

    private ImageView logoView;
    private TextView actionButton;
    private TextView contentView;
    private SurfaceView surfaceView;
    private AspectRatioFrameLayout aspectFrame;
    private FrameLayout videoContainer;
    private UrlLoadTask loadTask;

    /**
     * Lets BrowseFragment host this fragment as its main content; handed out by
     * getMainFragmentAdapter.
     */
    private androidx.leanback.app.BrowseFragment.MainFragmentAdapter mainAdapter = new androidx.leanback.app.BrowseFragment.MainFragmentAdapter<>(this);
    private int selectedIndex = 0;

    private VideoPlayer player;
    /**
     * True for a newly built player and after an error, so the next startPlayback calls prepare
     * exactly once.
     */
    private boolean needsPrepare;

    private File configFile;
    /**
     * Written by the background fetch; stays null until a fetch succeeds, and onResume replays
     * from it.
     */
    private String streamUrl;

    /**
     * Saved by releasePlayer and applied by startPlayback's seekTo, so a rebuilt player continues
     * where the old one stopped; it starts at 0.
     */
    private long resumePosition;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initViews(View rootView) {
        logoView = (ImageView) rootView.findViewById(R.id.icon);
        actionButton = (TextView) rootView.findViewById(R.id.action_button);
        contentView = (TextView) rootView.findViewById(R.id.content);
        contentView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // Registering this fragment lets the player gain and lose the surface as the SurfaceView
        // creates and destroys it.
        surfaceView.getHolder().addCallback(this);
        aspectFrame = (AspectRatioFrameLayout) rootView.findViewById(R.id.aspect_frame_layout);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.video_container);

        // Posting defers sizing until after layout, when getHeight returns the measured height
        // rather than 0.
        videoContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // For a container 720 px tall, the width becomes (int) (720 * 0.5625) = 405
                    // px, giving a portrait box with the small margin on all sides.
                    int height = videoContainer.getHeight();
                    int margin = context.getResources().getDimensionPixelOffset(R.dimen.small_margin);
                    // Width is 9/16 of the container height
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (height * 0.5625F), height);
                    params.setMargins(margin, margin, margin, margin);
                    videoContainer.setLayoutParams(params);
                } catch (Exception ex) {};
            }
        });

        // The task is kept in a field so the lifecycle methods can flag it cancelled or clear that
        // flag.
        loadTask = new UrlLoadTask();
        loadTask.execute();
    }

    class UrlLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * A plain flag instead of AsyncTask.cancel: the fetch still runs to the end and stores the
         * URL; only the playback start in onPostExecute is suppressed, and onResume clears the
         * flag.
         */
        boolean cancelled;

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs off the main thread and stores the URL in the field as a side effect, so
                // onResume can start playback even if onPostExecute skipped it; on failure it
                // returns an empty string and the field keeps its previous value.
                streamUrl = StreamUrlProvider.getInstance(context).fetchStreamUrl().getResult();
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
            return streamUrl;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!cancelled) {
                try {
                    // Plays the streamUrl field, not the returned result.
                    startPlayback(streamUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds a new HLS source on every call, but only a newly created player takes it; an existing
     * player is reused. The order is prepare if needed, then attach the surface, seek and start.
     */
    private void startPlayback(String url) throws Exception {
        VideoPlayer.MediaSource source;

        StreamSpec spec = new StreamSpec(url, StreamSpec.StreamType.HLS);
        source = MediaSourceFactory.create(context, spec);
        if (player == null) {
            player = new VideoPlayer(source);
            player.addListener(this);
            needsPrepare = true;
        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }

        player.setSurface(surfaceView.getHolder().getSurface());
        // On first playback resumePosition is 0, so playback starts at the beginning.
        player.seekTo(resumePosition);
        player.setPlayWhenReady(true);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position must be read before release, since the player is then dropped and
            // rebuilt later by startPlayback.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Flags the task so a fetch that completes while paused does not start playback; releasing
        // here frees the decoder while the page is not visible.
        if (loadTask != null) {
            loadTask.setCancelled(true);
        }
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the teardown; releasePlayer does nothing when the player was already released in
        // onPause.
        if (loadTask != null) {
            loadTask.setCancelled(true);
        }
        releasePlayer();
    }

    @Override
    public androidx.leanback.app.BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void onDpadUp(View current) {

    }

    private void onDpadDown(View current) {

    }

    private void onDpadLeft(View current) {

    }

    private void onDpadRight(View current) {

    }

    private void onDpadCenter(View current) {

    }

    @Override
    public void bindItem(ContentModel item) {

    }

    @Override
    public void setupListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void loadContent() {
        Glide.with(context).load(Constants.ConfigPaths.LOGO_PATH).into(logoView);

        configFile = new File(Constants.ConfigPaths.LOGO_PATH);
        Logger.log(configFile + "");

        try {
            // Reads the config text file line by line, appending a newline after each line, so the
            // shown text ends with a newline; if anything throws, for example the file is missing,
            // the stack trace is printed and the text view keeps its current text.
            FileInputStream inputStream = new FileInputStream (new File(Constants.ConfigPaths.TXT));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString + "\n");
            }

            contentView.setText(stringBuilder.toString());
            bufferedReader.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.log("onFocusChange" + v.getId());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key event other than ACTION_DOWN, such as ACTION_UP, returns true and is consumed;
        // ACTION_DOWN returns false after its handler, so default handling such as focus movement
        // still happens. Center and Enter share one handler.
        boolean stop = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    onDpadCenter(v);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    onDpadLeft(v);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    onDpadRight(v);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    onDpadUp(v);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onDpadDown(v);
                    break;
            }
        }
        else {
            stop = true;
        }
        return stop;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loadTask != null) {
            // Clears the flag set in onPause, so a fetch still running when the page returns will
            // start playback.
            loadTask.setCancelled(false);
        }

        // With a cached URL, a player released in onPause is rebuilt and seeks to resumePosition,
        // while a kept player is simply resumed if paused; with no URL yet, the pending task's
        // onPostExecute starts playback.
        if (!TextUtils.isEmpty(streamUrl)) {
            if (player == null) {
                try {
                    startPlayback(streamUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                }
            }
        }
    }

    //*********************************************************************************
    // Implement VideoPlayer Listener
    //*********************************************************************************

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                Logger.log("buffering");
                break;
            case ExoPlayer.STATE_IDLE:
                Logger.log("idle");
                break;
            case ExoPlayer.STATE_PREPARING:
                Logger.log("preparing");
                break;
            case ExoPlayer.STATE_READY:
                Logger.log("ready");
                break;
            case ExoPlayer.STATE_ENDED:
                // Seeking back to 0 and playing again makes the preview loop when it reaches the
                // end.
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                Logger.log("ended");
                break;
            default:
                Logger.log("unknown");
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // No message is set for this case.
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // No message is set for this case.
        }
        if (errorString != null) {
            Toast.makeText(context.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // Makes the next startPlayback call prepare again on the existing player.
        needsPrepare = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may appear after the player is built; startPlayback attaches it when it
        // already exists, and this covers the later case.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the player from a surface that is about to become invalid; surfaceCreated
            // attaches the new one.
            player.clearSurface();
        }
    }
}
