package unnamed;

/**
 * What to play: a stream URL and its kind.
 */
public class StreamSpec {
    public enum StreamType {
        HLS, DASH, OTHER
    }

    private final String url;
    private final StreamType type;

    public StreamSpec(String url, StreamType type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public StreamType getType() {
        return type;
    }
}
