/*
 * Shows an Android TV overview of today's programs. A title bar lists the channel groups from the
 * launching intent's "data" extra, and below it a vertical grid has one row per channel, each row
 * a horizontal strip of program cells. initData turns the groups into ContentData tabs and titles.
 * Focusing a title is debounced into chooseTab, which has that tab fetch programs in batches of up
 * to ten channel ids and then redraws the grid through updateDataTab. DataAdapter reads rows from
 * the selected tab and gives each row a RowHorizontalAdapter that draws the cells and starts
 * playback or reminder requests on click.
 */
package com.velrilio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.HomeTitle;
import com.talribex.tv.custom.view.ProgressBarPreviewVOD;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.ChannelStore;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.widget.FocusListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ProgramOverViewActivity extends QuickMenuActivity {

    /**
     * Key read from each row's itemChannel object to get the logo value passed to
     * AppUtils.loadImageFadeIn.
     */
    public static final String LOGO_KEY = "logo";
    private static final float SCALE_FOCUS = 1.0F;
    private static final String TAG_SCREEN = "ProgramOverViewActivity";
    private HomeTitle title;
    /**
     * One ContentData per channel group, in the order initData meets them; tabSelected and
     * DataAdapter.tabIndex index into it. A tab is added for every group, but a title is added
     * only for a name not already in the title bar.
     */
    private final Vector<ContentData> listTab = new Vector<>();
    private final boolean waitLoadTab = false;
    /**
     * Program ids that have a reminder. They are copied from PopupManager.schedules on each
     * initData and then kept in step by the row adapters' reminder callbacks. Those callbacks
     * decide whether to set or clear a reminder by whether the id is in this list.
     */
    private final Vector<String> listScheduled = new Vector<>();
    /**
     * Both handlers bind to the looper of the thread that constructs the activity. Their runnables
     * are cancelled in onStop and onDestroy, and onPause also cancels the refresh runnable.
     */
    private final Handler handleRefreshData = new Handler();
    private final Handler handleUpdatingData = new Handler();
    private boolean needRefresh = false;
    /**
     * True while a tab's grid is being rebuilt, and onKeyDown swallows down keys while it is set.
     * updateDataTab sets it and runnableUpdatingData clears it 300 ms later. It starts true, so
     * down keys do nothing until the first tab has been drawn and that delay has passed.
     */
    private boolean updatingData = true;
    /**
     * Index of the tab being shown. The title focus listener writes it, and chooseTab clamps it
     * again before use.
     */
    private int tabSelected = 0;
    private int rowSelected = -1;
    private int indexInRowSelected = -1;
    /**
     * Written by RowHorizontalAdapter.onItemFocus. Each flag is true only when the neighbouring
     * program exists and is not marked isHide.
     */
    private boolean canFocusLeft = true;
    private boolean canFocusRight = true;
    /**
     * Wall-clock time of the last onPause in milliseconds, or 0 when the screen is not paused.
     * refreshData compares the elapsed time with PlaybackUtils.getTimeoutMillis and then resets
     * this to 0.
     */
    private long timeStartPaused = 0L;
    /**
     * Day of month when the date label was last written. refreshData reloads when the current day
     * differs, which catches midnight.
     */
    private int currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private final Set<Integer> renderedRows = new HashSet<>();
    /**
     * Grid adapter, created on the first updateDataTab and then reused across tabs by changing its
     * tabIndex. onDestroy empties its caches and drops it.
     */
    private DataAdapter _cateAdapter;
    private JsonWrapper itemFocused;

    /**
     * Posted by setRefreshData at twice the timeout. refreshData(true) always rebuilds, and both
     * initData and refreshData post this runnable again, so the screen reloads on that period
     * while it stays in the foreground.
     */
    private final Runnable runnableRefreshData = new Runnable() {
        public void run() {
            refreshData(true);
        }
    };

    /**
     * Ends the down-key block that updateDataTab starts.
     */
    private final Runnable runnableUpdatingData = new Runnable() {
        public void run() {
            updatingData = false;
        }
    };

    /**
     * Clamps index into listTab, so listTab must not be empty: -1 becomes 0, and 5 with three tabs
     * becomes 2. If the tab still has channels without programs, a fetch starts and the grid is
     * drawn when a 200 response arrives. Otherwise the grid is drawn from the programs the tab
     * already holds.
     */
    private void chooseTab(int index) {
        int tabPosition;
        if (index < 0) {
            tabPosition = 0;
        } else {
            tabPosition = Math.min(index, listTab.size() - 1);
        }
        ((FocusLayout) findViewById(ViewIds.overviewTitle)).linkDown(((FocusLayout) findViewById(ViewIds.overviewGridContainer)), true);
        PlaybackUtils.showLoadingScreen();
        // checkRequest returns true after it hands channel ids to requestNextMenuPage, and false
        // when there is nothing to fetch. Only the true case relies on this callback.
        if (!listTab.get(tabPosition).checkRequest((success, statusCode, client, json) -> {
            // Drops a late response for a tab the user has left. After moving from tab 0 to tab 2,
            // a reply for tab 0 fails this test and the screen is left to tab 2's own chooseTab
            // call. The same clamp as above keeps the comparison in range.
            if (tabPosition != Math.min(Math.max(tabSelected, 0), listTab.size() - 1)) return;
            PlaybackUtils.hideLoadingIndicator();
            // Any other status hides the indicator and leaves the grid as it was.
            if (statusCode == 200) {
                updateDataTab(tabPosition);
            }
        })) {
            // Nothing to fetch, so the programs already in the tab are drawn at once.
            PlaybackUtils.hideLoadingIndicator();
            updateDataTab(tabPosition);
        }
    }

    /**
     * Rebuilds the tabs, reminder ids and titles from the intent; onCreated and every refreshData
     * reload call it. The title bar is not cleared here, so the name check in
     * handlerProcessItemGroupChannel stops a reload from adding its titles twice.
     */
    private void initData() {
        listTab.clear();
        listScheduled.clear();
        for (int i = 0; i < PopupManager.schedules.size(); i++) {
            listScheduled.add(PopupManager.schedules.get(i).getString("id", ""));
        }
        // The extra is either an object with favoriteChannels and/or channels arrays of groups, or
        // a plain array of groups. Each group carries a name, an id and a channels array.
        String jsonArray = getIntent().getStringExtra("data");
        getIntent().getStringExtra("name");
        this.setTitleDay();
        JsonWrapper arrayTitle = new JsonWrapper(jsonArray);
        title = findViewById(ViewIds.overviewTitle);
        title.dimOthers = false;
        JsonWrapper favors = arrayTitle.getJson("favoriteChannels");
        JsonWrapper channels = arrayTitle.getJson("channels");
        // When none of the three shapes is present, no tab is built and the method goes straight
        // to restarting the refresh timer.
        if (null != favors || null != channels || arrayTitle.arrayLength() > 0) {
            findViewById(ViewIds.Q).setVisibility(View.INVISIBLE);
            // The plain array is read only when neither key exists. Otherwise favourite groups are
            // added before the other groups, so they take the first tab indexes.
            if (favors == null && channels == null) {
                for (int i = 0; i < arrayTitle.arrayLength(); i++) {
                    handlerProcessItemGroupChannel(arrayTitle.getJsonAt(i));
                }
            } else {
                if (favors != null && favors.arrayLength() > 0) {
                    for (int i = 0; i < favors.arrayLength(); i++) {
                        handlerProcessItemGroupChannel(favors.getJsonAt(i));
                    }
                }
                if (channels != null && channels.arrayLength() > 0) {
                    for (int i = 0; i < channels.arrayLength(); i++) {
                        handlerProcessItemGroupChannel(channels.getJsonAt(i));
                    }
                }
            }
            if (!listTab.isEmpty()) {
                TVRecycleGridViewLb listContent = findViewById(ViewIds.overviewGrid);
                // Configures the ViewIds.overviewGrid grid as a single column with side padding scaled for
                // the device. updateDataTab adjusts the same grid again.
                listContent.setPoolMaxRecycled(1, 0);
                listContent.setNumColumn(1);
                listContent.setClipToPadding(false);
                listContent.setPadding(DeviceInfo2.scale(87), DeviceInfo2.scale(10), DeviceInfo2.scale(87), 0);
                this.listTab.get(tabSelected).setIsFirst(true);
                this.chooseTab(tabSelected);
                // The grid starts unfocused and focus goes to the title of tabSelected, so the
                // user begins on the title bar. updateDataTab keeps focus there while the title
                // bar holds it.
                listContent.unfocusAll();
                title.set_currFocus(tabSelected);
                title.requestFocusInTree();
            }
            this.title.setLinearFocusListener(new FocusListener() {
                @Override
                public void onFocused(View view) {

                }

                @Override
                public void onUnFocused(int fromLostPosition) {

                }

                @Override
                public void onFocused(int index) {
                    // Waits 10 ms and acts only if that title still holds focus, so titles passed
                    // over while scrolling are not loaded. loadTab then adds its own 200 ms
                    // debounce.
                    title.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (title.getCurrentFocus() == index) {
                                tabSelected = index;
                                loadTab();
                            }
                        }
                    }, 10);
                }

                @Override
                public void onUnFocused(View v) {

                }
            });
        }
        // Restarts the periodic reload timer on every build.
        setRefreshData();
        ((BaseTextView) findViewById(ViewIds.overviewDateText)).setFont(5);
    }

    /**
     * Debounces tab loads: each call cancels a pending processLoadTab and schedules a new one.
     * Focusing tab 1 at 0 ms and tab 2 at 100 ms runs one load, for tab 2, at 300 ms.
     */
    private void loadTab() {
        PlaybackUtils.getHandler().removeCallbacks(processLoadTab);
        PlaybackUtils.getHandler().postDelayed(processLoadTab, 200L);
    }

    private final Runnable processLoadTab = new Runnable() {
        @Override
        public void run() {
            chooseTab(tabSelected);
            // Restarting the timer here moves the next periodic reload a full period away from the
            // tab switch.
            setRefreshData();
        }
    };

    /**
     * Points the grid adapter at the tab at index and redraws the grid from that tab's fetched
     * programs. Callers pass an index already clamped into listTab.
     */
    private void updateDataTab(int index) {
        // Set first so down keys are ignored until the rebuild settles.
        updatingData = true;
        PlaybackUtils.hideLoadingIndicator();
        TVRecycleGridViewLb categoryGrid = findViewById(ViewIds.overviewGrid);
        categoryGrid.setIsEnterChild(false);
        categoryGrid.setNumColumn(1);
        categoryGrid.setExtraLayoutSpace(DeviceInfo2.scale(50));
        categoryGrid.setClipToPadding(false);
        categoryGrid.setPadding(DeviceInfo2.scale(0), 0, 0, DeviceInfo2.scale(50));
        // A new adapter is made when none exists or the grid has none attached. Otherwise the same
        // adapter is pointed at the new tab, and it keeps its focus index.
        if (_cateAdapter == null || categoryGrid.getApdater() == null) {
            _cateAdapter = new DataAdapter(index, this);
            categoryGrid.setOnItemFocus(_cateAdapter);
            categoryGrid.setOnItemClick(_cateAdapter);
            categoryGrid.setAdapter(_cateAdapter);
        } else {
            _cateAdapter.tabIndex = index;
        }
        // The order matters here. Old row adapters and cached views are cleared before setSizeList
        // pads both vectors with fresh null slots, one per channel of the tab. Padding first would
        // let refresh wipe the cache slots, and skipping the clear would append the new slots
        // after the old ones.
        _cateAdapter._listAdapter.clear();
        _cateAdapter.refresh();
        _cateAdapter.setSizeList(listTab.get(index).listContent.size());
        categoryGrid.setCurrentPosition(0, false);
        // The count is programs fetched, not channels, so a tab whose fetch has returned no rows
        // yet is hidden.
        if (_cateAdapter.getItemCount() == 0) {
            categoryGrid.setVisibility(View.INVISIBLE);
        } else {
            categoryGrid.setVisibility(View.VISIBLE);
            // If the title bar has focus it keeps it and the grid is only cleared; otherwise focus
            // moves into the grid.
            if (!((FocusLayout) findViewById(ViewIds.overviewTitle)).isFocusedInTree()) {
                categoryGrid.requestFocusInTree();
            } else {
                ((FocusLayout) findViewById(ViewIds.overviewTitle)).requestFocusInTree();
                categoryGrid.unfocusAll();
            }
        }
        // Clears updatingData 300 ms after the last rebuild; a rebuild inside that window restarts
        // the delay.
        handleUpdatingData.removeCallbacks(runnableUpdatingData);
        handleUpdatingData.postDelayed(runnableUpdatingData, 300);
    }

    /**
     * Turns one group object into a tab. Its channels array becomes the tab's channel list, and
     * checkRequest fetches the programs later.
     */
    protected void handlerProcessItemGroupChannel(JsonWrapper info) {
        String title = info.getString("name");
        String catalogId = info.getString("id");
        JsonWrapper listChannel = info.getJson("channels");
        // A name already in the title bar is not added again, but a tab is still appended.
        if (this.title != null && !this.title.titles.contains(title)) {
            this.title.addTitle(title);
        }
        ContentData tabData = new ContentData(title, catalogId, listChannel);
        listTab.add(tabData);
    }

    @Override
    protected void onCreated() {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending runnable so none runs against a destroyed activity, then drops
        // cached views and each tab's programs.
        handleRefreshData.removeCallbacks(runnableRefreshData);
        handleUpdatingData.removeCallbacks(runnableUpdatingData);
        PlaybackUtils.getHandler().removeCallbacks(processLoadTab);
        if (_cateAdapter != null) {
            _cateAdapter._listAdapter.clear();
            _cateAdapter._cacheView.clear();
            _cateAdapter = null;
        }
        for (ContentData elem : listTab) {
            elem.cleanup();
        }
        listTab.clear();
        listScheduled.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Down keys are swallowed while the grid is rebuilding or before any row has been bound
        // with its row adapter.
        if (FocusLayout.isDownKey(keyCode) && (updatingData || (_cateAdapter != null && _cateAdapter.renderedRows.isEmpty()))) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from inside the grid returns focus to the title bar, clears the row highlight
            // and the focused row view, and consumes the key. Back on the title bar is passed to
            // the base class.
            if (!title.isFocusedInTree()) {
                title.requestFocusInTree();
                if (_cateAdapter != null) {
                    int maxPos = _cateAdapter._listAdapter.size();
                    for (int i = 0; i < maxPos; i++) {
                        RowHorizontalAdapter current = _cateAdapter._listAdapter.get(i);
                        if (current != null) {
                            if (current.isRowFocused) {
                                current.isRowFocused = false;
                                current.unFocusRow();
                            }
                        }
                    }
                    for(int i = 0; i < _cateAdapter._cacheView.size(); i++) {
                        View each = _cateAdapter._cacheView.get(i);
                        if(each != null) {
                            // Row views carry their adapter position as an Integer tag, set in
                            // DataAdapter.onBindViewHolder.
                            int index = (Integer) each.getTag();
                            if (index == _cateAdapter._focusIndex) {
                                _cateAdapter.unFocusView(each);
                            }
                        }
                    }
                }
                return true;
            } else {
                return super.onKeyDown(keyCode);
            }
        } else {
            return super.onKeyDown(keyCode);
        }
    }

    @Override
    public int layoutId() {
        return LayoutIds.activityProgramOverview;
    }

    @Override
    protected void onPause() {
        // Records when the screen left the foreground so refreshData can detect a long absence,
        // and stops the periodic timer while paused.
        timeStartPaused = System.currentTimeMillis();
        handleRefreshData.removeCallbacks(runnableRefreshData);
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.needRefresh = false;
        handleRefreshData.removeCallbacks(runnableRefreshData);
        // The reload check runs 200 ms after resume on a new handler. refreshData(false) rebuilds
        // only after a long pause or a day change, and restarts the periodic timer either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData(false);
            }
        }, 200);
        super.onResume();
    }

    @Override
    protected void onStop() {
        handleRefreshData.removeCallbacks(runnableRefreshData);
        handleUpdatingData.removeCallbacks(runnableUpdatingData);
        PlaybackUtils.getHandler().removeCallbacks(processLoadTab);
        super.onStop();
    }

    public void refreshData(Boolean force) {
        Calendar calendar = Calendar.getInstance();
        // Computed before setTitleDay, which overwrites currentDayOfMonth; computed afterwards it
        // would always be false.
        boolean goNextDay = calendar.get(Calendar.DAY_OF_MONTH) != currentDayOfMonth;
        if (goNextDay) {
            this.setTitleDay();
        }
        // && binds tighter than ||, so the test reads: paused and away longer than the timeout, or
        // a new day, or force. With a 60 s timeout, pausing at 10:00:00 and resuming at 10:02:00
        // gives 120 s and a rebuild, while resuming at 10:00:30 does not.
        if (timeStartPaused > 0L && (System.currentTimeMillis() - timeStartPaused) > PlaybackUtils.getTimeoutMillis() || goNextDay || force) {
            // The grid is hidden during the rebuild; updateDataTab shows it again when the tab has
            // rows.
            findViewById(ViewIds.overviewGrid).setVisibility(View.GONE);
            PlaybackUtils.showLoadingScreen();
            this.initData();
        }
        // Cleared so a later refresh does not measure from an old pause.
        timeStartPaused = 0L;
        this.setRefreshData();
    }

    public void setRefreshData() {
        // Any pending post is cancelled first, so at most one reload is queued on this handler.
        handleRefreshData.removeCallbacks(runnableRefreshData);
        handleRefreshData.postDelayed(runnableRefreshData, PlaybackUtils.getTimeoutMillis() * 2L);
    }

    /**
     * Writes the weekday and date into ViewIds.overviewDateText and stores the current day-of-month for the
     * midnight check.
     */
    public void setTitleDay() {
        this.currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String day = "";
        Calendar calendar = Calendar.getInstance();
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the + 1.
        int selectedMonth = calendar.get(Calendar.MONTH) + 1;
        // Sunday maps to "CN", and Monday to Saturday map to "T2" through "T7".
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                day = "T2";
                break;
            case Calendar.TUESDAY:
                day = "T3";
                break;
            case Calendar.WEDNESDAY:
                day = "T4";
                break;
            case Calendar.THURSDAY:
                day = "T5";
                break;
            case Calendar.FRIDAY:
                day = "T6";
                break;
            case Calendar.SATURDAY:
                day = "T7";
                break;
            case Calendar.SUNDAY:
                day = "CN";
                break;
        }
        // Both numbers are zero-padded, so a Wednesday, 5 March gives "T4 - 05/03".
        String date = String.format("%s - %s", day, String.format("%02d/%02d", selectedDay, selectedMonth));
        BaseTextView date_day = (BaseTextView) findViewById(ViewIds.overviewDateText);
        date_day.setText(date);
    }

    /**
     * Holds the state of one tab: its channels (listContent), the program rows fetched for them so
     * far (listProgram), and the paging flags that checkRequest and requestNextMenuPage use.
     * listProgram grows only as responses arrive, so it can be shorter than listContent.
     */
    private static class ContentData {

        private final String _name;
        private final int _offset;
        private final String _catalogId;
        private final Vector<JsonWrapper> listContent;
        /**
         * One entry per channel whose programs came back, in response order, each shaped as {id,
         * itemChannel, data, isEmpty}. DataAdapter reads its rows from here.
         */
        private final Vector<JsonWrapper> listProgram = new Vector<>();
        private final int pageNumber = 1;
        /**
         * Upper bound on the channel ids sent in one fetch.
         */
        private final int limitChannelPerCall = 10;
        private final boolean isListEmpty = false;
        /**
         * Channel ids already present in a response, which checkRequest skips. Ids missing from a
         * response stay out of this set and are asked for again.
         */
        private final Set<String> processedChannelIds = new HashSet<>();
        private boolean _isFirst;
        /**
         * True while a fetch is in flight; a second request is dropped until the response arrives.
         */
        private boolean _requesting = false;
        /**
         * Goes false once every channel has been asked for or no ids remain, and is reset to true
         * when a fetch fails.
         */
        private boolean _hasMore = true;

        public ContentData(String name, String catalogId, JsonWrapper list) {
            this._offset = 0;
            _name = name;
            _catalogId = catalogId;
            listContent = list.toVector();
            _isFirst = false;
        }

        public void setIsFirst(boolean isFirst) {
            this._isFirst = isFirst;
        }

        /**
         * Merges one fetch response into listProgram. dataContent maps each channel id to that
         * channel's program array. Each key is matched against listContent, so keys for channels
         * outside this tab are ignored.
         */
        private void updateDataOverView(JsonWrapper dataContent) {
            if (dataContent.objectLength() > 0) {
                Iterator<String> iterator = dataContent.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    for (JsonWrapper item : listContent) {
                        String id = item.getString("id");
                        if (key.equals(id)) {
                            processedChannelIds.add(id);
                            JsonWrapper elementPro = dataContent.getJson(key);
                            int countPrograms = elementPro.arrayLength();
                            // Placeholder program for a channel with no listings. isEmpty makes a
                            // click play the channel and isDefault 1 makes it the initial focus.
                            // isPlayable and isRemind are 0, and start and end are both set to
                            // now.
                            JsonWrapper baseJson = new JsonWrapper("{}");
                            baseJson.putString("channelId", key);
                            baseJson.putString("title", item.getString("name"));
                            baseJson.putString("id", key);
                            baseJson.putBoolean("isEmpty", true);
                            baseJson.putString("startDate", AppUtils.formatIsoDate(new Date()));
                            baseJson.putString("endDate", AppUtils.formatIsoDate(new Date()));
                            baseJson.putInt("isPlayable", 0);
                            baseJson.putInt("isLive", 0);
                            baseJson.putInt("isDefault", 1);
                            baseJson.putInt("isRemind", 0);
                            // sizeEmpty is 1 only for an empty array. 0 programs gives max(0, 1) =
                            // 1, and data becomes the one-item placeholder array. 4 programs gives
                            // max(0, -3) = 0, and data is the server array as received.
                            int sizeEmpty = Math.max(0, 1 - countPrograms);
                            boolean isFullEmpty = sizeEmpty > 0;
                            JsonWrapper jsonSortArray = new JsonWrapper("[]");
                            JsonWrapper copyJsonEmpty = new JsonWrapper(baseJson.toString());
                            copyJsonEmpty.putBoolean("isHide", true);
                            copyJsonEmpty.remove("isLive");
                            copyJsonEmpty.remove("isDefault");
                            copyJsonEmpty.remove("isEmpty");
                            copyJsonEmpty.putInt("isLive", 0);
                            if (isFullEmpty) {
                                if (countPrograms != 0) {
                                    boolean isLive = false;
                                    for(int k = 0; k < countPrograms; k++) {
                                        JsonWrapper json = elementPro.getJsonAt(k);
                                        isLive = json.getBoolean("isLive", false);
                                        if (isLive) {
                                            break;
                                        }
                                    }

                                    for(int k = 0; k < countPrograms; k++) {
                                        JsonWrapper json = elementPro.getJsonAt(k);
                                        if (!isLive) {
                                            json.remove("isLive");
                                            json.putInt("isLive", 0);
                                            isLive = true;
                                            json.putInt("isDefault", 1);
                                        }
                                        jsonSortArray.addJson(json);
                                    }

                                } else {
                                    jsonSortArray.addJson(baseJson);
                                }
                            }

                            JsonWrapper jsonArrayPUT = new JsonWrapper("{}");
                            jsonArrayPUT.putString("id", key);
                            jsonArrayPUT.putJson("itemChannel", item);
                            jsonArrayPUT.putJson("data", isFullEmpty ? jsonSortArray : elementPro);
                            // True only for channels with no programs; DataAdapter.onKeyDown reads
                            // it to block left and right keys.
                            jsonArrayPUT.putBoolean("isEmpty", countPrograms == 0);
                            if (jsonArrayPUT.objectLength() > 0) {
                                listProgram.add(jsonArrayPUT);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Starts the next fetch if the tab has fewer program rows than channels and _hasMore is
         * set. It takes up to ten unprocessed ids in listContent order. With 23 channels the calls
         * ask for 10, 10 and then 3, and the last call clears _hasMore because 3 + 20 = 23.
         * Returns true once the ids are handed to requestNextMenuPage.
         */
        public boolean checkRequest(ResponseListener response) {
            boolean needRequest = listProgram.size() < listContent.size() && this._hasMore;
            if (!needRequest) return false;

            List<String> idsToRequest = new Vector<>();

            for (JsonWrapper item : listContent) {
                String channelId = item.getString("id");

                if (processedChannelIds.contains(channelId)) {
                    continue;
                }
                idsToRequest.add(channelId);
                if (idsToRequest.size() >= limitChannelPerCall) {
                    break;
                }
            }

            if (!idsToRequest.isEmpty()) {

                // Clears _hasMore ahead of time when this batch covers the rest;
                // requestNextMenuPage sets it again if the fetch fails.
                if ((idsToRequest.size() + listProgram.size()) == listContent.size())
                    this._hasMore = false;

                requestNextMenuPage(response, String.join(",", idsToRequest));
                return true;

            } else {
                this._hasMore = false;
            }

            return false;
        }

        /**
         * Fetches today's programs for a comma-separated id list. A 200 response is merged through
         * updateDataOverView, then response receives the raw result whatever the status. A call
         * made while another fetch is in flight returns without calling response.
         */
        public void requestNextMenuPage(final ResponseListener response, String ids) {
            if (_requesting) return;
            _requesting = true;

            Calendar calendar = Calendar.getInstance();
            // The window runs from local midnight to 23:59:59 the same day: 23*3600 + 59*60 + 59 =
            // 86399 seconds after midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            java.util.Date startTime = calendar.getTime();
            calendar.add(Calendar.SECOND, 23 * 60 * 60 + 59 * 60 + 59);
            java.util.Date endTime = calendar.getTime();

            ApiRequests.fetchProgramsMulti(DeviceInfo2.currentActivity, ids, AppUtils.formatIsoDate(startTime), AppUtils.formatIsoDate(endTime), new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient sctv, JsonWrapper jsonData) {
                    // Cleared before the merge and before the caller's listener, so the listener
                    // can start the next fetch.
                    _requesting = false;
                    if (statusCode == 200) {
                        if (jsonData.has("data")) {
                            JsonWrapper dataContent = jsonData.getJson("data");
                            updateDataOverView(dataContent);
                        }
                    } else {
                        // Lets a failed batch be asked for again, since its ids were not marked
                        // processed.
                        _hasMore = true;
                    }
                    if (response != null)
                        response.onResponse(success, statusCode, sctv, jsonData);
                }

            });
        }

        /**
         * Load-more entry point used by DataAdapter. It returns without calling response when a
         * fetch is running, no more channels remain, or checkRequest finds nothing to ask for.
         */
        public void requestLoadMore(final ResponseListener response) {
            if (this._requesting || !this._hasMore) {
                return;
            }

            this.checkRequest(response);
        }

        /**
         * Drops the fetched programs and processed ids; the channel list stays.
         */
        public void cleanup() {
            this.processedChannelIds.clear();
            this.listProgram.clear();
        }
    }

    /**
     * Vertical grid adapter with one item per fetched channel row of the selected tab. It reads
     * through a weak reference, so once the activity is gone every accessor returns null or 0. It
     * keeps per-position caches of row views and row adapters, and tracks which row has focus and
     * which rows are fully bound. The key handling uses this to block moves into unbound rows.
     */
    public static class DataAdapter extends TVRecycleGridViewLb.KeyAwareAdapter
            implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {

        /**
         * Bound row view for each position, null until bound; searched by the Integer tag of each
         * view.
         */
        private final Vector<View> _cacheView = new Vector<>();

        /**
         * Row adapter for each position, created at first bind and reused afterwards so a row
         * keeps its items and focus state across view recycling.
         */
        private final Vector<RowHorizontalAdapter> _listAdapter = new Vector<>();
        private final WeakReference<ProgramOverViewActivity> activityRef;
        /**
         * Item count before a load-more, used as the start of the range reported as inserted.
         */
        int lastCount;
        /**
         * Positions that have been bound with a row adapter attached.
         */
        private final Set<Integer> renderedRows = new HashSet<>();
        /**
         * Position of the focused row, or -1.
         */
        private int _focusIndex = -1;
        private int tabIndex = -1;
        /**
         * Set while a load-more is outstanding, so focus changes do not start another.
         */
        private boolean delayingLoadMore = false;

        public DataAdapter() {
            // Without an activity every lookup returns null, so this adapter reports no items.
            this.activityRef = null;
        }

        public DataAdapter(int tabIndex, ProgramOverViewActivity activity) {
            this.tabIndex = tabIndex;
            this.activityRef = new WeakReference<>(activity);
        }

        private void focusView(final View view) {
            // Posted rather than run inline, so the focus request runs later on that handler
            // instead of inside the current callback.
            PlaybackUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ((FocusLayout) view).requestFocusInTree();
                }
            });
        }

        private ProgramOverViewActivity getActivity() {
            return activityRef != null ? activityRef.get() : null;
        }

        private void unFocusView(View view) {
            if (view != null) {
                ((FocusLayout) view).unfocusAll();
            }
        }

        public boolean canGetMore() {
            ProgramOverViewActivity activity = getActivity();
            // True only while the activity exists, tabIndex is in range, the tab has more
            // channels, no fetch is running and no load-more is pending.
            return activity != null && activity.listTab.size() > tabIndex &&
                    activity.listTab.get(tabIndex)._hasMore &&
                    !activity.listTab.get(tabIndex)._requesting &&
                    !delayingLoadMore;
        }

        public int getCurrentDataCount() {
            ProgramOverViewActivity activity = getActivity();
            if (activity != null && activity.listTab.size() > tabIndex) {
                // Counts the program rows fetched for the tab, not its channels.
                return activity.listTab.get(tabIndex).listProgram.size();
            }
            return 0;
        }

        public JsonWrapper getItem(int position) {
            ProgramOverViewActivity activity = getActivity();
            if (activity != null && activity.listTab.size() > tabIndex) {
                int currentCount = getCurrentDataCount();
                // Clamps position to the last row, so with 5 rows position 7 returns row 4.
                // Returns null when nothing has been fetched or the activity is gone.
                if (currentCount == 0) return null;
                return activity.listTab.get(tabIndex).listProgram.get(Math.min(position, currentCount - 1));
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return getCurrentDataCount();
        }

        public int getRenderedRowCount() {
            return renderedRows.size();
        }

        public Set<Integer> getRenderedRows() {
            return new HashSet<>(renderedRows);
        }

        public int getTotalCount() {
            ProgramOverViewActivity activity = getActivity();
            if (activity != null && activity.listTab.size() > tabIndex) {
                // Number of channels in the tab, which bounds how far load-more can grow the list.
                return activity.listTab.get(tabIndex).listContent.size();
            }
            return 0;
        }

        public boolean isRowRendered(int position) {
            return renderedRows.contains(position);
        }

        /**
         * Asks the tab for its next batch and, on a 200, reports the new rows as inserted after
         * lastCount. 10 rows before and 20 after gives notifyItemRangeInserted(10, 10). The
         * inserted rows already have cache slots because setSizeList padded to the channel count.
         */
        public void loadMoreData() {
            ProgramOverViewActivity activity = getActivity();
            if (activity == null) return;

            if (delayingLoadMore) {
                return;
            }

            lastCount = getCurrentDataCount();

            if (activity.listTab.size() <= tabIndex) return;

            delayingLoadMore = true;

            activity.listTab.get(tabIndex).requestLoadMore(new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient sctv, JsonWrapper jsonData) {
                    if (getActivity() == null) {
                        delayingLoadMore = false;
                        return;
                    }

                    if (statusCode == 200) {

                        // Measured in the callback, after updateDataOverView has grown
                        // listProgram.
                        final int range = (getItemCount() - lastCount);

                        // The notification and flag reset run on PlaybackUtils' handler. If the
                        // ranged notify throws, a full notifyDataSetChanged is used instead.
                        PlaybackUtils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    notifyItemRangeInserted(lastCount, range);
                                } catch (Exception e) {
                                    notifyDataSetChanged();
                                }
                                delayingLoadMore = false;
                                PlaybackUtils.hideLoadingIndicator();

                            }
                        });

                    } else {
                        // Any other status releases the flag so a later focus can retry.
                        delayingLoadMore = false;
                        PlaybackUtils.hideLoadingIndicator();
                    }
                }
            });

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Forwards the click as an ENTER key to the bound row view at position, matched by
            // tag.
            for (int i = 0; i < _cacheView.size(); i++) {
                View current = _cacheView.get(i);
                if (current != null) {
                    int index = (Integer) current.getTag();
                    if (index == position) {
                        ((FocusLayout) current).handleKey(KeyEvent.KEYCODE_ENTER);
                        break;
                    }
                }
            }
        }

        @Override
        public void onItemFocus(int position) {
            ProgramOverViewActivity activity = getActivity();
            if (activity == null) return;

            // Records the focused row, requests focus on its view, highlights its row adapter and
            // removes the highlight from whichever row had it.
            if (position >= 0) {
                activity.rowSelected = position;
                _focusIndex = position;
                for (int i = 0; i < _cacheView.size(); i++) {
                    View current = _cacheView.get(i);
                    if (current != null) {
                        int index = (Integer) current.getTag();
                        if (index == position) {
                            this.focusView(current);
                        }
                    }
                }
                int maxPos = this._listAdapter.size();
                for(int i = 0; i < maxPos; i++) {
                    RowHorizontalAdapter current = this._listAdapter.get(i);
                    if (current != null) {
                        if (i == position) {
                            current.isRowFocused = true;
                            current.focusRow();
                        } else {
                            if (current.isRowFocused) {
                                current.isRowFocused = false;
                                current.unFocusRow();
                            }
                        }
                    }
                }

                // Prefetches near the end of the list. With 10 rows, focusing row 7, 8 or 9 starts
                // a load. With 3 rows the bound is max(1, 0) = 1, so rows 1 and 2 do, and row 0
                // never triggers it. After the 200 ms delay the conditions are checked again
                // before loading.
                if (position >= Math.max(1, getCurrentDataCount() - 3) &&
                        canGetMore() && !delayingLoadMore) {
                    PlaybackUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || delayingLoadMore) return;
                            loadMoreData();
                        }
                    }, 200);
                }

            }
        }

        @Override
        public void onItemUnFocus(int position) {
            // Clears the highlight from every row adapter, not only the one at position. It then
            // clears the view at position, and the focus index if it pointed there.
            if (getActivity() == null) return;
            for(int i = 0; i < _listAdapter.size(); i++) {
                RowHorizontalAdapter current = _listAdapter.get(i);
                if (current != null) {
                    if (current.isRowFocused) {
                        current.isRowFocused = false;
                        current.unFocusRow();
                    }
                }
            }
            for (int i = 0; i < _cacheView.size(); i++) {
                View current = _cacheView.get(i);
                if (current != null) {
                    int index = (Integer) current.getTag();
                    if (index == position) {
                        unFocusView(current);
                    }
                }
            }
            if (_focusIndex == position) {
                _focusIndex = -1;
            }
        }

        @Override
        public boolean onKeyDown(int position, int keyCode) {
            // Returns true to consume a key. Left and right on a channel with no programs go
            // nowhere. Any key on a row not yet bound, and down into a next row not yet bound, is
            // consumed so focus never lands on a row without its row adapter. Other keys go to the
            // bound row view, and false is returned when no view is cached.
            ProgramOverViewActivity activity = getActivity();
            if (activity != null && activity.listTab.size() > tabIndex) {
                // position must be below the fetched row count, since it indexes listProgram
                // directly.
                JsonWrapper currentItem = activity.listTab.get(tabIndex).listProgram.get(position);
                boolean isEmpty = currentItem.getBoolean("isEmpty", false);

                if (isEmpty && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    return true;
                }

                if (!renderedRows.contains(position)) {
                    return true;
                }

                int nextPosition = -1;

                if (FocusLayout.isDownKey(keyCode)) {
                    nextPosition = position + 1;
                }

                if (nextPosition >= 0 && nextPosition < getItemCount() && !renderedRows.contains(nextPosition)) {
                    return true;
                }

                for (int i = 0; i < _cacheView.size(); i++) {
                    View current = _cacheView.get(i);
                    if (current != null) {
                        int index = (Integer) current.getTag();
                        if (index == position) {
                            return ((FocusLayout) current).handleKey(keyCode);
                        }
                    }
                }

            }

            return false;
        }

        @SuppressLint("NotifyDataSetChanged")
        public void refresh() {
            // Empties the view cache and the bound-row set and redraws; updateDataTab clears the
            // row adapters separately.
            _cacheView.clear();
            renderedRows.clear();
            this.notifyDataSetChanged();
        }

        /**
         * Appends one null slot per channel to both caches, so a tab of 23 channels gets 23 slots
         * while only 10 rows are fetched. Rows added later by load-more can then be stored at
         * their position. Because it appends, the caller must empty both vectors first.
         */
        public void setSizeList(int size) {
            for (int i = 0; i < size; i++) {
                _cacheView.add(null);
            }

            for (int i = 0; i < size; i++) {
                _listAdapter.add(null);
            }

            renderedRows.clear();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull TVRecycleGridViewLb.ItemViewHolder holder, int position) {
            // The cast needs the inflated row view to carry an Integer tag already. The tag is
            // updated first, so the later searches by tag in this class find the view at its new
            // position.
            if ((Integer) holder.itemView.getTag() != position) {
                holder.itemView.setTag(position);
            }

            // A recycled view may carry focus from another row, so its focus state is reset to
            // match _focusIndex.
            if (position == _focusIndex) {
                this.focusView(holder.itemView);
            } else {
                this.unFocusView(holder.itemView);
            }
            JsonWrapper itemBinding = this.getItem(position);
            // Without data the view is not cached and the row is not marked rendered.
            if (itemBinding == null) return;
            JsonWrapper objectJson = itemBinding.getJson("itemChannel");
            if (objectJson != null) {
                AppUtils.loadImageFadeIn(DeviceInfo2.currentActivity, (ImageView) holder.itemView.findViewById(ViewIds.overviewRowLogo), objectJson.getString(LOGO_KEY), 100);
            }
            // Only positions inside the padded slots are cached.
            if (_cacheView.size() > position) {
                _cacheView.set(position, holder.itemView);
            }
            TVRecycleHGridViewLb hListProgram = holder.itemView.findViewById(ViewIds.overviewRowPrograms);
            hListProgram.setPadding(0, 0, 0, 0);
            hListProgram.setExtraLayoutSpace(50);
            hListProgram.setClipToPadding(false);
            hListProgram.setNumRow(1);
            JsonWrapper dataItem = itemBinding.getJson("data");
            RowHorizontalAdapter adapter;
            // The row adapter is made once per position and keeps the row's programs; a later
            // rebind attaches the same adapter to the new horizontal grid view.
            if (_listAdapter.get(position) == null) {
                ProgramOverViewActivity activity = getActivity();
                if (activity != null) {
                    adapter = new RowHorizontalAdapter(dataItem, hListProgram, position, tabIndex, activity);
                    _listAdapter.set(position, adapter);
                } else {
                    adapter = null;
                }
            } else {
                adapter = _listAdapter.get(position);
            }
            if (adapter != null) {
                hListProgram.setAdapter(adapter);
                hListProgram.setOnItemClick(adapter);
                hListProgram.setOnItemFocus(adapter);
                int maxPosition = adapter.getItemCount();
                // A single item, including a placeholder, starts at index 0.
                if (maxPosition != 1) {
                    // Focus the live (or default) program and scroll one item past it when possible
                    for (int i = 0; i < maxPosition; i++) {
                        JsonWrapper child = adapter.getItem(i);
                        if (child != null) {
                            if (child.getInt("isLive") == 1 || child.getInt("isDefault") == 1) {
                                int indexFocus = i;
                                // Index 0 or 1 is scrolled to as it is; a larger index scrolls one
                                // further unless it is within two of the end. With 8 programs and
                                // the live one at 4, focus is 4 and the scroll target is 5; at 6
                                // the target stays 6. If no item is live or default, the position
                                // is left unchanged.
                                if (indexFocus > 1) {
                                    indexFocus = indexFocus < maxPosition - 2 ? indexFocus + 1 : indexFocus;
                                }
                                hListProgram.setCurrentPosition(i, false);
                                hListProgram.scrollToPosition(indexFocus, false);
                                break;
                            }
                        }
                    }
                } else {
                    hListProgram.setCurrentPosition(0, false);
                }

                // Marked only after an adapter is attached, which is what onKeyDown and the
                // activity's down-key check wait for.
                renderedRows.add(position);
            }
        }

        @NonNull
        @Override
        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the layout id returned by getItemViewType, and it is inflated directly.
            View view = AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null);
            return new TVRecycleGridViewLb.ItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.itemProgramOverviewRow;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * Horizontal adapter for one channel row. It holds the channel's program objects, caches bound
     * cell views by position, and draws each cell as hidden, empty placeholder, live with
     * progress, replay, or plain. DataAdapter sets isRowFocused, which decides whether cells get
     * the row highlight and whether item focus is shown at all.
     */
    public static class RowHorizontalAdapter extends TVRecycleGridViewLb.KeyAwareAdapter
            implements TVRecycleHGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {

        /**
         * Bound cell view for each program, null until bound.
         */
        private final Vector<View> _cacheView = new Vector<>();
        private final Vector<JsonWrapper> _listData = new Vector<>();
        private final int rowFocus = -1;
        private final WeakReference<ProgramOverViewActivity> activityRef;
        int lastCount;
        private TVRecycleHGridViewLb tvRow;
        private int rowIndex;
        private int tabIndex;
        private boolean isRowFocused = false;
        private int _focusIndex = -1;

        /**
         * Copies each program into _listData and adds a matching null cache slot.
         */
        public RowHorizontalAdapter(JsonWrapper arrayRow, TVRecycleHGridViewLb _tvRow, int _rowIndex, int _tabIndex, ProgramOverViewActivity activity) {
            this.tvRow = _tvRow;
            this.rowIndex = _rowIndex;
            this.tabIndex = _tabIndex;
            this.activityRef = new WeakReference<>(activity);

            for (int i = 0; i < arrayRow.arrayLength(); i++) {
                JsonWrapper json = arrayRow.getJsonAt(i);
                json.getInt("isLive");
                _cacheView.add(null);
                _listData.add(json);
            }
        }

        /**
         * bringToFront makes the focused item draw above its neighbours. The status text (programCellStatus)
         * keeps its color on empty placeholders.
         */
        private void focusView(View view, boolean isHide, boolean isEmpty) {
            view.bringToFront();
            view.findViewById(ViewIds.programCellBackground).setBackgroundResource(ResourceIds.programCellFocused);
            ((BaseTextView) view.findViewById(ViewIds.programCellName)).setTextColor(Color.BLACK);
            if (!isEmpty) {
                ((BaseTextView) view.findViewById(ViewIds.programCellStatus)).setTextColor(Color.BLACK);
            }
            ((BaseTextView) view.findViewById(ViewIds.programCellTime)).setTextColor(Color.BLACK);
        }

        private ProgramOverViewActivity getActivity() {
            return activityRef != null ? activityRef.get() : null;
        }

        private void unFocusView(View view, boolean isHide, boolean isEmpty) {
            // Background: hidden items use programCellHidden, items in the focused row use programCellRowFocused, all others use programCellNormal.
            view.findViewById(ViewIds.programCellBackground).setBackgroundResource(isHide ? ResourceIds.programCellHidden : isRowFocused ? ResourceIds.programCellRowFocused : ResourceIds.programCellNormal);
            ((BaseTextView) view.findViewById(ViewIds.programCellName)).setTextColor(Color.WHITE);
            // The secondary colours need a Context, so once the activity is gone only the
            // background and name colour are reset. Empty placeholders keep the status colour set
            // at bind.
            Context context = this.getActivity();
            if (context != null) {
                if (!isEmpty) {
                    ((BaseTextView) view.findViewById(ViewIds.programCellStatus)).setTextColor(context.getResources().getColor(ColorIds.secondaryText));
                }
                ((BaseTextView) view.findViewById(ViewIds.programCellTime)).setTextColor(context.getResources().getColor(ColorIds.secondaryText));
            }
        }

        /**
         * Sets the flag before the loop so later binds also use the row background, then applies
         * it to bound cells that are neither empty nor hidden. Text colours are left to focusView.
         */
        public void focusRow() {
            int maxSizeCache = _cacheView.size();
            this.isRowFocused = true;
            for (int i = 0; i < maxSizeCache; i++) {
                View view = _cacheView.get(i);
                if (view != null) {
                    JsonWrapper json = this._listData.get(i);
                    boolean isEmpty = json.getBoolean("isEmpty", false);
                    boolean isHidden = json.getBoolean("isHide", false);
                    if (!isEmpty && !isHidden) {
                        view.findViewById(ViewIds.programCellBackground).setBackgroundResource(ResourceIds.programCellRowFocused);
                    }
                }
            }
        }

        public JsonWrapper getItem(int position) {
            // Wraps position with modulo, so with 5 programs position 7 gives item 2. Rows built
            // by updateDataOverView always hold at least one item. A negative position gives a
            // negative remainder and returns null.
            int current = position % _listData.size();
            if (current < 0) return null;
            return _listData.get(current);
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        public int getRealCount() {
            return _listData.size();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Routes a click by the program's flags. Live or empty placeholder plays the channel,
            // playable starts the episode from this screen with its position, and remind toggles a
            // reminder; any other program does nothing. The cached view at position, if bound,
            // receives the reminder label update.
            JsonWrapper json = this.getItem(position);
            if (json == null) return;
            ProgramOverViewActivity activity = getActivity();
            if (activity == null) return;
            for(int i = 0; i < _cacheView.size(); i++) {
                View current = _cacheView.get(i);
                if (current != null) {
                    if (i == position) {
                        view = current;
                        break;
                    }
                }
            }
            boolean isEmpty = json.getBoolean("isEmpty", false);
            boolean isLive = json.getInt("isLive") == 1;
            boolean isPlayBack = json.getInt("isPlayable") == 1;
            boolean isRemind = json.getInt("isRemind") == 1;
            if (isLive || isEmpty) {
                String channelId = json.getString("channelId");
                PlaybackUtils.playChannel(channelId);
            } else {
                if (isPlayBack) {
                    String channelId = json.getString("channelId");
                    PlaybackUtils.playEpisodeDefault(json.getString("id"), json.getString("title"), channelId, PlaybackUtils.extraFromProgramOverview, position);

                } else if (isRemind) {
                    // No reminder change is made while AppUtils.useBitmapCache is set.
                    if (AppUtils.useBitmapCache) return;

                    View finalView = view;
                    String finalPid = json.getString("id");
                    // Not yet scheduled: a 200 from fetchStreamInfo adds the id and shows cancelReminder.
                    // Already scheduled: a 200 from requestPlanDetail removes it and shows remindMe.
                    if (!activity.listScheduled.contains(json.getString("id"))) {
                        PlaybackUtils.fetchStreamInfo(finalPid, (success, statusCode1, sctv, response) -> {
                            ProgramOverViewActivity currentActivity = getActivity();
                            if (currentActivity == null) return;
                            if (statusCode1 == 200) {
                                currentActivity.listScheduled.add(finalPid);
                                if (finalView != null) {
                                    // Only the status text changes; the icon is left as it is.
                                    updateSchedule(finalView, true, false);
                                }
                            }
                        }, false);
                    } else {
                        PlaybackUtils.requestPlanDetail(finalPid, (success, statusCode, sctv, response) -> {
                            ProgramOverViewActivity currentActivity = getActivity();
                            if (currentActivity == null) return;
                            if (statusCode == 200) {
                                // Only the first matching id is removed.
                                int index = -1;
                                for (int i = 0; i < currentActivity.listScheduled.size(); i++) {
                                    if (currentActivity.listScheduled.get(i).equals(finalPid)) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index != -1) {
                                    currentActivity.listScheduled.remove(index);
                                }
                                if (finalView != null) {
                                    updateSchedule(finalView, false, false);
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onItemFocus(int position) {
            // Ignored unless DataAdapter has marked this row focused. Otherwise it swaps in the
            // focused replay icon, applies focus colours and publishes the position and program to
            // the activity. It also checks whether left and right have a visible neighbour: with 3
            // programs, position 0 gives canFocusLeft false and position 2 gives canFocusRight
            // false.
            if (!isRowFocused) return;
            PlaybackUtils.logDebug("onItemFocus=>" + ChannelStore.getInstance().getChannelById(this.getItem(position).getString("channelId")));
            for (int i = 0; i < _cacheView.size(); i++) {
                View current = _cacheView.get(i);
                if (current != null) {
                    if (i == position) {
                        JsonWrapper json = this.getItem(position);
                        if (json != null) {
                            boolean isPlayback = json.getInt("isPlayable") == 1;
                            if (isPlayback) {
                                ImageView icon = current.findViewById(ViewIds.programCellIcon);
                                icon.setImageResource(ResourceIds.replayIconFocused);
                            }
                            boolean isEmpty = json.getBoolean("isEmpty", false);
                            boolean isHidden = json.getBoolean("isHide", false);
                            json.getInt("isLive");
                            this.focusView(current, isHidden, isEmpty);
                        }
                    }
                }
            }
            _focusIndex = position;
            ProgramOverViewActivity activity = getActivity();
            if (activity != null) {
                activity.indexInRowSelected = position;
                activity.itemFocused = this.getItem(position);
            }

            int jFT = position + 1;
            int jFP = position - 1;
            int length = this._listData.size();

            JsonWrapper nextJson = null;
            JsonWrapper previousJson = null;
            if (jFT < length) {
                nextJson = this._listData.get(jFT);
            }
            if (jFP >= 0) {
                previousJson = this._listData.get(jFP);
            }

            if (activity != null) {
                activity.canFocusRight = nextJson != null && !nextJson.getBoolean("isHide", false);
                activity.canFocusLeft = previousJson != null && !previousJson.getBoolean("isHide", false);
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            // Restores the replay icon and the unfocused colours of the cell at position; unlike
            // getItem, it indexes _listData without wrapping.
            for (int i = 0; i < _cacheView.size(); i++) {
                View current = _cacheView.get(i);
                if (current != null) {
                    if (i == position) {
                        JsonWrapper json = this._listData.get(position);
                        boolean isPlayback = json.getInt("isPlayable") == 1;
                        boolean isHidden = json.getBoolean("isHide", false);
                        boolean isEmpty = json.getBoolean("isEmpty", false);
                        if (isPlayback) {
                            ImageView icon = current.findViewById(ViewIds.programCellIcon);
                            icon.setImageResource(ResourceIds.replayIcon);
                        }
                        this.unFocusView(current, isHidden, isEmpty);
                        break;
                    }
                }
            }
            if (_focusIndex == position) {
                _focusIndex = -1;
            }

        }

        @Override
        public boolean onKeyDown(int position, int keyCode) {
            // A true result marks the key as handled, and that happens only for an empty
            // placeholder.
            JsonWrapper json = this.getItem(position);
            if (json == null) return false;
            return json.getBoolean("isEmpty", false);
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        public void unFocusRow() {
            // The flag is cleared before restyling so unFocusView picks the normal background
            // instead of the row highlight.
            this.isRowFocused = false;
            this._focusIndex = -1;
            int maxSizeCache = _cacheView.size();
            for (int i = 0; i < maxSizeCache; i++) {
                View view = _cacheView.get(i);
                if (view != null) {
                    JsonWrapper json = this._listData.get(i);
                    boolean isEmpty = json.getBoolean("isEmpty", false);
                    boolean isHidden = json.getBoolean("isHide", false);
                    this.unFocusView(view, isHidden, isEmpty);
                }
            }
        }

        public void updateSchedule(View view, boolean isRemind, boolean isPlayBack) {
            Context context = getActivity();
            if (context == null) return;
            ((BaseTextView) view.findViewById(ViewIds.programCellStatus)).setText(context.getString(isRemind ? StringIds.cancelReminder : StringIds.remindMe));
            if (isPlayBack) {
                ((ImageView) view.findViewById(ViewIds.programCellIcon)).setImageResource(isRemind ? ResourceIds.remindOnIcon : ResourceIds.remindOffIcon);
            }
        }

        @NonNull
        @Override
        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null);
            return new TVRecycleGridViewLb.ItemViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.itemProgramOverviewGrid;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull TVRecycleGridViewLb.ItemViewHolder holder, int position) {
            // Caches the cell view and resolves its title, then styles the cell in one of four
            // cases: hidden, empty placeholder, live with a progress bar, or not live with or
            // without replay.
            int tag = (Integer) holder.itemView.getTag();
            if (tag != position) {
                holder.itemView.setTag(position);
            }

            if (_cacheView.size() > position) {
                _cacheView.set(position, holder.itemView);
            }

            JsonWrapper dataItem = this.getItem(position);
            if (dataItem == null) return;

            BaseTextView textChannelName = holder.itemView.findViewById(ViewIds.programCellName);
            String validTitle = dataItem.getString("title", "");
            // A blank title falls back to the channel name from ChannelStore. If none is found,
            // the blank title stays.
            if (validTitle.trim().isEmpty()) {
                if (dataItem.has("channelId")) {
                    String channelId = dataItem.getString("channelId", "");
                    if (!channelId.isEmpty()) {
                        JsonWrapper channelData = ChannelStore.getInstance().getChannelById(channelId);
                        if (channelData != null && channelData.has("name")) {
                            validTitle = channelData.getString("name");
                        }
                    }
                }
            }
            textChannelName.setText(validTitle);
            String stringStartDate = dataItem.getString("startDate");
            String stringEndDate = dataItem.getString("endDate");
            // A missing end date defaults to 23:59:59 today, the same end as the fetch window.
            if (stringEndDate == null || stringEndDate.isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.getTime();
                calendar.add(Calendar.SECOND, 23 * 60 * 60 + 59 * 60 + 59);
                java.util.Date end = calendar.getTime();
                stringEndDate = AppUtils.formatIsoDate(end);
            }

            Context context = getActivity();
            // Without the activity the cell keeps its title but gets no further styling.
            if (context == null) return;

            boolean isEmpty = dataItem.getBoolean("isEmpty", false);
            boolean isHidden = dataItem.getBoolean("isHide", false);
            boolean isLive = dataItem.getInt("isLive") == 1;
            boolean isPlayBack = dataItem.getInt("isPlayable") == 1;

            // Focus styling needs both this cell as _focusIndex and the row focused; otherwise the
            // view, possibly recycled, gets the unfocused look.
            if (position == _focusIndex && isRowFocused) {
                this.focusView(holder.itemView, isHidden, isEmpty);
            } else {
                unFocusView(holder.itemView, isHidden, isEmpty);
            }

            BaseTextView text_status = holder.itemView.findViewById(ViewIds.programCellStatus);
            BaseTextView text_channel_name = holder.itemView.findViewById(ViewIds.programCellName);
            if (text_channel_name != null) {
                text_channel_name.setFont(5);
            }
            // A hidden cell keeps only the hidden background; all text and the icon are gone.
            if (isHidden) {
                text_status.setVisibility(View.GONE);
                holder.itemView.findViewById(ViewIds.programCellTime).setVisibility(View.GONE);
                text_channel_name.setVisibility(View.GONE);
                holder.itemView.findViewById(ViewIds.A9).setVisibility(View.GONE);
                holder.itemView.findViewById(ViewIds.programCellIcon).setVisibility(View.GONE);
                holder.itemView.findViewById(ViewIds.programCellBackground).setBackgroundResource(ResourceIds.programCellHidden);
            } else {
                // Empty placeholder: fixed "LIVE" status and airTime text. The programCellIcon icon is made visible
                // but sized 0 x 0.
                if (isEmpty) {
                    text_status.setText("LIVE");
                    text_status.setFont(5);
                    text_status.setTextColor(context.getResources().getColor(ColorIds.liveStatusText));
                    BaseTextView text_channel_time = holder.itemView.findViewById(ViewIds.programCellTime);
                    text_channel_time.setText(context.getString(StringIds.airTime));
                    text_status.setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.P3).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.A9).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.programCellIcon).setVisibility(View.VISIBLE);
                    // Checked after programCellIcon has already been dereferenced above, so this null check
                    // cannot help when programCellIcon is missing.
                    if (holder.itemView.findViewById(ViewIds.programCellIcon) != null) {
                        BaseView.BaseLayoutParams params = (BaseView.BaseLayoutParams) holder.itemView.findViewById(ViewIds.programCellIcon).getLayoutParams();
                        params.width = 0;
                        params.height = 0;
                        holder.itemView.findViewById(ViewIds.programCellIcon).setLayoutParams(params);
                    }
                } else {
                    // Resets the font, colour and background that a recycled placeholder or hidden
                    // view may have left.
                    text_status.setFont(4);
                    text_status.setTextColor(context.getResources().getColor(ColorIds.secondaryText));
                    if (text_channel_name != null) {
                        text_channel_name.setText(validTitle);
                    }
                    holder.itemView.findViewById(ViewIds.A9).setVisibility(View.GONE);
                    holder.itemView.findViewById(ViewIds.programCellBackground).setBackgroundResource(isRowFocused ? ResourceIds.programCellRowFocused : ResourceIds.programCellNormal);
                    BaseTextView text_channel_time = holder.itemView.findViewById(ViewIds.programCellTime);
                    // Shows start and end as clock times, for example "20:00 - 21:30".
                    text_channel_time.setText(AppUtils.convertIsoDate(stringStartDate, "HH:mm") + " - " + AppUtils.convertIsoDate(stringEndDate, "HH:mm"));
                    if (isLive) {
                        // A live program shows the progress bar instead of the status text and
                        // icon.
                        holder.itemView.findViewById(ViewIds.P3).setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(ViewIds.programCellIcon).setVisibility(View.GONE);
                        holder.itemView.findViewById(ViewIds.programCellStatus).setVisibility(View.GONE);
                        long startTime = AppUtils.parseIsoDate(stringStartDate);
                        long endTime = AppUtils.parseIsoDate(stringEndDate);
                        long currentTime = System.currentTimeMillis();
                        // The bar is shown only when both parseIsoDate results are above -1.
                        if (startTime > -1 && endTime > -1) {
                            ProgressBarPreviewVOD timeProgress = holder.itemView.findViewById(ViewIds.programCellProgress);
                            timeProgress.setTotalProgress(100);
                            // Elapsed share of the slot as a whole percent: start 20:00, end 21:00
                            // and now 20:15 give 15/60 = 0.25 and progress 25.
                            float timePercent = (float) (currentTime - startTime) / (endTime - startTime);
                            int progressValue = (int) ((timePercent) * 100f);
                            timeProgress.setProgress(progressValue);
                            timeProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.itemView.findViewById(ViewIds.programCellProgress).setVisibility(View.GONE);
                        // A past program that can be replayed shows the watchAgain label and the
                        // replay icon; any other non-live program shows neither.
                        if (isPlayBack) {
                            holder.itemView.findViewById(ViewIds.P3).setVisibility(View.VISIBLE);
                            text_status.setText(context.getString(StringIds.watchAgain));
                            text_status.setVisibility(View.VISIBLE);
                            ((ImageView) holder.itemView.findViewById(ViewIds.programCellIcon)).setImageResource(ResourceIds.replayIcon);
                            holder.itemView.findViewById(ViewIds.programCellIcon).setVisibility(View.VISIBLE);
                        } else {
                            text_status.setVisibility(View.GONE);
                            holder.itemView.findViewById(ViewIds.programCellIcon).setVisibility(View.GONE);
                            holder.itemView.findViewById(ViewIds.P3).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
