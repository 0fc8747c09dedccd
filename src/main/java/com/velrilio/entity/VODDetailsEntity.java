/*
 * Gson model of a VOD detail response. The static nested VODDetails, which extends ResponseEntity,
 * wraps a Data block and a sourceVersion string. Data holds lists of Episode and Page objects
 * along with text, image and numeric metadata. Episode, Page and Data are inner classes of the
 * abstract holder, not static ones.
 */
package com.velrilio.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract with no abstract methods, so it cannot be instantiated itself. Only an instance of a
 * subclass can act as the enclosing object that new Episode, Page or Data instances need.
 */
public abstract class VODDetailsEntity {
    /**
     * Episode is one entry in Data.episodes; isVip is a boxed Integer, so it is null when absent
     * rather than 0.
     */
    public class Episode {

        @Expose
        @SerializedName("episodeNumber")
        private Integer episodeNumber;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("isVip")
        private Integer isVip;

        @Expose
        @SerializedName("title")
        private String title;

        public Integer getEpisodeNumber() {
            return episodeNumber;
        }

        public String getId() {
            return id;
        }

        public Integer getIsVip() {
            return isVip;
        }

        public String getTitle() {
            return title;
        }

        public void setEpisodeNumber(Integer episodeNumber) {
            this.episodeNumber = episodeNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Page groups a title with startIndex and endIndex. The class does not check that startIndex
     * is at most endIndex, and either index may be null.
     */
    public class Page {

        @Expose
        @SerializedName("endIndex")
        private Integer endIndex;

        @Expose
        @SerializedName("startIndex")
        private Integer startIndex;

        @Expose
        @SerializedName("title")
        private String title;

        public Integer getEndIndex() {
            return endIndex;
        }

        public Integer getStartIndex() {
            return startIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setEndIndex(Integer endIndex) {
            this.endIndex = endIndex;
        }

        public void setStartIndex(Integer startIndex) {
            this.startIndex = startIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Data is the detail payload. List fields such as actors, categories and episodes are null
     * when absent and empty when the JSON array is empty; the numeric fields are boxed Integers
     * that follow the same null rule.
     */
    public class Data {
        @Expose
        @SerializedName("actors")
        private List<String> actors;

        @Expose
        @SerializedName("backgroundColorCode")
        private String backgroundColorCode;

        @Expose
        @SerializedName("backgroundImage")
        private String backgroundImage;

        @Expose
        @SerializedName("categories")
        private List<String> categories;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("directors")
        private List<String> directors;

        /**
         * duration is a String here, so a JSON number such as 120 becomes "120", and a text value
         * is kept as sent.
         */
        @Expose
        @SerializedName("duration")
        private String duration;

        /**
         * episodeNumber and totalNoOfEpisodes are read independently. Nothing here ties them to
         * episodes.size(), so the list may hold a different number of entries than
         * totalNoOfEpisodes reports.
         */
        @Expose
        @SerializedName("episodeNumber")
        private Integer episodeNumber;

        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes;

        @Expose
        @SerializedName("extraInfo")
        private List<String> extraInfo;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("minAge")
        private Integer minAge;

        @Expose
        @SerializedName("nodeRefs")
        private List<String> nodeRefs;

        @Expose
        @SerializedName("pages")
        private List<Page> pages;

        @Expose
        @SerializedName("playType")
        private String playType;

        @Expose
        @SerializedName("shareImage")
        private String shareImage;

        @Expose
        @SerializedName("shortClip")
        private Integer shortClip;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("titleImage")
        private String titleImage;

        @Expose
        @SerializedName("totalNoOfEpisodes")
        private Integer totalNoOfEpisodes;

        /**
         * type is an Integer while playType is a String; the two are read separately and no
         * relation between them is enforced.
         */
        @Expose
        @SerializedName("type")
        private Integer type;

        public List<String> getActors() {
            return actors;
        }

        public String getBackgroundColorCode() {
            return backgroundColorCode;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public List<String> getCategories() {
            return categories;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getDirectors() {
            return directors;
        }

        public String getDuration() {
            return duration;
        }

        public Integer getEpisodeNumber() {
            return episodeNumber;
        }

        /**
         * Returns the stored list itself, not a copy, so edits by the caller change this Data.
         */
        public List<Episode> getEpisodes() {
            return episodes;
        }

        public List<String> getExtraInfo() {
            return extraInfo;
        }

        public String getId() {
            return id;
        }

        public Integer getMinAge() {
            return minAge;
        }

        public List<String> getNodeRefs() {
            return nodeRefs;
        }

        /**
         * Returns the stored Page list itself, or null when the JSON had no pages member.
         */
        public List<Page> getPages() {
            return pages;
        }

        public String getPlayType() {
            return playType;
        }

        public String getShareImage() {
            return shareImage;
        }

        public Integer getShortClip() {
            return shortClip;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public Integer getTotalNoOfEpisodes() {
            return totalNoOfEpisodes;
        }

        public Integer getType() {
            return type;
        }

        /**
         * Each setter stores the given reference directly. The list setters do not copy, so a
         * caller that later changes its list also changes this Data.
         */
        public void setActors(List<String> actors) {
            this.actors = actors;
        }

        public void setBackgroundColorCode(String backgroundColorCode) {
            this.backgroundColorCode = backgroundColorCode;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public void setCategories(List<String> categories) {
            this.categories = categories;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDirectors(List<String> directors) {
            this.directors = directors;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEpisodeNumber(Integer episodeNumber) {
            this.episodeNumber = episodeNumber;
        }

        public void setEpisodes(List<Episode> episodes) {
            this.episodes = episodes;
        }

        public void setExtraInfo(List<String> extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMinAge(Integer minAge) {
            this.minAge = minAge;
        }

        public void setNodeRefs(List<String> nodeRefs) {
            this.nodeRefs = nodeRefs;
        }

        public void setPages(List<Page> pages) {
            this.pages = pages;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }

        public void setShortClip(Integer shortClip) {
            this.shortClip = shortClip;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }

        public void setTotalNoOfEpisodes(Integer totalNoOfEpisodes) {
            this.totalNoOfEpisodes = totalNoOfEpisodes;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Static, so it can be created without an outer instance, even though the type of its data
     * field is an inner class.
     */
    public static class VODDetails extends ResponseEntity {
        @Expose
        @SerializedName("data")
        private Data data;

        /**
         * sourceVersion is held as an opaque string with no parsing.
         */
        @Expose
        @SerializedName("sourceVersion")
        private String sourceVersion;

        public Data getData() {
            return data;
        }

        public String getSourceVersion() {
            return sourceVersion;
        }

        /**
         * Replaces the parsed block by reference; null is allowed and makes getData return null.
         */
        public void setData(Data data) {
            this.data = data;
        }

        public void setSourceVersion(String sourceVersion) {
            this.sourceVersion = sourceVersion;
        }
    }
}
