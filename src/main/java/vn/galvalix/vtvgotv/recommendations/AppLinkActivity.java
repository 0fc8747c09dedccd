/*
 * Handles an incoming app link by parsing its URI with AppLinkAction into a browse or playback
 * request. A browse request looks up the subscription by name and shows a toast with that name. A
 * playback request looks up the video by channel and program id, opens DetailsActivity for it and
 * records a view event. Both handled paths call finish afterwards, so this activity never stays on
 * screen.
 */
package vn.galvalix.vtvgotv.recommendations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import vn.galvalix.vtvgotv.App;
import vn.galvalix.vtvgotv.DetailsActivity;
import vn.galvalix.vtvgotv.model.search.services.Result;
import vn.galvalix.vtvgotv.recommendations.applink.AppLinkAction;
import vn.galvalix.vtvgotv.recommendations.model.MockDatabase;
import vn.galvalix.vtvgotv.recommendations.model.Subscription;
import vn.galvalix.vtvgotv.recommendations.model.VideoCard;
import vn.galvalix.vtvgotv.utils.Analytics;

public class AppLinkActivity extends Activity {

    private static final String TAG = "AppLinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri appLinkUri = getIntent().getData();
        Log.v(TAG, appLinkUri.toString());

        // A URI with no path segments is rejected before parsing, so AppLinkAction.parse is only
        // given a URI with at least one segment.
        if (appLinkUri.getPathSegments().isEmpty()) {
            Log.e(TAG, "Invalid uri " + appLinkUri);
            finish();
            return;
        }

        final AppLinkAction.AppLinkRequest appLinkRequest = AppLinkAction.parse(appLinkUri);
        // The casts in the cases rely on parse returning a BrowseAction for "browse" and a
        // PlaybackAction for "playback".
        switch (appLinkRequest.getAction()) {
            case "browse":
                showSubscription((AppLinkAction.BrowseAction) appLinkRequest);
                break;
            case "playback":
                handlePlayback((AppLinkAction.PlaybackAction) appLinkRequest);
                break;
            default:
                // Any other action string throws from onCreate without calling finish first.
                throw new IllegalArgumentException("Invalid Action " + appLinkRequest);
        }
    }

    private void showSubscription(AppLinkAction.BrowseAction browseAction) {
        final Subscription subscription =
                MockDatabase.findSubscriptionByName(this, browseAction.getSubscriptionName());
        if (subscription == null) {
            Log.e(TAG, "Invalid subscription " + browseAction.getSubscriptionName());
        } else {
            Toast.makeText(this, browseAction.getSubscriptionName(), Toast.LENGTH_LONG).show();
        }
        // This runs whether or not the subscription was found; a missing one is only logged.
        finish();
    }

    private void handlePlayback(AppLinkAction.PlaybackAction playbackAction) {
        // A position of -1 changes only the log message; both cases look up and open the video the
        // same way.
        if (playbackAction.getPosition() == -1) {
            Log.d(TAG, "Playing program " + playbackAction.getProgramId() + " from channel " + playbackAction.getChannelId());
        } else {
            Log.d(TAG, "Continuing program " + playbackAction.getProgramId() + " from channel " + playbackAction.getChannelId()
                    + " at time " + playbackAction.getPosition());
        }

        final VideoCard video = MockDatabase.findMovieById(this, playbackAction.getChannelId(), playbackAction.getProgramId());
        if (video == null) {
            Log.e(TAG, "Invalid program " + playbackAction.getProgramId());
        } else {
            // The position is passed on only to the analytics call in openDetails, not to the
            // details screen.
            openDetails(playbackAction.getChannelId(), video, playbackAction.getPosition());
        }
        finish();
    }

    private void openDetails(long channelId, VideoCard video, long position) {
        Intent intent = new Intent(this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        // Only the id, title and content code of the VideoCard are copied into the Result that
        // DetailsActivity receives.
        Result result = new Result();
        result.setVodId(video.getVideoId());
        result.setVodTitle(video.getTitle());
        result.setContentCode(video.getContentCode());
        bundle.putParcelable("Movie", result);
        bundle.putBoolean("typeVideo", true);
        // typeVideo as an extra of its own; "Movie" then holds the bundle that DetailsActivity reads
        intent.putExtras(bundle);
        intent.putExtra("Movie", bundle);
        // This app-link path is the only one here that adds VOD_TYPE, set to "news".
        intent.putExtra("VOD_TYPE", "news");
        startActivity(intent);

        // The view is logged after startActivity, and the long position is narrowed to int for
        // trackView.
        Analytics.EventTracker.from((App) getApplication())
                .trackView(video.getVideoId(), (int) position, "News", "Android TV Laucher");
    }
}
