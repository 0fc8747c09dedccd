/*
 * A plain card filled by setters. Gson turns lists of it to and from JSON in MockDatabase by
 * reading the private fields directly, so fields without getters are still saved and restored.
 */
package vn.galvalix.vtvgotv.recommendations.model;

/**
 * A video recommended on the launcher's home-screen channel (one of its programs).
 */
public class VideoCard {
    /**
     * The card's id, used as the program id in playback links and matched by
     * MockDatabase.findMovieById.
     */
    private long id;
    /**
     * Stored by the receiver as the preview program's internal provider id, not used in links.
     */
    private long videoId;
    private String title;
    private String contentCode;
    private String description;
    /**
     * This and the other fields with only setters are read nowhere in this class; they leave it
     * only through Gson serialization.
     */
    private String studio;
    private String category;
    private String cardImageUrl;
    private String backgroundImageUrl;
    private String videoUrl;
    private long view;
    private long like;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setView(long view) {
        this.view = view;
    }

    public void setLike(long like) {
        this.like = like;
    }
}
