/*
 * Stand-in for the modified HLS module of the Sigma DRM player library, which no registry here
 * serves: makes playlist parsers that show each playlist to the program's delegate.
 */
package com.altevel.player.playlist;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    private final HlsPlaylistParser.ParserDelegate delegate;

    public DefaultHlsPlaylistParserFactory(HlsPlaylistParser.ParserDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return new HlsPlaylistParser(delegate, null, null);
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist,
            HlsMediaPlaylist previousMediaPlaylist) {
        return new HlsPlaylistParser(delegate, multivariantPlaylist, previousMediaPlaylist);
    }
}
