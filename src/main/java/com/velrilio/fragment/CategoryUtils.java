/*
 * Rebuilds a JSON array of category rows, keeping every row in order and inserting a second copy
 * right after each row whose showType is "list-vod-outstanding". The copy's showType is
 * "standout-bottom". A null input returns null.
 */
package com.velrilio.fragment;

import com.altevel.obsfucated.request.JsonWrapper;

public abstract class CategoryUtils {

    public static JsonWrapper loadCategory(JsonWrapper jsonWrapper) {
        if (jsonWrapper == null) return null;
        final JsonWrapper updatedJson = new JsonWrapper(false);
        // Example: rows [A outstanding, B] give [A, A with standout-bottom, B].
        for (int i = 0; i < jsonWrapper.arrayLength(); i++) {
            final JsonWrapper jsonAt = jsonWrapper.getJsonAt(i);
            if (jsonAt.getString("showType").equals("list-vod-outstanding")) {
                updatedJson.addJson(jsonAt);
                JsonWrapper bottomCopy = new JsonWrapper(jsonAt.toString());
                bottomCopy.remove("showType");
                bottomCopy.putString("showType", "standout-bottom");
                updatedJson.addJson(bottomCopy);

            } else {
                updatedJson.addJson(jsonWrapper.getJsonAt(i));
            }

        }
        return updatedJson;
    }
}
