package vn.galvalix.vtvgotv.model.vod;

/**
 * Room entity of the CacheVods table: a cached JSON reply under its id.
 */
public class CacheVods {
    private String id;
    private String content;

    public CacheVods(String id, String content) {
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
