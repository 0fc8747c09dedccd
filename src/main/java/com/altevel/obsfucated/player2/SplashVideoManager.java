package com.altevel.obsfucated.player2;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.PlayerView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.o7.h0;
import com.altevel.obsfucated.t7.e0;
import com.altevel.obsfucated.x6.u;
import com.altevel.obsfucated.x6.x;

import java.io.IOException;
import java.util.List;

/**
 * Keeps a single player and PlayerView for all splash showings and moves that view into whichever
 * container showSplash was last given.
 */
public class SplashVideoManager {

    private static SplashVideoManager instance = null;

    private PlayerManager player;

    private PlayerView playerView;

    private String videoUrl = "";

    private RelativeLayout container;

    private boolean finished = false;

    /**
     * This depends on showSplash having set container and videoUrl first. With the default empty
     * videoUrl, startPlayback would receive an empty "url" extra.
     */
    private void startSplash() {
        Intent video = new Intent();
        video.putExtra("url", videoUrl);
        video.putExtra("type", 2);
        // The view must exist before the first player is created, since attach is handed
        // playerView and would otherwise get null.
        attachPlayerView();
        // The player is built only once. Later splashes reuse it, so the zero volume and the
        // attach call are applied only the first time.
        if (player == null) {
            player = new PlayerManager();
            // Volume is set before attaching, so the splash plays muted from its first frame.
            player.setVolume(0);
            player.attach(playerView, null, null);
        }
        playerView.setVisibility(View.VISIBLE);
        // This passes the URL and a type of 2 to startPlayback through the Intent extras "url" and
        // "type".
        player.startPlayback(video);
        // The analytics listener below is added to whatever getPlayer returns after this call.
        // Registering it before rebindPlayer could attach it to a different player instance.
        player.rebindPlayer();
        // Every callback except the playback state change forwards to the listener's default implementation.
        player.getPlayer().addAnalyticsListener(new com.altevel.obsfucated.x5.c() {
            @Override
            public void A(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.v(this, eventTime);
            }

            @Override
            public void A0(com.altevel.obsfucated.x5.c.a eventTime, boolean flag) {
                com.altevel.obsfucated.x5.b.e0(this, eventTime, flag);
            }

            @Override
            public void B(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.X(this, eventTime, value);
            }

            @Override
            public void B0(com.altevel.obsfucated.x5.c.a eventTime, long value) {
                com.altevel.obsfucated.x5.b.j(this, eventTime, value);
            }

            @Override
            public void C(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.A(this, eventTime);
            }

            @Override
            public void D(com.altevel.obsfucated.x5.c.a eventTime, Format format, com.altevel.obsfucated.z5.l decoderInfo) {
                com.altevel.obsfucated.x5.b.i(this, eventTime, format, decoderInfo);
            }

            // Only STATE_ENDED is acted on, and playWhenReady is ignored. Buffering, ready and
            // idle changes do nothing here.
            @Override
            public void E(com.altevel.obsfucated.x5.c.a eventTime, boolean playWhenReady, int playbackState) {
                // Hide the splash two seconds after the video has ended.
                if (playbackState == Player.STATE_ENDED) {
                    // The task reads container and onFinishListener when it runs, not when it is
                    // posted. A showSplash or setOnFinishListener call within the 2000 ms delay
                    // changes which container is hidden and which listener is told.
                    PlaybackUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            container.setVisibility(View.GONE);
                            if (onFinishListener != null) {
                                // The listener always receives a null View, so its onClick must
                                // not rely on its argument.
                                onFinishListener.onClick(null);
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void F(com.altevel.obsfucated.x5.c.a eventTime, boolean flag, int value) {
                com.altevel.obsfucated.x5.b.O(this, eventTime, flag, value);
            }

            @Override
            public void G(com.altevel.obsfucated.x5.c.a eventTime, Tracks tracks) {
                com.altevel.obsfucated.x5.b.j0(this, eventTime, tracks);
            }

            @Override
            public void H(com.altevel.obsfucated.x5.c.a eventTime, String name, long value) {
                com.altevel.obsfucated.x5.b.c(this, eventTime, name, value);
            }

            @Override
            public void I(com.altevel.obsfucated.x5.c.a eventTime, u loadEventInfo, x mediaLoadData) {
                com.altevel.obsfucated.x5.b.I(this, eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void J(com.altevel.obsfucated.x5.c.a eventTime, int value, long first, long second) {
                com.altevel.obsfucated.x5.b.o(this, eventTime, value, first, second);
            }

            @Override
            public void K(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.x(this, eventTime);
            }

            @Override
            public void L(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.d0(this, eventTime);
            }

            @Override
            public void N(com.altevel.obsfucated.x5.c.a eventTime, Exception error) {
                com.altevel.obsfucated.x5.b.b(this, eventTime, error);
            }

            @Override
            public void O(com.altevel.obsfucated.x5.c.a eventTime, u loadEventInfo, x mediaLoadData) {
                com.altevel.obsfucated.x5.b.G(this, eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void P(com.altevel.obsfucated.x5.c.a eventTime, int value, long elapsedMs) {
                com.altevel.obsfucated.x5.b.B(this, eventTime, value, elapsedMs);
            }

            @Override
            public void Q(com.altevel.obsfucated.x5.c.a eventTime, h0 parameters) {
                com.altevel.obsfucated.x5.b.i0(this, eventTime, parameters);
            }

            @Override
            public void S(com.altevel.obsfucated.x5.c.a eventTime, String decoderName, long first, long second) {
                com.altevel.obsfucated.x5.b.d(this, eventTime, decoderName, first, second);
            }

            @Override
            public void T(com.altevel.obsfucated.x5.c.a eventTime, Exception error) {
                com.altevel.obsfucated.x5.b.z(this, eventTime, error);
            }

            @Override
            public void U(com.altevel.obsfucated.x5.c.a eventTime, long value) {
                com.altevel.obsfucated.x5.b.K(this, eventTime, value);
            }

            @Override
            public void V(com.altevel.obsfucated.x5.c.a eventTime, long value, int count) {
                com.altevel.obsfucated.x5.b.r0(this, eventTime, value, count);
            }

            @Override
            public void W(com.altevel.obsfucated.x5.c.a eventTime, MediaMetadata mediaMetadata) {
                com.altevel.obsfucated.x5.b.M(this, eventTime, mediaMetadata);
            }

            @Override
            public void X(com.altevel.obsfucated.x5.c.a eventTime, PlaybackParameters playbackParameters) {
                com.altevel.obsfucated.x5.b.P(this, eventTime, playbackParameters);
            }

            @Override
            public void Y(com.altevel.obsfucated.x5.c.a eventTime, Metadata metadata) {
                com.altevel.obsfucated.x5.b.N(this, eventTime, metadata);
            }

            @Override
            public void Z(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.w(this, eventTime);
            }

            @Override
            public void a(com.altevel.obsfucated.x5.c.a eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                com.altevel.obsfucated.x5.b.u0(this, eventTime, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void a0(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.y(this, eventTime, value);
            }

            @Override
            public void b(com.altevel.obsfucated.x5.c.a eventTime, MediaItem mediaItem, int reason) {
                com.altevel.obsfucated.x5.b.L(this, eventTime, mediaItem, reason);
            }

            @Override
            public void b0(com.altevel.obsfucated.x5.c.a eventTime, DeviceInfo deviceInfo) {
                com.altevel.obsfucated.x5.b.r(this, eventTime, deviceInfo);
            }

            @Override
            public void c(com.altevel.obsfucated.x5.c.a eventTime, String name, long value) {
                com.altevel.obsfucated.x5.b.m0(this, eventTime, name, value);
            }

            @Override
            public void c0(com.altevel.obsfucated.x5.c.a eventTime, PlaybackException error) {
                com.altevel.obsfucated.x5.b.S(this, eventTime, error);
            }

            @Override
            public void d(com.altevel.obsfucated.x5.c.a eventTime, Exception error) {
                com.altevel.obsfucated.x5.b.l(this, eventTime, error);
            }

            @Override
            public void d0(com.altevel.obsfucated.x5.c.a eventTime, int value, boolean flag) {
                com.altevel.obsfucated.x5.b.s(this, eventTime, value, flag);
            }

            @Override
            public void e(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.z5.h decoderCounters) {
                com.altevel.obsfucated.x5.b.g(this, eventTime, decoderCounters);
            }

            @Override
            public void e0(com.altevel.obsfucated.x5.c.a eventTime, MediaMetadata mediaMetadata) {
                com.altevel.obsfucated.x5.b.W(this, eventTime, mediaMetadata);
            }

            @Override
            public void f(com.altevel.obsfucated.x5.c.a eventTime, boolean flag) {
                com.altevel.obsfucated.x5.b.f0(this, eventTime, flag);
            }

            @Override
            public void f0(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.e7.f cues) {
                com.altevel.obsfucated.x5.b.p(this, eventTime, cues);
            }

            @Override
            public void g(com.altevel.obsfucated.x5.c.a eventTime, String name) {
                com.altevel.obsfucated.x5.b.e(this, eventTime, name);
            }

            @Override
            public void g0(com.altevel.obsfucated.x5.c.a eventTime, PlaybackException error) {
                com.altevel.obsfucated.x5.b.T(this, eventTime, error);
            }

            @Override
            public void h(com.altevel.obsfucated.x5.c.a eventTime, List cues) {
                com.altevel.obsfucated.x5.b.q(this, eventTime, cues);
            }

            @Override
            public void h0(com.altevel.obsfucated.x5.c.a eventTime, String decoderName, long first, long second) {
                com.altevel.obsfucated.x5.b.n0(this, eventTime, decoderName, first, second);
            }

            @Override
            public void i0(com.altevel.obsfucated.x5.c.a eventTime, x mediaLoadData) {
                com.altevel.obsfucated.x5.b.k0(this, eventTime, mediaLoadData);
            }

            @Override
            public void j(com.altevel.obsfucated.x5.c.a eventTime, Exception error) {
                com.altevel.obsfucated.x5.b.l0(this, eventTime, error);
            }

            @Override
            public void j0(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.U(this, eventTime);
            }

            @Override
            public void k(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.z5.h decoderCounters) {
                com.altevel.obsfucated.x5.b.f(this, eventTime, decoderCounters);
            }

            @Override
            public void k0(com.altevel.obsfucated.x5.c.a eventTime, long value) {
                com.altevel.obsfucated.x5.b.c0(this, eventTime, value);
            }

            @Override
            public void l(com.altevel.obsfucated.x5.c.a eventTime, e0 videoSize) {
                com.altevel.obsfucated.x5.b.v0(this, eventTime, videoSize);
            }

            @Override
            public void l0(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.k(this, eventTime, value);
            }

            @Override
            public void m(com.altevel.obsfucated.x5.c.a eventTime, u loadEventInfo, x mediaLoadData, IOException error, boolean wasCanceled) {
                com.altevel.obsfucated.x5.b.H(this, eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
            }

            @Override
            public void m0(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.R(this, eventTime, value);
            }

            @Override
            public void n(com.altevel.obsfucated.x5.c.a eventTime, int width, int height) {
                com.altevel.obsfucated.x5.b.g0(this, eventTime, width, height);
            }

            @Override
            public void n0(com.altevel.obsfucated.x5.c.a eventTime, Format format) {
                com.altevel.obsfucated.x5.b.h(this, eventTime, format);
            }

            @Override
            public void o(com.altevel.obsfucated.x5.c.a eventTime, boolean flag) {
                com.altevel.obsfucated.x5.b.E(this, eventTime, flag);
            }

            @Override
            public void o0(com.altevel.obsfucated.x5.c.a eventTime, String name) {
                com.altevel.obsfucated.x5.b.o0(this, eventTime, name);
            }

            @Override
            public void p(com.altevel.obsfucated.x5.c.a eventTime, x mediaLoadData) {
                com.altevel.obsfucated.x5.b.t(this, eventTime, mediaLoadData);
            }

            @Override
            public void p0(com.altevel.obsfucated.x5.c.a eventTime) {
                com.altevel.obsfucated.x5.b.u(this, eventTime);
            }

            @Override
            public void q(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.y5.e audioAttributes) {
                com.altevel.obsfucated.x5.b.a(this, eventTime, audioAttributes);
            }

            @Override
            public void q0(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.a0(this, eventTime, value);
            }

            @Override
            public void r(com.altevel.obsfucated.x5.c.a eventTime, boolean flag) {
                com.altevel.obsfucated.x5.b.J(this, eventTime, flag);
            }

            @Override
            public void r0(Player player, com.altevel.obsfucated.x5.c.b events) {
                com.altevel.obsfucated.x5.b.C(this, player, events);
            }

            @Override
            public void s(com.altevel.obsfucated.x5.c.a eventTime, long value) {
                com.altevel.obsfucated.x5.b.b0(this, eventTime, value);
            }

            @Override
            public void s0(com.altevel.obsfucated.x5.c.a eventTime, u loadEventInfo, x mediaLoadData) {
                com.altevel.obsfucated.x5.b.F(this, eventTime, loadEventInfo, mediaLoadData);
            }

            @Override
            public void t(com.altevel.obsfucated.x5.c.a eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                com.altevel.obsfucated.x5.b.Y(this, eventTime, oldPosition, newPosition, reason);
            }

            @Override
            public void u(com.altevel.obsfucated.x5.c.a eventTime, int value) {
                com.altevel.obsfucated.x5.b.h0(this, eventTime, value);
            }

            @Override
            public void u0(com.altevel.obsfucated.x5.c.a eventTime, float volume) {
                com.altevel.obsfucated.x5.b.w0(this, eventTime, volume);
            }

            @Override
            public void v0(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.z5.h decoderCounters) {
                com.altevel.obsfucated.x5.b.q0(this, eventTime, decoderCounters);
            }

            @Override
            public void w(com.altevel.obsfucated.x5.c.a eventTime, Format format, com.altevel.obsfucated.z5.l decoderInfo) {
                com.altevel.obsfucated.x5.b.t0(this, eventTime, format, decoderInfo);
            }

            @Override
            public void w0(com.altevel.obsfucated.x5.c.a eventTime, Object output, long value) {
                com.altevel.obsfucated.x5.b.Z(this, eventTime, output, value);
            }

            @Override
            public void x(com.altevel.obsfucated.x5.c.a eventTime, Player.Commands commands) {
                com.altevel.obsfucated.x5.b.n(this, eventTime, commands);
            }

            @Override
            public void x0(com.altevel.obsfucated.x5.c.a eventTime, int value, long first, long second) {
                com.altevel.obsfucated.x5.b.m(this, eventTime, value, first, second);
            }

            @Override
            public void y(com.altevel.obsfucated.x5.c.a eventTime, com.altevel.obsfucated.z5.h decoderCounters) {
                com.altevel.obsfucated.x5.b.p0(this, eventTime, decoderCounters);
            }

            @Override
            public void y0(com.altevel.obsfucated.x5.c.a eventTime, Format format) {
                com.altevel.obsfucated.x5.b.s0(this, eventTime, format);
            }

            @Override
            public void z(com.altevel.obsfucated.x5.c.a eventTime, boolean flag) {
                com.altevel.obsfucated.x5.b.D(this, eventTime, flag);
            }

            @Override
            public void z0(com.altevel.obsfucated.x5.c.a eventTime, int reason) {
                com.altevel.obsfucated.x5.b.Q(this, eventTime, reason);
            }
        });
    }

    /**
     * Creates the instance on the first call. This class never clears it, so later calls return
     * the same object and the same player.
     */
    public static SplashVideoManager getInstance() {
        if (instance == null) {
            instance = new SplashVideoManager();
        }
        return instance;
    }

    /**
     * Makes sure playerView is a child of the current container, creating the view on first use.
     */
    private void attachPlayerView() {
        if (playerView == null) {
            // The PlayerView constructor takes a Context, so sdkConfig must already be set when
            // the first splash is shown.
            playerView = new PlayerView(DeviceInfo2.sdkConfig);
        }
        // A View can have only one parent, and addView throws IllegalStateException if the view
        // still has one. For that reason, the view is detached from an old container before it is
        // added to the new one.
        if (playerView.getParent() != null) {
            // This cast assumes every parent the view is ever given is a RelativeLayout. Any other
            // parent type throws ClassCastException here.
            if (((RelativeLayout) playerView.getParent()) != container) {
                ((RelativeLayout) playerView.getParent()).removeView(playerView);
                // Here -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the
                // video fills the container.
                container.addView(playerView, -1, -1);
            }
        } else {
            // If the view is already inside this same container, neither branch adds it. That
            // avoids adding it twice.
            container.addView(playerView, -1, -1);
        }
    }

    /**
     * The container must be non-null: startSplash adds the player view to it at once, and the
     * delayed end-of-video task hides it later.
     */
    public void showSplash(RelativeLayout container) {
        // This must be stored before startSplash runs, because attachPlayerView compares against
        // and adds to this field.
        this.container = container;
        // Points at a file bundled in the app's assets, so playback needs no network.
        videoUrl = "file:///android_asset/splash_oncab.mp4";
        startSplash();
    }

    /**
     * When this is null, the end-of-video task hides the container and calls nothing.
     */
    private View.OnClickListener onFinishListener = null;

    /**
     * This can be set before or after showSplash. The delayed task uses whatever value is present
     * when it fires.
     */
    public void setOnFinishListener(View.OnClickListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
