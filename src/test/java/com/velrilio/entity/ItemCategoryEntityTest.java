package com.velrilio.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** A category's filter lists come as one string or as an array, and are written back as one string. */
public class ItemCategoryEntityTest {
    @Test
    public void filterListsReadFromStringOrArrayAndWrittenJoined() {
        ItemCategoryEntity entity = ItemCategoryEntity.getGsonWithDeserializer().fromJson(
                "{\"extraData\":{\"filter\":{\"tagWords\":\"news\",\"customVodList\":[\"a\",\"b\"]}}}",
                ItemCategoryEntity.class);
        ItemCategoryEntity.Filter filter = entity.getExtraData().getFilter();
        assertEquals(Arrays.asList("news"), filter.getTagWords());
        assertEquals(Arrays.asList("a", "b"), filter.getCustomVodList());

        String json = ItemCategoryEntity.getGsonWithSerializer().toJson(filter);
        assertTrue(json, json.contains("\"customVodList\":\"a,b\""));
    }
}
