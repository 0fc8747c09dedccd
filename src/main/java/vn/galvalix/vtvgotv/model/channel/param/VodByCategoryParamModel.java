/*
 * Carries two integer parameters, page and category_id, each marked with DataField as INT.
 */
package vn.galvalix.vtvgotv.model.channel.param;

import vn.galvalix.vtvgotv.utils.DataField;

import vn.galvalix.vtvgotv.utils.DATA_TYPE_VALIDATION;

public class VodByCategoryParamModel {


    @DataField(originalName = "page", dataType = DATA_TYPE_VALIDATION.INT)
    private int page;
    @DataField(originalName = "category_id", dataType = DATA_TYPE_VALIDATION.INT)
    private int categoryId;

    /**
     * This is the only constructor, so both values must be given: page comes first and then
     * categoryId, although the fields are set in the opposite order.
     */
    public VodByCategoryParamModel(int page, int categoryId) {
        this.categoryId = categoryId;
        this.page = page;
    }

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
}
