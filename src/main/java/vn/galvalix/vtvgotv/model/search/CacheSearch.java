package vn.galvalix.vtvgotv.model.search;

/**
 * Room entity of the CacheSearch table: one searched keyword.
 */
public class CacheSearch {
    private String key;

    public CacheSearch(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
