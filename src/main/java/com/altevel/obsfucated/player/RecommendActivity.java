/*
 * Asks for page 1 of the recommended VODs, with the three string filters left empty, and shows the
 * answer in a grid once it arrives. The click handler and the adapter share one items array, so a
 * grid position is also an index into it. A click stores the card's recommendation id before
 * playback starts.
 */
package com.altevel.obsfucated.player;

import android.view.View;
import android.widget.ImageView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.tv.custom.view.TVGridView;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * The recommendations ("for you", code 19): the first page of the explore list in a grid of four
 * columns; a card opens its VOD page with the recommendation id kept for the report.
 */
public abstract class RecommendActivity extends QuickMenuActivity {
    private TVGridView grid;

    @Override
    public int layoutId() {
        return LayoutIds.activityRecommend;
    }

    @Override
    protected void onCreated() {
        grid = findViewById(ViewIds.recommendGrid);
        showLoading(false);
        ApiRequests.fetchRecommendedVods(this, 1, "", "", "", (ok, code, client, body) -> {
            hideLoading();
            JsonWrapper data = body.getJson("data");
            // The list is read from either shape of answer: an object holding "items", or "data"
            // being the array itself; a missing "data" leaves items null.
            JsonWrapper items = data != null && !data.isArray() ? data.getJson("items") : data;
            // A non-200 code, a missing list or a list that is not an array shows the server's
            // error and leaves the grid empty.
            if (code != 200 || items == null || !items.isArray()) {
                PlaybackUtils.showErrorResponse(body);
                return;
            }
            grid.bindAdapter(new RecommendAdapter(items), 4);
            grid.setItemClick((parent, view, position, id) -> open(items.getJsonAt(position)));
            grid.takeFocus();
        });
    }

    private static void open(JsonWrapper item) {
        String vodId = item.getString("id");
        // The shared map is created on the first click; a later click on the same VOD id
        // overwrites its entry, and a card without recommId stores "".
        if (ClickRouter.recommIdByVod == null) {
            ClickRouter.recommIdByVod = new java.util.HashMap();
        }
        ClickRouter.recommIdByVod.put(vodId, item.getString("recommId", ""));
        // The source tag is set before playMovie so that it is already in place when playback
        // starts.
        MovieDetailActivity.setFrom("recommend");
        PlaybackUtils.playMovie(vodId, item.getString("contextString"), 0);
    }

    private final class RecommendAdapter extends TVGridView.TVGridAdapter {
        private final JsonWrapper items;

        RecommendAdapter(JsonWrapper items) {
            this.items = items;
        }

        @Override
        public View createView(int position) {
            JsonWrapper item = items.getJsonAt(position);
            View card = AppUtils.inflateLayout(RecommendActivity.this, LayoutIds.itemHomeCard, null);
            ((BaseTextView) card.findViewById(ViewIds.homeCardTitle)).setText(item.getString("title"));
            AppUtils.loadImage(RecommendActivity.this, (ImageView) card.findViewById(ViewIds.homeCardImage), item.getString("image"));
            return card;
        }

        @Override
        public int getCount() {
            // The count is the array length, so createView only gets positions 0 to length minus
            // one.
            return items.arrayLength();
        }

        @Override
        public int getRowHeight() {
            return DeviceInfo2.scale(260);
        }

        @Override
        public int getColumnWidth() {
            return DeviceInfo2.scale(300);
        }
    }
}
