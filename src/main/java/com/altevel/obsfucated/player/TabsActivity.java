/*
 * Shows a screen of tabs, each holding a grid of items that are fetched from the API one page at a
 * time. onCreated reads the intent extras and builds one TabData per "menu" entry. It merges the
 * initial "data" into the tab whose id matches the intent id, or inserts a new first tab for it,
 * then adds header titles, sets up the grid and calls chooseTab(0). chooseTab loads a tab's first
 * page if it is empty, then updateDataTab sets _curTab, which TabAdapter reads for every count and
 * item. The adapter requests further pages as focus nears the end, header focus changes switch
 * tabs after a short delay, and the back key moves focus from the grid up to the header.
 */
package com.altevel.obsfucated.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.BackgroundView;
import com.talribex.tv.custom.view.HomeTitle;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.widget.FocusListener;

import java.util.Calendar;
import java.util.Vector;

public abstract class TabsActivity extends QuickMenuActivity {
    /**
     * Created on the first updateDataTab and reused for every tab; it always reads the tab at
     * _curTab.
     */
    private TabAdapter _cateAdapter;
    /**
     * Passed to each TabData; a non-empty value makes that tab load pages with fetchPagedList.
     */
    private String _mixData = "";
    /**
     * Tabs in header order, so an index here matches the HomeTitle index passed to chooseTab.
     */
    private Vector<TabData> _listMenu = new Vector<>();
    /**
     * Tab the adapter is showing; it changes only in updateDataTab.
     */
    private int _curTab = 0;
    /**
     * Last tab requested; a load that finishes for any other tab is stored but not shown.
     */
    private int _wantedTab = 0;

    /**
     * If loadIfEmpty starts a request, the grid is redrawn only in its callback, on status 200 and
     * if no other tab was chosen meanwhile. Otherwise the tab already has items or has no more
     * pages, so it is drawn at once. Example: focus tab 1 then tab 2 before tab 1 answers;
     * _wantedTab is 2, so tab 1's items stay in its TabData and the grid waits for tab 2.
     */
    private void chooseTab (final int tabIndex) {
        _wantedTab = tabIndex;
        ((FocusLayout) findViewById(ViewIds.homeTitle)).linkDown((FocusLayout) findViewById(ViewIds.focusLayout), true);
        if(!_listMenu.get(tabIndex).loadIfEmpty(new ResponseListener() {
            @Override
            public void onResponse(boolean isNetworkError, int statusCode, ApiClient requester, JsonWrapper response) {
                if (statusCode == 200 && tabIndex == _wantedTab)
                    updateDataTab(tabIndex);
            }
        })) {
            updateDataTab(tabIndex);
        }
    }

    /**
     * _curTab is set before refresh so that getItemCount and getItem already read the new tab.
     */
    private void updateDataTab (int tabIndex) {
        _curTab = tabIndex;
        TVRecycleGridViewLb tvCateList = (TVRecycleGridViewLb) findViewById(ViewIds.tabList);
        if (_cateAdapter == null) {
            _cateAdapter = new TabAdapter();
            tvCateList.setOnItemFocus(_cateAdapter);
            tvCateList.setOnItemClick(_cateAdapter);
            tvCateList.setAdapter(_cateAdapter);
        }
        // The whole item list changes on a tab switch, so every row is rebound instead of a range
        // being notified.
        _cateAdapter.refresh();

        // Each tab switch starts from the first item.
        tvCateList.setCurrentPosition(0, false);
        // An empty tab hides the grid. A filled one takes focus only when the header is not
        // focused, so browsing titles is not interrupted.
        if (_cateAdapter.getItemCount() == 0) tvCateList.setVisibility(View.INVISIBLE);
        else {
            tvCateList.setVisibility(View.VISIBLE);
            if (!((FocusLayout) findViewById(ViewIds.homeTitle)).isFocusedInTree())
                tvCateList.requestFocusInTree();
        }
    }

