/*
 * Holds one grid entry: its image URL, the raw JSON it was built from, and its index among the
 * entries that were kept. Only the URL can change after construction.
 */
package com.velrilio.activity;

import com.velrilio.model.FocusableItem;
import com.altevel.obsfucated.request.JsonWrapper;

public class CategoryItem extends FocusableItem {
    private String imageUrl;
    private JsonWrapper itemData;

    public CategoryItem(String imageUrl, JsonWrapper itemData, int position) {
        this.imageUrl = imageUrl;
        this.itemData = itemData;
        this.position = position;
    }

    /**
     * A dense index assigned by the creator, not the entry's index in the source JSON array.
     */
    private int position;

    public JsonWrapper getItemData() {
        return itemData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
