/*
 * Holds the data of a VOD detail screen in three nested value types. VODDetails carries an item's
 * fixed identity, settable display texts and three lists. Episode describes one episode with an
 * optional resume value. Page marks an index range into the episode list. Nothing in these classes
 * keeps more than one Page activated at a time.
 */
package com.velrilio.model;

import java.util.ArrayList;
import java.util.List;

/** What the VOD detail screen shows: the details, their episodes and the pages of episodes. */
public class VODDetailsModel {

    /**
     * id, title, type and episode are fixed at construction; the other fields are set afterwards,
     * and the texts stay null until set.
     */
    public static class VODDetails {
        private final String id;
        private final String title;
        private final int type;
        private final int episode;
        private String titleImage;
        private String backgroundImage;
        private String description;
        private String category;
        private String actors;
        private String backgroundColorCode;
        /**
         * The three lists start as empty ArrayLists, so a reader that never calls a setter gets an
         * empty list rather than null; getters return the stored list itself, so changes made
         * through them change this object.
         */
        private List<InfoModel> infoList = new ArrayList<>();
        private List<Episode> episodeList = new ArrayList<>();
        private List<Page> pageList = new ArrayList<>();

        public VODDetails(String id, String title, int type, int episode) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.episode = episode;
        }

        public String getId() { return id; }
        public String getTitle() { return title; }
        public int getType() { return type; }
        public int getEpisode() { return episode; }
        public String getTitleImage() { return titleImage; }
        public void setTitleImage(String titleImage) { this.titleImage = titleImage; }
        public String getBackgroundImage() { return backgroundImage; }
        public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public String getActors() { return actors; }
        public void setActors(String actors) { this.actors = actors; }
        public String getBackgroundColorCode() { return backgroundColorCode; }
        public void setBackgroundColorCode(String backgroundColorCode) { this.backgroundColorCode = backgroundColorCode; }
        public List<InfoModel> getInfoList() { return infoList; }
        /**
         * Each list setter stores the reference it is given without copying and accepts null,
         * which would replace the empty default.
         */
        public void setInfoList(List<InfoModel> infoList) { this.infoList = infoList; }
        public List<Episode> getEpisodeList() { return episodeList; }
        public void setEpisodeList(List<Episode> episodeList) { this.episodeList = episodeList; }
        public List<Page> getPageList() { return pageList; }
        public void setPageList(List<Page> pageList) { this.pageList = pageList; }
    }

    /**
     * The no-argument constructor plus setters is an alternative to the four-argument one; vip has
     * no setter, so it stays false unless the four-argument constructor sets it.
     */
    public static class Episode {
        private String id;
        private String title;
        private int episode;
        private boolean vip;
        /**
         * A boxed Integer, so unlike the int fields, which default to 0, it stays null until
         * setContinuedSecond is called.
         */
        private Integer continuedSecond;

        public Episode() {
        }

        public Episode(String id, String title, int episode, boolean vip) {
            this.id = id;
            this.title = title;
            this.episode = episode;
            this.vip = vip;
        }

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getEpisode() { return episode; }
        public void setEpisode(int episode) { this.episode = episode; }
        public boolean isVip() { return vip; }
        public Integer getContinuedSecond() { return continuedSecond; }
        public void setContinuedSecond(Integer continuedSecond) { this.continuedSecond = continuedSecond; }
    }

    /** A page of episodes, from startIndex to endIndex; the activated one is shown. */
    public static class Page {
        private final String title;
        /**
         * Both indexes are stored as given; no check here keeps startIndex at or below endIndex or
         * keeps either inside the episode list.
         */
        private final int startIndex;
        private final int endIndex;
        /**
         * Starts false; setActivated is the only way to change it.
         */
        private boolean activated;

        public Page(String title, int startIndex, int endIndex) {
            this.title = title;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public String getTitle() { return title; }
        public int getStartIndex() { return startIndex; }
        public int getEndIndex() { return endIndex; }
        public boolean isActivated() { return activated; }
        public void setActivated(boolean activated) { this.activated = activated; }
    }
}
