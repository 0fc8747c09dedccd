/*
 * Picks the repository feed from the menu type and returns it as an ApiResult, with any thrown
 * Exception mapped through the ExceptionHandler to ApiResult.Error. VIDEO_STORE and VTVE pass the
 * category id and page index to their own channel fetches. Every other type loads the home feed,
 * but only for the placeholder category id.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.HomeFeed
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchHomeFeedUseCase(
    private val mediaRepository: MediaRepository, private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(
        catId: Int, catType: MenuType, pageIndex: Int
    ): ApiResult<List<HomeFeed>> {
        return try {
            val homeFeeds: List<HomeFeed> = when (catType) {
                MenuType.VIDEO_STORE -> {
                    mediaRepository.fetchVodChannel(catId, pageIndex)
                }

                MenuType.VTVE -> {
                    mediaRepository.fetchVtveChannel(catId, pageIndex)
                }

                else -> {
                    // Only the placeholder category id loads the home feed
                    if (catId == HOME_FEED_FAKE_CAT_ID) mediaRepository.fetchHomeFeed(pageIndex)
                    else emptyList<HomeFeed>()
                }
            }
            ApiResult.Success(homeFeeds)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }

    companion object {
        /**
         * With a menu type other than VIDEO_STORE or VTVE, any other id returns an empty success:
         * catId 5 gives Success(emptyList()) and makes no repository call.
         */
        const val HOME_FEED_FAKE_CAT_ID = -1
    }

}
