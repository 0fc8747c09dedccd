/*
 * Finishes a next-page request made by ContentScrollListener. It clears the listener's loading
 * flag and, on success, pushes the activity's updated list into the category adapter, restoring
 * the scroll position if focus was on the old last item.
 */
package com.altevel.obsfucated.player;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class ContentLoadCallback implements ResponseListener {
    final ContentScrollListener scrollListener;
    final int lastIndex;
    final LinearLayoutManager manager;

    ContentLoadCallback(ContentScrollListener scrollListener, int lastIndex, LinearLayoutManager manager) {
        this.scrollListener = scrollListener;
        this.lastIndex = lastIndex;
        this.manager = manager;
    }

    @Override
    public void onResponse(boolean success, int code, ApiClient apiClient, JsonWrapper content) {
        scrollListener.loading = false;
        if (success) {
            scrollListener.activity._cateAdapter.updateData(scrollListener.activity.contentData.dataList);
            if (scrollListener.activity.focusIndex == lastIndex) {
                // The item that was last before the load is placed 300 pixels below the list's top
                // edge.
                manager.scrollToPositionWithOffset(lastIndex, 300);
            }
        }
    }
}
