/*
 * Remove callback for the detail dialog, holding the adapter and the clicked position. Only a 200
 * code registers RefreshResponseListener with the popup manager; other codes leave the list
 * unchanged.
 */
package com.altevel.obsfucated.player;

import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

class RemoveResponseListener implements ResponseListener {
    final NoticeScheduleView.NoticeAdapter adapter;
    final int position;

    RemoveResponseListener(NoticeScheduleView.NoticeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResponse(boolean hasError, int code, ApiClient client, JsonWrapper json) {
        if(code == 200) {
            PopupManager.getInstance().setListener(new RefreshResponseListener(this));
        }
    }
}
