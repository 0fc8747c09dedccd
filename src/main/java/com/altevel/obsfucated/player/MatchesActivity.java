/*
 * Builds a TV screen of football competitions: a title row of leagues from the general settings
 * request, and for the chosen league a match list grouped by day, a standings table and a paged
 * grid of highlight items. onCreated fetches the leagues and calls bindLeague for the one matching
 * the intent's targetId, or the first, and again once focus settles on another title. bindLeague
 * clears the shared row and index vectors and starts two competition requests and the first
 * highlight request; each callback drops its response if _currentId or _highlightNode has changed
 * meanwhile. Matches and standings are flattened into row vectors in which header objects marked
 * isGroup sit at positions kept in separate index vectors, and the grid adapters read those
 * vectors live. Highlights build up in _highlightData, which HighlightAdapter renders, asking
 * loadMoreHighlights for the next page when focus nears the end.
 */
package com.altevel.obsfucated.player;

import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.HomeTitle;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

/**
 * Abstract screen on top of QuickMenuActivity; layoutId and onCreated supply its layout and setup,
 * and bindLeague resets almost all state below each time a league is shown.
 */
public abstract class MatchesActivity extends QuickMenuActivity
{

    /**
     * Values of a match's statusType, and of the type field tested for the live badge: 1 not
     * started, 2 finished, 3 in progress. They choose which widgets a match row shows.
     */
    private static final int STATUS_MATCH_NOTSTART = 1;
    private static final int STATUS_MATCH_FINISH = 2;
    private static final int STATUS_MATCH_START = 3;

    /**
     * Tab ids kept in _currentTab; switchTab shows the matches page for 1 and the highlight page
     * for any other value.
     */
    private static final int TAB_TYPE_MATCHES = 1; // lịch thi đấu
    private static final int TAB_TYPE_HIGHLIGHT = 2;
    /**
     * Values of the schedule response's type field: 1 builds one standings table, 2 builds a table
     * per group, and any other value adds no rows.
     */
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_GROUP = 2;
    /**
     * Leagues in the same order as their titles in the title row, so a title position indexes
     * straight into this vector.
     */
    private Vector<JsonWrapper> _listLeague = new Vector<JsonWrapper>();

    /**
     * Id of the league being shown; every competition callback compares the id it captured with
     * this one and returns early once the user has moved to another league.
     */
    String _currentId = "";
    /**
     * League id passed in the intent; the league whose id matches it, ignoring case, is shown
     * first.
     */
    private String _targetId = "";
    /**
     * Flat standings rows: header objects carrying isGroup and groupName, each followed by its
     * team objects. The index vector holds the header positions, e.g. two groups of four teams put
     * headers at 0 and 5.
     */
    Vector<JsonWrapper> _listStandingRow = new Vector<>();
    Vector<Integer> _listStandingGroupIndex = new Vector<>();

    /**
     * Flat match rows built the same way: a day header, then that day's matches. The group vector
     * holds header positions and the match vector every other position; days of 2 and 3 matches
     * give [0, 3] and [1, 2, 4, 5, 6].
     */
    private Vector<JsonWrapper> _listMatchesRow = new Vector<>();
    private Vector<Integer> _listMatchesGroupIndex = new Vector<>();
    private Vector<Integer> _listMatchesIndex = new Vector<>();

    /**
     * Read by the tab buttons' unfocus handlers to decide which button keeps the selected
     * background.
     */
    private int _currentTab = TAB_TYPE_MATCHES;

    /**
     * Page last loaded for _highlightNode; reset to 1 per league and advanced only after a further
     * page arrives with status 200.
     */
    private int pageNumber = 1;

    /**
     * Failed competition requests for the current league; either request's success hides loading,
     * so only the second failure has to hide it.
     */
    int _requestFailCount = 0;

    /**
     * True while loadMoreHighlights has a page in flight, so repeated focus events near the end do
     * not fire duplicate requests.
     */
    boolean _requestingHighlight = false;
    /**
     * Content node whose highlights are shown; empty means the league has none, and highlight
     * callbacks compare their captured node with it.
     */
    String _highlightNode = "";
    /**
     * Set from the last page as limit plus offset, e.g. limit 20 at offset 40 gives 60; cleared
     * per league.
     */
    private int _highlightOffset = 0;
    /**
     * Whether the last page reported hasMore as 1; loadMoreHighlights does nothing while this is
     * false.
     */
    private boolean _highlightHasmore = false;
    /**
     * Every highlight item loaded for the current node, in arrival order; HighlightAdapter reads
     * positions straight from it.
     */
    private Vector<JsonWrapper> _highlightData = new Vector<JsonWrapper>();
    /**
     * Created on the first successful highlight response and reused for every later league, so its
     * focus bookkeeping carries over.
     */
    private MatchesActivity.HighlightAdapter _highlightAdapter = null;

    /**
     * recommId returned with the last page and sent with the next page request; the first page is
     * always requested with an empty one.
     */
    private String recommId = "";

