package vn.galvalix.vtvgotv.model.v3screensaver;

/**
 * Room entity of the CacheScreensaver table: a cached JSON reply under its id.
 */
public class CacheScreensaver {
    private String id;
    private String content;

    public CacheScreensaver(String id, String content) {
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
