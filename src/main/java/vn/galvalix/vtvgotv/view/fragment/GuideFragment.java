/*
 * Shows one channel's programmes for one day in a leanback grid, with a row of channels and a date
 * button above it. The fields channel and date hold the current choice. A channel click, a
 * calendar reply and the first load all go through loadContent. It captures channel, fetches the
 * channel list only when none is chosen, pages through the programmes in the background and
 * filters them with onDay. onPostExecute then publishes the channel, the title, the date label and
 * the day's list together.
 */
package vn.galvalix.vtvgotv.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ApiClient;
import unnamed.BaseFragment;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.base.model.ContentModel;
import vn.galvalix.vtvgotv.model.channel.param.ChannelParamModel;
import vn.galvalix.vtvgotv.model.channel.service.Channel;
import vn.galvalix.vtvgotv.model.epg.EpgModel;
import vn.galvalix.vtvgotv.model.vod.param.VodChannelParamModel;
import vn.galvalix.vtvgotv.model.vod.services.Result;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The guide tab: the programmes of one channel on one day, one line each with its start time. The
 * channel is the one chosen in the row of channels, until then the first; the day is the one picked
 * on the calendar (its date button opens it), until then today. Each choice keeps the other.
 */
public class GuideFragment extends BaseFragment {
    /**
     * Request code that onActivityResult matches to recognise the calendar's reply.
     */
    private static final int PICK_DATE = 1;
    private BrowseFrameLayout browseFrame;
    private TextView title;
    private Button dateButton;
    private ArrayObjectAdapter programmes;
    private ArrayObjectAdapter channels;
    /**
     * Null until a channel is clicked or a load picks the first channel of the list.
     */
    private Channel channel;
    /**
     * Local midnight of the shown day in milliseconds; 0 means no day is picked yet, and onDay
     * then sets it to today.
     */
    private long date;

    /** The tab's frame, or null before its view exists; MainActivity lets focus into it. */
    public BrowseFrameLayout getBrowseFrameLayout() {
        return browseFrame;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_grid;
    }

    @Override
    public void initViews(View rootView) {
        browseFrame = (BrowseFrameLayout) rootView.findViewById(R.id.browse_frame);
        title = (TextView) rootView.findViewById(R.id.grid_title);
        title.setText(R.string.guide);
        programmes = new ArrayObjectAdapter(new ProgrammePresenter());
        ((VerticalGridView) rootView.findViewById(R.id.grid)).setAdapter(new ItemBridgeAdapter(programmes));
        // The channel row reuses ProgrammePresenter, which shows a Channel by its display name.
        channels = new ArrayObjectAdapter(new ProgrammePresenter());
        ItemBridgeAdapter channelRow = new ItemBridgeAdapter(channels);
        channelRow.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder holder) {
                holder.itemView.setOnClickListener(v -> {
                    // Only the channel changes; date stays, so the new channel opens on the same
                    // day.
                    channel = (Channel) holder.getItem();
                    loadContent();
                });
            }
        });
        HorizontalGridView channelList = (HorizontalGridView) rootView.findViewById(R.id.guide_channels);
        channelList.setVisibility(View.VISIBLE);
        channelList.setAdapter(channelRow);
        dateButton = (Button) rootView.findViewById(R.id.guide_date);
        dateButton.setVisibility(View.VISIBLE);
        dateButton.setOnClickListener(v -> {
            Intent calendar = new Intent(context, vn.galvalix.vtvgotv.view.activity.Calendar.class);
            // Without a picked day, no "focus" extra is sent.
            if (date != 0) {
                calendar.putExtra("focus", date);
            }
            startActivityForResult(calendar, PICK_DATE);
        });
    }

    /** The calendar's answer: its "focus" date becomes the guide's day. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_DATE && resultCode == Activity.RESULT_OK && data != null) {
            // A reply without the extra keeps the current day.
            date = data.getLongExtra("focus", date);
            loadContent();
        }
    }

    @Override
    public void bindItem(ContentModel item) {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void loadContent() {
        new AsyncTask<Void, Void, List<EpgModel>>() {
            private List<Channel> all;
            // Captured when the task is created, so a channel clicked during the load does not
            // change what this load shows.
            private Channel shown = channel;

            @Override
            protected List<EpgModel> doInBackground(Void... voids) {
                try {
                    ApiClient api = ApiClient.getInstance(context);
                    if (shown == null) {
                        // Only a load with no chosen channel asks for the list; a null or empty
                        // list returns null, and nothing on screen changes.
                        all = api.getChannels(new ChannelParamModel(1));
                        if (all == null || all.isEmpty()) {
                            return null;
                        }
                        shown = all.get(0);
                    }
                    // every page of the channel's programmes, up to the first empty one
                    List<EpgModel> epg = new ArrayList<>();
                    List<Result> page;
                    // Page numbers start at 1 and stop at the first empty page; a null page throws
                    // and is handled like any other failure below.
                    for (int number = 1; !(page = api.getEpg(new VodChannelParamModel(number, shown.getChannelId()))).isEmpty(); number++) {
                        for (Result programme : page) {
                            epg.add(programme.toEpgModel());
                        }
                    }
                    // onDay runs here on the background thread and may set date.
                    return onDay(epg);
                } catch (Exception e) {
                    Logger.log("guide failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<EpgModel> epg) {
                if (epg != null && isAdded()) { // a guide that has left its activity drops its result
                    // all is set only when this load fetched the list; that load makes the first
                    // channel the chosen one and fills the channel row.
                    if (all != null) {
                        channel = shown;
                        channels.addAll(0, all);
                    }
                    title.setText(getString(R.string.guide) + ": " + shown.getDisplayName());
                    // date is non-zero here, because onDay set it before this ran.
                    dateButton.setText(DateFormat.getDateInstance().format(new Date(date)));
                    // The list is replaced, not appended to.
                    programmes.clear();
                    programmes.addAll(0, epg);
                }
            }
        }.execute();
    }

    /** The programmes that start on the guide's day; today when none is picked yet. */
    private List<EpgModel> onDay(List<EpgModel> epg) {
        // A date of 0 becomes today's local midnight and stays so for later loads.
        if (date == 0) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            date = today.getTimeInMillis();
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(date);
        // The end is one calendar day later, not 24 hours, so days of 23 or 25 hours under
        // daylight saving still end at midnight. With date at midnight on the 3rd, a start at
        // 23:30 on the 3rd is kept and one at 00:00 on the 4th is not.
        end.add(Calendar.DAY_OF_MONTH, 1);
        List<EpgModel> onDay = new ArrayList<>();
        for (EpgModel programme : epg) {
            Long start = programme.getStartTime();
            // Programmes without a start time are left out.
            if (start != null && start >= date && start < end.getTimeInMillis()) {
                onDay.add(programme);
            }
        }
        return onDay;
    }

    /** One programme: its start time (HH:mm) and title; or one channel: its name. */
    private static class ProgrammePresenter extends Presenter {
        /**
         * HH:mm in the default time zone; Locale.US gives ASCII digits.
         */
        private final SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setTextSize(20);
            view.setPadding(16, 8, 16, 8);
            view.setBackgroundResource(R.drawable.menu_item_background);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (item instanceof Channel) {
                ((TextView) viewHolder.view).setText(((Channel) item).getDisplayName());
                return;
            }
            EpgModel programme = (EpgModel) item;
            // A missing start time shows as --:-- and does not fail.
            String start = programme.getStartTime() == null ? "--:--" : time.format(new Date(programme.getStartTime()));
            ((TextView) viewHolder.view).setText(start + "  " + programme.getTitle());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
