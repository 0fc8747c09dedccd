/*
 * Runs a search popup, shared through the static getInstance(), that queries as the user types and
 * pages through results. Each text change calls runSearch. Input of two or more characters
 * requests page 1 and shows the results only if the echoed query still matches the input; shorter
 * input clears the list. The adapter's load-more callback appends further pages, up to page 5. A
 * separate static path, requestRoute, fetches a routing target by code and routeVoiceTarget opens
 * a channel, movie or clip, shows supplied search results, or shows a toast.
 */
package com.altevel.obsfucated.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.tv.custom.view.NewTVTextInput;
import com.talribex.tv.custom.view.TVBaseButton;
import com.altevel.obsfucated.menu.ResultAdapter;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.focus.FocusViewListener;
import com.altevel.obsfucated.model.ResultItem;
import com.altevel.obsfucated.playback.ApiRequests;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.drawing.FocusableViewHolder;
import com.altevel.obsfucated.drawing.PagingAdapter;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.QuickMenuActivity;
import com.altevel.obsfucated.player.MovieDetailActivity;
import com.altevel.obsfucated.player.TrackingUtils;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SearchScreen extends PopupView implements FocusableViewHolder.ItemClickListener {
    /**
     * Single shared popup created lazily by getInstance().
     */
    private static SearchScreen instance;
    private ResultAdapter adapter;
    private NewTVTextInput searchInput;
    /**
     * Last page requested: runSearch resets it to 1 and loadNextPage increments it before each
     * request.
     */
    private int page = 1;
    private BaseView resultsView;
    /**
     * Holds the JsonWrapper items of the latest showResults call; it is cleared on every call, so
     * appended pages are not kept here.
     */
    private Vector results = new Vector();

    @Override
    public BaseView createContent() {
        BaseView container = (BaseView) AppUtils.inflateLayout(this.getContext(), LayoutIds.searchScreen, null);
        searchInput = container.findViewById(ViewIds.searchInput);
        searchInput.setTarget((TextView) container.findViewById(ViewIds.searchText));
        searchInput.setListener(new NewTVTextInput.TextListener() {
            @Override
            public void onTextChanged(String text) {
                // Reads the text from the searchText view rather than using the callback argument.
                runSearch(((TextView) findViewById(ViewIds.searchText)).getText().toString());
            }
        });
        ((TVBaseButton) container.findViewById(ViewIds.actionButton)).setOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // no action
            }
        });
        if (PlaybackUtils.getConfig() == null) {
            ((TVBaseButton) container.findViewById(ViewIds.actionButton)).setVisibility(View.GONE);
        }
        resultsView = container.findViewById(ViewIds.resultsPanel);
        resultsView.setCanFocus(true);
        resultsView.setFocusViewListener(new FocusViewListener() {
            @Override
            public void onFocus() {
                // The adapter is only created on the first showResults, so focus changes before
                // that do nothing.
                if (adapter == null) {
                    return;
                }
                adapter.focusItem();
            }

            @Override
            public void onUnFocus() {
                if (adapter == null) {
                    return;
                }
                adapter.loseFocusItem();
            }
        });
        return container;
    }

    @Override
    public void hide() {
        super.hide();
    }

    private void runSearch(String text) {
        PlaybackUtils.logDebug("checkSearch: " + text);
        // For example "a" skips the request and clears the list, while "ab" clears the list,
        // resets paging and sends a page-1 request.
        if (text.length() > 1) {
            // Clears the previous results at once, so an old list is not left on screen while the
            // request is pending.
            showResults(text, null);
            page = 1;
            ApiRequests.search(this.getContext(), text, page, new ResponseListener() {
                @Override
                public void onResponse(boolean success, int ret, ApiClient request, JsonWrapper response) {
                    PlaybackUtils.logDebug("checkSearch ressult: " + response.getJson("queryParams"));
                    if (ret == 200) {
                        // A response without queryParams gives an empty textSearch, which only an
                        // input that trims to empty would match.
                        JsonWrapper checkData = response.has("queryParams") ? response.getJson("queryParams") : new JsonWrapper("{}");
                        String textSearch = checkData.getString("textSearch", "").trim();
                        // only show results that still match the current input
                        String currentText = ((TextView) findViewById(ViewIds.searchText)).getText().toString().trim();
                        // If the user typed "abc" before the reply for "ab" arrived, the "ab"
                        // reply is dropped here.
                        if (currentText.equals(textSearch)) {
                            showResults(text, response.getJson("data"));
                        }

                    } else {
                        // Any status other than 200 leaves an empty list.
                        showResults(text, null);
                    }
                }
            });

            // cheat to activate debug mode
            if (text.equals("WXYZ.")) { // debug mode
                ((QuickMenuActivity) getActivity()).displayDebugMode(null, null);
            } else if (text.equals("WXYZ@")) { // release mode
                ((QuickMenuActivity) getActivity()).dismissDebugMode();
            }
            // Returning here skips the clearing call below, so the list keeps the state set by the
            // request.
            return;
        }
        showResults(text, null);
    }

    @Override
    public void initContent() {
    }

    public static void requestRoute(String cmd) {
        // The loading indicator is hidden on every response, but only status 200 leads to routing.
        DeviceInfo2.currentActivity.showLoading();
        ApiRequests.fetchByCode(DeviceInfo2.currentActivity, cmd, new ResponseListener() {
            @Override
            public void onResponse(boolean success, int ret, ApiClient request, JsonWrapper response) {
                DeviceInfo2.currentActivity.hideLoading();
                if (ret == 200) {
                    routeVoiceTarget(response);
                }
            }
        });
    }

    @Override
    public boolean handleAction(int result, String text) {
        switch (result) {
            // Action code 2 treats the text as a code to route; other codes go to the base popup.
            case 2: {
                requestRoute(text);
                return true;
            }
        }
        return super.handleAction(result, text);
    }

    private void onSearchResponse(boolean success, int ret, ApiClient request, JsonWrapper response) {
        // Builds ResultItem rows from title, image and subTitle, keeping each raw JSON for click
        // handling. An empty page adds nothing but still marks loading as finished.
        adapter.setLoadState(PagingAdapter.LoadState.LOADED);
        List newRow = new ArrayList();
        JsonWrapper items = response.getJson("data");
        for (int n = 0; n < items.arrayLength(); n++) {
            ResultItem item = new ResultItem(items.getJsonAt(n).getString("title"), items.getJsonAt(n).getString("image"), items.getJsonAt(n).getString("subTitle"));
            item.setJsonData(items.getJsonAt(n).toString());
            newRow.add(item);
        }

        if (!newRow.isEmpty()) {
            adapter.addItems(newRow);
        }
    }

    // loads at most five pages of results
    private void loadNextPage() {
        // Requests stop after page 5: starting from page 1, calls load pages 2 to 5 and the next
        // returns here.
        if (page + 1 > 5) {
            return;
        }
        final String text = ((TextView) findViewById(ViewIds.searchText)).getText().toString();
        // ++page runs before the request, so a page whose reply is dropped still counts toward the
        // five-page limit.
        ApiRequests.search(this.getContext(), text, ++page, (success, ret, request, response) -> {
            // a page for text that has since changed is dropped
            if (text.equals(((TextView) findViewById(ViewIds.searchText)).getText().toString())) {
                onSearchResponse(success, ret, request, response);
            }
        });
    }

    /**
     * Dispatches on target.screen. The channel, movie, clip, charge and search cases handle the
     * route and return, and the movie, clip, charge and search cases first close a current
     * PlayerActivity. HOME, MOVIE_LIST, CLIP_LIST, ACCOUNT and UNKNOWN fall through to the toast
     * at the end, while CHANNEL_LIST returns with no action.
     */
    private static void routeVoiceTarget(JsonWrapper voiceTarget) {
        JsonWrapper target = voiceTarget.getJson("target");
        final String targetScreen = target.getString("screen");
        final String targetId = target.getString("id");
        final String query = voiceTarget.getString("query");

        switch (targetScreen) {
            case "HOME": {
                break;
            }
            case "MOVIE_LIST": {
                break;
            }
            case "CLIP_LIST": {
                break;
            }
            case "CHANNEL_LIST": {
                return;
            }
            case "CHANNEL_DETAIL": {
                PlayerActivity.setFrom("voice");
                PlaybackUtils.playChannel(targetId);
                return;
            }
            case "MOVIE_DETAIL": {
                if(DeviceInfo2.currentActivity instanceof PlayerActivity) {
                    ((PlayerActivity)DeviceInfo2.currentActivity).doFinish();
                }
                MovieDetailActivity.setFrom("search");
                // A missing contextString becomes "" and a missing episodeNumber becomes 0.
                PlaybackUtils.playMovie(targetId, voiceTarget.has("contextString") ? voiceTarget.getString("contextString") : "", voiceTarget.has("episodeNumber") ? voiceTarget.getInt("episodeNumber") : 0);
                return;
            }
            case "CLIP_DETAIL": {
                if(DeviceInfo2.currentActivity instanceof PlayerActivity) {
                    ((PlayerActivity)DeviceInfo2.currentActivity).doFinish();
                }
                PlaybackUtils.playClip(targetId, "", 0);
                return;
            }
            case "ACCOUNT": {
                break;
            }
            case "CHARGE": {
                if(DeviceInfo2.currentActivity instanceof PlayerActivity) {
                    ((PlayerActivity)DeviceInfo2.currentActivity).doFinish();
                }
                TrackingUtils.setFrom("voice");
                PlaybackUtils.showErrorMessage("");
                return;
            }
            case "SEARCH": {
                if(DeviceInfo2.currentActivity instanceof PlayerActivity) {
                    ((PlayerActivity)DeviceInfo2.currentActivity).doFinish();
                }
                if (target.has("data")) {
                    // Results come already inside the target, so showSearchResults renders them
                    // without a new search; a target without data shows nothing.
                    SearchScreen.getInstance().showSearchResults(query, target.getJson("data").toString());
                }
                return;
            }
            case "UNKNOWN": {
                break;
            }
        }

        // screens without their own handling show a message when no popup is open
        SearchScreen.getInstance();
        // The toast is skipped whenever any popup is showing.
        if(!PopupView.isAnyPopupShowing()) PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.voiceRouteMessage));
    }

    private void showResults(String key, JsonWrapper result) {
        // searchInput is null until createContent has run. A null result removes the down link
        // from the input, and any non-null result, even an empty array, links down to the results
        // panel.
        if (searchInput != null) {
            if (result == null) {
                searchInput.setDownFocus(null);
            } else {
                searchInput.linkDown(resultsView, true);
            }
        }

        if (result == null) {
            result = new JsonWrapper("[]");
        }

        results.clear();
        for (int i = 0; i < result.arrayLength(); i++) {
            results.add(result.getJsonAt(i));
        }

        List newRow = new ArrayList();
        RecyclerView listView = (RecyclerView) findViewById(ViewIds.resultList);
        // The first call creates the adapter and wires paging to loadNextPage; later calls replace
        // its items and refresh.
        if (adapter == null) {
            for (int j = 0; j < results.size(); j++) {
                ResultItem item = new ResultItem(((JsonWrapper) results.get(j)).getString("title"), ((JsonWrapper) results.get(j)).getString("image"), ((JsonWrapper) results.get(j)).getString("subTitle"));
                item.setJsonData(((JsonWrapper) results.get(j)).toString());
                newRow.add(item);
            }
            adapter = new ResultAdapter(newRow, this);
            adapter.setLoadMoreListener(() -> loadNextPage());
            listView.setAdapter(adapter);
        } else {
            for (int j = 0; j < results.size(); j++) {
                ResultItem item = new ResultItem(((JsonWrapper) results.get(j)).getString("title"), ((JsonWrapper) results.get(j)).getString("image"), ((JsonWrapper) results.get(j)).getString("subTitle"));
                item.setJsonData(((JsonWrapper) results.get(j)).toString());
                newRow.add(item);
            }
            adapter.setItems(newRow);
            adapter.refresh();
        }
        adapter.setLoadState(PagingAdapter.LoadState.LOADED);
        // The panel is hidden when the first page is empty.
        resultsView.setVisibility(results.size() > 0 ? View.VISIBLE : View.GONE);
        // A new list always starts at the top.
        listView.scrollToPosition(0);
    }

    /**
     * Later calls return the same object even if DeviceInfo2.currentActivity has changed since creation.
     */
    public static SearchScreen getInstance() {
        // Creates the popup with whatever activity is current at the first call.
        if (instance == null) {
            instance = new SearchScreen(DeviceInfo2.currentActivity);
        }

        return instance;
    }

    public SearchScreen(Context context) {
        super(context);
    }

    @Override
    public boolean handleKey(int keyCode) {
        // While the results panel has focus, all keys except back, up and down go to the adapter.
        // Those three reach the base popup so focus can move or the popup can react.
        if (adapter != null && resultsView.isFocusedInTree() && FocusLayout.isBackKey(keyCode) == false && FocusLayout.isUpKey(keyCode) == false && FocusLayout.isDownKey(keyCode) == false) {
            return adapter.handleKeyEvent(keyCode, false, false);
        }

        return super.handleKey(keyCode);
    }

    @Override
    public void onItemClick(View v, Object item, boolean longPress) {
        // The adapter only holds ResultItem rows, which this cast relies on.
        onResultClick(v, (ResultItem) item, longPress);
    }

    public void onResultClick(View v, ResultItem item, boolean longPress) {
        // Rebuilds the JSON stored on the item and hands it to PlaybackUtils to open.
        PlaybackUtils.openMedia(new JsonWrapper(item.getJsonData()));
    }

    @Override
    public void doShow() {
        ((BaseView) findViewById(ViewIds.searchPanel)).setVisibility(View.VISIBLE);
        super.doShow();
        // the keyboard takes the keys typed, as the popup opens
        searchInput.takeFocus();
    }

    public void showSearchResults(String searchValue, String result) {
        // Shows the popup and fills the query field, then renders the given JSON array. This
        // method sends no search request itself.
        doShow();
        TextView inputField = findViewById(ViewIds.searchText);
        inputField.setText(searchValue);
        showResults(searchValue, new JsonWrapper(result));
    }
}
