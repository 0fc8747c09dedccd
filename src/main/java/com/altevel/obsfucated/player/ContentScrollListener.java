/*
 * Drives VodListActivity while its content list scrolls. It posts the activity's fillData runnable
 * when scrolling stops and fades the header by total scroll distance. It also asks for the next
 * page when the last item is visible. The loading flag, which ContentLoadCallback also resets,
 * blocks repeat requests while a page is loading; a scroll state change also clears it.
 */
package com.altevel.obsfucated.player;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;

class ContentScrollListener extends RecyclerView.OnScrollListener {
    boolean loading = false;
    final VodListActivity activity;

    ContentScrollListener(VodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PlaybackUtils.logDebug("onScrollStateChanged=>" + newState);
        loading = false;
        // RecyclerView states: 0 is idle, 2 is settling. When idle, any pending fillData is
        // removed and posted again so it runs once. When settling, the pending one is cancelled;
        // dragging leaves it.
        if (newState != 0) {
            if (newState == 2) {
                PlaybackUtils.getHandler().removeCallbacks(activity.fillData);
            }
        } else {
            PlaybackUtils.getHandler().removeCallbacks(activity.fillData);
            PlaybackUtils.getHandler().post(activity.fillData);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.mTotalScrolled += dy;
        PlaybackUtils.logDebug("onScrolled=>" + activity.mTotalScrolled);
        LinearLayoutManager manager = (LinearLayoutManager) activity.contentGrid.getRecyclerView().getLayoutManager();

        int index = activity.focusIndex;
        // If the focused item has view type 12, the activity decides the header. Otherwise the
        // header fades out once the total scroll passes 24 pixels and fades back in at 24 or less.
        if (index >= 0 && index < activity._cateAdapter.getItemCount()
                && activity._cateAdapter.getItemViewType(activity.focusIndex) == 12) {
            activity.updateHeaderVisibility();
        } else if (activity.mTotalScrolled > 24) {
            AppUtils.fadeOut(activity.header, 300);
        } else {
            AppUtils.fadeIn(activity.header, 300);
        }
        // The last index is captured before the load so the callback can tell whether focus was
        // still on the old last item.
        int lastIndex = activity._cateAdapter.getItemCount() - 1;
        // Load the next page once the last item becomes visible
        if (!loading && manager != null && manager.findLastVisibleItemPosition() == activity._cateAdapter.getItemCount() -
                1) {
            activity.contentData.requestNextMenuPage(new ContentLoadCallback(this, lastIndex, manager));
            loading = true;
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
