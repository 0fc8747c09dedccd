/*
 * Shows a two-entry side menu (notices and schedule) next to a single-column grid. Each list is
 * rebuilt from cached JSON in preferences whenever a menu entry gains focus: showList calls
 * loadNoticeData or loadScheduleData to refill a shared Vector, then installs a new NoticeAdapter
 * that binds rows and handles focus and clicks. onResume runs initView, which builds the menu and
 * gives it focus. Clicking a notice marks its popup state and dispatches its target. Clicking a
 * schedule row opens a program detail dialog whose remove callback goes through
 * RemoveResponseListener, RefreshResponseListener and RefreshRunnable to drop the row and move
 * focus.
 */
package com.altevel.obsfucated.player;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVVerticalList;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.popup.PopupManager;
import com.altevel.obsfucated.popup.ProgramDetailDialog;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class NoticeScheduleView extends QuickMenuActivity {
    public int layoutId() {
        return LayoutIds.notice_schedule;
    }

    private BaseView bvSchedule, bvNotification;
    /**
     * Type constants choose which loader showList runs, and how NoticeAdapter fills the time
     * labels and handles clicks.
     */
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_SCHEDULE = 2;
    private JsonWrapper dataNotice = null;
    /**
     * Refilled in place by loadNoticeData and passed to NoticeAdapter by reference, so the removal
     * in RefreshResponseListener changes this same Vector.
     */
    private Vector<JsonWrapper> vectorNoticeArray = new Vector<JsonWrapper>();

    private JsonWrapper dataSchedule = null;
    private Vector<JsonWrapper> vectorScheduleArray = new Vector<JsonWrapper>();

    private TVRecycleGridViewLb recycleGridViewLb;

    /**
     * Builds the notice list from the cached JSON. It keeps entries with position 1 whose
     * fromTimeline has already passed, sets each one's popup state from stateGlobal, and then
     * orders them by showTimeNotify.
     */
    private void loadNoticeData() {

        // The first call only clears the flag and returns, so the Vector keeps whatever it held
        // before (empty at start) and nothing is reloaded on that call.
        if (firstFocusMenu) {
            firstFocusMenu = false;
            return;
        }
        // When nothing is cached, the default string gives an empty data array, so both loops are
        // skipped and the list ends up empty.
        dataNotice = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_NOTIFICATION", "{\"data\":[]}"));

        PlaybackUtils.logDebug("checkDatasss: " + dataNotice);

        vectorNoticeArray.clear();

        JsonWrapper jsonObject = new JsonWrapper("[]");
        JsonWrapper jArrayResult = dataNotice.getJson("data");

        // A missing data key leaves the Vector cleared, which showList then shows as the empty
        // label.
        if (jArrayResult == null) return;

        for (int i = 0; i < jArrayResult.arrayLength(); i++) {
            if(jArrayResult.getJsonAt(i).getInt("position") == 1) {
                JsonWrapper jsonChannel = jArrayResult.getJsonAt(i);

                // fromTimeline is in seconds, so it is scaled to milliseconds before comparing
                // with the clock. For example, 1000 s becomes 1 000 000 ms, which is in the past,
                // so the entry is kept. Entries with no fromTimeline are skipped entirely.
                if (jsonChannel.has("fromTimeline") && jsonChannel.getLong("fromTimeline") * 1000 < System.currentTimeMillis()) {

                    // fromTimeline is known to be present here, so the showTimeAt and clock
                    // fallbacks only run when it is zero or negative.
                    if (jsonChannel.has("fromTimeline") && jsonChannel.getLong("fromTimeline") > 0) {
                        jsonChannel.putLong("showTimeNotify", jsonChannel.getLong("fromTimeline"));
                    } else if (jsonChannel.has("showTimeAt") && jsonChannel.getLong("showTimeAt") > 0) {
                        jsonChannel.putLong("showTimeNotify", jsonChannel.getLong("showTimeAt"));
                    } else {
                        // Last fallback is the current time in seconds, the same unit as the other
                        // two branches.
                        jsonChannel.putLong("showTimeNotify", System.currentTimeMillis() / 1000);
                    }

                    jsonObject.addJson(jsonChannel);
                    PlaybackUtils.logDebug("checkAddData: 1 " + " -- " + jsonChannel + " -- " + jsonObject.arrayLength());
                }
                PlaybackUtils.logDebug("checkAddData: " + " -- " + jsonChannel + " -- " + jsonObject.arrayLength() + "  -- " + System.currentTimeMillis() / 1000 + " -- " + jsonChannel.getLong("fromTimeline"));
            }
        }

        for (int i = 0; i < jsonObject.arrayLength(); i++) {

            // State 2 leaves the popup state unchanged. State 3 sets it to 2. Any other state,
            // including a missing one, sets it to 4. The matching entry is found by id in the
            // source array, and only the first id match is updated.
            if (jsonObject.getJsonAt(i).has("stateGlobal") && jsonObject.getJsonAt(i).getInt("stateGlobal") == 2) {

            } else if(jsonObject.getJsonAt(i).has("stateGlobal") && jsonObject.getJsonAt(i).getInt("stateGlobal") == 3){
                for (int j = 0; j < jArrayResult.arrayLength(); j++) {
                    if (jsonObject.getJsonAt(i).getString("id").equals(jArrayResult.getJsonAt(j).getString("id"))) {
                        PopupManager.getInstance().setPopupState(jArrayResult.getJsonAt(j), 2);
                        break;
                    }
                }
            }else{
                for (int j = 0; j < jArrayResult.arrayLength(); j++) {
                    if (jsonObject.getJsonAt(i).getString("id").equals(jArrayResult.getJsonAt(j).getString("id"))) {
                        PopupManager.getInstance().setPopupState(jArrayResult.getJsonAt(j), 4);
                        break;
                    }
                }
            }

            // Every entry that passed the filter is listed, whatever its state.
            vectorNoticeArray.add(jsonObject.getJsonAt(i));
        }

        // newest first by showTimeNotify
        for (int i = 0; i < vectorNoticeArray.size() - 1; i++) {
            for (int j = i + 1; j < vectorNoticeArray.size(); j++) {
                JsonWrapper materialOld = vectorNoticeArray.get(i);
                if (!materialOld.has("stateGlobal") || materialOld.getInt("stateGlobal") != 1) {
                    JsonWrapper materialNew = vectorNoticeArray.get(j);
                    if (materialNew.getLong("showTimeNotify") > materialOld.getLong("showTimeNotify")) {
                        vectorNoticeArray.set(i, materialNew);
                        vectorNoticeArray.set(j, materialOld);
                    }
                }
            }
        }
    }

    /**
     * Builds the schedule list: entries with position 1, given a showTimeNotify, and kept only if
     * that time is still in the future. Unlike the notice loader, no popup state is touched and no
     * sorting is done.
     */
    private void loadScheduleData() {

        dataSchedule = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}"));
        vectorScheduleArray.clear();

        JsonWrapper jsonObject = new JsonWrapper("[]");
        JsonWrapper jArrayResult = dataSchedule.getJson("data");

        if (jArrayResult == null) return;

        for (int i = 0; i < jArrayResult.arrayLength(); i++) {
            if (jArrayResult.getJsonAt(i).getInt("position") == 1) {
                JsonWrapper jsonChannel = jArrayResult.getJsonAt(i);

                if (jsonChannel.has("fromTimeline") && jsonChannel.getLong("fromTimeline") > 0) {
                    jsonChannel.putLong("showTimeNotify", jsonChannel.getLong("fromTimeline"));
                } else if (jsonChannel.has("showTimeAt") && jsonChannel.getLong("showTimeAt") > 0) {
                    jsonChannel.putLong("showTimeNotify", jsonChannel.getLong("showTimeAt"));
                } else {
                    // This fallback is in milliseconds. Multiplied by 1000 in the check below, it
                    // compares as far in the future, so such an entry is always kept.
                    jsonChannel.putLong("showTimeNotify", System.currentTimeMillis());
                }

                jsonObject.addJson(jsonChannel);
            }
        }


        for (int i = 0; i < jsonObject.arrayLength(); i++) {

            // showTimeNotify is treated as seconds here. For example, fromTimeline 100 gives 100
            // 000 ms, which is long past, so the entry is dropped.
            if (jsonObject.getJsonAt(i).has("showTimeNotify") && jsonObject.getJsonAt(i).getLong("showTimeNotify") * 1000 > System.currentTimeMillis()) {
                vectorScheduleArray.add(jsonObject.getJsonAt(i));
            }
        }
    }

    private void clearPending() {
    }

    /**
     * Starts true for each instance and is cleared by the first loadNoticeData call.
     */
    boolean firstFocusMenu = true;

    /**
     * Reloads the chosen data set and replaces the grid's adapter. It also switches between the
     * empty label and the content area and updates where the menu sends focus to the right.
     */
    private void showList(int type) {
        NoticeAdapter noticeAdapter;
        if (type == TYPE_NOTICE) {
            loadNoticeData();
            noticeAdapter = new NoticeAdapter(TYPE_NOTICE, vectorNoticeArray);
            if(vectorNoticeArray.size() == 0){
                ((BaseTextView)findViewById(ViewIds.tv_empty)).setText(AppUtils.getStringRes(StringIds.no_notice));
                findViewById(ViewIds.tv_empty).setVisibility(View.VISIBLE);
                // With no rows, the menu gets no right-hand focus target, so focus cannot move
                // into an empty grid.
                listMenu.setRightFocus(null);
            } else {
                findViewById(ViewIds.tv_empty).setVisibility(View.GONE);
                // With rows present, the content layout becomes the menu's right-hand neighbour.
                listMenu.linkRight((BaseView) findViewById(ViewIds.layout_content), true);
            }
        } else {
            loadScheduleData();
            noticeAdapter = new NoticeAdapter(TYPE_SCHEDULE, vectorScheduleArray);
            if (vectorScheduleArray.size() > 0) {
                findViewById(ViewIds.tv_empty).setVisibility(View.GONE);
                listMenu.linkRight((FocusLayout) findViewById(ViewIds.layout_content), true);
            } else {
                ((BaseTextView)findViewById(ViewIds.tv_empty)).setText(AppUtils.getStringRes(StringIds.no_schedule));
                findViewById(ViewIds.tv_empty).setVisibility(View.VISIBLE);
                listMenu.setRightFocus(null);
            }
        }

        // A fresh adapter is installed on every call. That adapter is also the focus and click
        // listener, so its item Vector and tracked views are what the callbacks act on.
        recycleGridViewLb.setNumColumn(1);
        recycleGridViewLb.setOnItemFocus(noticeAdapter);
        recycleGridViewLb.setOnItemClick(noticeAdapter);
        recycleGridViewLb.setAdapter(noticeAdapter);
        recycleGridViewLb.setClipToPadding(false);
    }

    /**
     * Package-private so RefreshRunnable can give focus back to the menu once the grid runs out of
     * rows.
     */
    TVVerticalList listMenu;

    /**
     * Finds the grid, builds the menu adapter and wires focus and click listeners. onResume calls
     * it each time, so the menu adapter and listeners are rebuilt on every resume.
     */
    private void initView() {
        String variant = BuildFlags.variant;

        recycleGridViewLb = (TVRecycleGridViewLb) findViewById(ViewIds.grid_notice);
        // The bottom padding, together with setClipToPadding(false) in showList, leaves space
        // below the last row.
        recycleGridViewLb.setPadding(0, 0, 0, DeviceInfo2.scale(16));

        //menu
        listMenu = (TVVerticalList) findViewById(ViewIds.list_menu);
        listMenu.setCenter(false);
        listMenu.setInfinityEnable(false);
        listMenu.setAdapter(new TVGridView.TVGridAdapter() {
            @Override
            public int getRowHeight() {
                return DeviceInfo2.scale(110);
            }

            @Override
            public int getColumnWidth() {
                return DeviceInfo2.scale(380);
            }

            @Override
            public int getCount() {
                // With useBitmapCache set, only position 0 (notices) is created, so the schedule
                // entry never appears.
                if (AppUtils.useBitmapCache) {
                    return 1;
                } else {
                    return 2;
                }
            }

            @Override
            public View createView(final int position) {

                // Each menu row keeps its own title and icon references, which its focus listener
                // reuses to swap icon, colour and background.
                final BaseView view = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.item_notice_menu, null);
                final BaseTextView title = (BaseTextView) view.findViewById(ViewIds.tv_menu_title);
                title.setFont(5);
                final BaseView background = (BaseView) view.findViewById(ViewIds.bv_menu_icon);

                if (position == 0) {
                    background.setBackgroundResource(ResourceIds.ic_notice);
                    title.setText(StringIds.menu_notice);
                } else if (position == 1) {
                    background.setBackgroundResource(ResourceIds.ic_schedule);
                    title.setText(StringIds.menu_schedule);
                }

                // Focusing a menu entry calls showList, so moving between entries reloads and
                // rebinds the grid every time.
                view.setFocusViewListener(new FocusViewListener() {
                    public void onUnFocus() {
                        title.setTextColor(getResources().getColor(ColorIds.menu_text_normal));
                        if (position == 0) {
                            background.setBackgroundResource(ResourceIds.ic_notice);
                        } else if (position == 1) {
                            background.setBackgroundResource(ResourceIds.ic_schedule);
                        }
                        view.findViewById(ViewIds.bv_menu_background).setBackgroundResource(ResourceIds.bg_menu_normal);
                    }

                    public void onFocus() {
                        PlaybackUtils.logDebug("checkFocus: ItemNotifyCation " + position);
                        title.setTextColor(getResources().getColor(ColorIds.menu_text_focused));
                        if (position == 0) {
                            background.setBackgroundResource(ResourceIds.ic_notice_focused);
                            showList(TYPE_NOTICE);
                        } else if (position == 1) {
                            background.setBackgroundResource(ResourceIds.ic_schedule_focused);
                            showList(TYPE_SCHEDULE);
                        }
                        view.findViewById(ViewIds.bv_menu_background).setBackgroundResource(ResourceIds.bg_menu_focused);
                    }
                });
                return view;
            }

        });
        listMenu.takeFocus();

        // When the whole menu loses focus, the current entry's title turns white and its
        // background goes back to normal. The icon is left as it is.
        listMenu.setFocusViewListener(new FocusViewListener() {
            public void onUnFocus() {
                PlaybackUtils.logDebug("checkFocusMenu: unFocus first");
                if (listMenu.getItemView(listMenu.getCurrentFocus()) != null) {
                    PlaybackUtils.logDebug("checkFocusMenu: unFocus pass " + listMenu.getCurrentFocus());
                    View view = listMenu.getItemView(listMenu.getCurrentFocus());
                    ((BaseTextView) view.findViewById(ViewIds.tv_menu_title)).setTextColor(Color.WHITE);
                    view.findViewById(ViewIds.bv_menu_background).setBackgroundResource(ResourceIds.bg_menu_normal);
                }
            }

            public void onFocus() {
                PlaybackUtils.logDebug("checkFocusMenu: focus");
            }
        });


        // A click moves focus into the content only when the grid's adapter has at least one item;
        // otherwise focus stays on the menu.
        listMenu.setItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                if (recycleGridViewLb != null && recycleGridViewLb.getApdater() != null && recycleGridViewLb.getApdater().getItemCount() > 0) {
                    listMenu.unfocusAll();
                    ((FocusLayout) findViewById(ViewIds.layout_content)).takeFocus();
                }

            }
        });
    }

    @Override
    protected void onCreated() {
    }

    @Override
    protected void onResume() {
        // initView runs before super.onResume, so the views and menu focus are in place first.
        clearPending();
        initView();
        super.onResume();
    }


    /**
     * Binds notice or schedule rows, shows focus by swapping row backgrounds, and handles row
     * clicks. Focus callbacks locate views through itemViews, matching the position stored in each
     * view's tag.
     */
    class NoticeAdapter extends TVRecycleGridViewLb.KeyAwareAdapter implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        // enclosing view, reached from the remove callbacks
        final NoticeScheduleView outer = NoticeScheduleView.this;
        public int type = TYPE_NOTICE;
        /**
         * The shown code leaves this at -1, so binding draws every row in the normal background.
         * Focus is painted only through onItemFocus.
         */
        private int focusedIndex = -1;
        /**
         * Every view that has been bound, each appearing once. A view's tag holds the position it
         * last displayed.
         */
        Vector itemViews = new Vector();

        /**
         * The same Vector that showList passed in, so removals here also change the outer list.
         */
        Vector items = null;
        /**
         * Reference time for the relative-time labels. It is reset in the constructor, so labels
         * measure against when the adapter was created.
         */
        private long createdAt = Calendar.getInstance().getTimeInMillis();
        public boolean refreshing = false;

        public JsonWrapper getItem(int position) {
            return (JsonWrapper) items.get(position);
        }

        public int getItemCount() {
            if (items != null)
                return items.size();
            return 0;
        }

        public int getItemViewType(int position) {
            return LayoutIds.item_notice;
        }


        public NoticeAdapter(int type, Vector items) {
            this.type = type;
            this.items = items;

            PlaybackUtils.logDebug("checkDataAdded: " + items);
            createdAt = Calendar.getInstance().getTimeInMillis();
        }


        public boolean onKeyDown(int keyCode, int repeatCount) {
            return false;
        }

        private void focusView(View holderView) {
            PlaybackUtils.logDebug("checkFocusItem: focus");
            holderView.findViewById(ViewIds.bv_item_background).setBackgroundResource(ResourceIds.bg_item_focused);
        }

        private void unFocusView(View holderView) {
            PlaybackUtils.logDebug("checkFocusItem: unFocusView");
            holderView.findViewById(ViewIds.bv_item_background).setBackgroundResource(ResourceIds.bg_item_normal);
        }

        public void onBindViewHolder(TVRecycleGridViewLb.ItemViewHolder holder, final int position) {

            // The tag keeps the bound position, so onItemFocus can find the view for a given
            // position.
            if (((Integer) holder.itemView.getTag()).intValue() != position) {
                holder.itemView.setTag(position);
            }

            if (position == focusedIndex) {
                focusView(holder.itemView);
            } else {
                unFocusView(holder.itemView);
            }

            if (BuildFlags.customLogoBackground) {
                holder.itemView.findViewById(ViewIds.default_logo).setBackgroundResource(ResourceIds.bg_default_logo);
            }

            if (getItem(position) == null) {
            } else{
                JsonWrapper item = getItem(position);

                PlaybackUtils.logDebug("checkDataItem: " + item);

                PlaybackUtils.logDebug("checkUpdateData: " + holder.itemView.getTag() +" -- "+ focusedIndex);

                final View itemView = holder.itemView;

                // The default logo shows until an image loads. The callback swaps back to it if
                // the image is removed later.
                if (item.has("image") && item.getString("image").length() > 0) {
                    itemView.findViewById(ViewIds.default_logo).setVisibility(View.GONE); //defaultLogo
                    itemView.findViewById(ViewIds.logo).setVisibility(View.VISIBLE); //Logo

                    ((BaseImageView) itemView.findViewById(ViewIds.logo)).setImageCallback(new BaseImageView.ImageCallback() {
                        @Override
                        public void onImageSet(BaseImageView imageView) {
                            itemView.findViewById(ViewIds.logo).setVisibility(View.VISIBLE); //Logo
                            itemView.findViewById(ViewIds.default_logo).setVisibility(View.GONE); //defaultLogo
                            PlaybackUtils.logDebug("checkDataItem: set");
                        }

                        @Override
                        public void onImageRemove(BaseImageView imageView) {
                            itemView.findViewById(ViewIds.default_logo).setVisibility(View.VISIBLE); //defaultLogo
                            itemView.findViewById(ViewIds.logo).setVisibility(View.GONE); //Logo
                            PlaybackUtils.logDebug("checkDataItem: remove");
                        }
                    });

                    AppUtils.loadImageRoundedPlain(DeviceInfo2.currentActivity, (ImageView) itemView.findViewById(ViewIds.logo), DeviceInfo2.scale(20), item.getString("image"));
                } else {
                    itemView.findViewById(ViewIds.logo).setVisibility(View.GONE); //Logo
                    itemView.findViewById(ViewIds.default_logo).setVisibility(View.VISIBLE); //defaultLogo
                }

                ((BaseTextView) itemView.findViewById(ViewIds.tv_title)).setFont(5);
                ((BaseTextView) itemView.findViewById(ViewIds.tv_time)).setFont(4);

                (((BaseTextView) itemView.findViewById(ViewIds.tv_title))).setText(item.getString("title"));

                // fromTimeline is in seconds; when it is missing, the current time in seconds is
                // used.
                long showTime = item.getLongOr("fromTimeline", (int) (Calendar.getInstance().getTimeInMillis() / 1000));

                (((BaseTextView) itemView.findViewById(ViewIds.tv_time))).setText(AppUtils.getStringRes(StringIds.time_label) + " " + AppUtils.formatTimestamp(showTime));

                // Schedule rows never show the new-item marker, and their relative time is based
                // on fromTimeline. Notice rows use the showTimeNotify value set by loadNoticeData.
                if (type == TYPE_SCHEDULE) {
                    itemView.findViewById(ViewIds.new_indicator).setVisibility(View.GONE);
                    ((BaseTextView) itemView.findViewById(ViewIds.tv_relative_time)).setText(AppUtils.formatRelativeTime(item.getLongOr("fromTimeline", (int) (System.currentTimeMillis() / 1000)) * 1000, createdAt));
                } else {
                    (((BaseTextView)itemView.findViewById(ViewIds.tv_relative_time))).setText(AppUtils.formatRelativeTime(item.getLong("showTimeNotify")*1000, createdAt));

                    // The new marker is hidden for states 2 and 4 and shown for any other value,
                    // including a missing state.
                    if (item.has("stateGlobal") && (item.getInt("stateGlobal") == 2 || item.getInt("stateGlobal") == 4)) {
                        itemView.findViewById(ViewIds.new_indicator).setVisibility(View.GONE);
                    } else {
                        itemView.findViewById(ViewIds.new_indicator).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Recycled views are added only once. Their tags are updated on rebind, so lookups
            // follow the position each view currently shows.
            if (!itemViews.contains(holder.itemView))
                itemViews.add(holder.itemView);
        }

        public TVRecycleGridViewLb.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TVRecycleGridViewLb.ItemViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        @Override
        public void onItemFocus(int position) {
            PlaybackUtils.logDebug("checkFocusItem: focus " + position);
            // The first tracked view whose tag equals the position gets the focused background. If
            // none matches, nothing changes.
            for (int i = 0; i < itemViews.size(); i++) {
                if (((Integer) ((View) itemViews.get(i)).getTag()).intValue() == position) {
                    focusView((View) itemViews.get(i));
                    break;
                }
            }
        }

        @Override
        public void onItemUnFocus(int position) {
            PlaybackUtils.logDebug("checkFocusItem: unFocus " + position);
            for (int i = 0; i < itemViews.size(); i++) {
                if (((Integer) ((View) itemViews.get(i)).getTag()).intValue() == position) {
                    unFocusView((View) itemViews.get(i));
                    break;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((TVRecycleGridViewLb.ItemViewHolder)holder, position);
        }

        @Override
        public void onItemClick(AdapterView parent, View convertView, int position, long id) {

            final JsonWrapper item = getItem(position);
            // A notice without a target does nothing on click. Otherwise the target is marked not
            // to need a popup, the notice's popup state is set to 2, and the target is dispatched.
            if (type == TYPE_NOTICE) {
                if (item.has("target")) {
                    JsonWrapper jsonTarget = item.getJson("target");
                    jsonTarget.putInt("requirePopup", 0);
                    PopupManager.getInstance().setPopupState(item, 2);
                    ClickRouter.dispatch(jsonTarget);
                }
            } else {

                // detail may be null, which the channelId line below handles by using an empty
                // string.
                JsonWrapper detail = item.getJson("target");

                // Seconds are converted to milliseconds. When fromTimeline is missing, the current
                // time is used.
                long showTimeMiliSeconds = item.getLongOr("fromTimeline", (int)(Calendar.getInstance().getTimeInMillis()/1000))*1000;

                String toDate = new SimpleDateFormat("mm:ss - dd/mm/yyyy").format(new Date(showTimeMiliSeconds));

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(showTimeMiliSeconds);

                int mMinutes = calendar.get(Calendar.MINUTE);
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = calendar.get(Calendar.MONTH) + 1;
                int mYear = calendar.get(Calendar.YEAR);

                // Hour, minute and day are zero-padded, but the month is not. For example, 9:05 on
                // day 7 of month index 2 gives "09:05 - 07/3/" followed by the year.
                toDate = String.format("%02d",mHour)+":"+String.format("%02d",mMinutes)+" - "+String.format("%02d",mDay)+"/"+mMonth+"/"+mYear;

                item.putString("startTime", toDate);
                // startDate goes back to seconds, while startTime holds the formatted text.
                item.putLong("startDate", showTimeMiliSeconds/1000);
                item.putString("programId", item.getString("id", ""));
                item.putString("channelId", detail != null ? detail.getString("channelId", "") : "");
                item.putInt("isPlayChannel", 0);
                item.putInt("isSchedule", 1);


                ProgramDetailDialog detailDialog = new ProgramDetailDialog(DeviceInfo2.currentActivity,item);

                // On a 200 response from the add action, the popup manager gets a listener that
                // does nothing.
                detailDialog.setResponseAdd(new ResponseListener() {
                    @Override
                    public void onResponse(boolean hasError, int code, ApiClient client, JsonWrapper jsonObj) {

                        if (code == 200) {
                            PopupManager.getInstance().setListener(new ResponseListener() {
                                @Override
                                public void onResponse(boolean hasError, int code, ApiClient client, JsonWrapper jsonObj) {
                                }
                            });
                        }

                    }
                });

                // The clicked position is saved for the removal chain, which later deletes that
                // index from items and moves focus.
                detailDialog.setResponseRemove(new RemoveResponseListener(this, position));
                detailDialog.doShow();
            }
        }
    }

}
