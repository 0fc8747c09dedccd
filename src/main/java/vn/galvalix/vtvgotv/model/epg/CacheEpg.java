package vn.galvalix.vtvgotv.model.epg;

/**
 * Room entity of the cache_epg table: a cached JSON reply under its id.
 */
public class CacheEpg {
    private String id;
    private String content;

    public CacheEpg(String id, String content) {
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