    /**
     * Shows one league: clears the match and standings rows, hides their views until data arrives,
     * sets the tab bar and background, starts the two competition requests and restarts highlight
     * paging for the league's nodeId. Because the callbacks check the captured leagueId against
     * _currentId, switching leagues quickly cannot mix rows from two leagues.
     */
    private void bindLeague(final JsonWrapper league) {
        final String leagueId = league.getString("id");
        // Set before any request so callbacks still pending for the previous league fail their id
        // check.
        _currentId = leagueId;
        _listStandingRow.clear();
        _listStandingGroupIndex.clear();

        _listMatchesRow.clear();
        _listMatchesGroupIndex.clear();
        _listMatchesIndex.clear();

        // Reset so the two-failure rule applies only to this league's pair of requests.
        _requestFailCount = 0;

        // Standings and matches stay hidden until their own request succeeds; the tab bar shows
        // only when the league has a highlight node.
        findViewById(ViewIds.standings_grid).setVisibility(View.GONE);
        findViewById(ViewIds.standings_header).setVisibility(View.GONE);
        findViewById(ViewIds.matches_container).setVisibility(View.GONE);
        findViewById(ViewIds.tab_bar).setVisibility(league.getString("nodeId").length() > 0 ? View.VISIBLE : View.GONE);


        // The background depends on the tab bar visibility set on the line above, so this line
        // must come after it.
        findViewById(ViewIds.content_frame).setBackgroundResource(findViewById(ViewIds.tab_bar).getVisibility() == View.VISIBLE ? ResourceIds.content_background_with_tabs : ResourceIds.content_background);

        // A league background is kept hidden until the image callback reports it set and hidden
        // again if it is removed; with no background the default drawable is set directly.
        if (league.getString("background").length() > 0) {
            findViewById(ViewIds.background_image).setVisibility(View.GONE);
            ((BaseImageView) findViewById(ViewIds.background_image)).setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageSet(BaseImageView imageView) {
                    findViewById(ViewIds.background_image).setVisibility(View.VISIBLE);
                }

                @Override
                public void onImageRemove(BaseImageView imageView) {
                    findViewById(ViewIds.background_image).setVisibility(View.GONE);
                }
            });
            AppUtils.loadImage(this, (ImageView) findViewById(ViewIds.background_image), league.getString("background"));
        }
        else
        {
            ((ImageView) findViewById(ViewIds.background_image)).setImageResource(ResourceIds.default_background);
        }

        // First request: its data array holds the league's matches, which are grouped by day into
        // _listMatchesRow and shown in the matches grid.
        ApiRequests.fetchCompetitionInfo(DeviceInfo2.currentActivity, leagueId, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int status, ApiClient client, JsonWrapper json) {
                PlaybackUtils.logDebug("fRequestLeagueMatches: " + json);
                if (!leagueId.equals(_currentId)) {
                    return;
                }
                if (status == 200) {
                    hideLoading();
                    findViewById(ViewIds.matches_container).setVisibility(View.VISIBLE);
                    // A successful match response also resets the tabs to matches, even when the
                    // highlight tab was showing.
                    switchTab(TAB_TYPE_MATCHES);

                    if(json.has("data")) {
                        JsonWrapper data = json.getJson("data");
                        //separate by day
                        HashMap<String, Vector<JsonWrapper>> mapData = new HashMap<String, Vector<JsonWrapper>>();
                        // Day keys from today on, and day keys before today; a key is filed only
                        // when its first match is seen, so each appears once.
                        final Vector<String> keyNext = new Vector<String>();
                        final Vector<String> keyPast = new Vector<String>();

                        // chuẩn hoá ngày tháng bằng timestamp
                        long time0 = System.currentTimeMillis();
                        final Calendar calendar = Calendar.getInstance();
                        // Today comes from the server's currentTimeToTimestamp rather than the
                        // device clock.
                        calendar.setTimeInMillis(json.getLong("currentTimeToTimestamp"));
                        // Encoded as year*10000 + month*100 + day with Calendar's zero-based
                        // month, so day 7 of the third month adds 2*100 + 7 = 207 to year*10000;
                        // groupKeyInt below uses the same formula, so the two compare in date
                        // order.
                        final int today = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                        PlaybackUtils.logDebug("time 2 " + (System.currentTimeMillis() - time0));


                        // Each match gets display strings time1 and time2 and is then filed under
                        // its day key.
                        for (int i = 0; i < data.arrayLength(); i++) {
                            JsonWrapper item = data.getJsonAt(i);
                            calendar.setTimeInMillis(item.getLong("dateToTimestamp"));

                            String time1 = "";
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday
                            // shows the prefix plus 2 and Saturday the prefix plus 7, while Sunday
                            // has its own string; the month is shown plus one, giving e.g. prefix
                            // plus 2, then ", 7/3".
                            if (calendar.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY) {
                                time1 = AppUtils.getStringRes(StringIds.weekday_prefix) + calendar.get(Calendar.DAY_OF_WEEK);
                            } else {
                                time1 = AppUtils.getStringRes(StringIds.sunday);
                            }
                            time1 += ", " + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1);

                            item.putString("time1", time1);


                            // Kick-off clock time, zero padded: 9 h 5 min becomes 09:05.
                            String time2 = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
                            item.putString("time2", time2);

                            String groupKey = "";
                            int groupKeyInt = 0;
                            // Only matches that have dateToTimestamp are filed under a day, and so
                            // only those reach the grid.
                            if (item.has("dateToTimestamp")) {
                                calendar.setTimeInMillis(item.getLong("dateToTimestamp"));
                                // The key is unpadded day/month/year with a one-based month, e.g.
                                // 7/3/Y, and is split again for the header text; groupKeyInt uses
                                // the zero-based form so it can be compared with today.
                                groupKey = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                                groupKeyInt = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
                                if (!mapData.containsKey(groupKey)) {
                                    if (groupKeyInt >= today) {
                                        keyNext.add(groupKey);
                                    } else {
                                        keyPast.add(groupKey);
                                        // event trong qk
                                    }
                                    Vector<JsonWrapper> values = new Vector<JsonWrapper>();
                                    mapData.put(groupKey, values);
                                }

                                // A day's matches collect here in response order and are sorted by
                                // time further down.
                                mapData.get(groupKey).add(item);
                            }
                        }
                        //sort key
                        //keyNext: >= today (incude today)
                        //keyPast: < today
                        Collections.sort(keyNext, new Comparator<String>() {
                            @Override
                            public int compare(final String s1, final String s2) {
                                return getGroupKey(s1) - getGroupKey(s2);
                            }

                            private int getGroupKey(String key) {
                                //dd/MM/yyyy
                                String[] parts = key.split("/");
                                // Rebuilds a sortable number by padding month and day, so 7/3/Y
                                // becomes Y0307 and the integers compare in date order.
                                return Integer.parseInt(parts[2] + String.format("%02d", Integer.parseInt(parts[1])) + String.format("%02d", Integer.parseInt(parts[0])));
                            }
                        });
                        // Past days sort newest first, so the most recent past day follows
                        // straight after the upcoming days.
                        Collections.sort(keyPast, new Comparator<String>() {
                            @Override
                            public int compare(final String s1, final String s2) {
                                return getGroupKey(s2) - getGroupKey(s1);
                            }

                            private int getGroupKey(String key) {
                                //dd/MM/yyyy
                                String[] parts = key.split("/");
                                return Integer.parseInt(parts[2] + String.format("%02d", Integer.parseInt(parts[1])) + String.format("%02d", Integer.parseInt(parts[0])));
                            }
                        });

                        // One Calendar reused by every time comparison in both loops instead of
                        // building one per call.
                        Calendar clock = Calendar.getInstance();
                        for (final String groupName : keyNext) {
                            final Vector<JsonWrapper> values = mapData.get(groupName);
                            // Within a day matches order by hour*100 + minute, e.g. 19:30 gives
                            // 1930 and sorts after 14:00, which gives 1400; the date is ignored
                            // since all share the day.
                            Collections.sort(values, new Comparator<JsonWrapper>() {
                                @Override
                                public int compare(final JsonWrapper match1, final JsonWrapper match2) {
                                    return getTimeMinute(match1.getLong("dateToTimestamp")) - getTimeMinute(match2.getLong("dateToTimestamp"));
                                }

                                private int getTimeMinute(long dateToTimestamp) {
                                    clock.setTimeInMillis(dateToTimestamp);
                                    return clock.get(Calendar.HOUR_OF_DAY) * 100 + clock.get(Calendar.MINUTE);
                                }
                            });
                            // Header row: isGroup marks it for the adapter and the click handler,
                            // and groupShowName is the localized day, month and year text built
                            // from the key parts.
                            JsonWrapper groupObject = new JsonWrapper("{}");
                            groupObject.putBoolean("isGroup", true);
                            groupObject.putString("groupName", groupName);


                            String[] parts = groupName.split("/");
                            groupObject.putString("groupShowName", AppUtils.getStringRes(StringIds.day_prefix) + parts[0] + AppUtils.getStringRes(StringIds.month_prefix) + parts[1] + AppUtils.getStringRes(StringIds.year_prefix) + parts[2]);

                            // The position is taken before the add, so each stored index equals
                            // the row's position in _listMatchesRow.
                            _listMatchesGroupIndex.add(_listMatchesRow.size());
                            _listMatchesRow.add(groupObject);
                            for (JsonWrapper jsonWrapper : values) {
                                _listMatchesIndex.add(_listMatchesRow.size());
                                _listMatchesRow.add(jsonWrapper);
                            }
                        }
                        // Past days are appended after every upcoming day and built exactly like
                        // the loop above.
                        for (final String groupName : keyPast) {
                            final Vector<JsonWrapper> values = mapData.get(groupName);
                            Collections.sort(values, new Comparator<JsonWrapper>() {
                                @Override
                                public int compare(final JsonWrapper match1, final JsonWrapper match2) {
                                    return getTimeMinute(match1.getLong("dateToTimestamp")) - getTimeMinute(match2.getLong("dateToTimestamp"));
                                }

                                private int getTimeMinute(long dateToTimestamp) {
                                    clock.setTimeInMillis(dateToTimestamp);
                                    return clock.get(Calendar.HOUR_OF_DAY) * 100 + clock.get(Calendar.MINUTE);
                                }
                            });
                            JsonWrapper groupObject = new JsonWrapper("{}");
                            groupObject.putBoolean("isGroup", true);
                            groupObject.putString("groupName", groupName);

                            String[] parts = groupName.split("/");
                            groupObject.putString("groupShowName", AppUtils.getStringRes(StringIds.day_prefix) + parts[0] + AppUtils.getStringRes(StringIds.month_prefix) + parts[1] + AppUtils.getStringRes(StringIds.year_prefix) + parts[2]);

                            _listMatchesGroupIndex.add(_listMatchesRow.size());
                            _listMatchesRow.add(groupObject);
                            for (JsonWrapper jsonWrapper : values) {
                                _listMatchesIndex.add(_listMatchesRow.size());
                                _listMatchesRow.add(jsonWrapper);
                            }
                        }
                    }
                    // The adapter reads the row vectors live, so the grid shows whatever rows this
                    // response added.
                    TVGridView grid = (TVGridView)findViewById(ViewIds.matches_grid);
                    grid.setCenter(false);
                    grid.setAdapter(new TVGridView.TVGridAdapter() {
                        @Override
                        public int getCount() {
                            return _listMatchesRow.size();
                        }

                        @Override
                        public View createView(final int position) {
                            // Rows are produced in getView, which can reuse a recycled match view.
                            return null;
                        }

                        @Override
                        public View getView(final int position, final View recycledView) {
                            BaseView fv = null;
                            // Header rows are inflated anew on every call and carry only the day
                            // title; match rows reuse recycledView when one is given.
                            if(_listMatchesRow.get(position).has("isGroup")) {
                                fv = (BaseView)AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.match_group_item, null);
                                ((TextView)fv.findViewById(ViewIds.match_group_title)).setText(_listMatchesRow.get(position).getString("groupShowName"));
                            }
                            else {
                                if (recycledView == null) {
                                    // A new match view gets its focus styling once: the live badge
                                    // sits 4 scaled px in and moves to 0,0 while focused, and the
                                    // frame and background switch between the normal and focused
                                    // resources.
                                    fv = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.match_item, null);
                                    fv.findViewById(ViewIds.live_badge).setX(DeviceInfo2.scale(4));
                                    fv.findViewById(ViewIds.live_badge).setY(DeviceInfo2.scale(4));
                                    final BaseView finalView = fv;
                                    fv.setFocusViewListener(new FocusViewListener() {
                                        @Override
                                        public void onFocus() {
                                            finalView.findViewById(ViewIds.live_badge).setX(0);
                                            finalView.findViewById(ViewIds.live_badge).setY(0);

                                            finalView.findViewById(ViewIds.match_focus_frame).setVisibility(View.VISIBLE);
                                            finalView.findViewById(ViewIds.match_background).setBackgroundResource(ResourceIds.match_item_focused);
                                        }

                                        @Override
                                        public void onUnFocus() {
                                            finalView.findViewById(ViewIds.live_badge).setX(DeviceInfo2.scale(4));
                                            finalView.findViewById(ViewIds.live_badge).setY(DeviceInfo2.scale(4));

                                            finalView.findViewById(ViewIds.match_focus_frame).setVisibility(View.INVISIBLE);
                                            finalView.findViewById(ViewIds.match_background).setBackgroundResource(ResourceIds.match_item_normal);
                                        }
                                    });

                                    ((BaseTextView) fv.findViewById(ViewIds.home_name)).setFont(12);
                                    ((BaseTextView) fv.findViewById(ViewIds.away_name)).setFont(12);

                                } else  {
                                    fv = (BaseView)recycledView;
                                }
                                // Home and away supply logo and name; an empty logo clears the
                                // image so a reused view does not keep the previous team's logo.
                                JsonWrapper home = _listMatchesRow.get(position).getJson("home");
                                JsonWrapper away = _listMatchesRow.get(position).getJson("away");

                                if(home.getString("logo").length() > 0) {
                                    AppUtils.loadImage(DeviceInfo2.currentActivity, (ImageView) fv.findViewById(ViewIds.home_logo), home.getString("logo"));
                                }
                                else
                                {
                                    ((ImageView) fv.findViewById(ViewIds.home_logo)).setImageDrawable(null);
                                }
                                if(away.getString("logo").length() > 0) {
                                    AppUtils.loadImage(DeviceInfo2.currentActivity, (ImageView) fv.findViewById(ViewIds.away_logo), away.getString("logo"));
                                }
                                else
                                {
                                    ((ImageView) fv.findViewById(ViewIds.away_logo)).setImageDrawable(null);
                                }
                                ((TextView)fv.findViewById(ViewIds.home_name)).setText(home.getString("name"));
                                ((TextView)fv.findViewById(ViewIds.away_name)).setText(away.getString("name"));


                                // Badge visibility first follows the type field; for statusType 1,
                                // 2 or 3 the branches below overwrite it, so it stands only for
                                // other statusType values.
                                fv.findViewById(ViewIds.live_badge).setVisibility(_listMatchesRow.get(position).getInt("type") == STATUS_MATCH_START ? View.VISIBLE : View.INVISIBLE);

                                JsonWrapper playbackData = null;
                                if(_listMatchesRow.get(position).has("playbackData"))
                                {
                                    playbackData = _listMatchesRow.get(position).getJson("playbackData");
                                }

                                // Channel logos load only when playbackData has a non-empty logo;
                                // otherwise the live logo is cleared and the plain logo gets a
                                // default image, or both are cleared when there is no playback
                                // data.
                                if(playbackData != null && playbackData.arrayLength() > 0){
                                    if(playbackData.has("logo") && playbackData.getString("logo").length() > 0){
                                        AppUtils.loadImage(DeviceInfo2.currentActivity, (ImageView) fv.findViewById(ViewIds.live_channel_logo), playbackData.getString("logo"));
                                        AppUtils.loadImage(DeviceInfo2.currentActivity, (ImageView) fv.findViewById(ViewIds.channel_logo), playbackData.getString("logo"));
                                    }
                                    else{
                                        ((ImageView) fv.findViewById(ViewIds.live_channel_logo)).setImageDrawable(null);
                                        ((ImageView) fv.findViewById(ViewIds.channel_logo)).setImageResource(ResourceIds.default_channel_logo);
                                    }
                                }
                                else
                                {
                                    ((ImageView) fv.findViewById(ViewIds.live_channel_logo)).setImageDrawable(null);
                                    ((ImageView) fv.findViewById(ViewIds.channel_logo)).setImageDrawable(null);
                                }

                                // Finished matches show the score in place of date and time, and
                                // the channel logo only when playback data exists.
                                if (_listMatchesRow.get(position).getInt("statusType") == STATUS_MATCH_FINISH) {
                                    fv.findViewById(ViewIds.match_date).setVisibility(View.INVISIBLE);
                                    fv.findViewById(ViewIds.match_time).setVisibility(View.INVISIBLE);

                                    fv.findViewById(ViewIds.channel_logo).setVisibility(playbackData != null ? View.VISIBLE : View.GONE);
                                    fv.findViewById(ViewIds.live_channel_logo).setVisibility(View.INVISIBLE);
                                    fv.findViewById(ViewIds.live_badge).setVisibility(View.INVISIBLE);

                                    fv.findViewById(ViewIds.match_score).setVisibility(View.VISIBLE);
                                } else if (_listMatchesRow.get(position).getInt("statusType") == STATUS_MATCH_NOTSTART) {
                                    // Matches not yet started show date, time and channel logo,
                                    // with no score or live marks.
                                    fv.findViewById(ViewIds.match_date).setVisibility(View.VISIBLE);
                                    fv.findViewById(ViewIds.match_time).setVisibility(View.VISIBLE);

                                    fv.findViewById(ViewIds.channel_logo).setVisibility(View.VISIBLE);
                                    fv.findViewById(ViewIds.live_channel_logo).setVisibility(View.INVISIBLE);
                                    fv.findViewById(ViewIds.live_badge).setVisibility(View.INVISIBLE);

                                    fv.findViewById(ViewIds.match_score).setVisibility(View.INVISIBLE);
                                } else if (_listMatchesRow.get(position).getInt("statusType") == STATUS_MATCH_START) {
                                    // In-progress matches hide the plain channel logo; the badge
                                    // shows whenever playback data exists, and the live channel
                                    // logo replaces date and time only when that data has a logo.
                                    fv.findViewById(ViewIds.channel_logo).setVisibility(View.GONE);
                                    if(playbackData != null) {
                                        if(playbackData.has("logo") && playbackData.getString("logo").length() > 0) {
                                            fv.findViewById(ViewIds.match_date).setVisibility(View.INVISIBLE);
                                            fv.findViewById(ViewIds.match_time).setVisibility(View.INVISIBLE);

                                            fv.findViewById(ViewIds.live_channel_logo).setVisibility(View.VISIBLE);
                                            fv.findViewById(ViewIds.live_badge).setVisibility(View.VISIBLE);
                                        }
                                        else
                                        {
                                            fv.findViewById(ViewIds.match_date).setVisibility(View.VISIBLE);
                                            fv.findViewById(ViewIds.match_time).setVisibility(View.VISIBLE);

                                            fv.findViewById(ViewIds.live_channel_logo).setVisibility(View.INVISIBLE);
                                            fv.findViewById(ViewIds.live_badge).setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else
                                    {
                                        fv.findViewById(ViewIds.match_date).setVisibility(View.VISIBLE);
                                        fv.findViewById(ViewIds.match_time).setVisibility(View.VISIBLE);

                                        fv.findViewById(ViewIds.live_channel_logo).setVisibility(View.INVISIBLE);
                                        fv.findViewById(ViewIds.live_badge).setVisibility(View.INVISIBLE);
                                    }
                                    fv.findViewById(ViewIds.match_score).setVisibility(View.INVISIBLE);
                                }
                                // Texts are filled only into widgets the status branches left
                                // visible.
                                if(fv.findViewById(ViewIds.match_score).getVisibility() == View.VISIBLE)
                                    ((TextView)fv.findViewById(ViewIds.match_score)).setText(_listMatchesRow.get(position).getString("score"));
                                if(fv.findViewById(ViewIds.match_date).getVisibility() == View.VISIBLE) {
                                    BaseTextView time1 = (BaseTextView) fv.findViewById(ViewIds.match_date);
                                    BaseTextView time2 = (BaseTextView) fv.findViewById(ViewIds.match_time);
                                    // The font is applied on every bind since reused views pass
                                    // through here again.
                                    time1.setFont(5);
                                    time2.setFont(5);
                                    time1.setText(_listMatchesRow.get(position).getString("time1"));
                                    time2.setText(_listMatchesRow.get(position).getString("time2"));
                                }
                            }

                            return fv;
                        }

                        @Override
                        public Vector getSkippedItems() {
                            // Header positions are reported as skipped items, while
                            // getReusableItems reports the match positions.
                            return _listMatchesGroupIndex;
                        }

                        @Override
                        public int getRowHeight() {
                            // Scaled sizes: match rows 97 high, headers 62 high, columns 1050
                            // wide.
                            return DeviceInfo2.scale(97);
                        }

                        @Override
                        public int getItemHeight(final int position) {
                            if(_listMatchesGroupIndex.contains(position)) {
                                return DeviceInfo2.scale(62);
                            }
                            return super.getItemHeight(position);
                        }

                        @Override
                        public int getColumnWidth() {
                            return DeviceInfo2.scale(1050);
                        }

                        @Override
                        public Vector getReusableItems() {
                            return _listMatchesIndex;
                        }

                    });
                    // Clicks act only on rows that carry playbackData, which headers never do;
                    // finished, live and not-started matches all open that data.
                    grid.setItemClick(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                            if(_listMatchesRow.get(position).has("playbackData")) {
                                JsonWrapper playbackData = _listMatchesRow.get(position).getJson("playbackData");
                                int statusType = _listMatchesRow.get(position).getInt("statusType");
                                switch (statusType) {
                                    case STATUS_MATCH_START:
                                    case STATUS_MATCH_FINISH:
                                        PlaybackUtils.openMedia(playbackData);
                                        break;
                                    case STATUS_MATCH_NOTSTART:
                                        final Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(_listMatchesRow.get(position).getLong("dateToTimestamp"));
                                        PlaybackUtils.openMedia(playbackData);
                                        break;
                                }
                            }
                        }
                    });
                }
                else
                {
                    // Counts toward the pair; the second failure hides loading in case neither
                    // request has done so.
                    _requestFailCount++;
                    if(_requestFailCount == 2)
                        hideLoading();
                }
            }
        });

        // Second request: fills _listStandingRow with headers and teams and shows the standings
        // grid.
        ApiRequests.fetchCompetitionSchedule(DeviceInfo2.currentActivity, leagueId, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int status, ApiClient client, JsonWrapper json) {
                if (!leagueId.equals(_currentId)) {
                    return;
                }
                if (status == 200) {
                    hideLoading();

                    findViewById(ViewIds.standings_grid).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.standings_header).setVisibility(View.VISIBLE);
                    int type = json.getInt("type");
                    if(type == TYPE_SINGLE)
                    {
                        // A single table gets one header titled with the localized standings
                        // string, followed by every team in server order.
                        JsonWrapper groupObject = new JsonWrapper("{}");
                        groupObject.putString("groupName", AppUtils.getStringRes(StringIds.standings_title));
                        groupObject.putBoolean("isGroup", true);
                        _listStandingGroupIndex.add(_listStandingRow.size());
                        _listStandingRow.add(groupObject);
                        if(json.has("teams")) {
                            JsonWrapper group = json.getJson("teams");
                            for (int i = 0; i < group.arrayLength(); i++) {
                                JsonWrapper _teamItem = group.getJsonAt(i);
                                _listStandingRow.add(_teamItem);
                            }
                        }
                    }
                    else if(type == TYPE_GROUP)
                    {
                        // Each group adds a header named by the server's groupName, followed by
                        // its teams, recording header positions as the match list does.
                        if(json.has("groups")) {
                            JsonWrapper groups = json.getJson("groups");
                            for (int g = 0; g < groups.arrayLength(); g++) {
                                JsonWrapper _group = groups.getJsonAt(g);
                                JsonWrapper groupObject = new JsonWrapper("{}");
                                groupObject.putString("groupName", _group.getString("groupName"));
                                groupObject.putBoolean("isGroup", true);
                                _listStandingGroupIndex.add(_listStandingRow.size());
                                _listStandingRow.add(groupObject);
                                if (_group.has("teams")) {
                                    JsonWrapper group = _group.getJson("teams");
                                    for (int i = 0; i < group.arrayLength(); i++) {
                                        JsonWrapper _teamItem = group.getJsonAt(i);
                                        _listStandingRow.add(_teamItem);
                                    }
                                }
                            }
                        }
                    }

                    // Rows are built in createView, where each call inflates a fresh header or
                    // team view.
                    final TVGridView gridView = (TVGridView)findViewById(ViewIds.standings_grid);
                    gridView.setCenter(false);
                    gridView.bindAdapter(new TVGridView.TVGridAdapter() {
                        // Written by each team row's focus handler with the grid's current focus.
                        int focusedPosition = 0;
                        @Override
                        public int getCount() {
                            return _listStandingRow.size();
                        }

                        @Override
                        public View createView(final int position) {
                            BaseView fv = null;
                            if(_listStandingRow.get(position).has("isGroup")) {
                                fv = (BaseView) AppUtils.inflateLayout(getApplicationContext(), LayoutIds.standing_group_item, null);
                                ((TextView) fv.findViewById(ViewIds.standing_group_title)).setText(_listStandingRow.get(position).getString("groupName"));
                            }
                            else
                            {
                                fv = (BaseView)AppUtils.inflateLayout(getApplicationContext(), LayoutIds.standing_item, null);
                                ((TextView) fv.findViewById(ViewIds.team_rank)).setText(_listStandingRow.get(position).getInt("rank") + "");
                                // Zero and positive differences get an explicit plus: 3 shows +3,
                                // 0 shows +0, -2 shows -2.
                                int diff = _listStandingRow.get(position).getInt("goal_diff");
                                ((TextView) fv.findViewById(ViewIds.team_goal_diff)).setText((diff >= 0 ? "+" : "") + diff);
                                ((TextView) fv.findViewById(ViewIds.team_matches)).setText(_listStandingRow.get(position).getInt("matches") + "");
                                ((TextView) fv.findViewById(ViewIds.team_points)).setText(_listStandingRow.get(position).getInt("points") + "");
                                ((TextView) fv.findViewById(ViewIds.team_name)).setText(_listStandingRow.get(position).getString("name") + "");

                                // The colour becomes an oval dot: six hex digits give an opaque
                                // colour and two more set the view alpha, e.g. 33AA55 gives alpha
                                // 1 and 33AA5580 gives 128/255, about 0.5.
                                if(_listStandingRow.get(position).has("labelColor")) {
                                    // hex color RRGGBB, optionally followed by an AA alpha part
                                    String labelColor = _listStandingRow.get(position).getString("labelColor");
                                    String _alpha = "ff";
                                    if(labelColor.length() > 6) {
                                        _alpha = labelColor.substring(6, Math.min(8, labelColor.length()));
                                        labelColor = labelColor.substring(0, 6);
                                    }
                                    int color = 0xff000000 | Integer.parseInt(labelColor, 16);
                                    int alpha = Integer.parseInt(_alpha, 16);
                                    ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                                    shapeDrawable.getPaint().setColor(color);
                                    fv.findViewById(ViewIds.team_label_dot).setBackground(shapeDrawable);
                                    fv.findViewById(ViewIds.team_label_dot).setAlpha((alpha)*1f/255);
                                }
                                if(_listStandingRow.get(position).getString("logo").length() > 0)
                                {
                                    AppUtils.loadImage(DeviceInfo2.currentActivity, (ImageView) fv.findViewById(ViewIds.team_logo), _listStandingRow.get(position).getString("logo"));
                                }
                                else
                                {
                                    ((ImageView) fv.findViewById(ViewIds.team_logo)).setImageDrawable(null);
                                }
                                // Focus shows the team frame; losing it hides the frame again.
                                final BaseView view = fv;
                                fv.setFocusViewListener(new FocusViewListener() {
                                    @Override
                                    public void onFocus() {
                                        view.findViewById(ViewIds.team_focus_frame).setVisibility(View.VISIBLE);
                                        focusedPosition = gridView.getCurrentFocus();
                                    }

                                    @Override
                                    public void onUnFocus() {
                                        view.findViewById(ViewIds.team_focus_frame).setVisibility(View.GONE);
                                    }
                                });
                            }

                            return fv;
                        }

                        @Override
                        public Vector getSkippedItems() {
                            return _listStandingGroupIndex;
                        }

                        @Override
                        public int getRowHeight() {
                            // Scaled sizes: team rows 81 high, headers 70 high, column 560 wide.
                            return DeviceInfo2.scale(81);
                        }

                        @Override
                        public int getItemHeight(final int position) {
                            if(_listStandingRow.get(position).has("isGroup")) {
                                return DeviceInfo2.scale(70);
                            }
                            return super.getItemHeight(position);
                        }

                        @Override
                        public int getColumnWidth() {
                            return DeviceInfo2.scale(560);
                        }
                    }, 1);
                }
                else
                {
                    // Same shared failure count as the match request.
                    _requestFailCount++;
                    if(_requestFailCount == 2)
                        hideLoading();
                }
            }

        });

        // process highlight
        _highlightOffset = 0;
        // Highlight paging restarts at page 1 with no items for the new node; an empty nodeId
        // makes loadHighlights return before requesting.
        pageNumber = 1;
        _highlightData.clear();
        _highlightNode = league.getString("nodeId");
        loadHighlights(null);
    }

    /**
     * Requests page pageNumber with an empty recommId for _highlightNode and redraws the grid from
     * _highlightData. Grid layout settings are applied on every call, even with no node; the
     * callback ignores responses for a node that has since changed, then passes the outcome to
     * callback when one is given.
     */
    private void loadHighlights(final ResponseListener callback) {
        TVRecycleGridViewLb fivTab = (TVRecycleGridViewLb) findViewById(ViewIds.highlight_grid);
        fivTab.setNumColumn(2);
        fivTab.setExtraLayoutSpace(DeviceInfo2.scale(50));
        fivTab.setClipToPadding(false);
        fivTab.setPadding(0, DeviceInfo2.scale(10), 0, 0);
        if(_highlightNode.length() == 0) {
            return;
        }
        final String nodeId = _highlightNode;
        ApiRequests.fetchNodeContent(DeviceInfo2.currentActivity, _highlightNode, false, pageNumber, "", new ResponseListener() {
            @Override
            public void onResponse(boolean success, int status, ApiClient client, JsonWrapper json) {
                if (!nodeId.equals(_highlightNode)) {
                    return;
                }
                // Clears the in-flight flag so loadMoreHighlights can run once the first page is
                // in.
                _requestingHighlight = false;
                if (status == 200) {
                    appendHighlights(json.getJson("data"));
                    TVRecycleGridViewLb fivTab = (TVRecycleGridViewLb) findViewById(ViewIds.highlight_grid);
                    // Adapter and listeners are attached once; later leagues only refresh it.
                    if (_highlightAdapter == null) {
                        _highlightAdapter = new HighlightAdapter();
                        fivTab.setOnItemFocus(_highlightAdapter);
                        fivTab.setOnItemClick(_highlightAdapter);
                        fivTab.setAdapter(_highlightAdapter);
                    }
                    // Full redraw since the items may all be new; focus goes back to the first
                    // item and the grid is hidden when no item arrived.
                    _highlightAdapter.refresh();
                    fivTab.setCurrentPosition(0, false);
                    if (_highlightAdapter.getItemCount() == 0) {
                        fivTab.setVisibility(View.INVISIBLE);
                    } else {
                        fivTab.setVisibility(View.VISIBLE);
                    }
                }
                if (callback != null) {
                    callback.onResponse(success, status, client, json);
                }
            }
        });
    }
    /**
     * Fetches page pageNumber+1 with the stored recommId and appends it. Returns at once while a
     * page is in flight or hasMore was not 1; pageNumber advances only on status 200, so after a
     * failure the same page is requested next time. callback receives the outcome so the adapter
     * can report inserted items.
     */
    private void loadMoreHighlights(final ResponseListener callback) {
        if(_requestingHighlight) {
            return;
        }
        if(!_highlightHasmore) {
            return;
        }
        final int nextPage = pageNumber +1;
        _requestingHighlight = true;
        final String nodeId = _highlightNode;
        ApiRequests.fetchNodeContent(DeviceInfo2.currentActivity, _highlightNode, false, nextPage, recommId, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int status, ApiClient client, JsonWrapper json) {
                if (!nodeId.equals(_highlightNode)) {
                    return;
                }
                _requestingHighlight = false;
                if (status == 200) {
                    appendHighlights(json.getJson("data"));
                    pageNumber = nextPage;
                }
                if (callback != null) {
                    callback.onResponse(success, status, client, json);
                }
            }
        });
    }
    /**
     * Shows one page and gives its button the selected background while the other gets none, both
     * with white text; the focus handlers in onCreated repaint the focused button after calling
     * this.
     */
    private void switchTab(int tab)
    {
        _currentTab = tab;
        if(tab == TAB_TYPE_MATCHES)
        {
            ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setBackgroundResource(ResourceIds.tab_selected);
            ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextColor(0xFFFFFFFF);
            ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setBackground(null);
            ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextColor(0xFFFFFFFF);
            findViewById(ViewIds.matches_page).setVisibility(View.VISIBLE);
            findViewById(ViewIds.highlight_page).setVisibility(View.GONE);
        }
        else
        {
            ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setBackgroundResource(ResourceIds.tab_selected);
            ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextColor(0xFFFFFFFF);
            ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setBackground(null);
            ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextColor(0xFFFFFFFF);
            findViewById(ViewIds.matches_page).setVisibility(View.GONE);
            findViewById(ViewIds.highlight_page).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the response's data object, whose own data array holds the items, and updates paging
     * from it: hasMore 1 means more pages, recommId is kept for the next request and the offset
     * becomes limit plus offset. Items are appended after earlier ones; without a data key nothing
     * changes.
     */
    private void appendHighlights(JsonWrapper json) {
        if(json.has("data")) {
            JsonWrapper data = json.getJson("data");
            this._highlightHasmore = json.getInt("hasMore", 0) == 1;
            recommId = json.getString("recommId", "");
            this._highlightOffset = json.getInt("limit") + json.getInt("offset");
            if(data.arrayLength() > 0) {
                for (int i = 0; i < data.arrayLength(); i++) {
                    _highlightData.add(data.getJsonAt(i));
                }
            }
        }
    }

    /**
     * RecyclerView adapter over _highlightData that also takes the grid's item focus and click
     * events. Each bound view is tagged with its position and kept in itemViews so focus changes
     * can find views by tag, focusedPosition lets a rebind restore the focused look, and focus
     * within the last 8 items triggers loadMoreHighlights followed by a range insert.
     */
    public class HighlightAdapter extends RecyclerView.Adapter implements TVRecycleGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener
    {
        /**
         * -1 while no item is focused.
         */
        private int focusedPosition = -1;
        /**
         * Every item view ever bound, each held once; searched by tag when focus changes.
         */
        private Vector itemViews = new Vector();
        /**
         * Focused look: border shown and title put in the selected state; unFocusView reverses
         * both.
         */
        private void focusView(View view) {
            view.findViewById(ViewIds.highlight_focus_border).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(ViewIds.highlight_title)).setSelected(true);
        }
        private void unFocusView(View view) {
            view.findViewById(ViewIds.highlight_focus_border).setVisibility(View.GONE);
            ((TextView)view.findViewById(ViewIds.highlight_title)).setSelected(false);
        }

        /**
         * Binds one item into a holder: retags it, restores its focus look, wires the thumbnail
         * tap and fills image, title, subtitle and progress.
         */
        public void bindItem(TabsActivity.TabViewHolder holder, final int position) {
            // The tag is the position onItemFocus and onItemUnFocus match against, and it is
            // rewritten whenever the holder moves to another position.
            if(((Integer)holder.itemView.getTag()).intValue() != position) {
                holder.itemView.setTag(Integer.valueOf(position));
            }

            // Focus state is reapplied on every bind because a recycled view may still show
            // another item's border.
            if(position == focusedPosition)
            {
                focusView(holder.itemView);
            }
            else
                unFocusView(holder.itemView);

            holder.itemView.findViewById(ViewIds.highlight_thumbnail).setClickable(true);
            // A tap first brings focus into the grid, then moves focus to the tapped item, and
            // only a tap on the item already focused opens it.
            holder.itemView.findViewById(ViewIds.highlight_thumbnail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final TVRecycleGridViewLb fivTab = (TVRecycleGridViewLb) findViewById(ViewIds.highlight_grid);
                    if(!fivTab.isFocusedInTree()) {
                        fivTab.takeFocus();
                    }
                    else if(position != focusedPosition)
                    {
                        fivTab.setCurrentPosition(position, true);
                    }
                    else
                    {
                        HighlightAdapter.this.onItemClick(null, null, position, 0);
                    }
                }
            });
            // The placeholder resource depends on a build flag.
            AppUtils.loadImageRoundedSized(DeviceInfo2.currentActivity, (ImageView) holder.itemView.findViewById(ViewIds.highlight_thumbnail), this.getItem(position).getString("horizontalImage"), BuildFlags.USE_PRIME_TIV ? ResourceIds.thumbnail_placeholder_prime : ResourceIds.thumbnail_placeholder);
            ((TextView)holder.itemView.findViewById(ViewIds.highlight_title)).setText(this.getItem(position).getString("title"));
            // Items with remain, in seconds, get a countdown subtitle; the rest show their
            // subtitle field.
            if(this.getItem(position).has("remain"))
            {
                int remain = this.getItem(position).getInt("remain");
                // Up to 60 seconds shows the starting-soon text; otherwise the subtitle is the
                // clock time of now plus remain, then the amount left.
                if(remain <= 60)
                {
                    ((TextView)holder.itemView.findViewById(ViewIds.highlight_subtitle)).setText(AppUtils.getStringRes(StringIds.starting_soon));
                }
                else
                {
                    long timeInMillisecond = System.currentTimeMillis() + remain * 1000;
                    Calendar c= Calendar.getInstance();
                    c.setTimeInMillis(timeInMillisecond);
                    String text = String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":"+String.format("%02d", c.get(Calendar.MINUTE)) + ", ";
                    text += AppUtils.getStringRes(StringIds.remaining_prefix) + " ";
                    // Integer division: 5400 shows 1 hour, 1800 shows 30 minutes, and exactly 3600
                    // takes the minutes branch and shows 60.
                    if(remain > 3600)
                    {
                        text += (remain / 3600) + AppUtils.getStringRes(StringIds.hours_suffix);
                    }
                    else
                        text += (remain / 60) + AppUtils.getStringRes(StringIds.minutes_suffix);
                    ((TextView)holder.itemView.findViewById(ViewIds.highlight_subtitle)).setText(text);
                }
            }
            else
                ((TextView)holder.itemView.findViewById(ViewIds.highlight_subtitle)).setText(this.getItem(position).getString("subtitle"));
            // Percent is capped at 100 and zero or less hides the bar; the fill shifts by the
            // unwatched share of scale(-345), e.g. 40 percent gives 0.6 of it and 100 percent
            // leaves it at 0.
            int percent = this.getItem(position).getInt("percent");
            if(percent > 100) {
                percent = 100;
            }
            holder.itemView.findViewById(ViewIds.progress_bar).setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
            if(percent > 0) {
                holder.itemView.findViewById(ViewIds.progress_fill).setX((100 - percent) / 100f * DeviceInfo2.scale(-345));
            }

            // Each view is remembered once so the focus handlers can reach every bound item.
            if(!itemViews.contains(holder.itemView)) {
                itemViews.add(holder.itemView);
            }
        }

        @Override
        public TabsActivity.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType carries the layout id from getItemViewType, so it is inflated directly.
            return new TabsActivity.TabViewHolder(AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null));
        }

        public void recycleItem(TabsActivity.TabViewHolder holder) {
        }

        /**
         * Positions below the item count map to themselves; the modulo matters only for larger
         * positions.
         */
        public JsonWrapper getItem(final int position) {
            return _highlightData.get(position % _highlightData.size());
        }

        @Override
        public int getItemCount() {
            return this.getRealCount();
        }

        @Override
        public int getItemViewType(final int position) {
            return LayoutIds.highlight_item;
        }

        public int getRealCount() {
            return _highlightData.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            this.bindItem((TabsActivity.TabViewHolder)holder, position);
        }

        /**
         * Opens the item's own JSON as media; a tap on the focused thumbnail also lands here.
         */
        @Override
        public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
            PlaybackUtils.openMedia(this.getItem(position));
        }

        /**
         * Paints the focused look on the view tagged with position and records it, then asks for
         * more once position passes size minus 8: with 20 items, focusing position 13 or later
         * requests the next page.
         */
        @Override
        public void onItemFocus(final int position) {
            for (int i = 0; i < itemViews.size(); i++) {
                View view = (View) itemViews.get(i);
                if(((Integer)view.getTag()).intValue() == position) {
                    focusView(view);
                }
            }
            focusedPosition = position;
            int countItem = _highlightData.size();
            if(position > countItem - 8)
            {
                // Taken before the request so the insert covers exactly the appended items, e.g.
                // 20 before and 40 after inserts 20 items at position 20.
                previousCount = getItemCount();
                MatchesActivity.this.loadMoreHighlights(new ResponseListener() {
                    @Override
                    public void onResponse(final boolean success, final int status, final ApiClient client, final JsonWrapper json) {
                        if(status == 200) {
                            int itemCount = getItemCount();
                            HighlightAdapter.this.notifyItemRangeInserted(previousCount, itemCount - previousCount);
                        }
                    }
                });
            }
        }

        /**
         * Item count when the further page was requested; read when that page arrives.
         */
        int previousCount;

        /**
         * Clears the focused look on the matching view and resets focusedPosition only if it still
         * names this item.
         */
        @Override
        public void onItemUnFocus(final int position) {
            for (int i = 0; i < itemViews.size(); i++) {
                View view = (View) itemViews.get(i);
                if(((Integer)view.getTag()).intValue() == position) {
                    unFocusView(view);
                }
            }
            if(focusedPosition == position) {
                focusedPosition = -1;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            this.recycleItem((TabsActivity.TabViewHolder)holder);
        }

        /**
         * Redraws every item; used after the first page, when the whole list may have changed.
         */
        public void refresh() {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int layoutId() {
        return LayoutIds.activity_matches;
    }

    /**
     * Sets up the static UI and reads targetId, then fetches the league list; bindLeague first
     * runs only when that list arrives.
     */
    @Override
    protected void onCreated() {
        // If reading the extra throws, no league is targeted; a missing extra leaves null, which
        // equalsIgnoreCase never matches, so the first league is chosen.
        try
        {
            _targetId = getIntent().getStringExtra("targetId");
        }
        catch (Exception e)
        {
            _targetId = "";
        }
        ((ImageView) findViewById(ViewIds.background_image)).setImageResource(ResourceIds.default_background);
        ((BaseView) findViewById(ViewIds.league_title)).linkDown((BaseView) findViewById(ViewIds.league_content), true);
        ((BaseView) findViewById(ViewIds.tab_bar)).linkDown((BaseView) findViewById(ViewIds.matches_container), true);
        ((BaseView) findViewById(ViewIds.matches_container)).linkRight((BaseView) findViewById(ViewIds.standings_container), true);
        ((BaseView) findViewById(ViewIds.tab_bar)).setRightFocus((BaseView) findViewById(ViewIds.standings_container));

        ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextStyle(Typeface.BOLD);
        ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextStyle(Typeface.BOLD);
        ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextSize(DeviceInfo2.scale(30));
        ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextSize(DeviceInfo2.scale(30));

        // The matches tab is selected before any league loads.
        switchTab(TAB_TYPE_MATCHES);

        ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // Focusing a tab button switches to its page at once, then replaces the selected
                // style with the focused one and black text.
                switchTab(TAB_TYPE_MATCHES);
                ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setBackgroundResource(ResourceIds.tab_focused);
                ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextColor(0xFF000000);
            }

            @Override
            public void onUnFocus() {
                 // On leaving, the button keeps the selected background only if its tab is still
                 // the current one.
                 if(_currentTab == TAB_TYPE_MATCHES)
                        ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setBackgroundResource(ResourceIds.tab_selected);
                 else
                     ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setBackground(null);
                ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).setTextColor(0xFFFFFFFF);
            }
        });
        ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                switchTab(TAB_TYPE_HIGHLIGHT);
                ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setBackgroundResource(ResourceIds.tab_focused);
                ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextColor(0xFF000000);
            }

            @Override
            public void onUnFocus() {
                if(_currentTab == TAB_TYPE_HIGHLIGHT)
                    ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setBackgroundResource(ResourceIds.tab_selected);
                else
                    ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setBackground(null);
                ((TVBaseButton)findViewById(ViewIds.highlight_tab_button)).setTextColor(0xFFFFFFFF);
            }
        });

        ((TVBaseButton)findViewById(ViewIds.matches_tab_button)).linkRight((TVBaseButton)findViewById(ViewIds.highlight_tab_button), true);

        // Its data array lists the leagues; each adds a title and is kept in _listLeague, and the
        // last whose id matches _targetId sets the starting index.
        ApiRequests.fetchGeneralSettings(DeviceInfo2.currentActivity, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int errorCode, ApiClient client, JsonWrapper data) {
                PlaybackUtils.logDebug("fRequestFootballLeague: " + data);
                if(errorCode == 200 && data.has("data")) {
                    JsonWrapper itemData = data.getJson("data");
                    final HomeTitle homeTitle = ((HomeTitle)findViewById(ViewIds.league_title));
                    int chooseIndex = 0;
                    for (int i = 0; i < itemData.arrayLength(); i++) {
                        JsonWrapper leagueItem = itemData.getJsonAt(i);
                        homeTitle.addTitleView(leagueItem.getString("name"), null);
                        // If several leagues match, the last wins; with no match the index stays
                        // 0.
                        if(leagueItem.getString("id").equalsIgnoreCase(_targetId))
                        {
                            chooseIndex = i;
                        }
                        _listLeague.add(leagueItem);
                    }
                    // An empty list binds no league and leaves the content as set up above.
                    if(_listLeague.size() > 0) {
                        bindLeague(_listLeague.get(chooseIndex));
                        homeTitle.setFocus(chooseIndex, false);
                    }
                    // Only the position focus callback acts; the view and unfocus callbacks are
                    // left empty.
                    homeTitle.setLinearFocusListener(new FocusListener() {
                        @Override
                        public void onFocused(final View view) {

                        }

                        @Override
                        public void onUnFocused(final int previousPosition) {

                        }

                        @Override
                        public void onFocused(final int position) {
                            // Binding waits 500 ms and runs only if focus is still on that title,
                            // so scrolling past titles does not start requests for each one.
                            PlaybackUtils.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(homeTitle.getCurrentFocus() == position) {
                                        bindLeague(_listLeague.get(position));
                                    }
                                }
                            }, 500);
                        }

                        @Override
                        public void onUnFocused(final View view) {

                        }
                    });
                    // Focus starts in the title row.
                    homeTitle.requestFocusInTree();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back while the league content holds focus returns focus to the title row and consumes
        // the key; back elsewhere, back with the title row hidden, or any other key goes to the
        // base class.
        if(FocusLayout.isBackKey(keyCode) && findViewById(ViewIds.league_title).getVisibility() == View.VISIBLE) {
            if(((BaseView)findViewById(ViewIds.league_content)).isFocusedInTree()) {
                ((BaseView)findViewById(ViewIds.league_content)).unfocusAll();
                ((BaseView) findViewById(ViewIds.league_title)).requestFocusInTree();
                return true;
            }
        }
        return super.onKeyDown(keyCode);
    }
}
