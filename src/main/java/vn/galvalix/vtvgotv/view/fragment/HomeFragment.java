/*
 * Builds the home screen as leanback rows from a home feed and turns a clicked card into a
 * DetailsActivity launch. onCreate sets an empty row adapter and the click listener, then starts
 * HomeLoadTask. The task fetches the feed in the background, opens the browse error screen on
 * failure and hands the result to showHome. showHome maps each known feed entry type to a titled
 * row of cards. openDetails is static and is also called by ChannelFragment; it turns channels and
 * watched videos into a Result first.
 */
package vn.galvalix.vtvgotv.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import java.util.List;

import unnamed.CardPresenter;
import vn.galvalix.vtvgotv.BrowseErrorActivity;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.http.HomeFeedService;
import vn.galvalix.vtvgotv.model.channel.service.Channel;
import vn.galvalix.vtvgotv.model.home.DigitalChannel;
import vn.galvalix.vtvgotv.model.home.HomeApp;
import vn.galvalix.vtvgotv.model.home.HomeParamModel;
import vn.galvalix.vtvgotv.model.home.ResumePlaylist;
import vn.galvalix.vtvgotv.model.home.VTVChannel;
import vn.galvalix.vtvgotv.model.home.VodChannel;
import vn.galvalix.vtvgotv.model.home.VodDigitalChannel;
import vn.galvalix.vtvgotv.model.url.stream.param.UrlStreamParamModel;
import vn.galvalix.vtvgotv.model.vod.CacheVideo;
import vn.galvalix.vtvgotv.model.vod.services.Result;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The home tab: one row per row of the home feed (HomeFeedService), in the feed's order; a card opens
 * its details.
 */
public class HomeFragment extends RowsFragment {
    private ArrayObjectAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> openDetails(getActivity(), item));
        new HomeLoadTask(getActivity().getApplicationContext()).execute();
    }

    private void showHome(HomeApp home) {
        // A failed feed, a feed without content or a fragment no longer attached adds nothing;
        // getActivity is checked because getString and addRow need an attached activity.
        if (home == null || home.getContentList() == null || getActivity() == null) {
            return;
        }
        // Rows keep the feed's order; entries of any other type are skipped.
        for (Object row : home.getContentList()) {
            if (row instanceof ResumePlaylist) {
                addRow(getString(R.string.home_continue_row), ((ResumePlaylist) row).getCacheVideos());
            } else if (row instanceof VTVChannel) {
                addRow(((VTVChannel) row).getTitle(), ((VTVChannel) row).getChannels());
            } else if (row instanceof DigitalChannel) {
                addRow(((DigitalChannel) row).getTitle(), ((DigitalChannel) row).getChannels());
            } else if (row instanceof VodDigitalChannel) {
                addRow(((VodDigitalChannel) row).getTitle(), ((VodDigitalChannel) row).getPlaylists());
            } else if (row instanceof VodChannel) {
                addRow(((VodChannel) row).getTitle(), ((VodChannel) row).getVods());
            }
        }
    }

    private void addRow(String title, List<?> items) {
        // Null or empty lists add no row, so no header appears without cards.
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayObjectAdapter cards = new ArrayObjectAdapter(new CardPresenter(getActivity()));
        cards.addAll(0, items);
        // The header id is the row count before adding, so rows get ids 0, 1, 2 in order; skipped
        // entries use no id.
        rowsAdapter.add(new ListRow(new HeaderItem(rowsAdapter.size(), title), cards));
    }

    /**
     * Opens a card's details as the search screen opens a result's: DetailsActivity with the content
     * under "Movie", a video unless it is a film. A channel goes as its id and the LIVE type, a title
     * watched before with its kept type; a playlist has no stream of its own.
     */
    static void openDetails(Activity activity, Object item) {
        // A fresh Result is filled for channels and watched videos; a Result item is passed on as
        // it is.
        Result content = new Result();
        if (item instanceof Result) {
            content = (Result) item;
        } else if (item instanceof Channel) {
            Channel channel = (Channel) item;
            live(content, channel.getChannelId(), channel.getDisplayName(), channel.getLogo(), channel.getContentCode());
        } else if (item instanceof vn.galvalix.vtvgotv.model.digitalchannel.Channel) {
            vn.galvalix.vtvgotv.model.digitalchannel.Channel channel = (vn.galvalix.vtvgotv.model.digitalchannel.Channel) item;
            live(content, channel.getChannelId(), channel.getDisplayName(), channel.getLogo(), channel.getContentCode());
        } else if (item instanceof CacheVideo) {
            CacheVideo watched = (CacheVideo) item;
            content.setVodId(watched.getId());
            content.setVodTitle(watched.getTitle());
            content.setVodImage(watched.getImage());
            content.setVodDuration(watched.getDurationText());
            content.setContentType(watched.getContentType());
        } else {
            // Any other item type opens nothing.
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("Movie", content);
        Intent intent = new Intent(activity, DetailsActivity.class);
        // True unless the type equals VOD's value: a LIVE channel or a Result without a type gives
        // true, and a VOD gives false.
        intent.putExtra("typeVideo", content.getContentType() == null
                || content.getContentType() != UrlStreamParamModel.CONTENT_TYPE.VOD.getValue());
        intent.putExtra("Movie", bundle);
        activity.startActivity(intent);
    }

    private static void live(Result content, int channelId, String name, String logo, String contentCode) {
        content.setChannelId(channelId);
        content.setChannelName(name);
        // The channel name also serves as the title.
        content.setVodTitle(name);
        content.setVodImage(logo);
        content.setContentCode(contentCode);
        content.setContentType(UrlStreamParamModel.CONTENT_TYPE.LIVE.getValue());
    }

    private class HomeLoadTask extends AsyncTask<Void, Void, HomeApp> {
        private final Context appContext;

        HomeLoadTask(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        protected HomeApp doInBackground(Void... voids) {
            try {
                // Any exception becomes null, which onPostExecute treats as a failed feed.
                return HomeFeedService.Companion.getInstance(appContext).fetchHomePage(new HomeParamModel());
            } catch (Exception e) {
                Logger.log("home feed failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(HomeApp home) {
            // a feed that could not be loaded opens the browse error screen
            if (home == null && getActivity() != null) {
                // showHome still runs after this and returns at once on null.
                startActivity(new Intent(getActivity(), BrowseErrorActivity.class));
            }
            showHome(home);
        }
    }
}
