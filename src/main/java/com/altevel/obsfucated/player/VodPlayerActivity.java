package com.altevel.obsfucated.player;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.talribex.sctv.view.BaseTextView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * The short-video player (code 25): the VOD of the intent ("detail") and then the explore list
 * ("explore_data") one after another, each played on a loop from its source; down goes to the next,
 * up to the previous, select pauses or resumes. A popup over it pauses playback until it hides.
 */
public abstract class VodPlayerActivity extends QuickMenuActivity {
    private ExoPlayer player;
    private PlayerView playerView;
    private final JsonWrapper reels = new JsonWrapper("[]");
    private int index = -1;
    private int requested = -1;
    private boolean pausedByViewer = false;

    @Override
    public int layoutId() {
        return LayoutIds.activityReels;
    }

    @Override
    protected void onCreated() {
        String detail = getIntent().getStringExtra("detail");
        if (detail != null && !detail.isEmpty()) {
            reels.addJson(new JsonWrapper(detail));
        }
        String explore = getIntent().getStringExtra("explore_data");
        JsonWrapper list = explore != null && !explore.isEmpty() ? new JsonWrapper(explore) : null;
        if (list != null && !list.isArray()) {
            list = list.getJson("items");
        }
        for (int i = 0; list != null && i < list.arrayLength(); i++) {
            reels.addJson(list.getJsonAt(i));
        }
        player = new ExoPlayer.Builder(this).build();
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        playerView = findViewById(ViewIds.playerView);
        playerView.setUseController(false);
        playerView.setPlayer(player);
        playAt(0);
    }

    /**
     * Shows and plays the reel at i (nothing past either end) once its source comes; a refused reel is
     * not shown, and the one playing goes on under its own title, as in the program's other players;
     * the next key moves on from the reel last asked for, so a refused one is passed.
     */
    private void playAt(int i) {
        if (i < 0 || i >= reels.arrayLength()) {
            return;
        }
        requested = i;
        if (i == index) {
            return;
        }
        final int at = i;
        final JsonWrapper reel = reels.getJsonAt(i);
        ApiRequests.fetchVodSource(this, reel.getString("id"), (ok, code, client, body) -> {
            if (player == null || requested != at) {
                return;
            }
            String url = sourceUrl(body);
            if (code != 200 || url.isEmpty()) {
                PlaybackUtils.showErrorResponse(body);
                return;
            }
            index = at;
            ((BaseTextView) findViewById(ViewIds.reelTitle)).setText(reel.getString("title"));
            ((BaseTextView) findViewById(ViewIds.reelDescription)).setText(reel.getString("description"));
            pausedByViewer = false;
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.setPlayWhenReady(true);
        }, null);
    }

    /** The first source of the first mode of a source answer, or "". */
    private static String sourceUrl(JsonWrapper body) {
        JsonWrapper data = body != null ? body.getJson("data") : null;
        JsonWrapper modes = data != null ? data.getJson("sourceModes") : null;
        JsonWrapper sources = modes != null && modes.arrayLength() > 0 ? modes.getJsonAt(0).getJson("sources") : null;
        return sources != null && sources.arrayLength() > 0 ? sources.getJsonAt(0).getString("url") : "";
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (FocusLayout.isDownKey(keyCode)) {
            playAt(requested + 1);
            return true;
        }
        if (FocusLayout.isUpKey(keyCode)) {
            playAt(requested - 1);
            return true;
        }
        if (FocusLayout.isSelectKey(keyCode) && player != null) {
            pausedByViewer = player.getPlayWhenReady();
            player.setPlayWhenReady(!pausedByViewer);
            return true;
        }
        return super.onKeyDown(keyCode);
    }

    public void onShowPopup() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void onHidePopup() {
        if (player != null && !pausedByViewer) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    public void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
