/*
 * Works on a background thread. For each subscription it inserts a preview channel into the TV
 * provider, stores the channel's logo and asks for it to be shown. It then saves the recommended
 * videos under the new channel id and inserts each one as a clip program. The saved list and the
 * program links share the channel id and each card's id, which is how a link opened later finds
 * its video.
 */
package vn.galvalix.vtvgotv.recommendations;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import java.util.List;

import vn.galvalix.vtvgotv.recommendations.applink.AppLinkAction;
import vn.galvalix.vtvgotv.recommendations.model.MockDatabase;
import vn.galvalix.vtvgotv.recommendations.model.MockVideoService;
import vn.galvalix.vtvgotv.recommendations.model.Subscription;
import vn.galvalix.vtvgotv.recommendations.model.VideoCard;

/**
 * Publishes the recommendations on the launcher's home screen when the system asks the app to
 * (TvContract.ACTION_INITIALIZE_PROGRAMS): each subscription of MockVideoService becomes a preview
 * channel that opens its browse link, and the recommended videos its programs, each opening its
 * playback link.
 */
public class RecommendationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context outlives this call, so the worker thread uses it rather than the
        // receiver's context.
        final Context appContext = context.getApplicationContext();
        // goAsync keeps the broadcast open after onReceive returns so the work can finish on
        // another thread; the result must be finished exactly once.
        final PendingResult result = goAsync();
        new Thread(() -> {
            try {
                publish(appContext);
            } finally {
                // Runs even if publishing throws, so the pending broadcast is always finished.
                result.finish();
            }
        }).start();
    }

    private static void publish(Context context) {
        for (Subscription subscription : MockVideoService.createUniversalSubscriptions(context)) {
            Channel channel = new Channel.Builder()
                    .setType(TvContract.Channels.TYPE_PREVIEW)
                    .setDisplayName(subscription.getName())
                    .setDescription(subscription.getDescription())
                    .setAppLinkIntentUri(Uri.parse(subscription.getAppLinkIntentUri()))
                    .build();
            // Insert returns the new row's URI, or null if the provider refused it; such a
            // subscription gets no logo and no programs.
            Uri channelUri = context.getContentResolver().insert(TvContractCompat.Channels.CONTENT_URI, channel.toContentValues());
            if (channelUri == null) {
                continue;
            }
            long channelId = ContentUris.parseId(channelUri);
            ChannelLogoUtils.storeChannelLogo(context, channelId,
                    BitmapFactory.decodeResource(context.getResources(), subscription.getChannelLogo()));
            TvContractCompat.requestChannelBrowsable(context, channelId);

            List<VideoCard> videos = MockVideoService.getVideoRecommendations(context);
            // Saved under this channel id before the programs are inserted;
            // MockDatabase.findMovieById later resolves playback links against this list.
            MockDatabase.saveVideos(context, channelId, videos);
            for (VideoCard video : videos) {
                // The intent link carries the card's id, which findMovieById matches, while the
                // internal provider id stores videoId; swapping the two ids would break that
                // lookup.
                PreviewProgram program = new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setType(TvContract.PreviewPrograms.TYPE_CLIP)
                        .setTitle(video.getTitle())
                        .setDescription(video.getDescription())
                        .setPosterArtUri(Uri.parse(video.getCardImageUrl()))
                        .setIntentUri(AppLinkAction.buildPlaybackUri(channelId, video.getId()))
                        .setInternalProviderId(String.valueOf(video.getVideoId()))
                        .build();
                context.getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, program.toContentValues());
            }
        }
    }
}
