/*
 * Installed by RemoveResponseListener as the popup manager's listener. When called, it ignores the
 * response values, removes the saved position from the adapter's shared items, clears the tracked
 * views because their tags are now stale, and redraws. After 200 ms it lets RefreshRunnable choose
 * the focus.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class RefreshResponseListener implements ResponseListener {
    final RemoveResponseListener remover;

    RefreshResponseListener(RemoveResponseListener remover) {
        this.remover = remover;
    }

    @Override
    public void onResponse(boolean hasError, int code, ApiClient client, JsonWrapper json) {
        remover.adapter.refreshing = false;
        remover.adapter.onItemUnFocus(remover.position);
        remover.adapter.items.remove(remover.position);
        remover.adapter.itemViews.clear();
        remover.adapter.notifyDataSetChanged();
        PlaybackUtils.getHandler().postDelayed(new RefreshRunnable(this), 200);
    }
}
