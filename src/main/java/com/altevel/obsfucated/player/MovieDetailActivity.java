/*
 * Abstract TV activity that shows one video title. It reads the title id, or a ready detail JSON,
 * from its launch intent and binds the name, artwork, credits and a background gradient. For
 * titles typed "group-video" it also fetches the full episode list and builds an episode row plus
 * a row of episode groups. Resume progress then sets the play button label and the preselected
 * episode; it comes from a records request when logged in, otherwise from the shared
 * PlayControl.progressRecords list. Play requests a source and starts the player once the
 * PlaybackUtils ads gate allows it, and a related-content request fills category rows below the
 * details.
 */
package com.altevel.obsfucated.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.application.TVApplication;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.LabelSpotlightView;
import com.talribex.tv.custom.view.NewCateList;
import com.talribex.tv.custom.view.TVBaseButton;
import com.talribex.tv.custom.view.TVGridView;
import com.talribex.tv.custom.view.TVHorizonGridView;
import com.talribex.tv.custom.view.TVRecycleGridViewLb;
import com.talribex.tv.custom.view.TVRecycleHGridViewLb;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.player2.BuildFlags;
import com.altevel.obsfucated.player2.PlayControl;
import com.altevel.obsfucated.player2.PlayerInit;
import com.altevel.obsfucated.playback.ActivityReporter;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.DrmSupport;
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

import java.util.Objects;
import java.util.Vector;

/**
 * MovieDetailActivity is an abstract base class for Android TV activities that display
 * movie or TV series details. It handles detail information loading, episode/chapter
 * navigation, playback initiation, favorites management, and related content display.
 *
 * <h2>Key Responsibilities:</h2>
 * <ul>
 *   <li>Load and display movie/series details from API</li>
 *   <li>Manage episode and chapter lists for series</li>
 *   <li>Handle playback initiation with DRM support</li>
 *   <li>Manage favorite/care status</li>
 *   <li>Display related content</li>
 *   <li>Handle resume playback positioning</li>
 * </ul>
 */
public abstract class MovieDetailActivity extends QuickMenuActivity {
    /**
     * The two constant sets reuse the same numbers. STATE_* values are stored in _state and
     * MOVIE_* values in _movieType, and each field is compared only with its own set, so STATE_ALL
     * and MOVIE_1_CHAP both being 1 causes no clash.
     */
    public static final int STATE_ALL = 1;
    public static final int MOVIE_1_CHAP = 1;
    public static final int MOVIE_N_CHAP = 2;
    public static final int STATE_CHAPTER = 2;
    public static final int STATE_DESCRIPTION = 3;

    private JsonWrapper _chapterData;
    private TVRecycleGridViewLb _chapterGrid;
    /**
     * Set and cleared by the group row's focus listener; the group row's select listener reads it
     * to choose between the focused and the selected indicator colour.
     */
    boolean chapGroupListFocused;
    /**
     * Both rows are looked up only in processDetailAfter when episodes exist, so they stay null
     * for single videos; updateChapterSelection and onResume check for null before using chapList.
     */
    TVHorizonGridView chapGroupList;
    TVHorizonGridView chapList;
    /**
     * Inner "data" object of the detail response, stored by bindDetailData; requestRelate later
     * writes the related results into it under "relate", which requestPlayUrl forwards to the
     * player.
     */
    JsonWrapper _vodData;
    /**
     * Flat list of every episode across all groups, in response order; adapter positions and each
     * page's startIndex/endIndex are indexes into this array.
     */
    JsonWrapper episodes;
    /**
     * One record per non-empty episode group with "title", "id", and inclusive
     * "startIndex"/"endIndex" into episodes; a position belongs to the group whose range contains
     * it.
     */
    JsonWrapper pages;
    /**
     * Title id taken from the intent's "id" extra; every detail, source, favorite and related
     * request uses it, and progress records are matched against it.
     */
    String _id = "";
    String _name = "";
    /**
     * Static, so the value is shared by every instance and survives after this activity finishes;
     * it is read and written only through getFrom and setFrom.
     */
    private static String _from = "";
    TVBaseButton btnPlay, btnTrailer, btnCare, btnFulDes;
    BaseImageView btnFulDesImage;
    /**
     * Episode number that resumePlayback plays for series; it starts at 1 and is overwritten from
     * a matching progress record.
     */
    int _continueEpisode = 1;

    private boolean _hasBought = false;
    private boolean _needLogin = false;
    private String _targetPackage = "";
    private String _targetMessage = "";
    /**
     * Reset to false at the start of each requestRelate call and set true once a related response
     * has been applied on the main thread.
     */
    private boolean _hasRelate = false;
    /**
     * Cleared by resumePlayback; when set at the moment a related response is applied, playback
     * starts right after the related rows are built.
     */
    private boolean _waitRelate = false;
    /**
     * True while a favorite request is in flight, so toggleCare ignores further presses until the
     * response (or the login-cancel callback) clears it.
     */
    private boolean waitCare = false;
    private int _price = 0;
    /**
     * Resume position in seconds, computed by PlaybackUtils.getRecentDuration from a record's
     * position and duration and passed to the player as "continueSecond".
     */
    int _continueSecond = 0;
    /**
     * Set in bindDetailData; until then resumePlayback does nothing, so pressing play before the
     * detail is bound starts nothing.
     */
    private boolean _canPlay = false;
    private boolean isLoading = false;
    /**
     * Chosen in bindDetailData from the "type" field: "group-video" gives MOVIE_N_CHAP, any other
     * type or a missing field gives MOVIE_1_CHAP.
     */
    private int _movieType = MOVIE_1_CHAP;
    /**
     * Comma-joined node ids built in bindDetailData by appending to the current value.
     */
    String nodeRef = "";
    private String _drmToken = "";
    /**
     * Which page state is shown; handleBack and onKeyDown use it so back or select leaves the full
     * description before anything else.
     */
    private int _state = STATE_ALL;
    /**
     * Set whenever focusing an episode moves the group row's selection.
     */
    boolean isEventFromEpisodes = false;
    /**
     * Progress values copied from the matching progress record; recentEpisode and recentDuration
     * drive updateResumeText and the episode preselected in updateChapterSelection and onResume.
     */
    int totalDuration = 0;
    int recentEpisode = 0;
    int recentDuration = 0;
    /**
     * 1 when the title is in the user's favorites, as returned by the favorite request; it picks
     * the care icon variant and decides whether the next toggle adds or removes.
     */
    int favorited = 0;
    private String contextString = "";
    /**
     * False during the first onResume and true afterwards, so progress is only re-read when the
     * user comes back to this page, for example from the player.
     */
    private boolean refreshData = false;

    /**
     * From the intent's integer "isReload" extra equal to 1; processDetailAfter then shows a
     * loading screen and delays the resume check by 1000 ms.
     */
    private boolean isReload = false;
    /**
     * The intent's "episodeId" only picks the focused episode until the activity has paused once;
     * onResume clears this after a pause so returning keeps the recent episode instead.
     */
    private boolean enableUseIntentEpisode = true;
    private boolean hasPaused = false;
    /**
     * Inner "data" object stored by bindTitleData; requestRelate, the ads parameters and the
     * "detailData" extra all read it, so the title must be bound before any of them runs.
     */
    JsonWrapper dataDetail = null;

