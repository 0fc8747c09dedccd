/*
 * Runs a search screen on top of BaseSearchFragment and shows results as one row of cards. Typed
 * text is debounced through searchHandler: each change drops the pending message and posts a new
 * one two seconds later, while a submit posts at once. Both paths end in loadSearchResults, which
 * cancels the running request, resets to page 1 and rebuilds the row. Focusing the last card
 * fetches the next page into the same resultsAdapter. searchParams, searchTask and resultsAdapter
 * are shared by these paths, and only one request is kept in flight at a time.
 */
package vn.galvalix.vtvgotv;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiManager;
import unnamed.CardPresenter;
import unnamed.RequestHandle;

import vn.galvalix.vtvgotv.model.search.param.SearchParamModel;
import vn.galvalix.vtvgotv.model.search.services.Result;
import vn.galvalix.vtvgotv.model.search.services.SearchResultModelService;
import vn.galvalix.vtvgotv.model.News;
import vn.galvalix.vtvgotv.utils.Analytics;
import vn.galvalix.vtvgotv.utils.Logger;
import vn.galvalix.vtvgotv.utils.NumberUtils;

/**
 * In-app search screen: queries the search service and shows the results in a single row.
 */
public class SearchFragment extends BaseSearchFragment implements BaseSearchFragment.SearchResultProvider {
    private static final String LOG_TAG = SearchFragment.class
            .getSimpleName();
    /**
     * Adapter handed to the search UI through getResultsAdapter; each first-page result clears it
     * before adding its row, so it holds at most one ListRow.
     */
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Cards of the current row; null until the first result arrives, replaced by each new search
     * and appended to by load-more.
     */
    private ArrayObjectAdapter resultsAdapter;
    /**
     * Current search key and the last page whose results were shown; load-more reads both.
     */
    private SearchParamModel searchParams;
    private List<Result> results;

