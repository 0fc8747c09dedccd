/*
 * Serves search suggestions through a read-only content provider. query() accepts the two suggest
 * URIs and takes the term from the last path segment or from the first selection argument. It then
 * calls the remote SearchClient and turns each VOD Result into a MatrixCursor row laid out as in
 * queryProjection. Up to four leading results of a non-empty search are also logged as one search
 * event through Analytics. The URI matcher is built in onCreate, which must run before query. The
 * insert, delete and update methods throw, and getType returns null.
 */
package vn.galvalix.vtvgotv.recommendations.assistant;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.api.search.model.SearchResultLog;

import vn.galvalix.vtvgotv.App;
import vn.galvalix.vtvgotv.api.SearchClient;
import vn.galvalix.vtvgotv.model.search.param.SearchParamModel;
import vn.galvalix.vtvgotv.model.search.services.Result;
import vn.galvalix.vtvgotv.utils.Analytics;

@TargetApi(21)
public class VideoContentProvider extends ContentProvider {

    private static final String TAG = "VideoContentProvider";

    /**
     * This code is returned by the matcher for both suggest paths, with and without a trailing
     * term.
     */
    private static final int SEARCH_SUGGEST = 1;

    /**
     * This is the authority both patterns are registered under. A URI with any other authority
     * gets NO_MATCH, and query then throws.
     */
    private static final String AUTHORITY = "vn.galvalix.vtvgotv";

    private static final String KEY_NAME = SearchManager.SUGGEST_COLUMN_TEXT_1;

    private static final String KEY_ACTION = SearchManager.SUGGEST_COLUMN_INTENT_ACTION;

    private static final String KEY_DESCRIPTION = SearchManager.SUGGEST_COLUMN_TEXT_2;

    private static final String KEY_ICON = SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE;

    private static final String KEY_DATA_TYPE = SearchManager.SUGGEST_COLUMN_CONTENT_TYPE;

    private static final String KEY_IS_LIVE = SearchManager.SUGGEST_COLUMN_IS_LIVE;

    private static final String KEY_VIDEO_WIDTH = SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH;

    private static final String KEY_VIDEO_HEIGHT = SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT;

    private static final String KEY_AUDIO_CHANNEL_CONFIG
            = SearchManager.SUGGEST_COLUMN_AUDIO_CHANNEL_CONFIG;

    private static final String KEY_PURCHASE_PRICE = SearchManager.SUGGEST_COLUMN_PURCHASE_PRICE;

    private static final String KEY_RENTAL_PRICE = SearchManager.SUGGEST_COLUMN_RENTAL_PRICE;

    private static final String KEY_RATING_STYLE = SearchManager.SUGGEST_COLUMN_RATING_STYLE;

    private static final String KEY_RATING_SCORE = SearchManager.SUGGEST_COLUMN_RATING_SCORE;

    private static final String KEY_PRODUCTION_YEAR = SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR;

    private static final String KEY_COLUMN_DURATION = SearchManager.SUGGEST_COLUMN_DURATION;

    private UriMatcher mUriMatcher;

    /**
     * The column order fixes the row layout, 18 columns. convertMovieIntoRow must return values in
     * the same order and count, or MatrixCursor.addRow throws.
     */
    private final String[] queryProjection = {
            BaseColumns._ID,
            KEY_NAME,
            KEY_DESCRIPTION,
            KEY_ICON,
            KEY_DATA_TYPE,
            KEY_IS_LIVE,
            KEY_VIDEO_WIDTH,
            KEY_VIDEO_HEIGHT,
            KEY_AUDIO_CHANNEL_CONFIG,
            KEY_PURCHASE_PRICE,
            KEY_RENTAL_PRICE,
            KEY_RATING_STYLE,
            KEY_RATING_SCORE,
            KEY_PRODUCTION_YEAR,
            KEY_COLUMN_DURATION,
            KEY_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
    };

