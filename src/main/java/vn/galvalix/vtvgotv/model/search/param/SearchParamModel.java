/*
 * Carries the parameters of one search request: a result type, the search keyword, a content id, a
 * page number and a stop flag. Four fields carry DataField annotations that give a data type and,
 * for key and idContent, another name ("keyword" and "id_content"). stopSearch has no such
 * annotation. The class also defines int category constants and String search-type constants.
 * Three constructors set different subsets of the fields, and any field they skip keeps its Java
 * default.
 */
package vn.galvalix.vtvgotv.model.search.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class SearchParamModel {
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING)
    private String type;
    @DataField(dataType = DATA_TYPE_VALIDATION.STRING,originalName = "keyword")
    private String key;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT,originalName = "id_content")
    private int idContent;
    @DataField(dataType = DATA_TYPE_VALIDATION.INT)
    private int page;
    /**
     * Has no DataField annotation, unlike the four fields above it.
     */
    private boolean stopSearch;

    /**
     * These four int constants have values 1 to 4. They cannot be stored in the String field type
     * directly.
     */
    public static final int LIVE = 1;
    public static final int EPG = 2;
    public static final int VOD = 3;
    public static final int LIVE_DIGITAL = 4;
    /**
     * These String constants match the type of the field type, for example new
     * SearchParamModel(SEARCH_FILM, "abc", 0, 1).
     */
    public static final String SEARCH_ALL = "all";
    public static final String SEARCH_FILM = "film";
    public static final String SEARCH_NEWS = "news";

    /**
     * Sets all five fields, including stopSearch.
     */
    public SearchParamModel(String type, String key, int idContent, int page, boolean stopSearch) {
        this.type = type;
        this.key = key;
        this.idContent = idContent;
        this.page = page;
        this.stopSearch = stopSearch;
    }

    /**
     * No type; stopSearch is left false.
     */
    public SearchParamModel(String key, int idContent, int page) {
        // type keeps its default of null here.
        this.key = key;
        this.idContent = idContent;
        this.page = page;
    }

    /**
     * stopSearch is left false.
     */
    public SearchParamModel(String type, String key, int idContent, int page) {
        this.type = type;
        this.key = key;
        this.idContent = idContent;
        this.page = page;
    }

    public int getIdContent() {
        return idContent;
    }

    public String getKey() {
        return key;
    }

    public int getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public boolean isStopSearch() {
        return stopSearch;
    }

    public void setIdContent(int idContent) {
        this.idContent = idContent;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStopSearch(boolean stopSearch) {
        this.stopSearch = stopSearch;
    }

    public void setType(String type) {
        this.type = type;
    }
}
