package vn.galvalix.vtvgotv.recommendations.assistant;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import vn.galvalix.vtvgotv.App;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.model.search.services.Result;
import vn.galvalix.vtvgotv.utils.Analytics;

public class SearchableActivity extends Activity {
    /**
     * The Result carries the VOD id and the title, which the suggestion hands as its extra data;
     * the content code stays unset.
     */
    private void openVodDetails(long vodId) {
        Intent intent = new Intent(this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        Result result = new Result();
        result.setVodId(vodId);
        result.setVodTitle(getIntent().getStringExtra(SearchManager.EXTRA_DATA_KEY));
        bundle.putParcelable("Movie", result);
        bundle.putBoolean("typeVideo", true);
        // typeVideo as an extra of its own; "Movie" then holds the bundle that DetailsActivity reads
        intent.putExtras(bundle);
        intent.putExtra("Movie", bundle);
        startActivity(intent);

        Analytics.EventTracker.from((App) getApplication())
                .trackView(vodId, 0, "VOD", "Google assistant");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getData() != null) {
            // The last path segment of the data URI is taken as the VOD id.
            final String vodId = getIntent().getData()
                    .getLastPathSegment();
            // A non-numeric or empty segment makes Integer.valueOf throw NumberFormatException.
            this.openVodDetails(Integer.valueOf(vodId));
        }

        // Finishes whether or not details were opened. Without a data URI, nothing is launched.
        finish();
    }
}
