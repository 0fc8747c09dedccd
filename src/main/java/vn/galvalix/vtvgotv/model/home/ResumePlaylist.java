package vn.galvalix.vtvgotv.model.home;

import java.util.List;

import vn.galvalix.vtvgotv.model.vod.CacheVideo;

/**
 * The home row "continue": videos the user has started, from the local cache.
 */
public class ResumePlaylist {
    private List<CacheVideo> cacheVideos;

    public List<CacheVideo> getCacheVideos() {
        return cacheVideos;
    }

    public void setCacheVideos(List<CacheVideo> cacheVideos) {
        this.cacheVideos = cacheVideos;
    }
}