    @Override
    public int layoutId() {
        return LayoutIds.tabsLayout;
    }

    @Override
    protected void onCreated() {
        // The "data" extra is parsed as JSON that may hold a "menu" array of tabs and a "data"
        // array of items.
        String postData = getIntent().getStringExtra("data");
        String title = getIntent().getStringExtra("name");
        final String catId = getIntent().getStringExtra("id");

        String bgUrl = getIntent().getStringExtra("background");

        _mixData = getIntent().getStringExtra("mixData");
        TextView titleText = (TextView) findViewById(ViewIds.titleText);
        titleText.setText(title);
        JsonWrapper responseData = new JsonWrapper(postData);

        ((BackgroundView) findViewById(ViewIds.background)).setImageUrl(bgUrl);
        HomeTitle homeTitle = (HomeTitle) findViewById(ViewIds.homeTitle);

        // Header menu

        if (responseData.has("menu")) {
            // Each "menu" entry becomes a tab with its own id and the shared mixData, in array
            // order.
            JsonWrapper listTabTitle = responseData.getJson("menu");
            // Each "menu" entry yields a TabData.
            for (int i = 0; i < listTabTitle.arrayLength(); i++) {
                JsonWrapper titleObject = listTabTitle.getJsonAt(i);
                TabData tabData = new TabData(
                        titleObject.getString("title"),
                        titleObject.getString("id"),
                        _mixData);

                _listMenu.add(tabData);
            }
        }

        // append first tab by init data (if have)
        if (_listMenu.size() > 0 || responseData.has("data")) {
            // The initial items go into every menu tab whose id equals catId, and those tabs then
            // page with fetchPageById. If none match, a tab named from the intent is put at index
            // 0 so chooseTab(0) shows these items. Example: menu ids [a, b] with catId b fills tab
            // b, and tab 0 (a) loads its own first page when chosen.
            boolean hasTab = false;
            for (int i = 0; i < _listMenu.size(); i++) {
                if (_listMenu.get(i).id.equals(catId)) {
                    _listMenu.get(i).appendData(responseData);
                    _listMenu.get(i).setUseSearchApi(true);
                    hasTab = true;
                }
            }

            if (!hasTab) {
                TabData tabData = new TabData(title, catId, _mixData);
                tabData.appendData(responseData);
                _listMenu.add(0, tabData);
            }
            // One header title per tab, in the tabs' order.
            for (int i = 0; i < _listMenu.size(); i++) {
                homeTitle.addTitle(_listMenu.get(i).title);
            }

            TVRecycleGridViewLb tvCateList = (TVRecycleGridViewLb) findViewById(ViewIds.tabList);
            // Four columns, with scaled side padding and extra layout space.
            tvCateList.setNumColumn(4);
            tvCateList.setExtraLayoutSpace(DeviceInfo2.scale(50));
            tvCateList.setClipToPadding(false);
            tvCateList.setPadding(DeviceInfo2.scale(87), DeviceInfo2.scale(10), DeviceInfo2.scale(87), 0);

            // Loads or shows the first tab, then gives the grid area focus.
            chooseTab(0);
            ((FocusLayout) findViewById(ViewIds.focusLayout)).requestFocusInTree();
        }
        // With exactly one tab the header strip is hidden and the plain title stays. With zero or
        // several tabs the header is shifted right, and the title text and extra bar are hidden.
        if(_listMenu.size() == 1) ((HomeTitle)findViewById(ViewIds.homeTitle)).setVisibility(View.GONE);
        else {
            ((HomeTitle)findViewById(ViewIds.homeTitle)).setX(DeviceInfo2.scale(100));
            findViewById(ViewIds.titleText).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.extraBar).setVisibility(View.GONE);
        }

