package vn.galvalix.vtvgotv.view.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The guide tab: the programmes of the first channel, one line each with its start time.
 */
public class GuideFragment extends BaseFragment {
    private BrowseFrameLayout browseFrame;
    private TextView title;
    private ArrayObjectAdapter programmes;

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
            private String channelName;

            @Override
            protected List<EpgModel> doInBackground(Void... voids) {
                try {
                    ApiClient api = ApiClient.getInstance(context);
                    List<Channel> channels = api.getChannels(new ChannelParamModel(1));
                    if (channels == null || channels.isEmpty()) {
                        return null;
                    }
                    channelName = channels.get(0).getDisplayName();
                    List<EpgModel> epg = new ArrayList<>();
                    for (Result programme : api.getEpg(new VodChannelParamModel(1, channels.get(0).getChannelId()))) {
                        epg.add(programme.toEpgModel());
                    }
                    return epg;
                } catch (Exception e) {
                    Logger.log("guide failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<EpgModel> epg) {
                if (epg != null) {
                    title.setText(getString(R.string.guide) + ": " + channelName);
                    programmes.addAll(0, epg);
                }
            }
        }.execute();
    }

    /** One programme: its start time (HH:mm) and title. */
    private static class ProgrammePresenter extends Presenter {
        private final SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setTextSize(20);
            view.setPadding(16, 8, 16, 8);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            EpgModel programme = (EpgModel) item;
            String start = programme.getStartTime() == null ? "--:--" : time.format(new Date(programme.getStartTime()));
            ((TextView) viewHolder.view).setText(start + "  " + programme.getTitle());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
