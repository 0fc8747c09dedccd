/*
 * Carries one search request's key, content id and page, each marked for type validation with the
 * content id under the name "id_content". It also holds an unvalidated stopSearch flag that starts
 * false.
 */
package vn.galvalix.vtvgotv.ima.model.search.param;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;
import vn.galvalix.vtvgotv.utils.ParamValidation;

public class SearchParamModel {
    @ParamValidation(type = DATA_TYPE_VALIDATION.STRING)
    private String key;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT, name = "id_content")
    private int IdContent;

    @ParamValidation(type = DATA_TYPE_VALIDATION.INT)
    private int page;
    private boolean stopSearch;

    public SearchParamModel(String key, int IdContent, int page) {
        this.key = key;
        this.IdContent = IdContent;
        this.page = page;
        this.stopSearch = false;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isStopSearch() {
        return stopSearch;
    }

    public void setStopSearch(boolean stopSearch) {
        this.stopSearch = stopSearch;
    }

    public int getIdContent() {

        return IdContent;
    }

    public void setIdContent(int idContent) {
        IdContent = idContent;
    }

    public String getKey() {

        return key;
    }

    /**
     * Changing the key clears stopSearch first, so a stop raised for the previous key never blocks
     * the new one; setPage and setIdContent leave the flag untouched.
     */
    public void setKey(String key) {
        this.stopSearch = false;
        this.key = key;
    }
}