        homeTitle.setLinearFocusListener(new FocusListener() {
            @Override
            public void onFocused(View view) {

            }

            @Override
            public void onUnFocused(int index) {

            }

            // Waits 10 ms and switches only if the header's focus is still on this index, so
            // moving quickly across titles loads only the one where focus stops.
            @Override
            public void onFocused(final int index) {
                homeTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (homeTitle.getCurrentFocus() == index)
                            chooseTab(index);
                    }
                }, 10);
            }

            @Override
            public void onUnFocused(View view) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // When the header is visible and the grid area holds focus, back moves focus up to the
        // header and is consumed. Otherwise the superclass handles it.
        if (FocusLayout.isBackKey(keyCode)) {
            if (findViewById(ViewIds.homeTitle).getVisibility() == View.VISIBLE) {
                if(((BaseView)findViewById(ViewIds.focusLayout)).isFocusedInTree()) {
                    ((BaseView)findViewById(ViewIds.focusLayout)).unfocusAll();
                    ((BaseView)findViewById(ViewIds.homeTitle)).requestFocusInTree();

                    return true;
                }

            }
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * One tab's loaded items and paging state: offset is where the next page starts, hasMore false
     * stops further loads, and loading blocks a second request while one is in flight.
     */
    private static class TabData {
        private String title;
        private String id;
        private Vector items = new Vector();
        private String mixData;
        private boolean loading = false;
        private boolean hasMore = true;
        private boolean hasMixData = false;
        private boolean useSearchApi = false;
        private int offset = 0;

        public TabData (String title, String id, String mixData) {
            this.title = title;
            this.id = id;
            this.mixData = mixData;
            // A null or empty mixData both count as absent.
            hasMixData = mixData != null && mixData.length() > 0;
        }

        /**
         * Only a response with "data" changes state. hasMore defaults to 0, so a response without
         * the field ends paging. The next offset is the response's limit plus its offset; for
         * example offset 16 and limit 16 give 32. Items are appended, never replaced.
         */
        private void parseData (JsonWrapper response) {
            if (response.has("data")) {
                JsonWrapper list = response.getJson("data");
                hasMore = response.getInt("hasMore", 0) == 1;
                offset = response.getInt("limit") + response.getInt("offset");

                if (list.arrayLength() > 0) {
                    for (int i = 0; i < list.arrayLength(); i++)
                        this.items.add(list.getJsonAt(i));
                }
            }
        }

        /**
         * Returns true after calling loadPage when the tab has no items and more may exist, so the
         * caller waits for the listener.
         */
        public boolean loadIfEmpty (final ResponseListener listener) {
            if (items.size() == 0 && hasMore) {
                loadPage(listener);
                return true;
            }
            return false;
        }

        /**
         * A tab with mixData uses fetchPagedList; otherwise useSearchApi picks fetchPageById over
         * fetchRelatedPage. Each asks for 16 items starting at offset.
         */
        public void loadPage (final ResponseListener listener) {
            if (loading || !hasMore)
                return;
            loading = true;
            if (!hasMixData) {
                if (useSearchApi) {
                    ApiRequests.fetchPageById(DeviceInfo2.currentActivity, id, offset, 16, new ResponseListener() {
                        @Override
                        public void onResponse(boolean hasNetworkErr, int statusCode, ApiClient request, JsonWrapper response) {
                            // loading is cleared first, so the listener may start the next page.
                            // The listener gets every status, not just 200.
                            loading = false;
                            // A failed request leaves items and offset untouched, so the next call
                            // asks for the same page again.
                            if (statusCode == 200) parseData(response);
                            if (listener != null) listener.onResponse(hasNetworkErr, statusCode, request, response);
                        }
                    });
                } else {
                    ApiRequests.fetchRelatedPage(DeviceInfo2.currentActivity, id, offset, 16, new ResponseListener() {
                        @Override
                        public void onResponse(boolean hasNetworkErr, int statusCode, ApiClient request, JsonWrapper response) {
                            loading = false;
                            if (statusCode == 200) parseData(response);
                            if (listener != null) listener.onResponse(hasNetworkErr, statusCode, request, response);
                        }
                    });
                }
            } else {
                ApiRequests.fetchPagedList(DeviceInfo2.currentActivity, id, mixData, offset, 16, new ResponseListener() {
                    @Override
                    public void onResponse(boolean hasNetworkErr, int statusCode, ApiClient request, JsonWrapper response) {
                        loading = false;
                        if (statusCode == 200) parseData(response);
                        if (listener != null) listener.onResponse(hasNetworkErr, statusCode, request, response);
                    }
                });
            }

        }

        public void setUseSearchApi (boolean useApi) {
            this.useSearchApi = useApi;
        }

        /**
         * Applies an already fetched response exactly like a page response.
         */
        public void appendData (JsonWrapper json) {
            parseData(json);
        }
    }

    /**
     * The tag holds the bound adapter position; -1 marks a view not yet bound. The focus callbacks
     * find views by this tag.
     */
    public static class TabViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        public TabViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(-1);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        }
    }

    public class TabAdapter extends  RecyclerView.Adapter implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {

        /**
         * Item count before a page load; the inserted range starts here.
         */
        int lastCount;

        /**
         * -1 means no item is focused.
         */
        private int focusedPosition = -1;

        /**
         * Every item view ever bound; views are only added. The focus callbacks scan it to find
         * the views showing a position.
         */
        private Vector visibleViews = new Vector();

        /**
         * Shows the frame, selects the title and scales up to 1.1 over 200 ms; unFocusView goes
         * back to 1.03.
         */
        private void focusView (View view)  {
            view.findViewById(ViewIds.focusFrame).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ViewIds.itemTitle)).setSelected(true);
            AppUtils.animateScale(view, 200, 1.1f);
        }
        private void unFocusView (View view) {
            view.findViewById(ViewIds.focusFrame).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.itemTitle)).setSelected(false);
            AppUtils.animateScale(view, 200, 1.03f);
        }

        public void bindView (final TabViewHolder holder, final int position) {
            // A reused holder may now show another position, so the tag is updated for the focus
            // lookups.
            if (((Integer) holder.itemView.getTag()) != position) {
                holder.itemView.setTag(position);
            }
            // A reused view may carry another item's focus look, so the state is reapplied on
            // every bind.
            if (position == focusedPosition) focusView(holder.itemView);
            else unFocusView(holder.itemView);

            final int currentId = ViewIds.itemClickArea;
            holder.itemView.findViewById(currentId).setClickable(true);
            // A first click on an unfocused grid only takes focus, a click on another item moves
            // the selection there, and a click on the focused item opens it.
            holder.itemView.findViewById(currentId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TVRecycleGridViewLb tvList = (TVRecycleGridViewLb) findViewById(ViewIds.tabList);
                    if (!tvList.isFocusedInTree())
                        tvList.takeFocus();
                    else if(position != focusedPosition){
                        tvList.setCurrentPosition(position, true);
                    } else
                        onItemClick(null, null, position, 0);
                }
            });

            // The image loads into the click-area view, which is an ImageView here.
            AppUtils.loadImageRoundedSized(DeviceInfo2.currentActivity, (ImageView) holder.itemView.findViewById(currentId), getItem(position).getString("image"), BuildFlags.useAltPlaceholder ? ResourceIds.placeholderAlt : ResourceIds.placeholderDefault);

            ((TextView) holder.itemView.findViewById(ViewIds.itemTitle)).setText(getItem(position).getString("title"));
            // remain is in seconds, since it is multiplied by 1000 and added to the current
            // millis. 60 or less shows the ending-soon text. Otherwise it shows the end clock
            // time, then whole hours above 3600 or whole minutes up to 3600. Example: 5400 gives 1
            // plus the hour unit, and 1800 gives 30 plus the minute unit.
            if (getItem(position).has("remain")) {
                int remainTime = getItem(position).getInt("remain");
                if (remainTime <= 60) ((TextView) holder.itemView.findViewById(ViewIds.itemInfo)).setText(AppUtils.getStringRes(StringIds.endingSoon));
                else {
                    long endTime = System.currentTimeMillis() + remainTime * 1000;
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(endTime);
                    String info = String.format("%02d", new Object[]{endCal.get(Calendar.HOUR_OF_DAY)}) + ":" + String.format("%02d", new Object[]{endCal.get(Calendar.MINUTE)}) + ", " + AppUtils.getStringRes(StringIds.endsAt) + " ";
                    if(remainTime > 3600)
                        info += remainTime / 3600 + AppUtils.getStringRes(StringIds.hourUnit);
                    else
                        info += remainTime / 60 + AppUtils.getStringRes(StringIds.minuteUnit);
                    ((TextView) holder.itemView.findViewById(ViewIds.itemInfo)).setText(info);
                }
            } else
                ((TextView) holder.itemView.findViewById(ViewIds.itemInfo)).setText(getItem(position).getString("info"));

            // Capped at 100; zero or less hides the bar. The fill is shifted left by the unwatched
            // share of a scaled 345 width; for example 40 percent sets x to 0.6 × scale(-345).
            int percent = getItem(position).getInt("percent");
            if (percent > 100) percent = 100;
            holder.itemView.findViewById(ViewIds.progressBg).setVisibility(percent <= 0 ? View.INVISIBLE : View.VISIBLE);
            if(percent > 0)
                holder.itemView.findViewById(ViewIds.progressFill).setX(((100 - percent) / 100.0f) * DeviceInfo2.scale(-345));

            // contains keeps each view in the list only once.
            if (!visibleViews.contains(holder.itemView))
                visibleViews.add(holder.itemView);
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // The view type is the layout id from getItemViewType, so it is inflated directly.
            return new TabViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, type, null));
        }

        public void recycleView (TabViewHolder holder) {

        }

        public JsonWrapper getItem (int position) {
            // The modulo wraps the position over the current tab's item count; a position below
            // the count is used as is.
            return (JsonWrapper) _listMenu.get(_curTab).items.get(position % _listMenu.get(_curTab).items.size());
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.tabItemLayout;
        }

        public int getRealCount() {
            return _listMenu.get(_curTab).items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindView((TabViewHolder) viewHolder, position);
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
               PlaybackUtils.openMedia(getItem(position));
        }

        @Override
        public void onItemFocus(int position) {
            // Highlights every bound view whose tag equals the position.
            for (int i = 0; i < visibleViews.size(); i++) {
                View view = (View) visibleViews.get(i);
                PlaybackUtils.logDebug("Recycler log: onItemFocus parent " + position + " -- viewTag: " + ((Integer) view.getTag()) );
                if (((Integer)view.getTag()) == position)
                    focusView (view);
            }
            focusedPosition = position;
            // Load the next page when focus nears the end of the loaded items
            if(position > getItemCount() - 16) {
                lastCount = getItemCount();
                _listMenu.get(_curTab).loadPage(new ResponseListener() {
                    @Override
                    public void onResponse(boolean isNetworkError, int statusCode, ApiClient requester, JsonWrapper response) {
                        if (statusCode == 200) {
                            // Only the newly appended items are announced, from the old count to
                            // the new one.
                            int cat = getItemCount();
                            notifyItemRangeInserted(lastCount, cat - lastCount);
                        }
                    }
                });
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            for (int i = 0; i < visibleViews.size(); i++) {
                View view = (View) visibleViews.get(i);
                if (((Integer)view.getTag()) == position)
                    unFocusView (view);
            }
            // Cleared only if this position held focus, so an unfocus that comes after the next
            // focus does not wipe it.
            if(focusedPosition == position)
                focusedPosition = -1;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Recycled views stay in visibleViews, since recycleView does nothing.
            recycleView((TabViewHolder) holder);
        }

        /**
         * Rebinds every row for the tab now at _curTab.
         */
        public void refresh () {
            notifyDataSetChanged();
        }
    }
}
