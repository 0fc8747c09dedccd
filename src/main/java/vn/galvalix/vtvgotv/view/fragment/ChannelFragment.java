/*
 * Shows the live channels in a four-column leanback grid and opens a channel's details on click.
 * initViews builds the views and the adapter. setupListeners reads that adapter back from the
 * grid, so it must run after initViews. loadContent fetches the list off the main thread and
 * inserts it on the main thread.
 */
package vn.galvalix.vtvgotv.view.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import java.util.List;

import unnamed.ApiClient;
import unnamed.BaseFragment;
import unnamed.CardPresenter;
import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.base.model.ContentModel;
import vn.galvalix.vtvgotv.model.channel.param.ChannelParamModel;
import vn.galvalix.vtvgotv.model.channel.service.Channel;
import vn.galvalix.vtvgotv.utils.Logger;

/**
 * The channel tab: a grid of every live channel; a channel opens its details, which play it.
 */
public class ChannelFragment extends BaseFragment {
    private BrowseFrameLayout browseFrame;
    private VerticalGridView grid;
    private ArrayObjectAdapter channels;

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
        ((TextView) rootView.findViewById(R.id.grid_title)).setText(R.string.channel);
        grid = (VerticalGridView) rootView.findViewById(R.id.grid);
        grid.setNumColumns(4);
        channels = new ArrayObjectAdapter(new CardPresenter(context));
        grid.setAdapter(new ItemBridgeAdapter(channels));
    }

    @Override
    public void bindItem(ContentModel item) {
    }

    @Override
    public void setupListeners() {
        ((ItemBridgeAdapter) grid.getAdapter()).setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder holder) {
                // The item is read at click time, so a recycled holder opens the channel bound to
                // it now; onCreate runs once per holder, so each view gets one listener.
                holder.itemView.setOnClickListener(v -> HomeFragment.openDetails(getActivity(), holder.getItem()));
            }
        });
    }

    @Override
    public void loadContent() {
        new AsyncTask<Void, Void, List<Channel>>() {
            @Override
            protected List<Channel> doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance(context).getChannels(new ChannelParamModel(1));
                } catch (Exception e) {
                    // Any failure is logged and becomes null, which onPostExecute ignores, leaving
                    // the grid as it was.
                    Logger.log("channels failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Channel> result) {
                if (result != null) {
                    // Runs on the main thread. Nothing clears the adapter, so each successful load
                    // inserts its channels ahead of those already shown.
                    channels.addAll(0, result);
                }
            }
        }.execute();
    }
}
