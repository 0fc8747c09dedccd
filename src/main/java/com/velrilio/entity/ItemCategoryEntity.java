/*
 * Describes one category block of a listing response and supplies the Gson instances used to read
 * and write it. Two static Gson objects are built on first request, and each registers an adapter
 * for the exact type List<String>. As a result, Filter.customVodList and Filter.tagWords accept
 * either one string or an array when read, and are written back as one comma-joined string. Other
 * fields use Gson's default mapping, and the recursive item field lets one category nest another.
 */
package com.velrilio.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ItemCategoryEntity {
    /**
     * Cached instances, null until the first call to the matching getter; after that, every call
     * returns the same object.
     */
    private static Gson gsonWithDeserializer = null;
    private static Gson gsonWithSerializer = null;

        public static class ExtraData {
                @Expose
                @SerializedName("bannerCampaignId")
            private String bannerCampaignId;
                @Expose
                @SerializedName("contentType")
            private String contentType;

                @Expose
                @SerializedName("filter")
            private Filter filter;

                @Expose
                @SerializedName("nodeId")
            private String nodeId;


            public String getBannerCampaignId() {
                return bannerCampaignId;
            }

            public String getContentType() {
                return contentType;
            }

            public Filter getFilter() {
                return filter;
            }

            public String getNodeId() {
                return nodeId;
            }
        }

        public static Gson getGsonWithDeserializer() {
            if (gsonWithDeserializer == null) {
                gsonWithDeserializer = new GsonBuilder().registerTypeAdapter(new TypeToken<List<String>>() {
                }.getType(), new StringOrListDeserializer()).create();
            }
            return gsonWithDeserializer;
        }

        /**
         * Paired with getGsonWithDeserializer, but for writing. A Filter with tagWords ["a","b"]
         * is written as "tagWords":"a,b". Reading that output back through the deserializer gives
         * the one-element list ["a,b"], because the string is not split on commas.
         */
        public static Gson getGsonWithSerializer() {
            if (gsonWithSerializer == null) {
                gsonWithSerializer = new GsonBuilder().registerTypeAdapter(new TypeToken<List<String>>() {
                }.getType(), new StringOrListSerializer()).create();
            }
            return gsonWithSerializer;
        }

        public static class Filter {
                @Expose
                @SerializedName("bannerType")
            private String bannerType;
                @Expose
                @SerializedName("customVodList")
            private List<String> customVodList;

                /**
                 * limit is boxed and stays null when absent, while page is a primitive and becomes
                 * 0, so a missing page cannot be told apart from page 0.
                 */
                @Expose
                @SerializedName("limit")
            private Integer limit;

                @Expose
                @SerializedName("page")
            private int page;
                @Expose
                @SerializedName("sortBy")
            private String sortBy;
                @Expose
                @SerializedName("tagWords")
            private List<String> tagWords;

            public Filter() {

            }

            public String getBannerType() {
                return bannerType;
            }

            public List<String> getCustomVodList() {
                return customVodList;
            }

            public Integer getLimit() {
                return limit;
            }

            public int getPage() {
                return page;
            }

            public String getSortBy() {
                return sortBy;
            }

            public List<String> getTagWords() {
                return tagWords;
            }

            public void setBannerType(String bannerType) {
                this.bannerType = bannerType;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public void setTagWords(List<String> tagWords) {
                this.tagWords = tagWords;
            }
        }

        // Reads either a single string or an array of strings into a list.
        public static class StringOrListDeserializer implements JsonDeserializer {
            /**
             * A JSON string becomes a one-element list, and an array becomes one entry per
             * element, in order: "x" gives ["x"] and ["x","y"] gives ["x","y"]. Any other value,
             * such as a number or an object, falls through both branches and yields an empty list.
             * Array elements go through getAsString, so a number element 5 becomes "5", while an
             * object or array element throws.
             */
            @Override
            public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                List<String> list = new ArrayList<>();
                if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                    list.add(json.getAsString());
                } else if (json.isJsonArray()) {
                    for (JsonElement element : (Iterable<JsonElement>) json.getAsJsonArray()) {
                        list.add(element.getAsString());
                    }
                }
                return list;
            }
        }

        // Writes a list as one comma-separated string; null or empty lists become null.
        public static class StringOrListSerializer implements JsonSerializer {
            @Override
            public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                return serialize((List<String>) src, typeOfSrc, context);
            }

            public JsonElement serialize(List<String> src, Type typeOfSrc, JsonSerializationContext context) {
                // Both null and an empty list map to JSON null, so the two produce the same
                // output.
                if (src == null || src.isEmpty()) {
                    return JsonNull.INSTANCE;
                }
                return new JsonPrimitive(String.join(",", src));
            }
        }
    @Expose
    @SerializedName("extraData")
    private ExtraData extraData;

    /**
     * hasMore is a primitive, so a missing key reads as 0 rather than null, unlike the Integer
     * isHideTitle.
     */
    @Expose
    @SerializedName("hasMore")
    private int hasMore;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("isHideTitle")
    private Integer isHideTitle;

    /**
     * The same class nested under "item", so a category can hold one child category, parsed by the
     * same rules, to whatever depth the JSON has.
     */
    @Expose
    @SerializedName("item")
    private ItemCategoryEntity item;

    /**
     * Declared as List<Object>, so Gson fills these with its generic values: maps for objects,
     * lists for arrays, strings, booleans, and numbers as Double by default. Callers must cast or
     * re-parse each element.
     */
    @Expose
    @SerializedName("items")
    private List<Object> items;

    @Expose
    @SerializedName("data")
    private List<Object> listData;

    @Expose
    @SerializedName("showType")
    private String showType;

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;

    public ItemCategoryEntity() {
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getId() {
        return id;
    }

    public Integer getIsHideTitle() {
        return isHideTitle;
    }

    public ItemCategoryEntity getItem() {
        return item;
    }

    public List<Object> getItems() {
        return items;
    }

    public List<Object> getListData() {
        return listData;
    }

    public String getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

}