    /**
     * Handle of the latest request; cancelled before each new request and in onDestroy.
     */
    private RequestHandle searchTask;
    private Analytics.EventTracker tracker;
    /**
     * Identifies debounced search messages so removeMessages drops only these.
     */
    private int searchMessageWhat = 101;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; it reads the query stored under "INITDATA".
     */
    private Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == searchMessageWhat) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    loadSearchResults(bundle.getString("INITDATA"));
                }
            }
        }
    };

    public SearchFragment() {
        // Starts with an empty key, VOD type and page 1, so searchParams is never null.
        searchParams = new SearchParamModel("", SearchParamModel.VOD, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Started here and stopped in onDestroy.
        tracker = Analytics.EventTracker.from((App) activity.getApplication());
        tracker.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("onCreate");
        super.onCreate(savedInstanceState);

        // Zoom factor 0 and no focus dimmer; the lines below also turn off shadows, the child
        // foreground and the select effect.
        ListRowPresenter presenter = new ListRowPresenter(0, false);
        presenter.setShadowEnabled(false);
        presenter.setKeepChildForeground(false);
        presenter.setSelectEffectEnabled(false);
        // Must exist before setSearchResultProvider, because getResultsAdapter returns it.
        rowsAdapter = new ArrayObjectAdapter(presenter);
        setupSpeechRecognizer();
        setupItemClickListener();
        setSearchResultProvider(this);
        setupItemSelectedListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult");
        Log.v(LOG_TAG, "onActivityResult requestCode=" + requestCode
                + " resultCode=" + resultCode + " data=" + data);
        // Only request code 16, used by the speech callback, is handled; any other code or result
        // code is ignored.
        switch (requestCode) {
            // speech recognizer request
            case 16:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Logger.log("setSearchQuery");
                        setSearchQuery(data, true);
                        break;
                    default:
                        // cancelled
                }
                ;
                break;
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        Logger.log("getResultsAdapter");
        Logger.debug(LOG_TAG, rowsAdapter.toString());
        // Returns the row adapter, not resultsAdapter.
        return rowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        Logger.log("onQueryTextChange : " + newQuery);
        Logger.info(LOG_TAG, String.format("Search Query Text Change %s", newQuery));
        // Removing the pending message before reposting means only the last change within 2000 ms
        // triggers a search; typing "news" quickly sends one request, for "news".
        searchHandler.removeMessages(searchMessageWhat);
        Bundle bundle = new Bundle();
        bundle.putString("INITDATA",newQuery);
        Message msg = new Message();
        msg.what=searchMessageWhat;
        msg.setData(bundle);
        searchHandler.sendMessageDelayed(msg, 2000);

        return true;
    }
    /**
     * The key is stored first, so the empty check and the result header both read it;
     * TextUtils.isEmpty treats null as empty.
     */
    private void loadSearchResults(String query) {
        searchParams.setKey(query);
        if (TextUtils.isEmpty(searchParams.getKey())) {
            cancelPendingSearch();
            rowsAdapter.clear();
        } else {
            // Cancels the previous request so only the newest query's request stays active.
            cancelPendingSearch();
            // a new query starts again from the first page
            searchParams.setPage(1);
            searchTask = ApiManager.getInstance(context).search(searchParams, new ApiManager.SearchCallback() {
                @Override
                public void onSearchResult(SearchResultModelService model) {
                    // Clearing first replaces the old row instead of stacking a second one.
                    rowsAdapter.clear();
                    results = new ArrayList<Result>();
                    List<Result> res = model.getResult();
                    for (int i = 0; i < res.size();i++)
                    {
                        // The last argument is a subtitle filled with the formatted view count
                        // first and the like count second.
                        results.add(new Result(res.get(i).getVodId(),res.get(i).getVodTitle(),res.get(i).getVodDetail(),res.get(i).getVodLike(),res.get(i).getVodView(),res.get(i).getVodShare(),res.get(i).getVodImage(),res.get(i).getVodType(), String.format(context.getString(R.string.vivid_livestream_text_small), NumberUtils.formatCount(res.get(i).getVodView()), NumberUtils.formatCount(res.get(i).getVodLike()))));
                    }
                    HeaderItem header = new HeaderItem(context.getString(R.string.vivid_search_text, searchParams.getKey()));
                    resultsAdapter = new ArrayObjectAdapter(new CardPresenter(context));
                    // Index 0 of a freshly created adapter, so the cards keep the service order.
                    resultsAdapter.addAll(0, results);
                    rowsAdapter.add(new ListRow(header, resultsAdapter));
                }
            });
        }
    }

    /**
     * searchTask is null before the first search, hence the null check.
     */
    private void cancelPendingSearch() {
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.info(LOG_TAG, String.format("Search Query Text Submit %s", searchParams.getKey()));
        searchHandler.removeMessages(searchMessageWhat);
        Bundle bundle = new Bundle();
        bundle.putString("INITDATA",query);
        Message msg = new Message();
        msg.what=searchMessageWhat;
        msg.setData(bundle);
        // Zero delay runs the submitted query on the next loop; removing pending messages first
        // keeps an older debounced text change from running afterwards.
        searchHandler.sendMessageDelayed(msg, 0);
        return true;
    }

    private void setupItemClickListener() {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(
                    Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only the id and title are copied into the News passed to DetailsActivity under
                // "Movie", with "typeVideo" set to true.
                if (item instanceof Result) {
                    Result searchResult = (Result) item;
                    News video = new News();
                    video.setVodId(searchResult.getVodId());
                    video.setVodTitle(searchResult.getVodTitle());

                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Movie", video);
                    intent.putExtra("typeVideo", true);
                    intent.putExtra("Movie", bundle);
                    getActivity().startActivity(intent);
                    if (tracker != null) tracker.sendEvent("Search",video.getVodTitle());
                }
            }
        });
    }

    private void setupItemSelectedListener() {
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(
                    Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (row != null && item != null) {
                    Logger.log((((Result) item).getVodId()));
                    Logger.log((((Result) resultsAdapter.get(resultsAdapter.size() - 1)).getVodId()));
                    // Load-more fires when the focused card's vod id matches the last card's and
                    // the row has more than one card. Example: 10 cards from page 1; focusing the
                    // 10th requests page 2 with the same key.
                    if (resultsAdapter.size() > 1 && (((Result) resultsAdapter.get(resultsAdapter.size() - 1)).getVodId() == (((Result) item).getVodId()))) {
                        /* Check load more */
                        Logger.log("LOAD MORE");
                        // Separate params object, so searchParams' page changes only when results
                        // arrive; until then, reselecting the last card cancels and re-requests
                        // the same page.
                        final SearchParamModel nextPageParams = new SearchParamModel(searchParams.getKey(), SearchParamModel.VOD, searchParams.getPage() + 1);
                        cancelPendingSearch();
                        searchTask = ApiManager.getInstance(context).search(nextPageParams, new ApiManager.SearchCallback() {
                            @Override
                            public void onSearchResult(SearchResultModelService model) {
                                List<Result> res = model.getResult();
                                for (int i = 0; i < res.size(); ++i) {
                                    resultsAdapter.add(new Result(res.get(i).getVodId(),res.get(i).getVodTitle(),res.get(i).getVodDetail(),res.get(i).getVodLike(),res.get(i).getVodView(),res.get(i).getVodShare(),res.get(i).getVodImage(),res.get(i).getVodType(), String.format(context.getString(R.string.vivid_livestream_text_small), NumberUtils.formatCount(res.get(i).getVodView()), NumberUtils.formatCount(res.get(i).getVodLike()))));
                                }
                                // Recording the page after appending makes the next load-more ask
                                // for the following page.
                                searchParams.setPage(nextPageParams.getPage());
                            }
                        });
                    }
                }
            }
        });
    }


    private void setupSpeechRecognizer() {
        // A callback is installed only when RECORD_AUDIO is not granted; it launches the
        // recognizer intent with request code 16, which onActivityResult handles.
        if (!PermissionHelper.hasPermission(getActivity(),Manifest.permission.RECORD_AUDIO)) {
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    Log.v(LOG_TAG, "recognizeSpeech");
                    try {
                        startActivityForResult(getRecognizerIntent(), 16);
                    } catch (ActivityNotFoundException e) {
                        Log.e(LOG_TAG, "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the pending message keeps a debounced search from starting after destroy.
        searchHandler.removeMessages(searchMessageWhat);
        cancelPendingSearch();

        if (tracker != null) {
            tracker.stop();
        }
    }
}
