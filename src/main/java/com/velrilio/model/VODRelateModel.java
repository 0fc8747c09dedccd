/*
 * Groups data classes for related VOD content. A VODRelate has a title and a list of Data entries,
 * and each Data entry points to a Target. The abstract outer class has no members of its own and
 * only holds the nested static classes. All values come from constructors except backgroundImage,
 * which only its setter fills.
 */
package com.velrilio.model;

import java.util.List;

public abstract class VODRelateModel {

    public static class VODRelate {
        private String title;
        private List<Data> data;

        public VODRelate(String title, List<Data> data) {
            this.title = title;
            this.data = data;
        }

        /**
         * Returns the list as stored, so callers see and can change the same list the constructor
         * received.
         */
        public List<Data> getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * backgroundImage is not a constructor argument, so it stays null until setBackgroundImage is
     * called.
     */
    public static class Data {
        private String backgroundImage;
        private String id;
        private String title;
        private String contextString;
        private String image;
        private Target target;
        private String info;

        public Data(String id, String title, String contextString, String image, Target target, String info) {
            this.id = id;
            this.title = title;
            this.contextString = contextString;
            this.image = image;
            this.target = target;
            this.info = info;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getContextString() {
            return contextString;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getInfo() {
            return info;
        }

        public Target getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }
    }

    public static class Target {
        /**
         * Kept as Integer, so it may be null. Unboxing it into an int would then throw a
         * NullPointerException.
         */
        private Integer target;
        private String vodId;

        public Target(Integer target, String vodId) {
            this.target = target;
            this.vodId = vodId;
        }

        public Integer getTarget() {
            return target;
        }

        public String getVodId() {
            return vodId;
        }
    }
}
