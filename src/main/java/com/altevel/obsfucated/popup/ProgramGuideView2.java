/*
 * Shows one channel's program schedule a day at a time in a popup, and the left and right keys
 * step the day. A day change relabels the three date labels and stores the day as a yyyy-MM-dd key
 * in date. It then either redraws from cache or posts a DayLoadTask, whose DayResponseHandler
 * fills cache[channelId][date] with a Vector of program JSON and calls refreshList. ProgramAdapter
 * reads its rows only from that cache entry and tracks the focused row by index. On click it
 * starts playback of a playable, non-live program, or sends one of two schedule requests for a
 * remindable one. Two static methods work without an instance: one forwards a channel and program
 * to ClickRouter, the other fetches a day and plays one program from it.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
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

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class ProgramGuideView2 extends PopupView {

    /**
     * One day as 86,400,000 ms. Day steps add or subtract this fixed amount rather than a calendar
     * day.
     */
    private final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    String thumbnail = "";
    /**
     * Two levels: channelId maps to a HashMap from day key (yyyy-MM-dd) to a Vector of program
     * JsonWrapper. DayResponseHandler fills it, and ProgramAdapter reads the entry for the current
     * channelId and date.
     */
    final HashMap cache = new HashMap();
    /**
     * A time inside the selected day, starting at construction time. Labels, the cache key and the
     * request range all take their day from it.
     */
    private long dayOffset = System.currentTimeMillis();
    String channelId = "";
    /**
     * The selected day as a yyyy-MM-dd key, set by updateDateLabels. DayLoadTask and
     * DayResponseHandler compare against it to drop a stale request or skip a stale redraw.
     */
    String date = "";
    /**
     * Stays null until the first refreshList, which creates it, and is reused after that.
     */
    private ProgramAdapter adapter = null;

    public ProgramGuideView2(Context context) {
        super(context);
    }

    private void nextDay() {
        this.dayOffset += this.ONE_DAY_MS;
        this.updateDateLabels();
    }

    /**
     * Copies channelId and programId from input into a new message with target 13 and passes it to
     * ClickRouter.dispatch.
     */
    public static void sendProgramRequest(JsonWrapper input) {
        String channelId = input.getString("channelId");
        String programId = input.getString("programId");
        String date = input.getString("date");
        JsonWrapper item = new JsonWrapper("{}");
        item.putString("title", date);
        PlaybackUtils.logDebug("fRequestListProgram: " + input);
        JsonWrapper wrapper = new JsonWrapper("{}");
        wrapper.putInt("target", 13);
        wrapper.putString("channelId", channelId);
        wrapper.putString("programId", programId);
        ClickRouter.dispatch(wrapper);
    }

    /**
     * Fetches the whole local day containing time for channelId and looks for the program whose id
     * equals programId. It starts that program through playProgramByChannel, passing the day's
     * list as a single group titled with formatDate(time, false) together with the program's index
     * in it.
     */
    public static void loadDayPrograms(String channelId, String programId, long time, JsonWrapper relatedData) {
        JsonWrapper data = new JsonWrapper("{}");
        data.putString("title", ProgramGuideView2.formatDate(time, false));

        Date start = new Date();
        start.setTime(time);
        start.setHours(0);
        start.setMinutes(0);
        start.setSeconds(0);

        Date end = new Date();
        // Here end comes straight from start: start + 86,400,000 - 1,000 ms, which is 23:59:59 of
        // the same day when the day has 24 hours.
        end.setTime(start.getTime() + 24 * 60 * 60 * 1000 - 1000);

        PlaybackUtils.logDebug("fRequestListProgram: " + System.currentTimeMillis() + "_" + start.getTime() + "_" + end.getTime());
        ApiRequests.fetchChannelPrograms(DeviceInfo2.currentActivity, channelId, AppUtils.formatIsoDate(start), AppUtils.formatIsoDate(end), new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
                PlaybackUtils.logDebug("fRequestListProgram: " + System.currentTimeMillis() + jsonWrapper);

                JsonWrapper json;
                String name;
                int pos = 0;
                String id = "";
                String programChannelId = "";
                // The loop does not break, so if several programs share programId the last one
                // wins. A non-200 status leaves id empty.
                if (statusCode == 200) {
                    json = jsonWrapper.getJson("data");
                    name = "";
                    for (int i2 = 0; i2 < json.arrayLength(); i2++) {
                        JsonWrapper program = json.getJsonAt(i2);
                        if (program.getString("id").equals(programId)) {
                            id = program.getString("id");
                            programChannelId = program.getString("channelId");
                            name = program.getString("title");
                            pos = i2;
                        }
                    }
                } else {
                    name = "";
                }
                // If no program matched, or the request failed, the noData toast is shown and
                // nothing plays.
                if (id.isEmpty()) {
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.noData));
                    return;
                }
                // The group keeps the whole day's data array, not only the match, and pos is the
                // match's index in that array.
                data.putJson("data", jsonWrapper.getJson("data"));

                JsonWrapper groups = new JsonWrapper("[]");
                groups.addJson(data);

                AppUtils.falseValue = false;
                PlaybackUtils.playProgramByChannel(id, name, programChannelId, groups.toString(), pos, relatedData);
            }
        });
    }

    private void previousDay() {
        this.dayOffset -= this.ONE_DAY_MS;
        this.updateDateLabels();
    }

    /**
     * First makes sure the channel's day map exists, because DayResponseHandler puts into it
     * directly. A cached day redraws at once, and an uncached one posts a DayLoadTask 100 ms
     * later. Every key press posts its own task, but a task only sends a request if its day still
     * equals date when it runs. Example: pressing right twice within 100 ms from day D posts tasks
     * for D+1 and D+2, and the D+1 task then sees date at D+2 and does nothing.
     */
    private void loadDayIfNeeded(String day, long time) {
        PlaybackUtils.logDebug("checkDay: " + day);
        if (!this.cache.containsKey(channelId)) {
            this.cache.put(channelId, new HashMap());
        }
        HashMap tmp = (HashMap) this.cache.get(channelId);

        if (tmp.containsKey(day)) {
            this.refreshList();
            return;
        }
        DayLoadTask task = new DayLoadTask(this, day, time, day);
        PlaybackUtils.getHandler().postDelayed(task, 100L);
    }

    /**
     * Runs when a day is selected or its data arrives. The first call builds the adapter and
     * connects its focus and click callbacks to the list. Later calls only notify a data change,
     * since the adapter reads cache[channelId][date] on each access.
     */
    final void refreshList() {
        TVRecycleGridViewLb listView = this.findViewById(ViewIds.guideProgramList);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter = new ProgramAdapter();

            listView.setAdapter(this.adapter);
            listView.setOnItemFocus(this.adapter);
            listView.setOnItemClick(this.adapter);
            listView.setNumColumn(1);
            listView.requestFocusInTree();
        }
        // guideEmptyView is shown only when the selected day has no programs.
        this.findViewById(ViewIds.guideEmptyView).setVisibility((this.adapter.getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE));

        long now_seconds = System.currentTimeMillis() / 1000;
        // Select the live program if there is one, otherwise the first row
        listView.setCurrentPosition(0, false);
        // Every row is checked, so if several are marked isLive the last of them stays selected.
        for (int i = 0; i < this.adapter.getItemCount(); i++) {
            if (this.adapter.getItem(i).getInt("isLive") == 1) {
                listView.setCurrentPosition(i, false);
            }
        }
    }

    /**
     * Builds the yyyy-MM-dd cache key in the device's time zone with month and day zero-padded, so
     * month 3, day 7 gives year-03-07. Calendar months are 0-based, hence the + 1.
     */
    private String formatServerDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        PlaybackUtils.logDebug("checkTimeServer: " + year
                + "-" + String.format("%02d", month)
                + "-" + String.format("%02d", day)
                + " -- channelId: " + channelId);

        return year
                + "-" + String.format("%02d", month)
                + "-" + String.format("%02d", day);
    }

    /**
     * Returns the today string when time falls on the current local day. Otherwise it returns
     * unpadded "d/M/yyyy" or "d/M", so day 7, month 3 gives "7/3". Calendar months are 0-based,
     * hence the + 1.
     */
    private static String formatDate(long time, boolean fullDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the current time, after the fields for time have already
        // been read.
        cal.setTimeInMillis(System.currentTimeMillis());
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int day2 = cal.get(Calendar.DAY_OF_MONTH);

        if (year == year2 && month == month2 && day == day2) {
            return AppUtils.getStringRes(StringIds.today);
        }
        if (fullDate) {
            return day + "/" + month + "/" + year;
        }
        return day + "/" + month;
    }

    /**
     * Relabels the selected day in full form and its neighbours in short form, updates date, hides
     * guideActionHint, then loads. date has to change before loadDayIfNeeded so the pending task and the
     * adapter see the new day.
     */
    private void updateDateLabels() {
        TextView label = this.findViewById(ViewIds.guideDayLabel);
        label.setText(formatDate(this.dayOffset, true));

        label = this.findViewById(ViewIds.guidePreviousDayLabel);
        label.setText(formatDate(this.dayOffset - this.ONE_DAY_MS, false));

        label = this.findViewById(ViewIds.guideNextDayLabel);
        label.setText(formatDate(this.dayOffset + this.ONE_DAY_MS, false));

        this.date = this.formatServerDate(this.dayOffset);

        this.findViewById(ViewIds.guideActionHint).setVisibility(View.INVISIBLE);

        this.loadDayIfNeeded(this.date, this.dayOffset);
    }

    /**
     * Inflates the popup layout and calls setFont(12) on the three day labels. The program list
     * itself is only wired on the first refreshList.
     */
    @Override
    public BaseView createContent() {
        BaseView view = (BaseView) AppUtils.inflateLayout(this.getContext(), LayoutIds.popupProgramGuide, null);
        ((BaseTextView) view.findViewById(ViewIds.guideDayLabel)).setFont(12);
        ((BaseTextView) view.findViewById(ViewIds.guidePreviousDayLabel)).setFont(12);
        ((BaseTextView) view.findViewById(ViewIds.guideNextDayLabel)).setFont(12);

        return view;
    }

    @Override
    public void initContent() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Right and left step the day and consume the key. Every other key goes to PopupView.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (FocusLayout.isRightKey(keyCode)) {
            this.nextDay();
            return true;
        }
        if (FocusLayout.isLeftKey(keyCode)) {
            this.previousDay();
            return true;
        }
        return super.handleKey(keyCode);
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public ProgramViewHolder(View itemView) {
            super(itemView);

            // Tag -1 marks a view that has not been bound yet. focusView skips item lookup for
            // negative tags, and bindItem replaces the tag with the position.
            itemView.setTag(-1);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        }
    }

    /**
     * Reads its rows from cache[channelId][date] on every call, so changing date and notifying is
     * enough to switch days. Focus events arrive as positions, so the adapter finds the matching
     * row views by their tags.
     */
    public class ProgramAdapter extends RecyclerView.Adapter implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        /**
         * -1 when no row is focused. bindItem uses it to draw a rebound row as focused.
         */
        private int focusedPosition = -1;
        /**
         * Every item view ever bound, each added once. The focus handlers scan it for views whose
         * tag equals a given position.
         */
        private final Vector boundViews = new Vector();
        /**
         * Reset to -1 whenever a reminder callback refreshes a row.
         */
        private int pendingPosition = -1;
        /**
         * Time of the last accepted reminder click, used for the 2000 ms throttle in onItemClick.
         */
        private long lastClickTime = 0L;

        /**
         * Styles the row, then sets guideActionHint by priority. Playable and not live shows broadcastSchedule; live hides it.
         * Remindable shows reminderOn if the id is in the KEY_CACHE_SCHEDULE preference list, else setReminder.
         * Anything else hides it.
         */
        private void focusView(View view) {
            view.findViewById(ViewIds.guideRowBackground).setBackgroundColor(ProgramGuideView2.this.getResources().getColor(ColorIds.guideRowFocused));
            view.findViewById(ViewIds.guideRowTitle).setSelected(true);
            view.findViewById(ViewIds.F9).setVisibility(View.INVISIBLE);
            // The tag holds the bound position. -1 means the view was never bound, so only the row
            // styling above applies.
            int position = (int) view.getTag();
            if (position < 0) {
                return;
            }
            // getItem returns null when the day is not cached or is shorter than position, and
            // then the hint is left as it was.
            final JsonWrapper json = this.getItem(position);
            if (json == null) {
                return;
            }
            boolean flag = false;
            if (json.getInt("isPlayable") == 1 && json.getInt("isLive") != 1) {
                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);
                ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(StringIds.broadcastSchedule));
                return;
            }
            if (json.getInt("isLive") == 1) {
                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.GONE);
                return;
            }
            if (json.getInt("isAllowRemind") == 1) {
                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);

                // With nothing saved, the default empty data array makes every remindable row show
                // setReminder. An item without an id is compared as "0".
                JsonWrapper wrapper = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}"));
                JsonWrapper data = wrapper.getJson("data");
                for (int i = 0; i < data.arrayLength(); ++i) {
                    if (data.getJsonAt(i).getString("id", "").equals(json.getString("id", "0"))) {
                        flag = true;
                        break;
                    }
                }
                ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(flag ? StringIds.reminderOn : StringIds.setReminder));
            } else {
                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.GONE);
            }
        }

        /**
         * Resets only the row styling. guideActionHint is left for the next focusView call to set.
         */
        private void unFocusView(View view) {
            view.findViewById(ViewIds.guideRowBackground).setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(ViewIds.guideRowTitle).setSelected(false);
            view.findViewById(ViewIds.F9).setVisibility(View.INVISIBLE);
        }

        /**
         * The position is captured by the click listener built here, so each rebind installs a new
         * listener for the new position.
         */
        public void bindItem(ProgramViewHolder holder, final int position) {
            // Any exception, such as a null item when position is past the cached list, is
            // printed, and the row keeps whatever was set before it.
            try {

                if (((int) holder.itemView.getTag()) != position) {
                    holder.itemView.setTag(position);
                }

                if (position == this.focusedPosition) {
                    this.focusView(holder.itemView);
                } else {
                    this.unFocusView(holder.itemView);
                }

                holder.itemView.findViewById(ViewIds.guideRowBackground).setClickable(true);
                // A click while the list is unfocused only gives the list focus. A click on
                // another row moves the selection to it. Only a click on the already focused row
                // calls onItemClick, with null parent and view.
                holder.itemView.findViewById(ViewIds.guideRowBackground).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TVRecycleGridViewLb listView = ProgramGuideView2.this.findViewById(ViewIds.guideProgramList);
                        if (!listView.isFocusedInTree()) {
                            listView.takeFocus();
                        } else if (position != ProgramAdapter.this.focusedPosition) {
                            listView.setCurrentPosition(position, true);
                        } else {
                            ProgramAdapter.this.onItemClick(null, null, position, 0);
                        }
                    }
                });
                ((TextView) holder.itemView.findViewById(ViewIds.guideRowTitle)).setText(getItem(position).getString("title"));
                ((TextView) holder.itemView.findViewById(ViewIds.guideRowStartTime)).setText(AppUtils.convertIsoDate(getItem(position).getString("startDate"), "HH:mm"));
                boolean isOffLive = false;
                if (getItem(position).getInt("isLive") == 1) {
                    isOffLive = true;
                }
                // Same priority as focusView. Playable and not live gets guideReplayIcon; remindable gets guideReminderOnIcon or
                // guideReminderOffIcon depending on hasItemWithId; live gets guideLiveIcon; otherwise the icon is hidden.
                if (getItem(position).getInt("isPlayable") == 1 && getItem(position).getInt("isLive") != 1) {
                    holder.itemView.findViewById(ViewIds.guideRowIcon).setVisibility(View.VISIBLE);
                    ((BaseImageView) holder.itemView.findViewById(ViewIds.guideRowIcon)).setImageResource(ResourceIds.guideReplayIcon);
                } else if (getItem(position).getInt("isAllowRemind") == 1) {
                    holder.itemView.findViewById(ViewIds.guideRowIcon).setVisibility(View.VISIBLE);
                    ((BaseImageView) holder.itemView.findViewById(ViewIds.guideRowIcon)).setImageResource(
                            PlaybackUtils.isInCacheSchedule(getItem(position).getString("id")) ?
                                    ResourceIds.guideReminderOnIcon : ResourceIds.guideReminderOffIcon);
                } else if (isOffLive) {
                    holder.itemView.findViewById(ViewIds.guideRowIcon).setVisibility(View.VISIBLE);
                    ((BaseImageView) holder.itemView.findViewById(ViewIds.guideRowIcon)).setImageResource(ResourceIds.guideLiveIcon);
                } else {
                    holder.itemView.findViewById(ViewIds.guideRowIcon).setVisibility(View.GONE);
                }
                PlaybackUtils.logDebug("checkitemhistory: " + getItem(position).toString());
                // Each view is added once. Later binds of a recycled view only change its tag.
                if (!boundViews.contains(holder.itemView)) {
                    boundViews.add(holder.itemView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the layout id from getItemViewType, so it is inflated directly as a
            // layout resource.
            return new ProgramViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        public void recycleHolder(ProgramViewHolder holder) {
        }

        /**
         * Returns cache[channelId][date][position], or null when the channel or day has no entry
         * or position is at or past the list size.
         */
        public JsonWrapper getItem(int position) {

            if (cache.get(channelId) != null &&
                    ((HashMap) cache.get(channelId)).get(date) != null &&
                    ((Vector) ((HashMap) cache.get(channelId)).get(date)).size() > position) {
                return (JsonWrapper) (((Vector) ((HashMap) cache.get(channelId)).get(date)).get(position));
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return this.getRealCount();
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.itemProgramGuide;
        }

        /**
         * Returns zero until the day's response is cached, which makes refreshList show
         * guideEmptyView. A failed cast is also caught and gives zero.
         */
        public int getRealCount() {
            try {
                if (!cache.containsKey(channelId)) {
                    return 0;
                }
                if (!((HashMap) cache.get(channelId)).containsKey(date)) {
                    return 0;
                }
                return ((Vector) ((HashMap) cache.get(channelId)).get(date)).size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ProgramViewHolder) viewHolder, position);
        }

        /**
         * Playable, non-live rows with a channelId start playback. Otherwise a remindable row
         * sends a schedule request at most once every 2000 ms, and any other row does nothing.
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            PlaybackUtils.logDebug("onItemClick: " + this.getItem(position));
            final JsonWrapper json = this.getItem(position);
            if (cache.get(channelId) != null && !json.getString("channelId", "").isEmpty()
                    && json.getInt("isPlayable") == 1 && json.getString("channelId", "").length() > 0
                    && json.getInt("isLive") != 1) {
                // The related list is one collection, titled with the day label's current text,
                // that holds every playable, non-live program of the selected day in list order.
                JsonWrapper collection = new JsonWrapper("{}");
                collection.putString("title", ((TextView) ProgramGuideView2.this.findViewById(ViewIds.guideDayLabel)).getText().toString());
                JsonWrapper programs = new JsonWrapper("[]");

                for (int i2 = 0; i2 < ((Vector) ((HashMap) cache.get(channelId)).get(date)).size(); ++i2) {
                    // Each added program gets info copied from its livedAt. This is written into
                    // the cached object itself, so it stays there for later clicks.
                    if (((JsonWrapper) ((Vector) ((HashMap) cache.get(channelId)).get(date)).get(i2)).getInt("isPlayable") == 1 && (((JsonWrapper) ((Vector) ((HashMap) cache.get(channelId)).get(date)).get(i2)).getInt("isLive") != 1)) {
                        ((JsonWrapper) (((Vector) ((HashMap) cache.get(channelId)).get(date)).get(i2))).putString("info", ((JsonWrapper) (((Vector) ((HashMap) cache.get(channelId)).get(date)).get(i2))).getString("livedAt"));
                        programs.addJson((JsonWrapper) ((Vector) ((HashMap) cache.get(channelId)).get(date)).get(i2));
                    }
                }
                collection.putJson("data", programs);
                JsonWrapper related = new JsonWrapper("[]");
                related.addJson(collection);
                PlaybackUtils.logDebug("checkRelate:  " + related);
                // Set to true here, whereas loadDayPrograms sets it to false before its own
                // playback call.
                AppUtils.falseValue = true;
                PlaybackUtils.playEpisodeDefault(json.getString("id"), json.getString("title"), json.getString("channelId"), related.toString(), position);
            } else if (json.getInt("isAllowRemind") == 1 && System.currentTimeMillis() - this.lastClickTime > 2000) {
                this.lastClickTime = System.currentTimeMillis();
                // The request depends on whether the id is already in the cache schedule:
                // fetchStreamInfo when it is not, requestPlanDetail when it is. Neither response
                // refreshes the row directly.
                if (!PlaybackUtils.isInCacheSchedule(json.getString("id"))) {
                    PlaybackUtils.fetchStreamInfo(json.getString("id"), new ResponseListener() {
                        // Resets pendingPosition, rebinds the row and redraws guideActionHint with the same
                        // priority as focusView.
                        private void refreshItemState(int position, boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
                            boolean flag = false;
                            ProgramGuideView2.ProgramAdapter.this.pendingPosition = -1;
                            // Rebinding redraws the row icon from the schedule state as it is at
                            // that moment.
                            ProgramGuideView2.ProgramAdapter.this.notifyItemChanged(position);
                            final JsonWrapper json = ProgramGuideView2.ProgramAdapter.this.getItem(position);
                            if (json.getInt("isPlayable") == 1 && json.getInt("isLive") != 1) {
                                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);
                                ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(StringIds.broadcastSchedule));
                                return;
                            }
                            if (json.getInt("isLive") == 1) {
                                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.GONE);
                                return;
                            }
                            if (ProgramGuideView2.ProgramAdapter.this.getItem(position).getInt("isAllowRemind") == 1) {
                                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);
                                JsonWrapper wrapper = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}"));
                                JsonWrapper data = wrapper.getJson("data");
                                for (int i1 = 0; i1 < data.arrayLength(); ++i1) {
                                    if (data.getJsonAt(i1).getString("id", "").equals(json.getString("id", "0"))) {
                                        flag = true;
                                        break;
                                    }
                                }
                                ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(flag ? StringIds.reminderOn : StringIds.setReminder));
                            }
                        }

                        @Override
                        public void onResponse(boolean status, int code, ApiClient apiClient, JsonWrapper json) {
                            PlaybackUtils.logDebug("addScheduleHistory: " + json);
                            // The row refresh waits until PopupManager calls this listener.
                            // position is the row that was clicked, captured at click time.
                            PopupManager.getInstance().setListener((status2, code2, apiClient2, json2) -> refreshItemState(position, status2, code2, apiClient2, json2));
                        }
                    }, true);
                } else {
                    PlaybackUtils.requestPlanDetail(json.getString("id"), new ResponseListener() {
                        // Same steps and priority as the refresh in the fetchStreamInfo branch.
                        private void refreshItemState(int position, boolean success, int statusCode, ApiClient apiClient, JsonWrapper jsonWrapper) {
                            boolean flag = false;
                            ProgramGuideView2.ProgramAdapter.this.pendingPosition = -1;
                            ProgramGuideView2.ProgramAdapter.this.notifyItemChanged(position);

                            final JsonWrapper json = ProgramGuideView2.ProgramAdapter.this.getItem(position);
                            if (json.getInt("isPlayable") == 1 && json.getInt("isLive") != 1) {
                                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);
                                ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(StringIds.broadcastSchedule));
                                return;
                            }
                            if (json.getInt("isLive") == 1) {
                                ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.GONE);
                                return;
                            }
                            if (ProgramGuideView2.ProgramAdapter.this.getItem(position).getInt("isAllowRemind") != 1) {
                                return;
                            }
                            ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint).setVisibility(View.VISIBLE);
                            JsonWrapper wrapper = new JsonWrapper(AppUtils.getPrefString("KEY_CACHE_SCHEDULE", "{\"data\":[]}"));

                            JsonWrapper data = wrapper.getJson("data");
                            for (int i1 = 0; i1 < data.arrayLength(); ++i1) {
                                if (data.getJsonAt(i1).getString("id", "").equals(json.getString("id", "0"))) {
                                    flag = true;
                                    break;
                                }
                            }
                            ((BaseTextView) ProgramGuideView2.this.content.findViewById(ViewIds.guideActionHint)).setText(AppUtils.getStringRes(flag ? StringIds.reminderOn : StringIds.setReminder));
                        }

                        @Override
                        public void onResponse(boolean status, int code, ApiClient apiClient, JsonWrapper json) {
                            PlaybackUtils.logDebug("removeScheduleHistory: " + json);
                            // Here too, the refresh runs only when PopupManager later calls this
                            // listener.
                            PopupManager.getInstance().setListener((status2, code2, apiClient2, json2) -> refreshItemState(position, status2, code2, apiClient2, json2));
                        }
                    });
                }
            }
        }

        /**
         * Styles every bound view currently tagged with position, then records position so rows
         * bound there later are drawn focused.
         */
        @Override
        public void onItemFocus(int position) {
            int i;
            for (i = 0; i < this.boundViews.size(); ++i) {
                View itemView = (View) this.boundViews.get(i);
                if (((int) itemView.getTag()) != position) {
                    continue;
                }
                this.focusView(itemView);
            }

            this.focusedPosition = position;
        }

        /**
         * focusedPosition is cleared only if it still equals position, so an unfocus event for any
         * other row leaves the recorded focus in place.
         */
        @Override
        public void onItemUnFocus(int position) {
            int i;
            for (i = 0; i < this.boundViews.size(); ++i) {
                View itemView = (View) this.boundViews.get(i);
                if (((int) itemView.getTag()) != position) {
                    continue;
                }
                this.unFocusView(itemView);
            }
            if (this.focusedPosition == position) {
                this.focusedPosition = -1;
            }
        }

        /**
         * Only delegates to recycleHolder. boundViews keeps the view, and a later bind retags it.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            this.recycleHolder((ProgramViewHolder) viewHolder);
        }
    }
}
