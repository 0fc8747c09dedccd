/*
 * Holds two integer parameters, page and category_id, each marked with DataField as INT, with
 * getters, setters and three constructors.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class DetailsDigitalCategoryParam {

    @DataField(originalName = "page", dataType = DATA_TYPE_VALIDATION.INT)
    private int page;
    @DataField(originalName = "category_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public int getPage() {
        return page;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Both fields start at 0.
     */
    public DetailsDigitalCategoryParam() {
    }

    public DetailsDigitalCategoryParam(int page, int categoryId) {
        this.page = page;
        this.categoryId = categoryId;
    }

    /**
     * Sets only page, so categoryId keeps the int default of 0.
     */
    public DetailsDigitalCategoryParam(int page) {
        this.page = page;
    }
}
