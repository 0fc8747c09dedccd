package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * The media of the stand-in server, written by the server itself for the stream addresses that the
 * programs' replies hand out: HLS playlists of packed audio segments ({@code .aac}: ADTS frames of
 * AAC-LC silence, mono, 32 kHz, four seconds a segment). A live channel is a window of the last
 * segments up to the clock, sliding with it; {@code ?t=<seconds>} answers the same channel that
 * many seconds behind (a time-shift). A title is a VOD playlist of its length, ended by
 * {@code #EXT-X-ENDLIST}.
 */
public final class Streams {
    static final int SEGMENT_SECONDS = 4;
    private static final int SAMPLE_RATE = 32000;
    private static final int SAMPLE_RATE_INDEX = 5; // 32000 Hz in ADTS
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int FRAMES_PER_SEGMENT = SAMPLE_RATE * SEGMENT_SECONDS / SAMPLES_PER_FRAME;
    private static final int LIVE_WINDOW_SEGMENTS = 5;
    /** One AAC-LC raw data block of silence: a single channel element with no spectral data, then END. */
    private static final byte[] SILENCE = {0x00, (byte) 0xC8, 0x00, 0x07};

    private Streams() {
    }

    /**
     * Serves the streams under a path prefix ("GET /streams/"): {@code <name>.m3u8} and its segments
     * {@code <name>/<number>.aac}. {@code lengthOf} gives a stream's length in seconds, 0 for a live
     * channel, or null where the name is no stream.
     */
    public static void serve(StandInServer server, String prefix, Function<String, Integer> lengthOf) {
        String path = prefix.substring(prefix.indexOf(' ') + 1);
        server.route(prefix, request -> {
            String rest = request.path.substring(path.length());
            boolean playlist = rest.matches("[^/]+\\.m3u8");
            boolean segment = rest.matches("[^/]+/\\d+\\.aac");
            String name = rest.substring(0, playlist ? rest.length() - ".m3u8".length() : Math.max(0, rest.indexOf('/')));
            Integer length = playlist || segment ? lengthOf.apply(name) : null;
            if (length == null) {
                return StandInServer.Reply.json(404, "{\"code\":404,\"message\":\"no stream " + rest + "\"}");
            }
            if (playlist) {
                String text = length == 0 ? live(name, Long.parseLong(request.query.getOrDefault("t", "0"))) : vod(name, length);
                return new StandInServer.Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
            }
            long number = Long.parseLong(rest.substring(name.length() + 1, rest.length() - ".aac".length()));
            long frames = length == 0 ? FRAMES_PER_SEGMENT
                    : Math.min(FRAMES_PER_SEGMENT, ((long) length * SAMPLE_RATE + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME - number * FRAMES_PER_SEGMENT);
            if (frames <= 0) {
                return StandInServer.Reply.json(404, "{\"code\":404,\"message\":\"no segment " + rest + "\"}");
            }
            return new StandInServer.Reply(200, "audio/aac", segment((int) frames));
        });
    }

    /** The last segments that are whole at the clock less {@code behindSeconds}. */
    static String live(String name, long behindSeconds) {
        long last = (System.currentTimeMillis() / 1000 - Math.max(0, behindSeconds)) / SEGMENT_SECONDS - 1;
        long first = Math.max(0, last - LIVE_WINDOW_SEGMENTS + 1);
        StringBuilder out = header(first);
        for (long n = first; n <= last; n++) {
            out.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(name).append('/').append(n).append(".aac\n");
        }
        return out.toString();
    }

    /** Every segment of a title of {@code seconds}, the last one shorter where the length asks. */
    static String vod(String name, int seconds) {
        StringBuilder out = header(0).append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int n = 0, start = 0; start < seconds; n++, start += SEGMENT_SECONDS) {
            out.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - start)).append(".0,\n")
                    .append(name).append('/').append(n).append(".aac\n");
        }
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    private static StringBuilder header(long mediaSequence) {
        return new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                .append("\n#EXT-X-MEDIA-SEQUENCE:").append(mediaSequence).append('\n');
    }

    /** ADTS frames of silence: a seven-byte header (AAC-LC, no CRC, one channel) before each block. */
    static byte[] segment(int frames) {
        int length = 7 + SILENCE.length;
        byte[] header = {(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | SAMPLE_RATE_INDEX << 2), (byte) (1 << 6 | length >> 11),
                (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * length);
        for (int i = 0; i < frames; i++) {
            out.write(header, 0, header.length);
            out.write(SILENCE, 0, SILENCE.length);
        }
        return out.toByteArray();
    }
}
