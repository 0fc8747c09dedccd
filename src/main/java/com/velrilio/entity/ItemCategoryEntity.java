package com.velrilio.entity;

import com.altevel.obsfucated.od.e;
import com.altevel.obsfucated.od.f;
import com.altevel.obsfucated.od.h;
import com.altevel.obsfucated.od.i;
import com.altevel.obsfucated.od.j;
import com.altevel.obsfucated.od.l;
import com.altevel.obsfucated.od.n;
import com.altevel.obsfucated.od.p;
import com.altevel.obsfucated.od.q;
import com.altevel.obsfucated.od.r;
import com.altevel.obsfucated.pd.a;
import com.altevel.obsfucated.pd.c;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * item holds another ItemCategoryEntity, so instances can nest. items and listData are
 * List<Object>, so element types must be checked before casting.
 */
public class ItemCategoryEntity {
    /**
     * Each is built by its getter below on the first call and reused for every later call.
     */
    private static e gsonWithDeserializer = null;
    private static e gsonWithSerializer = null;

        public static class ExtraData {
                @a
                @c("bannerCampaignId")
            private String bannerCampaignId;
                @a
                @c("contentType")
            private String contentType;

                @a
                @c("filter")
            private Filter filter;

                @a
                @c("nodeId")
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

        /**
         * Built once with StringOrListDeserializer for the List<String> type, then the same
         * instance is returned every time.
         */
        public static e getGsonWithDeserializer() {
            if (gsonWithDeserializer == null) {
                gsonWithDeserializer = new f().d(new com.altevel.obsfucated.vd.a<List<String>>() {
                }.getType(), new StringOrListDeserializer()).b();
            }
            return gsonWithDeserializer;
        }

        /**
         * Writing counterpart, built with StringOrListSerializer and kept separate from the
         * reading instance.
         */
        public static e getGsonWithSerializer() {
            if (gsonWithSerializer == null) {
                gsonWithSerializer = new f().d(new com.altevel.obsfucated.vd.a<List<String>>() {
                }.getType(), new StringOrListSerializer()).b();
            }
            return gsonWithSerializer;
        }

        /**
         * customVodList and tagWords have the List<String> type that the two getters pair with the
         * StringOrList classes. page is a primitive int and reads 0 when never set, while limit is
         * boxed and may be null.
         */
        public static class Filter {
                @a
                @c("bannerType")
            private String bannerType;
                @a
                @c("customVodList")
            private List<String> customVodList;

                @a
                @c("limit")
            private Integer limit;

                @a
                @c("page")
            private int page;
                @a
                @c("sortBy")
            private String sortBy;
                @a
                @c("tagWords")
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
        public static class StringOrListDeserializer implements i {
            /**
             * Always returns a new list, never null. Input matching neither branch yields an empty
             * list, and array elements are added in order, one entry each.
             */
            @Override
            public List<String> deserialize(j json, Type typeOfT, h context)
                    throws n {
                List<String> list = new ArrayList<>();
                if (json.o() && json.g().y()) {
                    list.add(json.h());
                } else if (json.j()) {
                    for (j element : (Iterable<j>) json.a()) {
                        list.add(element.h());
                    }
                }
                return list;
            }
        }

        // Writes a list as one comma-separated string; null or empty lists become null.
        public static class StringOrListSerializer implements r {
            @Override
            public j serialize(Object src, Type typeOfSrc, q context) {
                // Unchecked cast, so a src that isn't a List throws ClassCastException here.
                return serialize((List<String>) src, typeOfSrc, context);
            }

            public j serialize(List<String> src, Type typeOfSrc, q context) {
                if (src == null || src.isEmpty()) {
                    return l.a;
                }
                // Elements are joined as they are, so ["a", "b"] becomes "a,b". An element that
                // itself contains a comma can't be told apart after writing.
                return new p(String.join(",", src));
            }
        }
    @a
    @c("extraData")
    private ExtraData extraData;

    /**
     * Primitive, unlike BannerEntity.Data.hasMore, so it is 0 rather than null when never set.
     */
    @a
    @c("hasMore")
    private int hasMore;

    @a
    @c("id")
    private String id;

    @a
    @c("isHideTitle")
    private Integer isHideTitle;

    @a
    @c("item")
    private ItemCategoryEntity item;

    @a
    @c("items")
    private List<Object> items;

    @a
    @c("data")
    private List<Object> listData;

    @a
    @c("showType")
    private String showType;

    @a
    @c("title")
    private String title;
    @a
    @c("type")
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
