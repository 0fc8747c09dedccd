package homeitems

import vn.eldevik.tv.domain.media.model.HomeFeed
import vn.eldevik.tv.domain.media.model.HomeFeedType

/** The banner feed becomes the trending row; every other feed a row of videos. */
object HomeFeedMapper {
    fun toHomeCategories(feeds: List<HomeFeed>): List<HomeCategory> = feeds.map { feed ->
        if (feed.type == HomeFeedType.BANNER) {
            HomeCategory.Trending(feed.id, feed.title, feed.medias.map(TrendingMapper::toTrendingItem).toMutableList())
        } else {
            HomeCategory.Videos(feed.id, feed.title, MediaMapper.toVideoItems(feed.medias, feed.id).toMutableList())
        }
    }
}
