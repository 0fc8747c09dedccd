/*
 * Builds recommendation data from fixed values and from the content repository.
 * createUniversalSubscriptions returns a one-element immutable list holding a single subscription
 * with a browse app-link URI. getVideoRecommendations maps the first batch of "new" videos from
 * ContentRepository into VideoCards with consecutive ids.
 */
package vn.galvalix.vtvgotv.recommendations.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.galvalix.vtvgotv.R;
import vn.galvalix.vtvgotv.data.ContentRepository;
import vn.galvalix.vtvgotv.model.news.services.Result;
import vn.galvalix.vtvgotv.recommendations.applink.AppLinkAction;

public final class MockVideoService {

    public static List<Subscription> createUniversalSubscriptions(Context context) {
        // The same name string is used as the subscription title and as the argument to
        // buildBrowseUri.
        return Collections.singletonList(Subscription.createSubscription(
                "VTVgo Tin m\u1edbi",
                context.getString(R.string.description_recommendations),
                AppLinkAction.buildBrowseUri("VTVgo Tin m\u1edbi").toString(),
                R.mipmap.ic_launcher
        ));
    }

    public static List<VideoCard> getVideoRecommendations(Context context) {
        final List<VideoCard> movies = new ArrayList<>();
        int i = 0;
        // Stops at the first item that has no image.
        for (Result n : ContentRepository.fetchVideos(context, 1, "new")) {
            // With images on items 0 and 1 but none on item 2, only two cards are returned, even
            // if later items have images.
            if (n.getVodImage() == null || n.getVodImage().isEmpty()) break;
            final VideoCard movie = new VideoCard();
            // The id counts cards already added, so the ids run 0, 1, 2… with no gaps.
            movie.setId(i);
            movie.setVideoId(n.getVodId());
            movie.setTitle(n.getVodTitle());
            movie.setContentCode(n.getContentCode());
            movie.setDescription(n.getVodDesc());
            // The studio, category and video URL are the same fixed strings on every card, and the
            // card and background images both use the VOD image.
            movie.setStudio("EldeVik Studio");
            movie.setCategory("EldeVik Category");
            movie.setCardImageUrl(n.getVodImage());
            movie.setBackgroundImageUrl(n.getVodImage());
            movie.setVideoUrl("Video");
            movie.setView(n.getVodView());
            movie.setLike(n.getVodLike());
            movies.add(movie);
            i++;
        }

        return movies;
    }

}
