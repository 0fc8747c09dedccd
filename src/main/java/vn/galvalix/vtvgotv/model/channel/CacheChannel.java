package vn.galvalix.vtvgotv.model.channel;

/**
 * Room entity of the CacheChannel table: a cached JSON reply under its id.
 */
public class CacheChannel {
    private String id;
    private String content;

    public CacheChannel(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
