package vn.galvalix.vtvgotv.model.news;

/**
 * Room entity of the CacheNews table: a cached JSON reply under its id.
 */
public class CacheNews {
    private String id;
    private String content;

    public CacheNews(String id, String content) {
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
