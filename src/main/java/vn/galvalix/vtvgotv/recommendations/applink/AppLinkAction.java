/*
 * Builds the two link forms with Uri.Builder and reads any link back by its first path segment.
 * Parsing yields a browse or playback subclass, or a bare request for any other action. Building
 * and parsing share the action strings, so changing one changes both.
 */
package vn.galvalix.vtvgotv.recommendations.applink;

import android.net.Uri;

import java.util.List;

/**
 * The links that the launcher's home-screen channel opens (AppLinkActivity):
 * vtvgotv://recommendations/browse/&lt;subscription name&gt; for the channel, and
 * vtvgotv://recommendations/playback/&lt;channel id&gt;/&lt;program id&gt;[/&lt;position&gt;] for
 * one of its programs.
 */
public final class AppLinkAction {
    private static final String SCHEME = "vtvgotv";
    private static final String HOST = "recommendations";
    private static final String BROWSE = "browse";
    private static final String PLAYBACK = "playback";

    private AppLinkAction() {
    }

    public static Uri buildBrowseUri(String subscriptionName) {
        return new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(BROWSE).appendPath(subscriptionName).build();
    }

    public static Uri buildPlaybackUri(long channelId, long programId) {
        return new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(PLAYBACK)
                .appendPath(String.valueOf(channelId)).appendPath(String.valueOf(programId)).build();
    }

    /** The request that uri names by its first path segment; another action keeps only its name. */
    public static AppLinkRequest parse(Uri uri) {
        // Segments exclude the host, so the playback example above yields playback, 42, 7.
        List<String> segments = uri.getPathSegments();
        // A link with no path throws IndexOutOfBoundsException here, and a non-numeric id makes
        // parseLong throw NumberFormatException; neither is caught.
        switch (segments.get(0)) {
            case BROWSE:
                return new BrowseAction(segments.get(1));
            case PLAYBACK:
                return new PlaybackAction(Long.parseLong(segments.get(1)), Long.parseLong(segments.get(2)),
                        segments.size() > 3 ? Long.parseLong(segments.get(3)) : -1);
            default:
                return new AppLinkRequest(segments.get(0));
        }
    }

    public static class AppLinkRequest {
        private final String action;

        /**
         * Package-private, like the subclass constructors, so outside this package requests come
         * only from parse.
         */
        AppLinkRequest(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

        @Override
        public String toString() {
            return action;
        }
    }

    /** Show a subscription (the launcher's channel). */
    public static class BrowseAction extends AppLinkRequest {
        private final String subscriptionName;

        BrowseAction(String subscriptionName) {
            super(BROWSE);
            this.subscriptionName = subscriptionName;
        }

        public String getSubscriptionName() {
            return subscriptionName;
        }
    }

    /** Play a program of a channel, from position (-1: from the start). */
    public static class PlaybackAction extends AppLinkRequest {
        private final long channelId;
        private final long programId;
        private final long position;

        PlaybackAction(long channelId, long programId, long position) {
            super(PLAYBACK);
            this.channelId = channelId;
            this.programId = programId;
            this.position = position;
        }

        public long getChannelId() {
            return channelId;
        }

        public long getProgramId() {
            return programId;
        }

        public long getPosition() {
            return position;
        }
    }
}