    private UriMatcher buildUriMatcher() {
        final UriMatcher matcher;
        // NO_MATCH as the root code means an unregistered URI falls to the default branch of
        // query.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(
                AUTHORITY, "/search/search_suggest_query", SEARCH_SUGGEST);
        // The "*" matches exactly one further segment, so this pattern covers
        // search/search_suggest_query/<term>.
        matcher.addURI(
                AUTHORITY, "/search/search_suggest_query/*", SEARCH_SUGGEST);
        return matcher;
    }

    @Override
    public boolean onCreate() {

        mUriMatcher = buildUriMatcher();

        return true;
    }

    /**
     * Each value lines up with the column at the same index in queryProjection. The first value and
     * the intent data id both carry the VOD id; the intent's extra data carries the title, which the
     * details screen shows.
     */
    private Object[] convertMovieIntoRow(Result result) {
        // Apart from the Result fields, every row gets the same constant values. The duration
        // works out to 10 min 53 s, which is 600000 + 53000 = 653000 ms, cast to int.
        return new Object[]{
                result.getVodId(),
                result.getVodTitle(),
                result.getVodDetail(),
                result.getVodImage(),
                "",
                "",
                1280,
                720,
                "",
                "",
                "",
                5,
                3.5F,
                2006,
                (int) (TimeUnit.MINUTES.toMillis(10) + TimeUnit.SECONDS.toMillis(53)),
                "GLOBALSEARCH",
                result.getVodId(),
                result.getVodTitle()
        };
    }

    private Cursor search(final String query) {
        // The query text goes into a SearchParamModel scoped to VOD results.
        final SearchParamModel param = new SearchParamModel(SearchParamModel.SEARCH_ALL, query, SearchParamModel.VOD, 1);
        // Any exception from the service call, including an error while building rows, is printed,
        // and null is returned in place of a cursor.
        try {
            List<Result> res =
                    SearchClient.instance.getService(getContext()).search(param);
            // The cursor is created before the emptiness check, so a search with no results still
            // returns an empty cursor with the full column set.
            final MatrixCursor cursor = new MatrixCursor(queryProjection);
            if (!res.isEmpty()) {
                List<SearchResultLog> searchResults = new ArrayList<>();
                for (Result result : res) {
                    // Every result gets a row; only the logging below is capped.
                    cursor.addRow(convertMovieIntoRow(result));
                }
                // The number of log entries is capped at 4 and otherwise equals the result
                // count. For example, 10 results log indices 0 to 3, and a single result logs
                // index 0.
                final int range = Math.min(4, res.size());
                for (int index = 0; index < range; index++) {
                    Result curr = res.get(index);
                    SearchResultLog searchResult = new SearchResultLog();
                    searchResult.setVodId(String.valueOf(curr.getVodId()));
                    // Positions are zero-based indexes into the result list, stored as strings,
                    // and each entry also records the search keyword.
                    searchResult.setPosition(String.valueOf(index));
                    searchResult.setKeyword(query);
                    searchResults.add(searchResult);
                }
                // The search is logged once, only when the results list is not empty.
                Analytics.EventTracker.from((App) getContext().getApplicationContext())
                        .trackSearch(searchResults, "Google assistant");
            }

            return cursor;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        Log.d(TAG, uri.toString());
        // Only the two registered suggest paths reach the search; everything else throws.
        switch (mUriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                Log.d(TAG, "Search suggestions requested.");
                // For the bare suggest path, the last segment is "search_suggest_query" itself,
                // so the query is taken from the selection arguments instead.
                if (uri.getPathSegments().size() > 2) {
                    return search(uri.getLastPathSegment());
                }
                if (selectionArgs != null && selectionArgs.length > 0) {
                    return search(selectionArgs[0]);
                }
                // A request with neither a term segment nor a selection argument returns an empty
                // cursor without calling the search service.
                return new MatrixCursor(queryProjection);
            default:
                Log.d(TAG, "Unknown uri to query: " + uri);
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {

        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider only answers queries, so all write operations throw.
        throw new UnsupportedOperationException("Insert is not implemented.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete is not implemented.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Update is not implemented.");
    }
}
