/*
 * Declares the media data source that the use cases call for feeds, media lists, details, search,
 * guides, stream addresses, login codes, user info and resume points. Every member except
 * removeCallbackToken is a suspend function, so it must be called from a coroutine. The use cases
 * here catch any Exception these calls throw and return it as an error result, so implementations
 * signal failure by throwing.
 */
package vn.eldevik.tv.domain.media.repository

import resume.MediaResume
import account.LoginCode
import account.UserInfo
import callback.ResultCallback
import java.util.Date
import vn.galvalix.vtvgotv.model.failover.GetStreamLiveResponse
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.Epg
import vn.eldevik.tv.domain.media.model.HomeFeed
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.model.StreamUrl
import vn.eldevik.tv.domain.media.param.MediaStreamUrlParam

interface MediaRepository {

    suspend fun saveMedia(media: List<Media>)

    suspend fun fetchHomeFeed(pageIndex: Int): List<HomeFeed>

    suspend fun fetchVtveChannel(catId: Int, pageIndex: Int): List<HomeFeed>

    suspend fun fetchVodChannel(catId: Int, pageIndex: Int): List<HomeFeed>

    suspend fun fetchMediaByCatId(catId: Int, catType: MenuType, pageIndex: Int): List<Media>

    suspend fun fetchMediaByChannelId(channelId: Int, pageIndex: Int): List<Media>

    /**
     * FetchMediaByChannelIdUseCase calls this instead of fetchMediaByChannelId when the menu type
     * is VTVE, and passes its category id as channelId.
     */
    suspend fun fetchMediaByVtvEPlaylistId(channelId: Int, pageIndex: Int): List<Media>

    suspend fun fetchMediaInfo(mediaId: Long, mediaType: MediaType): Media

    suspend fun fetchMediaRelated(mediaId: Long, mediaType: MediaType, pageIndex: Int): List<Media>

    /**
     * Paged by a start offset and a size, not by a page index like the fetch methods above.
     */
    suspend fun searchMedia(key: String, startIndex: Int, size: Int): List<Media>

    suspend fun fetchSearchSuggestion(key: String): List<String>

    suspend fun fetchWatchedMedia(startIndex: Int, size: Int): List<Media>

    suspend fun fetchEpg(channelId: Long, date: Date): List<Epg>

    suspend fun fetchStreamUrl(mediaStreamUrlParam: MediaStreamUrlParam): StreamUrl

    suspend fun fetchAuthTokenCode(callback: ResultCallback<LoginCode?>): LoginCode

    suspend fun fetchStreamFailOver(): GetStreamLiveResponse?

    fun removeCallbackToken()

    suspend fun fetchUserInfo(): UserInfo?

    suspend fun saveMediaResume(media: MediaResume)

    /**
     * The nullable return means callers must handle a missing record.
     */
    suspend fun fetchMediaResume(mediaId: Long, type: Long): MediaResume?
}