    /**
     * Returns true when it consumed the back key: from the description state it returns to the
     * detail view; in the detail view it finishes everything if the app was opened from outside.
     * Otherwise it returns false so the base class handles back.
     */
    private boolean handleBack() {
        if (_state != STATE_ALL) {
            showDetailState();
            return true;
        } else if (((TVApplication) DeviceInfo2.currentActivity.getApplication()).isFromOutApp()) {
            doFinish();
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first episode whose "id" equals the argument, or null.
     * Objects.equals accepts a null argument, which is what getEpisodeIdExtra gives when the
     * intent has no "episodeId".
     */
    private JsonWrapper findEpisodeById(String episodeId) {
        if (episodes == null || episodes.arrayLength() == 0) {
            return null;
        }
        for (int i = 0; i < episodes.arrayLength(); i++) {

            if (Objects.equals(episodes.getJsonAt(i).getString("id"), episodeId)) {
                return episodes.getJsonAt(i);
            }
        }
        return null;
    }

    /**
     * Intent.getStringExtra returns null when the extra is absent; findEpisodeById then finds
     * nothing unless an episode's id is also null.
     */
    private String getEpisodeIdExtra() {
        return getIntent().getStringExtra("episodeId");
    }

    /**
     * Finishes this activity first; when the app was launched from outside, it also destroys every
     * activity and clears the flag so later in-app navigation no longer takes this path.
     */
    private void doFinish() {
        finish();
        if (((TVApplication) DeviceInfo2.currentActivity.getApplication()).isFromOutApp()) {
            ((TVApplication) getApplication()).destroyAllActivity();
            ((TVApplication) getApplication()).setFromOutApp(false);
        }
    }

    /**
     * True only for titles whose detail "type" was "group-video"; such titles play by episode
     * rather than by the title id.
     */
    private boolean isGroupVideo() {
        return _movieType == MOVIE_N_CHAP;
    }

    /**
     * Requests this title's watch records; the response goes to a DetailInfoListener built with
     * this activity.
     */
    private void reloadDetail() {
        ApiRequests.fetchVodRecords(DeviceInfo2.currentActivity, _id, new DetailInfoListener(this));
    }

    private String _lastRelateToken = "";
    /**
     * Flattens grouped episodes into one array plus page ranges. Example: groups A with 3 items, B
     * with 2 and C with 0 give 5 episodes and pages A(0..2) and B(3..4); C is skipped.
     * processDetailAfter runs on every response, so an empty or failed response still finishes the
     * page setup.
     */
    private void onFullEpisodesLoaded(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
        PlaybackUtils.logDebug("fGetFullEpisodeVOD=>" + response);
        JsonWrapper data = response.getJson("data");
        if (data != null && data.arrayLength() > 0) {
            JsonWrapper eps = new JsonWrapper("[]");
            JsonWrapper pages = new JsonWrapper("[]");
            for (int i = 0, n = data.arrayLength(); i < n; i++) {
                JsonWrapper sub = data.getJsonAt(i);
                if (sub.has("items")) {
                    JsonWrapper subs = sub.getJson("items");
                    int subLength = subs.arrayLength();
                    if (subLength > 0) {
                        JsonWrapper page = new JsonWrapper("{}");

                        page.putString("title", sub.getString("title"));
                        page.putString("id", sub.getString("id"));
                        // startIndex is the count of episodes already added, which is the index
                        // the first item of this group will take.
                        page.putInt("startIndex", Math.max(eps.arrayLength(), 0));
                        for (int j = 0; j < subLength; j++) {
                            eps.addJson(subs.getJsonAt(j));
                        }
                        // endIndex is inclusive: after appending, the last index is the new count
                        // minus one, e.g. 5 episodes gives endIndex 4.
                        page.putInt("endIndex", Math.max(eps.arrayLength() - (subLength > 0 ? 1 : 0), 0));
                        PlaybackUtils.logDebug("itemPage===>" + page);
                        pages.addJson(page);
                    }
                }
            }
            // Episodes and pages are replaced only when both came out non-empty; otherwise the
            // earlier values (null on first load) stay and processDetailAfter hides the episode
            // block.
            if (eps.arrayLength() > 0 && pages.arrayLength() > 0) {
                this.episodes = eps;
                this.pages = pages;
            }
        }
        processDetailAfter();

    }

    /**
     * Builds the episode and group rows when episodes exist, then runs the resume check, sets the
     * play label and requests related content. For series it is reached through
     * onFullEpisodesLoaded and for single videos directly from bindDetailData, so it runs once per
     * detail bind.
     */
    public void processDetailAfter() {
        if (episodes != null && pages != null && episodes.arrayLength() > 0 && pages.arrayLength() > 0) {
            chapList = (TVHorizonGridView) findViewById(ViewIds.base_list_episodes);
            chapGroupList = (TVHorizonGridView) findViewById(ViewIds.base_list_episode_groups);
            // The episode row is finite, left-aligned (not centered) and padded by 35 scaled
            // units; each cell is 182 by 76 scaled units as returned below.
            chapList.setInfinityEnable(false);
            chapList.setPadding(DeviceInfo2.scale(35));
            chapList.setCenter(false);
            chapList.setAdapter(new TVGridView.TVGridAdapter() {
                @Override
                public int getCount() {
                    return episodes.arrayLength();
                }

                @Override
                public int getRowHeight() {
                    return DeviceInfo2.scale(76);
                }

                @Override
                public int getColumnWidth() {
                    return DeviceInfo2.scale(182);
                }

                @Override
                public View createView(int position) {
                    // A new item view is inflated for each position; the episode number text and
                    // the VIP badge are filled from that episode's JSON.
                    BaseView item = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.item_episode, null);
                    JsonWrapper episode = episodes.getJsonAt(position);
                    BaseTextView textView = (BaseTextView) item.findViewById(ViewIds.base_tv_episode_number);
                    textView.setFont(12);
                    textView.setText(episode.getString("episodeNumber", ""));
                    // The VIP badge shows only when "isVip" exists and equals 1; any other value
                    // or a missing key hides it, keeping its space (INVISIBLE).
                    if (episode.has("isVip")) {
                        if (episode.getInt("isVip") == 1) {
                            item.findViewById(ViewIds.base_tv_vip).setVisibility(View.VISIBLE);
                            ((BaseTextView) item.findViewById(ViewIds.base_tv_vip)).setFont(12);
                        } else {
                            item.findViewById(ViewIds.base_tv_vip).setVisibility(View.INVISIBLE);
                        }
                    }else {
                        item.findViewById(ViewIds.base_tv_vip).setVisibility(View.INVISIBLE);
                    }
                    // On focus the group row follows the episode row only at group edges. With
                    // pages starting at 0, 10 and 20: focusing episode 10 selects group 1,
                    // focusing 9 (one before a start) selects group 0, and focusing 5 matches
                    // nothing, so the group stays as it was.
                    item.setFocusViewListener(new FocusViewListener() {
                        @Override
                        public void onFocus() {
                            PlaybackUtils.logDebug("checkSelectxx: focus "+position + "_"+pages);
                            item.findViewById(ViewIds.base_block_episode_bg).setBackgroundResource(ResourceIds.bg_episode_focus);
                            item.findViewById(ViewIds.base_block_episode_bg).setScaleX(1f);
                            item.findViewById(ViewIds.base_block_episode_bg).setScaleY(1f);
                            // The group adapter exists only after it is set further down this
                            // method, so an early focus event skips the sync.
                            if(chapGroupList.getAdapter() != null) {
                                for (int i = 0, n = chapGroupList.getAdapter().getCount(); i < n; i++) {
                                    JsonWrapper sub = pages.getJsonAt(i);
                                    if (sub.has("startIndex")) {
                                        if (sub.getInt("startIndex") == position) {
                                            isEventFromEpisodes = true;
                                            chapGroupList.scrollToItem(i, false);
                                            chapGroupList.setCurrentFocus(i);
                                            chapGroupList.setCurrentSelectNumber(i);
                                            break;
                                        } else if (sub.getInt("startIndex") - position == 1) {
                                            isEventFromEpisodes = true;
                                            int index = i - 1;
                                            if (index >= 0) {
                                                chapGroupList.scrollToItem(index, false);
                                                chapGroupList.setCurrentFocus(index);
                                                chapGroupList.setCurrentSelectNumber(index);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // The selected episode keeps its selected colour even while focused;
                            // other focused episodes use the focus colour.
                            if(chapList.getCurrentSelectNumber() == position){
                                ((BaseTextView) item.findViewById(ViewIds.base_tv_episode_number)).setTextColor(getResources().getColor(ColorIds.episode_selected));
                            }else{
                                ((BaseTextView) item.findViewById(ViewIds.base_tv_episode_number)).setTextColor(getResources().getColor(ColorIds.episode_focus));
                            }
                        }

                        @Override
                        public void onUnFocus() {
                            PlaybackUtils.logDebug("checkSelectxx: unfocus "+position);
                            item.findViewById(ViewIds.base_block_episode_bg).setBackgroundResource(ResourceIds.bg_episode_normal);
                            item.findViewById(ViewIds.base_block_episode_bg).setScaleX(1f);
                            item.findViewById(ViewIds.base_block_episode_bg).setScaleY(1f);
                            // On losing focus the selected episode stays in the selected colour
                            // and the rest return to opaque white (0xFFFFFFFF).
                            if(chapList.getCurrentSelectNumber() == position){
                                ((BaseTextView) item.findViewById(ViewIds.base_tv_episode_number)).setTextColor(getResources().getColor(ColorIds.episode_selected));
                            }else{
                                ((BaseTextView) item.findViewById(ViewIds.base_tv_episode_number)).setTextColor(0xFFFFFFFF);
                            }
                        }
                    });
                    // Colours the current selection when its view is created, since onSelect only
                    // recolours views that already exist.
                    if(position == chapList.getCurrentSelectNumber()){
                        ((BaseTextView) item.findViewById(ViewIds.base_tv_episode_number)).setTextColor(getResources().getColor(ColorIds.episode_selected));
                    }
                    return item;
                }

            });
            // Click plays the episode at that index when it has an "episodeNumber" (defaulting to
            // 1 if it cannot be read); a missing "id" becomes "" and requestSource then returns
            // without a request.
            chapList.setItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View itemView, int position, long id) {

                    JsonWrapper ep = episodes.getJsonAt(position);
                    if(ep != null && ep.has("episodeNumber")){
                        int episodeNum = ep.getInt("episodeNumber", 1);
                        requestSource(episodeNum, ep.getString("id", ""), ep);
                    }
                }
            });
            // Moves the selected colour from the last selected cell to the new one; both indexes
            // are range- and null-checked because the items array may not hold a view for every
            // position.
            chapList.setSelectListener(new TVHorizonGridView.SelectListener() {
                @Override
                public void onSelect(int position, int lastPosition, View[] items) {
                    PlaybackUtils.logDebug("checkSelectxx: "+position + " -- "+lastPosition + " -- "+items.length);
                    if(position >= 0 && position < items.length){
                        if(items[position] != null){
                            PlaybackUtils.logDebug("checkSelectxx: "+((BaseTextView) items[position].findViewById(ViewIds.base_tv_episode_number)).getText() + " -- "+items.length);
                            ((BaseTextView) items[position].findViewById(ViewIds.base_tv_episode_number)).setTextColor(getResources().getColor(ColorIds.episode_selected));
                        }
                    }
                    if(lastPosition >= 0 && lastPosition < items.length) {
                        if(position != lastPosition) {
                            if (items[lastPosition] != null) {
                                ((BaseTextView) items[lastPosition].findViewById(ViewIds.base_tv_episode_number)).setTextColor(0xFFFFFFFF);
                            }
                        }
                    }
                }
            });
            // Both rows start without focus; updateChapterSelection or onResume later decides
            // where the selection and focus go.
            chapList.unfocusAll();

            chapGroupList.setInfinityEnable(false);
            // The first page's title length sets the group row padding: 50 scaled units when
            // longer than 11 characters, otherwise 0.
            if(pages.arrayLength() > 0){
                if(pages.getJsonAt(0).getString("title", "").length()> 11) {
                    chapGroupList.setPadding(DeviceInfo2.scale(50));
                }else{
                    chapGroupList.setPadding(DeviceInfo2.scale(0));
                }
            }

            chapGroupList.setCenter(false);
            chapGroupList.setAdapter(new TVGridView.TVGridAdapter() {
                @Override
                public int getCount() {
                    // One cell per page; width depends on the title, 490 scaled units for titles
                    // longer than 10 characters and 290 otherwise.
                    return pages.arrayLength();
                }

                @Override
                public int getRowHeight() {
                    return DeviceInfo2.scale(70);
                }

                @Override
                public int getItemHeight(int position) {
                    return super.getItemHeight(position);
                }

                @Override
                public int getColumnWidth() {
                    return DeviceInfo2.scale(290);
                }

                @Override
                public int getItemWidth(int position) {
                    if(pages.getJsonAt(position).getString("title", "").length() > 10) return DeviceInfo2.scale(490);
                    return DeviceInfo2.scale(290);
                }

                @Override
                public View createView(int position) {
                    BaseView viewItem;
                    // Titles longer than 11 characters use the wide group layout.
                    if(pages.getJsonAt(position).getString("title", "").length() > 11){
                        viewItem = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.item_episode_group_wide, null);
                    }else {
                        viewItem = (BaseView) AppUtils.inflateLayout(DeviceInfo2.currentActivity, LayoutIds.item_episode_group, null);
                    }
                    ((BaseTextView) viewItem.findViewById(ViewIds.base_tv_group_title)).setText(pages.getJsonAt(position).getString("title", ""));
                    // Only the currently selected group shows its indicator when created, in the
                    // selected colour.
                    if(position != chapGroupList.getCurrentSelectNumber()){
                        viewItem.findViewById(ViewIds.base_group_indicator).setVisibility(View.INVISIBLE);
                    }else {
                        viewItem.findViewById(ViewIds.base_group_indicator).setVisibility(View.VISIBLE);
                        viewItem.findViewById(ViewIds.base_group_indicator).setBackgroundColor(getResources().getColor(ColorIds.group_selected));

                    }
                    // A focused group always shows the indicator in the primary text colour; on
                    // losing focus it falls back to the selected colour if it is the selected
                    // group, or hides.
                    viewItem.setFocusViewListener(new FocusViewListener() {
                        @Override
                        public void onFocus() {
                            PlaybackUtils.logDebug("viewItem=>"+ "onFocus: " + position);
                            viewItem.findViewById(ViewIds.base_group_indicator).setVisibility(View.VISIBLE);
                            viewItem.findViewById(ViewIds.base_group_indicator).setBackgroundColor(getResources().getColor(ColorIds.text_primary));
                        }

                        @Override
                        public void onUnFocus() {
                            PlaybackUtils.logDebug("viewItem=>"+ "onUnFocus: " + position + ":"+chapGroupList.getCurrentSelectNumber());
                            if(position != chapGroupList.getCurrentSelectNumber()){
                                viewItem.findViewById(ViewIds.base_group_indicator).setVisibility(View.INVISIBLE);
                            }else {
                                viewItem.findViewById(ViewIds.base_group_indicator).setBackgroundColor(getResources().getColor(ColorIds.group_selected));

                                viewItem.findViewById(ViewIds.base_group_indicator).setVisibility(View.VISIBLE);

                            }
                        }
                    });

                    return viewItem;
                }
            });
            // Records whether the group row holds focus, so onSelect below colours the new
            // indicator for the focused or unfocused case.
            chapGroupList.setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    chapGroupListFocused = true;
                }

                @Override
                public void onUnFocus() {
                    chapGroupListFocused = false;
                }
            });
            // Clicking a group jumps the episode row to the group's first episode and marks the
            // group as selected.
            chapGroupList.setItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    if(chapList.getAdapter() != null) {
                        if (pages.getJsonAt(position).getInt("startIndex", 0) + 4 < chapList.getAdapter().getCount()) {
                            pages.getJsonAt(position).getInt("startIndex", 0);
                        } else {
                            chapList.getAdapter().getCount();
                        }
                        // The scroll target is the group's startIndex clamped to the last episode;
                        // e.g. startIndex 20 with 15 episodes scrolls to index 14.
                        chapList.scrollToItem(pages.getJsonAt(position).getInt("startIndex", 0) < chapList.getAdapter().getCount() ? pages.getJsonAt(position).getInt("startIndex", 0) : chapList.getAdapter().getCount() - 1, false);
                        chapList.setCurrentFocus(pages.getJsonAt(position).getInt("startIndex"));
                        chapGroupList.setCurrentSelectNumber(position);
                    }
                }
            });
            // Shows the indicator on the newly selected group, in the focused or selected colour
            // depending on chapGroupListFocused, and hides it on the previously selected one.
            chapGroupList.setSelectListener(new TVHorizonGridView.SelectListener() {
                @Override
                public void onSelect(int position, int lastPosition, View[] items) {
                    PlaybackUtils.logDebug("checkSelect:g " + lastPosition + "_" +position + " -- "+items.length);
                    if(position>=0 && position < items.length){
                        if(items[position] != null) {
                            items[position].findViewById(ViewIds.base_group_indicator).setVisibility(View.VISIBLE);
                            items[position].findViewById(ViewIds.base_group_indicator).setBackgroundColor(
                                    chapGroupListFocused ? getResources().getColor(ColorIds.text_primary) : getResources().getColor(ColorIds.group_selected)
                            );
                        }
                    }
                    if(lastPosition >= 0 && lastPosition <items.length) {
                        if(position != lastPosition) {
                            if(items[lastPosition] != null) {
                                items[lastPosition].findViewById(ViewIds.base_group_indicator).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });
            chapGroupList.unfocusAll();

            ((TVBaseButton)findViewById(ViewIds.detail_btn_play)).linkDown(chapList, true);
            ((TVBaseButton)findViewById(ViewIds.detail_btn_care)).linkDown(chapList, false);
            // With the two links above, pressing down goes from the play and care buttons to the
            // episode row and from there to the group row.
            chapList.linkDown(chapGroupList, true);
        } else {
            // Without episodes the block is removed from layout (GONE); requestRelate checks this
            // visibility to choose where the related list sits and which views link down to it.
            findViewById(ViewIds.base_block_episodes).setVisibility(View.GONE);
        }
         // On a reload the resume check waits 1000 ms behind a loading screen; otherwise it runs
         // at once.
         if (isReload) {
            PlaybackUtils.showLoadingScreen();
            PlaybackUtils.getHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            checkResumeProgress();
                        }
                    }, 1000);
        } else {
            checkResumeProgress();
        }
        // The label is set now from whatever progress is already known; checkResumeProgress
        // updates it again once records arrive.
        updateResumeText();
        requestRelate();
    }

    /**
     * Logged-in users get progress from a records request posted to the handler. Guests use the
     * shared PlayControl.progressRecords; because the loop does not stop at a match, the last
     * record with this id wins. The label and the episode selection are refreshed only when that
     * list exists.
     */
    private void checkResumeProgress() {
        PlaybackUtils.logDebug("RequestTime 2: " + System.currentTimeMillis());
        if (PlaybackUtils.isLoggedIn()) {
            PlaybackUtils.getHandler().post(this::reloadDetail);
        } else {
            PlaybackUtils.hideLoadingIndicator();
            if (PlayControl.progressRecords != null) {
                for (int i = 0; i < PlayControl.progressRecords.size(); i++) {
                    PlaybackUtils.logDebug("checkResume: " + PlayControl.progressRecords.get(i).id + " -- " + _id + " json: " + PlayControl.progressRecords.get(i).episodeNumber + " -- " + PlayControl.progressRecords.get(i).position);
                    if (_id.equals(PlayControl.progressRecords.get(i).id)) {
                        _continueEpisode = PlayControl.progressRecords.get(i).episodeNumber;
                        totalDuration = PlayControl.progressRecords.get(i).duration;
                        _continueSecond = PlaybackUtils.getRecentDuration(PlayControl.progressRecords.get(i).position, totalDuration);
                        recentEpisode = _continueEpisode;
                        recentDuration = _continueSecond;
                    }
                }
                updateResumeText();
                updateChapterSelection();
            }
        }
    }

    /**
     * Click targets passed as method references to setOnClick in initViews.
     */
    private void onFullDesClick(View v) {
        showFullDescState();
    }

    /**
     * Static accessors for the shared _from value.
     */
    public static String getFrom() {
        return _from;
    }

    private void onPlayClick(View v) {
        resumePlayback();
    }

    private void onCareClick(View v) {
        toggleCare();
    }

    public static void setFrom(String from) {
        _from = from;
    }

    /**
     * Binds the title and the description of the movie to the page header
     * and switches back to the detail state
     * @param data JsonWrapper containing full movie detail response
     */
    private void bindTitleData(JsonWrapper data) {
        // The parameter is the full response; everything below reads its inner "data" object.
        data = data.getJson("data");
        // Stored before anything else so requestRelate, the ads parameters and the player extras
        // can read it later.
        this.dataDetail = data;
        _name = data.getString("title");
        ((BaseTextView) findViewById(ViewIds.base_tv_name)).setText(_name);
        ((BaseTextView) findViewById(ViewIds.base_tv_name)).setFont(12);
        findViewById(ViewIds.base_block_info).setVisibility(View.VISIBLE);
        // With a non-empty description, the short and full description views and the
        // full-description title are filled, and up from the play and care buttons leads to the
        // description button. Without one the description block is hidden but keeps its space.
        if(data.has("description") && !data.getString("description").isEmpty()){
            findViewById(ViewIds.base_btn_full_des).setVisibility(View.VISIBLE);
            ((BaseTextView) findViewById(ViewIds.base_tv_description)).setText(data.getString("description"));
            ((BaseTextView) findViewById(ViewIds.base_tv_full_description)).setText(data.getString("description"));
            ((BaseTextView) findViewById(ViewIds.base_tv_full_description_name)).setText(_name);
            ((BaseTextView) findViewById(ViewIds.base_tv_full_description_name)).setFont(12);
            btnPlay.linkTop(btnFulDes, true);
            btnCare.linkTop(btnFulDes, false);
        }else {
            findViewById(ViewIds.base_block_description).setVisibility(View.INVISIBLE);

        }
        // Binding always leaves the page in the detail state with the full description closed.
        showDetailState();
    }

    /**
     * Picks the selected and focused episodes. Without a built episode row it just focuses the
     * play button.
     */
    final void updateChapterSelection() {
        if(episodes == null || chapList == null) {
            btnPlay.requestFocusInTree();
            return;
        }
        // The intent's episode is honoured only before the first pause; after that
        // currentEpisodeNumber stays -1.
        JsonWrapper currentEpisode = enableUseIntentEpisode ? findEpisodeById(getEpisodeIdExtra()) : null;
        int position = 0;
        int currentEpisodeNumber = (currentEpisode != null && currentEpisode.has("episodeNumber")) ? currentEpisode.getInt("episodeNumber") : -1;
        int currentIndex = 0;
        boolean isRecent = false;
        boolean isCurrent = false;
        // The recent episode gets the selection (position) and the intent episode gets the focus
        // (currentIndex). With no intent episode the recent one gets both. Example: episodes 1 to
        // 10 at indexes 0 to 9, recent 3 and intent 7 give position 2 and currentIndex 6. If
        // neither is found, both stay 0. Episodes without "episodeNumber" are skipped.
        for (int i = 0; i < episodes.arrayLength(); i++) {
            PlaybackUtils.logDebug("processListEpisode: " + episodes.getJsonAt(i) +"_"+currentEpisode);
            if (!episodes.getJsonAt(i).has("episodeNumber")) {
                continue;
            }

            int episodeNo = episodes.getJsonAt(i).getInt("episodeNumber");
            if (episodeNo == recentEpisode) {
                if (currentEpisodeNumber == -1) {
                    isRecent = true;
                    isCurrent = true;
                    position = i;
                    currentIndex = i;
                    break;
                } else {
                    position = i;
                    isRecent = true;
                }
            }
            if (episodeNo == currentEpisodeNumber) {
                isCurrent = true;
                currentIndex = i;
            }
            // Stop once both episodes have been seen.
            if (isRecent && isCurrent) {
                break;
            }
        }
        chapList.setCurrentSelectNumber(position);
        chapList.scrollToItem(currentIndex, false);
        chapList.setCurrentFocus(currentIndex);
        // Selects the group whose inclusive range holds the focused index; with pages 0..4 and
        // 5..9, index 6 selects group 1, and no match falls back to group 0.
        if (chapGroupList != null) {
            position = 0;
            if (pages != null) {
                for (int i = 0; i < pages.arrayLength(); i++) {
                    if (pages.getJsonAt(i).has("startIndex") && pages.getJsonAt(i).getInt("startIndex") <= currentIndex && pages.getJsonAt(i).has("endIndex") && pages.getJsonAt(i).getInt("endIndex") >= currentIndex) {
                        position = i;
                        break;
                    }
                }
            }
            chapGroupList.setCurrentSelectNumber(position);
            chapGroupList.scrollToItem(position, false);
            chapGroupList.setCurrentFocus(position);
        }
        PlaybackUtils.logDebug("");
        // Focus goes into the episode row only when the intent named an episode that was found;
        // otherwise the play button takes it.
        if (currentEpisodeNumber != -1 && isCurrent) {
            btnPlay.unfocusAll();
            chapList.requestFocusInTree();
        } else {
            btnPlay.requestFocusInTree();
        }
    }

    /**
     * Updates the play button text depending on whether there is playback progress
     */
    final void updateResumeText() {
        // The label reads "play now" when not logged in, or when there is neither a recent episode
        // nor a recent position (both ≤ 0); e.g. recentEpisode 2 with recentDuration 0 gives
        // "continue watching" for a logged-in user.
        int resId = (recentDuration <= 0 && recentEpisode <= 0) || !PlaybackUtils.isLoggedIn() ?
                StringIds.play_now : StringIds.continue_watching;
        ((BaseTextView) findViewById(ViewIds.base_tv_play)).setText(AppUtils.getStringRes(resId));
    }

    /**
     * Initializes the movie detail page UI and loads movie data
     * Sets up button listeners, focus mechanics, and navigation
     * Handles both intent data and API calls for movie details
     */
    private void initViews() {
        PlayerInit.initialize();
        // Launch extras: "id" is the title, "isReload" equal to 1 enables the delayed resume
        // check, and "contextString" is stored as given.
        _id = (getIntent().getStringExtra("id"));
        isReload = getIntent().getIntExtra("isReload", 0) == 1;
        contextString = getIntent().getStringExtra("contextString");
        // A failed read of "detail" leaves it empty, so the page falls back to fetching the detail
        // over the network.
        String detail = "";
        try {
            detail = getIntent().getStringExtra("detail");
        }catch (Exception ex){

        }
        PlaybackUtils.logDebug("CHeckResume: id - "+_id + "_"+getIntent().getStringExtra("episodeId")+"_"+detail);

        // The buttons must be looked up before any binding, because bindTitleData links them and,
        // on the ready-JSON path below, runs synchronously within this method.
        btnPlay = findViewById(ViewIds.detail_btn_play);
        btnTrailer = findViewById(ViewIds.base_btn_trailer);
        btnCare = findViewById(ViewIds.detail_btn_care);
        btnFulDes = findViewById(ViewIds.base_btn_full_des);
        btnFulDesImage = findViewById(ViewIds.base_img_des);
        btnFulDesImage.setBackgroundResource(ResourceIds.ic_des_normal);
        // Automatic background switching is off on these buttons because the focus listeners below
        // set the focused and normal backgrounds themselves.
        btnFulDes.setAutoSwitchBg(false);

        btnPlay.setAutoSwitchBg(false);

        btnTrailer.setAutoSwitchBg(false);
        btnCare.setAutoSwitchBg(false);


        // When PlaybackUtils.isPlaybackAllowed() is true the care block is hidden; otherwise it is
        // shown and right from play leads to it.
        if (PlaybackUtils.isPlaybackAllowed()) {
            findViewById(ViewIds.base_block_care).setVisibility(View.INVISIBLE);
        } else {
            findViewById(ViewIds.base_block_care).setVisibility(View.VISIBLE);
            btnPlay.linkRight(btnCare, true);
        }
        // The trailer block is always removed from the layout here.
        findViewById(ViewIds.base_block_trailer).setVisibility(View.GONE);
        // A missing or empty "detail" extra means a network fetch; otherwise the extra is parsed
        // and bound at once. Title binding must come before detail binding, because detail binding
        // ends in processDetailAfter, whose requestRelate reads dataDetail set by bindTitleData.
        if(detail == null || detail.isEmpty()) {
            ApiRequests.fetchVodInfo(this, _id, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                    PlaybackUtils.logDebug("fGetVODDetail: full" + response);
                    hideLoading();
                    if (statusCode == 200) {
                        bindTitleData(response);
                        bindDetailData(response);
                    } else {
                        // On a failed fetch the page closes and the error from the response is
                        // shown; handleBack first closes an open description or, for launches from
                        // outside the app, finishes every activity.
                        handleBack();
                        finish();
                        PlaybackUtils.showErrorResponse(response);
                    }
                }
            });
        }else {
            JsonWrapper data = new JsonWrapper(detail);
            bindTitleData(data);
            bindDetailData(data);
        }
        btnPlay.setAutoSwitchBg(false);

        btnPlay.setBackgroundResource(ResourceIds.bg_button_normal);
        btnTrailer.setBackgroundResource(ResourceIds.bg_button_normal);
        btnCare.setBackgroundResource(ResourceIds.bg_button_normal);
        // Besides restyling itself, the play button resets the care icon to its unfocused variant
        // for the current favorite state when it gains focus.
        btnPlay.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btnPlay.setBackgroundResource(ResourceIds.bg_button_focus);
                ((BaseImageView)findViewById(ViewIds.base_img_care)).setImageResource(favorited == 1 ? ResourceIds.ic_care_active : ResourceIds.ic_care);
                ((BaseTextView)findViewById(ViewIds.base_tv_play)).setTextColor(getResources().getColor(ColorIds.text_on_focus));
                ((ImageView)findViewById(ViewIds.base_img_play_icon)).setImageResource(ResourceIds.ic_play_focus);
            }

            @Override
            public void onUnFocus() {
                btnPlay.setBackgroundResource(ResourceIds.bg_button_normal);
                ((BaseTextView)findViewById(ViewIds.base_tv_play)).setTextColor(getResources().getColor(ColorIds.text_primary));
                ((ImageView)findViewById(ViewIds.base_img_play_icon)).setImageResource(ResourceIds.ic_play);

            }
        });
        btnTrailer.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btnTrailer.setBackgroundResource(ResourceIds.bg_button_focus);
                ((BaseTextView)findViewById(ViewIds.base_tv_trailer)).setTextColor(getResources().getColor(ColorIds.text_on_focus));
            }

            @Override
            public void onUnFocus() {
                btnTrailer.setBackgroundResource(ResourceIds.bg_button_normal);
                ((BaseTextView)findViewById(ViewIds.base_tv_trailer)).setTextColor(getResources().getColor(ColorIds.text_primary));
            }
        });

        // Four care icon variants exist: favorited or not, each in a focused and a normal form,
        // picked by favorited and by the button's focus state.
        btnCare.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btnCare.setBackgroundResource(ResourceIds.bg_button_focus);
                ((BaseTextView)findViewById(ViewIds.base_tv_care)).setTextColor(getResources().getColor(ColorIds.text_on_focus));
                ((BaseImageView)findViewById(ViewIds.base_img_care)).setImageResource(favorited == 1 ? ResourceIds.ic_care_active_focus : ResourceIds.ic_care_focus);
            }

            @Override
            public void onUnFocus() {
                btnCare.setBackgroundResource(ResourceIds.bg_button_normal);
                ((BaseTextView)findViewById(ViewIds.base_tv_care)).setTextColor(getResources().getColor(ColorIds.text_primary));
                ((BaseImageView)findViewById(ViewIds.base_img_care)).setImageResource(favorited == 1 ? ResourceIds.ic_care_active : ResourceIds.ic_care);

            }
        });

        btnFulDes.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                btnFulDes.setBackgroundResource(ResourceIds.bg_des_focus);
                btnFulDesImage.setBackgroundResource(ResourceIds.ic_des_focus);

            }

            @Override
            public void onUnFocus() {
                btnFulDes.setBackgroundResource(ResourceIds.bg_des_normal);
                btnFulDesImage.setBackgroundResource(ResourceIds.ic_des_normal);
            }
        });

        btnCare.setOnClick(this::onCareClick);
        btnFulDes.setOnClick(this::onFullDesClick);
        // For a series whose intent episode may still apply, initial focus is left to
        // updateChapterSelection; otherwise the play button gets focus now.
        if(!isGroupVideo() || !enableUseIntentEpisode){
            btnPlay.requestFocusInTree();
        }
        btnPlay.setOnClick(this::onPlayClick);
    }

    /**
     * Handles the back key (closes the description or leaves the app when opened from outside)
     * and the select key while the full description is shown
     * @param keyCode key event code
     * @return true if the key was handled
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        // handleBack runs only for the back key, because of the short-circuit; a false result
        // passes the key on to the remaining checks.
        if (FocusLayout.isBackKey(keyCode) && handleBack()) {
            return true;
        }
        // Select while the full description is shown closes it instead of clicking a hidden view.
        if (FocusLayout.isSelectKey(keyCode) && _state == STATE_DESCRIPTION) {
            showDetailState();
            return true;
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * Requests playback source and initiates video playback
     * @param episodeNumber episode#
     * @param episodeId episode ID
     * @param episode episode JSON object
     */
    final void requestSource(int episodeNumber, String episodeId, JsonWrapper episode) {
        // An empty id, such as the "" default for an episode without "id", sends no request.
        if (episodeId.isEmpty()) {
            return;
        }
        PlaybackUtils.logDebug("fRequestSourceBySourceIDNew: showLoading: " + episodeId + "_" +episode);

            // The loading indicator is shown before the source request; the response goes to a
            // SourceResponseListener carrying this episode, and the Runnable handed to fetchVodUrl
            // requests ads playback with parameters built from dataDetail.
            showLoading();
            ApiRequests.fetchVodUrl(DeviceInfo2.currentActivity,
                    episodeId,
                    new SourceResponseListener(this, episodeId, episodeNumber,
                            episode), new Runnable() {
                        @Override
                        public void run() {
                            PlaybackUtils.requestPlayback(DeviceInfo2.currentActivity, PlaybackUtils.vodKey, PlaybackUtils.buildAdsParams(dataDetail));
                        }
            });

    }

    /**
     * Plays the episode whose number matches. A match lacking "episodeNumber" or "id" shows an
     * unavailable toast. With no match the first episode is played; e.g. episodes numbered 5, 6
     * and 7 with the default _continueEpisode of 1 start episode 5. An empty list does nothing.
     */
    private void playEpisodeNumber(int episodeNumber) {
        if(episodes == null) {
            return;
        }
        JsonWrapper firstEpisode = null;
        for (int i = 0; i < episodes.arrayLength(); i++) {
            if (i == 0) {
                firstEpisode = episodes.getJsonAt(i);
            }
            if(episodes.getJsonAt(i).getInt("episodeNumber") == episodeNumber) {
                if (episodes.getJsonAt(i).has("episodeNumber") &&
                        episodes.getJsonAt(i).has("id")) {
                    requestSource(episodes.getJsonAt(i).getInt("episodeNumber", 1),
                            episodes.getJsonAt(i).getString("id", ""), episodes.getJsonAt(i));
                } else {
                    PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.episode_unavailable));
                }
                return;
            }
        }
        if (firstEpisode != null) {
            requestSource(firstEpisode.getInt("episodeNumber", 1),
                    firstEpisode.getString("id", ""), firstEpisode);
        }
    }

    /**
     * Requests the playback source of a single video, checks its DRM support
     * and starts the player with the response
     */
    private void requestPlayUrl() {
        PlaybackUtils.logDebug("checkSourceID: " + _id);
        // An empty title id sends no request.
        if (_id.isEmpty()) {
            return;
        }

        showLoading();
        ApiRequests.fetchVodSource(DeviceInfo2.currentActivity, _id, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                hideLoading();
                PlaybackUtils.logDebug("CodeResVOD: " + response);
                // A non-200 status is handed to handleSourceErrorWithTrial with a retry that runs
                // this whole method again, including a new loading indicator.
                if (statusCode != 200) {
                    PlaybackUtils.handleSourceErrorWithTrial(statusCode, _id, null, response, new Runnable() {
                        @Override
                        public void run() {
                            requestPlayUrl();
                        }
                    });
                } else {
                    // The player launch is stored in the static PlaybackUtils.pendingAction and
                    // runs at once only when PlaybackUtils.adsFinished is set. Because the field
                    // is shared, a later request replaces an earlier pending launch.
                    PlaybackUtils.pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            JsonWrapper data = response.getJson("data");
                            if (data != null) {
                                JsonWrapper sourceMode = data.getJson("sourceModes");
                                String url = "";
                                String drmInfoString = "";
                                // Only the first source mode and its first source are used;
                                // without them url stays "" and no DRM info is read.
                                if (sourceMode != null && sourceMode.arrayLength() > 0) {
                                    JsonWrapper sorces = sourceMode.getJsonAt(0).getJson("sources");
                                    if (sorces != null && sorces.arrayLength() > 0) {
                                        url = sorces.getJsonAt(0).getString("url");
                                        JsonWrapper drm = sourceMode.getJsonAt(0).getJson("drmInfo");
                                        if (drm != null) {
                                            // An unsupported DRM type shows a toast and returns
                                            // without starting the player. A supported type gets
                                            // an absolute expiry: now plus "expire" seconds times
                                            // 1000, with 86400 seconds (one day) when the field is
                                            // missing.
                                            if (DrmSupport.isSupported(drm.getString("drmType"))) {
                                                drm.putLong("drmExpire", System.currentTimeMillis() + drm.getInt("expire", 86400) * 1000L);
                                            } else {
                                                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.playback_drm_unsupported));
                                                return;
                                            }
                                            drmInfoString = drm.toString();
                                        }
                                    }
                                }

                                Intent intent = new Intent(DeviceInfo2.currentActivity, PlaybackUtils.getActivityClass(9));
                                intent.putExtra("url", url);
                                // Intro bounds are passed only when the data has an intro, and the
                                // outro second only when getEndingSecond is not -1.
                                if (PlaybackUtils.hasIntro(data)) {
                                    intent.putExtra("introFrom", (PlaybackUtils.getIntroStart(data)));
                                    intent.putExtra("introTo", (PlaybackUtils.getIntroEnd(data)));
                                }
                                if (PlaybackUtils.getEndingSecond(data) != -1) {
                                    intent.putExtra("outro", PlaybackUtils.getEndingSecond(data));
                                }
                                if (data.has("nodeIds")) {
                                    intent.putExtra("nodeRefs", data.getJson("nodeIds").toString());
                                }
                                if (response.has("sourceExtra")) {
                                    intent.putExtra("sourceExtra", response.getJson("sourceExtra").toString());
                                }
                                JsonWrapper baseDrmInfo = data.getJson("baseDrmInfo");
                                if (baseDrmInfo != null) {
                                    intent.putExtra("baseDrm", baseDrmInfo.toString());
                                }
                                if (response.has("sourceVersion")) {
                                    intent.putExtra("sourceVersion", response.getString("sourceVersion"));
                                }
                                // Integer response flags become booleans by comparing with 1, so a
                                // missing flag defaults to false; string fields default to "".
                                intent.putExtra("jwtToken", data.getString("multiScreenToken", ""));
                                intent.putExtra("akamaiAnalytic", response.getInt("akamaiAnalytic", 0) == 1);
                                intent.putExtra("assetId", response.getString("assetId", ""));
                                intent.putExtra("streamRootP2P", response.getInt("streamRootP2P", 0) == 1);
                                intent.putExtra("muxId", response.getString("muxId", ""));
                                intent.putExtra("p2p", response.getInt("p2p", 0) == 1);
                                intent.putExtra("drmInfo", drmInfoString);
                                intent.putExtra("sourceId", _id);
                                intent.putExtra("parentId", data.getString("parentId", ""));
                                intent.putExtra("type", 2);
                                intent.putExtra("id", _id);
                                intent.putExtra("name", _name);
                                intent.putExtra("continueSecond", _continueSecond);
                                // endToken is now plus 100000000000 ms, about 1157 days ahead.
                                intent.putExtra("endToken", System.currentTimeMillis() + 100000000000L);
                                intent.putExtra("adTagUrl", PlaybackUtils.adTagUrl);
                                intent.putExtra("responseData", response.toString());
                                intent.putExtra("skipTime", PlaybackUtils.skipTime);
                                // dataDetail is non-null here because play is enabled only by
                                // bindDetailData, which always runs after bindTitleData has set
                                // it.
                                intent.putExtra("detailData", dataDetail.toString());
                                ((TVApplication) DeviceInfo2.currentActivity.getApplication()).destroyAllPlayActivity();
                                // The related JSON stored by requestRelate is forwarded when
                                // present, else "".
                                if (_vodData != null) {
                                    intent.putExtra("relate", _vodData.has("relate") ? _vodData.getJson("relate").toString() : "");
                                }
                                DeviceInfo2.currentActivity.startActivity(intent);
                                // Each launch is reported as a "watch"/"play" event for this vod
                                // id.
                                ActivityReporter.report("watch", "play", "vod", _id);
                            }
                        }
                    };
                    if (PlaybackUtils.adsFinished) PlaybackUtils.pendingAction.run();
                }
            }
        }, new Runnable() {
            // Same ads playback request as in requestSource, built from dataDetail.
            @Override
            public void run() {
                PlaybackUtils.requestPlayback(DeviceInfo2.currentActivity, PlaybackUtils.vodKey, PlaybackUtils.buildAdsParams(dataDetail));
            }
        });
    }

    /**
     * Layout id this activity hands to its base class.
     */
    @Override
    public int layoutId() {
        return LayoutIds.activity_movie_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10001 reloads the related rows; a quick-login result only refreshes the
        // play label, which depends on the login state; the DRM version code re-fetches and
        // re-binds the whole detail. Every result is passed on to the base class afterwards.
        if (requestCode == 10001) requestRelate();
        else if(requestCode == QuickMenuActivity.REQUESTCODE_QUICKLOGIN ) {
            updateResumeText();

        }else if (requestCode == DrmSupport.drmVersionCode) {
            ApiRequests.fetchVodInfo(this, _id, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                    PlaybackUtils.logDebug("fGetVODDetail: full" + response);
                    hideLoading();
                    if (statusCode == 200) {
                        bindTitleData(response);
                        bindDetailData(response);
                    } else {
                        handleBack();
                        finish();
                        PlaybackUtils.showErrorResponse(response);
                    }
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreated() {
        initViews();
    }

    @Override
    protected void onDestroy() {
        // For guests the shared progress list is emptied when this page is destroyed; logged-in
        // users keep theirs.
        if(!PlaybackUtils.isLoggedIn()){
            PlayControl.progressRecords.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        PlaybackUtils.logDebug("TVMovie: onPausw");
        // Marks the pause so the next onResume stops honouring the intent's episode.
        hasPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlaybackUtils.logDebug("TVMovie: on resume" + hasPaused + "_" + refreshData);
        // After any pause the intent's episode no longer decides focus.
        if (hasPaused) {
            enableUseIntentEpisode = false;
        }
        // Skipped on the first resume. On later returns progress is re-read from
        // PlayControl.progressRecords (the last matching record wins), the label is refreshed, and
        // the recent episode is selected: the first episode with that number, or index 0 if none.
        if (refreshData) {
            for (int i = 0; i < PlayControl.progressRecords.size(); i++) {
                PlaybackUtils.logDebug("checkResume: " + PlayControl.progressRecords.get(i).id + " -- " + _id + " json: " + PlayControl.progressRecords.get(i).episodeNumber + " -- " + PlayControl.progressRecords.get(i).position);
                if (_id.equals(PlayControl.progressRecords.get(i).id)) {
                    _continueEpisode = PlayControl.progressRecords.get(i).episodeNumber;
                    totalDuration = PlayControl.progressRecords.get(i).duration;
                    _continueSecond = PlaybackUtils.getRecentDuration(PlayControl.progressRecords.get(i).position, totalDuration);
                    recentEpisode = _continueEpisode;
                    recentDuration = _continueSecond;
                }
            }
            updateResumeText();
            if (episodes != null && chapList != null) {
                int position = 0;
                for (int i = 0; i < episodes.arrayLength(); i++) {
                    if (episodes.getJsonAt(i).has("episodeNumber") && episodes.getJsonAt(i).getInt("episodeNumber") == recentEpisode) {
                        position = i;
                        chapList.setCurrentSelectNumber(i);
                        chapList.scrollToItem(i, false);
                        chapList.setCurrentFocus(i);
                        break;
                    }
                }
                chapList.setCurrentSelectNumber(position);
                chapList.scrollToItem(position, false);
                chapList.setCurrentFocus(position);
                // Syncs the group row to the range holding the selected episode; with pages 0..9
                // and 10..19, episode index 12 selects group 1.
                if (chapGroupList != null && pages != null) {
                    int groupPosition = 0;
                    for (int i = 0; i < pages.arrayLength(); i++) {
                        if (pages.getJsonAt(i).has("startIndex") && pages.getJsonAt(i).getInt("startIndex") <= position && pages.getJsonAt(i).has("endIndex") && pages.getJsonAt(i).getInt("endIndex") >= position) {
                            groupPosition = i;
                            break;
                        }
                    }
                    chapGroupList.setCurrentSelectNumber(groupPosition);
                    chapGroupList.scrollToItem(groupPosition, false);
                    chapGroupList.setCurrentFocus(groupPosition);
                }
            }
            ((BaseView) findViewById(ViewIds.base_view_bottom)).unfocusAll();
            // After the bottom view is unfocused, focus returns to the play button on every
            // return.
            btnPlay.requestFocusInTree();
        }
        refreshData = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes any loading indicator and cancels a pending wait for related content. Before
     * bindDetailData has run it does nothing; single videos play by title id and series by
     * _continueEpisode.
     */
    private void resumePlayback() {
        hideLoading();
        _waitRelate = false;
        if (_canPlay) {
            if (_movieType == MOVIE_1_CHAP) requestPlayUrl();
            else playEpisodeNumber(_continueEpisode);
        }
    }

    /**
     * Shows the detail block, hides the full description and sets the background image alpha to
     * 72.
     */
    private void showDetailState() {
        _state = STATE_ALL;
        findViewById(ViewIds.base_block_detail_all).setVisibility(View.VISIBLE);
        findViewById(ViewIds.base_block_full_description).setVisibility(View.GONE);
        ((BaseImageView) findViewById(ViewIds.base_img_background)).setAlpha(72);
    }

    /**
     * Hides the detail block, shows the full description and lowers the background alpha to 24, so
     * the text stands out against a fainter image.
     */
    private void showFullDescState() {
        _state = STATE_DESCRIPTION;
        findViewById(ViewIds.base_block_detail_all).setVisibility(View.GONE);
        findViewById(ViewIds.base_block_full_description).setVisibility(View.VISIBLE);
        ((BaseImageView) findViewById(ViewIds.base_img_background)).setAlpha(24);
    }

    /**
     * Toggles favorite/care status of the movie in user's list
     * Shows login prompt if not logged in
     */
    private void toggleCare() {
        if (!waitCare) {//ensure wait request finished
            if (!PlaybackUtils.isLoggedIn()) {
                // A guest must log in first; the first Runnable toggles after login and the second
                // clears waitCare. favorited is read when the Runnable runs, not when the button
                // was pressed.
                PlaybackUtils.ensureLoggedInThen(new Runnable() {
                    @Override
                    public void run() {
                        requestCare(favorited != 1);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        waitCare = false;
                    }
                });
            } else {
                // Logged in: asks for the opposite of the current favorite state.
                requestCare(favorited != 1);
            }
        }
    }

    /**
     * Sends "1" to add and "0" to remove. waitCare stays set until the response arrives, whatever
     * its status.
     */
    private void requestCare(boolean isCare) {
        PlaybackUtils.logDebug("fGetVODFavorite: "+" requestCare ");
        waitCare = true;
        ApiRequests.checkVodFavorite(DeviceInfo2.currentActivity, _id, isCare ? "1" : "0", new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                waitCare = false;
                if (statusCode == 200) {
                    if (PlaybackUtils.isSuccessResponse(response)) {
                        PlaybackUtils.logDebug("fGetVODFavorite: " + btnCare.isFocusedInTree());
                        if (response.has("data")) {
                            // The server's "favorited" value (0 when missing) becomes the new
                            // state; the label and icon follow it, and the icon uses the focused
                            // variant if the care button has focus.
                            favorited = response.getJson("data").getInt("favorited", 0);
                            if(favorited == 1){
                                ((TextView)findViewById(ViewIds.base_tv_care)).setText(getResources().getString(StringIds.care_active));
                                ((ImageView)findViewById(ViewIds.base_img_care)).setImageResource(btnCare.isFocusedInTree() ? ResourceIds.ic_care_active_focus : ResourceIds.ic_care_active);
                            }else {
                                ((TextView)findViewById(ViewIds.base_tv_care)).setText(getResources().getString(StringIds.care_inactive));
                                ((ImageView)findViewById(ViewIds.base_img_care)).setImageResource(btnCare.isFocusedInTree() ? ResourceIds.ic_care_focus : ResourceIds.ic_care);
                            }
                        } else {
                            PlaybackUtils.showErrorResponse(response);
                        }
                    }
                } else {
                    PlaybackUtils.showErrorResponse(response);
                }
            }
        });
    }

    /**
     * Load relate item from API
     */
    private void requestRelate() {
        PlaybackUtils.logDebug("requestRelate=>" + dataDetail);
        // Cleared first so a pending or failed request never leaves it set from an earlier load.
        _hasRelate = false;
        // Nothing is requested without a bound detail or a non-empty "relateCategory" array.
        if (dataDetail == null) {
            return;
        }
        JsonWrapper category = dataDetail.getJson("relateCategory");
        if (category == null || category.arrayLength() == 0) {
            return;
        }
        PlaybackUtils.getRelateCategory(category, _id, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int statusCode, ApiClient client, JsonWrapper response) {
                PlaybackUtils.logDebug("fGetVODRelate: " + response);
                if (statusCode == 200) {
                    _lastRelateToken = AppUtils.getAnyToken();
                    // The UI work is posted to the handler so the list is rebuilt there rather
                    // than inside the network callback.
                    PlaybackUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            _hasRelate = true;
                            JsonWrapper data = response.getJson("data");
                            if (_vodData != null) {
                                // Stored in _vodData so requestPlayUrl can pass the related rows
                                // to the player.
                                _vodData.putJson("relate", data);
                            }
                            NewCateList listView = (NewCateList) findViewById(ViewIds.base_tv_relate_title);
                            // The rows are cleared first so repeated calls, such as after request
                            // code 10001, replace the list instead of adding to it.
                            listView.clearItems();
                            // One row per response element; since i is always below the length,
                            // the modulo returns i. Each row is paired with the category at the
                            // same index, which the adapter uses to decide whether titles are
                            // shown.
                            for (int i = 0; i < data.arrayLength(); i++) {
                                NewCateList.CategoryItem2 stub = new NewCateList.CategoryItem2(DeviceInfo2.currentActivity);
                                listView.addItem(stub);

                                JsonWrapper thisData = data.getJsonAt(i % data.arrayLength());
                                JsonWrapper cat = category.getJsonAt(i);
                                PlaybackUtils.logDebug("RelateAdapter=>" + cat + "_" + thisData.has("isHideTitle") + "_" + thisData);
                                stub.getTextView().setText(thisData.getString("title"));
                                // One RelateAdapter per row acts as its item-focus listener, click
                                // listener and data source.
                                RelateAdapter adapter = new RelateAdapter(thisData.getJson("data"), stub.getListView(), cat);
                                stub.getListView().setOnItemFocus(adapter);
                                stub.getListView().setOnItemClick(adapter);
                                stub.getListView().setAdapter(adapter);
                            }
                            FocusLayout btnPlay = (TVBaseButton) findViewById(ViewIds.detail_btn_play);
                            FocusLayout btnCare = (TVBaseButton) findViewById(ViewIds.detail_btn_care);
                            // With episodes shown, down from the group row leads to the related
                            // list; otherwise down from the play and care buttons does.
                            if(data.arrayLength() > 0){
                                if (findViewById(ViewIds.base_block_episodes).getVisibility() == View.VISIBLE) {
                                    chapGroupList.linkDown(listView, true);
                                }else{
                                    btnPlay.linkDown(listView, true);
                                    btnCare.linkDown(listView, false);
                                }
                                listView.setFocusViewListener(new FocusViewListener() {
                                    @Override
                                    public void onFocus() {
                                        // The 50 ms delay lets focus settle; only if the list
                                        // still holds focus are the details faded out and the list
                                        // slid up to screenHeight minus 730 scaled units.
                                        findViewById(ViewIds.block_relate).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (((BaseView) findViewById(ViewIds.base_tv_relate_title)).isFocusedInTree()) {
                                                    AppUtils.fadeOut(findViewById(ViewIds.base_block_detail), 200);
                                                    AppUtils.fadeOut(findViewById(ViewIds.block_relate), 200);
                                                    AppUtils.animateTranslate(findViewById(ViewIds.base_tv_relate_title), 200, 0, DeviceInfo2.screenHeight - DeviceInfo2.scale(730));
                                                }
                                            }
                                        }, 50);
                                    }

                                    @Override
                                    public void onUnFocus() {
                                        findViewById(ViewIds.block_relate).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // If focus has really left the list, the details
                                                // fade back in and the list returns to the same
                                                // resting Y that is set below for the current
                                                // episode visibility.
                                                if (!((BaseView) findViewById(ViewIds.base_tv_relate_title)).isFocusedInTree()) {
                                                    AppUtils.fadeIn(findViewById(ViewIds.base_block_detail), 200);
                                                    AppUtils.fadeIn(findViewById(ViewIds.block_relate), 200);
                                                    if (findViewById(ViewIds.base_block_episodes).getVisibility() == View.VISIBLE) {
                                                        AppUtils.animateTranslate(findViewById(ViewIds.base_tv_relate_title), 200, 0, DeviceInfo2.screenHeight + DeviceInfo2.scale(200));
                                                    }else {
                                                        AppUtils.animateTranslate(findViewById(ViewIds.base_tv_relate_title), 200, 0, DeviceInfo2.screenHeight - DeviceInfo2.scale(280));
                                                    }
                                                }
                                            }
                                        }, 50);
                                    }
                                });
                            }
                            // Resting position: 200 scaled units below the screen bottom when
                            // episodes are shown, otherwise 280 scaled units above it; e.g. a 1080
                            // screen where scale(280) is 280 gives Y 800.
                            if (findViewById(ViewIds.base_block_episodes).getVisibility() == View.VISIBLE) {
                                listView.setY(DeviceInfo2.screenHeight + DeviceInfo2.scale(200));
                            }else{
                                listView.setY(DeviceInfo2.screenHeight- DeviceInfo2.scale(280));
                            }
                            PlaybackUtils.logDebug("checkRelatess: "+((BaseView)findViewById(ViewIds.base_tv_relate_title)).getVisibility() + "  -  "+ ((BaseView)findViewById(ViewIds.base_tv_relate_title)).getY());

                            if (_waitRelate) {
                                resumePlayback();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Paints the edge gradients from "backgroundColorCode"; an empty value or the literal text
     * "null" leaves the background unchanged. rgbaToHex must return a string that Color.parseColor
     * accepts (#RRGGBB or #AARRGGBB), or parseColor throws IllegalArgumentException.
     */
    public void setBgGradient(JsonWrapper data) {
        final String bg = data.getString("backgroundColorCode", "");
        PlaybackUtils.logDebug("setBgGradient=>" + bg);
        if (bg.isEmpty() || bg.equals("null"))
            return;
        // The gradients run from the opaque colour to 0, which as an ARGB int is fully
        // transparent.
        int[] colors = new int[]{
                Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f)),
                0
        };
        Color.parseColor(PlaybackUtils.rgbaToHex(bg, 0.5f));
        int[] colorsTranspanceB = new int[]{
                Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f)),
                Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f))
        };
        // Each edge gets a solid block in the colour plus an image whose gradient fades it out:
        // left to right for p1, bottom to top for p3 and top to bottom for p2.
        GradientDrawable gradient1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        findViewById(ViewIds.base_block_p1).setBackgroundColor(Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f)));
        findViewById(ViewIds.base_img_p1).setBackground(gradient1);


        GradientDrawable gradient3 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        findViewById(ViewIds.base_block_p3).setBackgroundColor(Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f)));
        findViewById(ViewIds.base_img_p3).setBackground(gradient3);

        new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        GradientDrawable gradient4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        findViewById(ViewIds.base_block_p2).setBackgroundColor(Color.parseColor(PlaybackUtils.rgbaToHex(bg, 1.0f)));
        findViewById(ViewIds.base_img_p2).setBackground(gradient4);

        // Both stops are the same opaque colour, so the bottom view is filled evenly.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                colorsTranspanceB);
        findViewById(ViewIds.base_view_bottom).setBackground(gradient);
    }

    private void bindDetailData(JsonWrapper data) {
        PlaybackUtils.logDebug("checkDataInput: " + data);
        PlaybackUtils.logDebug("checkDataInput: relate " + data.getJson("data").getJson("relate"));
        // The rest of the method reads the inner "data" object only.
        data = data.getJson("data");//outer head "data"
        boolean dataAvailable = true;
        _vodData = data;
        // Play is enabled from here on, whatever the data contains.
        _canPlay = dataAvailable;
        final String id = data.getString("id");
        final String bg = data.getString("backgroundColorCode");

        // Without a background image both the image and its placeholder are removed; otherwise the
        // callback shows the image once it loads and removes both views if it is taken away.
        if (data.getString("backgroundImage", "").isEmpty()) {
            findViewById(ViewIds.base_img_background).setVisibility(View.GONE);
            findViewById(ViewIds.base_background_placeholder).setVisibility(View.GONE);
        } else {
            ((BaseImageView) findViewById(ViewIds.base_img_background)).setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageSet(BaseImageView view) {
                    findViewById(ViewIds.base_img_background).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.base_background_placeholder).setVisibility(View.GONE);
                }

                public void onImageRemove(BaseImageView view) {
                    findViewById(ViewIds.base_img_background).setVisibility(View.GONE);
                    findViewById(ViewIds.base_background_placeholder).setVisibility(View.GONE);
                }
            });
            AppUtils.loadImageWithEmptyCallback(this, (ImageView) findViewById(ViewIds.base_img_background), data.getString("backgroundImage"));
        }
        if (!bg.isEmpty()) {
            setBgGradient(data);
        }
        // One info line built by PlaybackUtils.joinExtraInfo; an empty result hides the block but
        // keeps its space.
        String info = PlaybackUtils.joinExtraInfo(data);
        if (!info.isEmpty()) {
            findViewById(ViewIds.base_block_info).setVisibility(View.VISIBLE);
            ((BaseTextView) findViewById(ViewIds.base_tv_info)).setText(info);
        } else {
            findViewById(ViewIds.base_block_info).setVisibility(View.INVISIBLE);
        }
        JsonWrapper dirJs = data.getJson("directors");
        JsonWrapper actJs = data.getJson("actors");
        JsonWrapper genJs = data.getJson("categories");

        JsonWrapper genresLine = new JsonWrapper("[]");
        JsonWrapper creditsLine = new JsonWrapper("[]");
        String genresLabel = "", creditsLabel = "";
        // Two text lines are filled from three lists. Genres and actors go first; a missing one is
        // replaced by directors. Example: no categories, actors ["A","B"], directors ["C"] gives a
        // first line labelled as actors with "A, B" and a second labelled as directors with "C".
        if (genJs != null && genJs.arrayLength() > 0) {
            genresLine = genJs;
            genresLabel = getResources().getString(StringIds.label_genres);
        }
        if (actJs != null && actJs.arrayLength() > 0) {
            creditsLabel = getResources().getString(StringIds.label_actors);
            creditsLine = actJs;
        }
        if (genresLine.arrayLength() == 0 || creditsLine.arrayLength() == 0) {
            if (dirJs != null && dirJs.arrayLength() > 0) {
                if (genresLine.arrayLength() == 0) {
                    genresLine = actJs;
                    creditsLine = dirJs;
                    genresLabel = getResources().getString(StringIds.label_actors);
                    creditsLabel = getResources().getString(StringIds.label_directors);
                } else {
                    creditsLine = dirJs;
                    creditsLabel = getResources().getString(StringIds.label_directors);
                }
            }
        }

        if (creditsLine.arrayLength() > 0) {
            StringBuilder d = new StringBuilder();
            for (int i = 0, n = creditsLine.arrayLength(); i < n; i++) {
                // Joins with ", " and no trailing separator: ["A","B","C"] becomes "A, B, C".
                d.append(creditsLine.getStringAt(i)).append((i == n - 1) ? "" : ", ");
            }
            ((BaseTextView) findViewById(ViewIds.base_tv_credits)).setText(d.toString());
            ((BaseTextView) findViewById(ViewIds.base_tv_credits_label)).setText(creditsLabel);
            findViewById(ViewIds.base_block_credits).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.base_block_credits).setVisibility(View.INVISIBLE);
        }
        // genresLine can be null here when genres were missing and actJs was null, because it
        // was reassigned from actJs.
        if (genresLine != null && genresLine.arrayLength() > 0) {
            StringBuilder d = new StringBuilder();
            for (int i = 0, n = genresLine.arrayLength(); i < n; i++) {
                d.append(genresLine.getStringAt(i)).append((i == n - 1) ? "" : ", ");
            }
            ((BaseTextView) findViewById(ViewIds.base_tv_genres)).setText(d.toString());
            ((BaseTextView) findViewById(ViewIds.base_tv_genres_label)).setText(genresLabel);
            findViewById(ViewIds.base_tv_genres_label).setVisibility(View.VISIBLE);
            findViewById(ViewIds.base_block_genres).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.base_block_genres).setVisibility(View.INVISIBLE);
        }

        _movieType = data.has("type") && Objects.equals(data.getString("type"), "group-video") ? MOVIE_N_CHAP : MOVIE_1_CHAP;
        JsonWrapper nodeIds = data.getJson("nodeIds");
        // nodeIds ["x","y"] append "x,y" to nodeRef; a missing or non-array value adds nothing.
        if (nodeIds != null && nodeIds.isArray()) {
            for (int i = 0; i < nodeIds.arrayLength(); i++) {
                nodeRef += nodeIds.getStringAt(i);
                if (i + 1 < nodeIds.arrayLength()) {
                    nodeRef += ",";
                }
            }
        }
        // The text name is shown unless a non-empty "titleImage" exists; then the image replaces
        // it, and the callback brings the text back if the image is removed.
        if (!data.has("titleImage") || data.getString("titleImage").isEmpty()) {
            findViewById(ViewIds.base_tv_name).setVisibility(View.VISIBLE);
            findViewById(ViewIds.base_img_title).setVisibility(View.INVISIBLE);
        } else {
            findViewById(ViewIds.base_tv_name).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.base_img_title).setVisibility(View.VISIBLE);
            ((BaseImageView) findViewById(ViewIds.base_img_title)).setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageSet(BaseImageView view) {
                    findViewById(ViewIds.base_img_title).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.base_tv_name).setVisibility(View.INVISIBLE);
                }

                public void onImageRemove(BaseImageView view) {
                    findViewById(ViewIds.base_tv_name).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.base_img_title).setVisibility(View.INVISIBLE);
                }
            });

            AppUtils.loadImage(DeviceInfo2.currentActivity, ((ImageView) findViewById(ViewIds.base_img_title)), data.getString("titleImage", ""));
        }

        // Series fetch their full episode list first and reach processDetailAfter through
        // onFullEpisodesLoaded; single videos go there directly.
        if (isGroupVideo()) {
            ApiRequests.fetchByQuery(DeviceInfo2.currentActivity, id, (success, statusCode, client, response) -> onFullEpisodesLoaded(success, statusCode, client, response));
        } else {
            processDetailAfter();
        }

    }

    /**
     * Adapter for one related row. It also receives the row's focus and click events, and tracks
     * bound views and the focused position to restore focus styling on recycled views.
     */
    public static class RelateAdapter extends RecyclerView.Adapter implements TVRecycleHGridViewLb.OnItemFocusListener, AdapterView.OnItemClickListener {
        private Vector items = new Vector();

        /**
         * Every distinct item view bound so far; onItemFocus and onItemUnFocus find a position's
         * view through its Integer tag.
         */
        private Vector itemViews = new Vector();
        /**
         * -1 means no item in this row has focus.
         */
        private int focusedPosition = -1;
        private TVRecycleHGridViewLb rowList;
        private JsonWrapper relateInfo = null;

        public RelateAdapter(JsonWrapper data, TVRecycleHGridViewLb rowList) {
            this.rowList = rowList;
            for (int i = 0; i < data.arrayLength(); i++) {
                items.add(data.getJsonAt(i));
            }
        }

        /**
         * relateInfo is the category JSON for this row; shouldShowTitle reads its "isHideTitle".
         */
        public RelateAdapter(JsonWrapper data, TVRecycleHGridViewLb rowList, JsonWrapper relateInfo) {
            this.rowList = rowList;
            for (int i = 0; i < data.arrayLength(); i++) {
                items.add(data.getJsonAt(i));
            }
            this.relateInfo = relateInfo;
        }

        /**
         * Puts the given thumbnail string into each item under "thumbnail" before storing it.
         */
        public RelateAdapter(JsonWrapper data, TVRecycleHGridViewLb rowList, String thumnail) {
            this.rowList = rowList;
            for (int i = 0; i < data.arrayLength(); i++) {
                JsonWrapper item = data.getJsonAt(i);
                item.putString("thumbnail", thumnail);
                items.add(item);
            }
        }

        private void focusView(View itemView) {
            ((FocusLayout) itemView).requestFocusInTree();
        }

        private void unFocusView(View itemView) {
            ((FocusLayout) itemView).unfocusAll();
        }

        public boolean shouldShowTitle() {
            // Titles show unless relateInfo exists and has "isHideTitle" equal to 1.
            return relateInfo == null || !relateInfo.has("isHideTitle") || relateInfo.getInt("isHideTitle", 0) != 1;
        }

        public void bindItem(TabsActivity.TabViewHolder holder, int position) {
            int realPos = position;
            // The cast expects the view to already carry an Integer tag; the tag is then kept
            // equal to the bound position so focus lookups by position find this view.
            if (((Integer) holder.itemView.getTag()).intValue() != realPos)
                holder.itemView.setTag(realPos);
            // Focus styling is reapplied on every bind, because a recycled view may still show
            // another position's state.
            if (realPos == focusedPosition) {
                focusView(holder.itemView);
            } else {
                unFocusView(holder.itemView);
            }
            holder.itemView.findViewById(ViewIds.base_img_play).setClickable(true);
            holder.itemView.findViewById(ViewIds.base_img_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first gives the row focus, then moves focus to the tapped item, and
                    // only a tap on the focused item opens it.
                    if (!rowList.isFocusedInTree()) {
                        rowList.takeFocus();
                    } else {

                        if (position != focusedPosition) {
                            rowList.setCurrentPosition(position, true);
                        } else {
                            onItemClick(null, null, position, 0);
                        }
                    }
                }
            });

            PlaybackUtils.logDebug("checkLink:  " + getItem(realPos));
            // Title and progress visibility are reset on each bind since views are reused; the
            // title holder may be hidden again at the end of this method.
            holder.itemView.findViewById(ViewIds.base_tv_title_holder).setVisibility(View.VISIBLE);
            ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_title)).setText(getItem(realPos).getString("title"));
            ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_title)).setFont(5);
            ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_des)).setText(getItem(realPos).getString("info"));
            ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_des)).setFont(4);

            holder.itemView.findViewById(ViewIds.base_pb_position).setVisibility(View.GONE);
            ((BaseImageView) holder.itemView.findViewById(ViewIds.base_img_play)).setImageCallback(new BaseImageView.ImageCallback() {
                @Override
                public void onImageSet(BaseImageView view) {
                    holder.itemView.findViewById(ViewIds.base_img_placeholder).setVisibility(View.INVISIBLE);
                    holder.itemView.findViewById(ViewIds.base_img_play).setVisibility(View.VISIBLE);
                }

                public void onImageRemove(BaseImageView view) {
                    holder.itemView.findViewById(ViewIds.base_img_placeholder).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(ViewIds.base_img_play).setVisibility(View.INVISIBLE);
                    ((BaseImageView) holder.itemView.findViewById(ViewIds.base_img_placeholder)).setImageResource(BuildFlags.altStyle ? ResourceIds.img_placeholder_alt : ResourceIds.img_placeholder);
                }
            });
            // "horizontalImage" is used when non-empty, otherwise "image".
            AppUtils.loadImageRoundedDefaultStyle(DeviceInfo2.currentActivity, ((ImageView) holder.itemView.findViewById(ViewIds.base_img_play)), getItem(realPos).getString("horizontalImage").length() > 0 ?getItem(realPos).getString("horizontalImage"): getItem(realPos).getString("image"));

            // Each label side is shown only when its array is non-empty; items without "labels"
            // hide both sides, which matters because views are reused.
            if (getItem(realPos).has("labels")) {
                JsonWrapper labels = getItem(realPos).getJson("labels");
                JsonWrapper left = labels.getJson("left");
                JsonWrapper right = labels.getJson("right");
                if (left != null && left.arrayLength() > 0) {
                    PlaybackUtils.logDebug("itemhasLabel=> left" + realPos + "_" + getItem(realPos));
                    // Left labels are drawn with type 1 and right labels with type 2.
                    holder.itemView.findViewById(ViewIds.base_block_labelLeft).setVisibility(View.VISIBLE);
                    ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.base_block_labelLeft)).setLabelData(left, 1);
                } else {
                    PlaybackUtils.logDebug("itemhasLabel=> left no" + realPos + "_" + getItem(realPos));
                    holder.itemView.findViewById(ViewIds.base_block_labelLeft).setVisibility(View.INVISIBLE);
                }
                if (right != null && right.arrayLength() > 0) {
                    PlaybackUtils.logDebug("itemhasLabel=> right" + realPos + "_" + getItem(realPos));
                    ((LabelSpotlightView) holder.itemView.findViewById(ViewIds.base_block_labelRight)).setLabelData(right, 2);
                    holder.itemView.findViewById(ViewIds.base_block_labelRight).setVisibility(View.VISIBLE);
                } else {
                    PlaybackUtils.logDebug("itemhasLabel=> right no" + realPos + "_" + getItem(realPos));
                    holder.itemView.findViewById(ViewIds.base_block_labelRight).setVisibility(View.INVISIBLE);
                }
            } else {
                holder.itemView.findViewById(ViewIds.base_block_labelLeft).setVisibility(View.INVISIBLE);
                holder.itemView.findViewById(ViewIds.base_block_labelRight).setVisibility(View.INVISIBLE);
            }

            // When "subTitles" exists, the text built by buildSubtitleText replaces the "info"
            // text set above.
            if (getItem(realPos).has("subTitles")) {
                String infoText = PlaybackUtils.buildSubtitleText(getItem(realPos), false);
                ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_des)).setText(infoText);
                ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_des)).setFont(4);
            }
            ((FocusLayout) holder.itemView).setFocusViewListener(new FocusViewListener() {
                @Override
                public void onFocus() {
                    // Focus and unfocus both animate to scale 1.0. Focus also brings the card to
                    // the front so it draws above its neighbours, and swaps to the focused
                    // background and glass resources.
                    AppUtils.animateScale((FocusLayout) holder.itemView, 200, 1.0f);
                    ((FocusLayout) holder.itemView).bringToFront();
                    ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_title)).setSelected(true);
                    holder.itemView.findViewById(ViewIds.base_block_img_play).setBackgroundResource(ResourceIds.bg_relate_focus);
                    holder.itemView.findViewById(ViewIds.base_img_play_glass).setBackgroundResource(ResourceIds.bg_glass_focus);
                }

                @Override
                public void onUnFocus() {
                    AppUtils.animateScale(holder.itemView, 200, 1.0f);
                    ((BaseTextView) holder.itemView.findViewById(ViewIds.base_tv_title)).setSelected(false);
                    holder.itemView.findViewById(ViewIds.base_block_img_play).setBackgroundResource(ResourceIds.bg_relate_normal);
                    holder.itemView.findViewById(ViewIds.base_img_play_glass).setBackgroundResource(ResourceIds.bg_glass_normal);
                }
            });
            // Each view is added once, so the list grows only with the number of distinct views
            // the RecyclerView creates.
            if (!itemViews.contains(holder.itemView)) itemViews.add(holder.itemView);
            if (!shouldShowTitle()) {
                holder.itemView.findViewById(ViewIds.base_tv_title_holder).setVisibility(View.GONE);
            }
        }

        @Override
        public TabsActivity.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType carries the layout id returned by getItemViewType, so it is inflated
            // directly.
            View view = AppUtils.inflateLayout(DeviceInfo2.currentActivity, viewType, null);
            return new TabsActivity.TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TabsActivity.TabViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return LayoutIds.item_relate;
        }

        public void onItemRecycled(TabsActivity.TabViewHolder holder) {
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            onItemRecycled((TabsActivity.TabViewHolder) holder);
        }

        /**
         * The row is finite: getItemCount returns exactly the number of stored items.
         */
        public int getRealCount() {
            return items.size();
        }

        @Override
        public int getItemCount() {
            return getRealCount();
        }

        public JsonWrapper getItem(int pos) {
            // Positions wrap by item count, e.g. position 7 with 5 items returns item 2; positions
            // below getItemCount map to themselves.
            return (JsonWrapper) items.get(pos % items.size());
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The clicked item is enqueued and then opened through PlaybackUtils.
            JsonWrapper item = getItem(position);
            PlaybackUtils.enqueueNode(item);
            PlaybackUtils.openMedia(item);
        }

        @Override
        public void onItemFocus(int position) {
            // Styles every bound view whose tag equals the position as focused, then records the
            // position so later binds restore the style.
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = (View) itemViews.get(i);
                if (((Integer) itemView.getTag()).intValue() == position) {
                    focusView(itemView);
                }
            }
            focusedPosition = position;
        }

        @Override
        public void onItemUnFocus(int position) {
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = (View) itemViews.get(i);
                if (((Integer) itemView.getTag()).intValue() == position) {
                    unFocusView(itemView);
                }
            }
            // The stored position is cleared only if it still refers to this item, so a late
            // unfocus does not wipe a newer focus.
            if (focusedPosition == position)
                focusedPosition = -1;
        }
    }
}
