/*
 * Stand-in for the modified HLS module of the Sigma DRM player library, which no registry here
 * serves. It shows a playlist to the program's delegate (the stream it reads, the playlist before
 * and after parsing, each line, with the media sequence and key address read so far), leaves out
 * the lines the delegate takes as its own tags, and hands the rest on to ExoPlayer's parser
 * (exoplayer-hls).
 */
package com.altevel.player.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]*)\"");

    private final ParserDelegate delegate;
    private final com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser parser;

    HlsPlaylistParser(ParserDelegate delegate, HlsMultivariantPlaylist multivariantPlaylist,
            HlsMediaPlaylist previousMediaPlaylist) {
        this.delegate = delegate;
        this.parser = multivariantPlaylist == null
                ? new com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser()
                : new com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
    }

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        InputStream in = delegate.parseInputStream(uri, inputStream);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String content = bytes.toString(StandardCharsets.UTF_8.name());
        PlaylistInfo info = new PlaylistInfo();
        for (String line : content.split("\n")) {
            String tag = line.trim();
            if (tag.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                info.mediaSequence = Long.parseLong(tag.substring("#EXT-X-MEDIA-SEQUENCE:".length()).trim());
            } else if (tag.startsWith("#EXT-X-KEY:")) {
                Matcher key = KEY_URI.matcher(tag);
                info.encryptionKeyUri = key.find() ? key.group(1) : null;
            }
        }
        delegate.onBeginParse(content, info);
        StringBuilder kept = new StringBuilder();
        for (String line : content.split("\n")) {
            delegate.processLine(line, info);
            if (!delegate.isCustomTag(line, info)) {
                kept.append(line).append('\n');
            }
        }
        HlsPlaylist playlist = parser.parse(uri, new ByteArrayInputStream(kept.toString().getBytes(StandardCharsets.UTF_8)));
        delegate.onEndParser(content, info);
        return playlist;
    }

    /** What the parser has read of a playlist. */
    public static final class PlaylistInfo {
        public long mediaSequence;
        public String encryptionKeyUri;
    }

    /** A segment a delegate adds to a playlist. */
    public static final class SegmentInfo {
    }

    /** The program's part in parsing a playlist. */
    public interface ParserDelegate {
        /** The stream the playlist is read from; by default the one loaded, as it is. */
        default InputStream parseInputStream(Uri uri, InputStream inputStream) {
            return inputStream;
        }

        void onBeginParse(String m3uContent, PlaylistInfo playlistInfo);

        void processLine(String line, PlaylistInfo playlistInfo);

        boolean isCustomTag(String line, PlaylistInfo playlistInfo);

        boolean hasNewSegment(PlaylistInfo playlistInfo);

        SegmentInfo newSegment(long sequenceNumber, PlaylistInfo playlistInfo);

        void onEndParser(String m3uContent, PlaylistInfo playlistInfo);
    }
}
