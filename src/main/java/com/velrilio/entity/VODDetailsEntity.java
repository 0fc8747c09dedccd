package com.velrilio.entity;

import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.util.List;

/**
 * Holds nested types only and has no fields of its own. Episode, Page and Data are not static, so
 * creating one with new needs an enclosing VODDetailsEntity instance.
 */
public abstract class VODDetailsEntity {
    public class Episode {

        @a
        @c("episodeNumber")
        private Integer episodeNumber;

        @a
        @c("id")
        private String id;

        /**
         * Integer, so it is null when absent. Unboxing null in a comparison throws
         * NullPointerException.
         */
        @a
        @c("isVip")
        private Integer isVip;

        @a
        @c("title")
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

    public class Page {

        /**
         * Both indices may be null, and nothing here orders them. A span such as endIndex -
         * startIndex (20 - 11 = 9) needs both values set.
         */
        @a
        @c("endIndex")
        private Integer endIndex;

        @a
        @c("startIndex")
        private Integer startIndex;

        @a
        @c("title")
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

    public class Data {
        @a
        @c("actors")
        private List<String> actors;

        @a
        @c("backgroundColorCode")
        private String backgroundColorCode;

        @a
        @c("backgroundImage")
        private String backgroundImage;

        @a
        @c("categories")
        private List<String> categories;

        @a
        @c("description")
        private String description;

        @a
        @c("directors")
        private List<String> directors;

        /**
         * Unlike the Integer durations elsewhere in these entities, this is a String, so parse it
         * before doing any arithmetic.
         */
        @a
        @c("duration")
        private String duration;

        @a
        @c("episodeNumber")
        private Integer episodeNumber;

        /**
         * Nothing here checks that episodes.size() matches totalNoOfEpisodes, or that
         * episodeNumber appears among the episodes.
         */
        @a
        @c("episodes")
        private List<Episode> episodes;

        @a
        @c("extraInfo")
        private List<String> extraInfo;

        @a
        @c("id")
        private String id;

        @a
        @c("minAge")
        private Integer minAge;

        @a
        @c("nodeRefs")
        private List<String> nodeRefs;

        @a
        @c("pages")
        private List<Page> pages;

        @a
        @c("playType")
        private String playType;

        @a
        @c("shareImage")
        private String shareImage;

        @a
        @c("shortClip")
        private Integer shortClip;

        @a
        @c("title")
        private String title;

        @a
        @c("titleImage")
        private String titleImage;

        @a
        @c("totalNoOfEpisodes")
        private Integer totalNoOfEpisodes;

        /**
         * This is an Integer here, while StandoutListEntity.Item uses a String type, so the two
         * are not directly comparable.
         */
        @a
        @c("type")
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
         * List setters keep the passed reference, so later changes by the caller show through this
         * object.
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
     * Static, so it can be created without an outer instance. However, its Data field's type is
     * the inner Data class, whose instances need one.
     */
    public static class VODDetails extends ResponseEntity {
        @a
        @c("data")
        private Data data;

        @a
        @c("message")
        private String message;

        @a
        @c("sourceVersion")
        private String sourceVersion;

        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public String getSourceVersion() {
            return sourceVersion;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSourceVersion(String sourceVersion) {
            this.sourceVersion = sourceVersion;
        }
    }
}
