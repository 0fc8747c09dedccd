/*
 * Immutable value holding a video's stream path, its display texts and its image address, set once
 * in the constructor and read through getters.
 */
package vn.galvalix.vtvgotv;

/**
 * A video that PlaybackOverlayActivity plays: its stream address and what the media session shows
 * of it.
 */
public class VideoItem {
    private final String videoPath;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String artist;

    /**
     * No argument is checked, so any of them may be null; PlaybackOverlayFragment passes empty
     * strings for a missing title or image.
     */
    public VideoItem(String videoPath, String title, String subtitle, String imageUrl, String artist) {
        this.videoPath = videoPath;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.artist = artist;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getArtist() {
        return artist;
    }
}
