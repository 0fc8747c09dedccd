/*
 * Retrofit endpoints for media, sign-in and user info, and the repository behind MediaRepository.
 * Remote replies pass through private mappers that turn DTOs into Media and drop any without an
 * id. Watched media and resume points go through the two DAOs, and the sign-in token is one
 * SharedPreferences string. fetchAuthTokenCode starts a background poll that stores the token,
 * which fetchUserInfo then sends; removeCallbackToken or a new code request stops that poll.
 */
package vn.eldevik.tv.data.media

import account.LoginCode
import account.UserInfo
import android.content.SharedPreferences
import callback.ResultCallback
import dao.MediaDao
import dao.MediaResumeDao
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resume.MediaResume
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import vn.eldevik.tv.data.media.cache.model.MediaEntity
import vn.eldevik.tv.data.media.remote.model.MediaDTO
import vn.eldevik.tv.data.media.remote.response.FetchMediaListBaseResponse
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.Epg
import vn.eldevik.tv.domain.media.model.HomeFeed
import vn.eldevik.tv.domain.media.model.HomeFeedType
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.model.StreamUrl
import vn.eldevik.tv.domain.media.param.MediaStreamUrlParam
import vn.eldevik.tv.domain.media.repository.MediaRepository
import vn.galvalix.vtvgotv.model.failover.GetStreamLiveResponse

/** The media endpoints of the service. */
interface MediaService {
    @GET("media/home")
    suspend fun fetchHomeFeed(@Query("page") page: Int): List<HomeFeedDTO>

    @GET("media/vtve")
    suspend fun fetchVtveChannel(@Query("catId") catId: Int, @Query("page") page: Int): List<HomeFeedDTO>

    @GET("media/vod")
    suspend fun fetchVodChannel(@Query("catId") catId: Int, @Query("page") page: Int): List<HomeFeedDTO>

    /**
     * catType is sent as the MenuType's wire text.
     */
    @GET("media/category")
    suspend fun fetchMediaByCatId(
        @Query("catId") catId: Int, @Query("catType") catType: String, @Query("page") page: Int
    ): FetchMediaListBaseResponse

    @GET("media/channel")
    suspend fun fetchMediaByChannelId(@Query("channelId") channelId: Int, @Query("page") page: Int): FetchMediaListBaseResponse

    @GET("media/vtve-playlist")
    suspend fun fetchMediaByVtvEPlaylistId(@Query("playlistId") playlistId: Int, @Query("page") page: Int): FetchMediaListBaseResponse

    @GET("media/info")
    suspend fun fetchMediaInfo(@Query("id") id: Long, @Query("type") type: Int): MediaDTO

    @GET("media/related")
    suspend fun fetchMediaRelated(@Query("id") id: Long, @Query("type") type: Int, @Query("page") page: Int): FetchMediaListBaseResponse

    @GET("media/search")
    suspend fun searchMedia(@Query("key") key: String, @Query("start") start: Int, @Query("size") size: Int): FetchMediaListBaseResponse

    @GET("media/suggestion")
    suspend fun fetchSearchSuggestion(@Query("key") key: String): List<String>

    /**
     * The date arrives as text in the yyyy-MM-dd form that fetchEpg produces.
     */
    @GET("media/epg")
    suspend fun fetchEpg(@Query("channelId") channelId: Long, @Query("date") date: String): List<Epg>

    @GET("media/stream")
    suspend fun fetchStreamUrl(
        @Query("id") id: Long, @Query("type") type: Int, @Query("code") code: String,
        @Query("channelType") channelType: Int, @Query("startTime") startTime: Long
    ): StreamUrl

    @GET("media/failover")
    suspend fun fetchStreamFailOver(): GetStreamLiveResponse?

    @GET("auth/code")
    suspend fun fetchLoginCode(): LoginCode

    @GET("auth/token")
    suspend fun fetchToken(@Query("code") code: String): TokenDTO

    /**
     * Retrofit leaves the header out when token is null, as it is before any sign-in.
     */
    @GET("user/info")
    suspend fun fetchUserInfo(@Header("Authorization") token: String?): UserInfo?
}

/** A row of the home feed as the service sends it. */
data class HomeFeedDTO(val id: Int, val title: String?, val type: String?, val medias: List<MediaDTO>?)

/** The token of a signed-in login code; empty while no one signed in with it. */
data class TokenDTO(val token: String?)

/**
 * Media from the service; the watched media and resume points are kept in the device's database,
 * the sign-in token in the preferences.
 */
class MediaRepositoryImpl(
    private val service: MediaService,
    private val mediaDao: MediaDao,
    private val mediaResumeDao: MediaResumeDao,
    private val preferences: SharedPreferences,
) : MediaRepository {
    private var tokenPolling: Job? = null

    override suspend fun saveMedia(media: List<Media>) {
        // One timestamp covers the whole batch, so every item saved together shares the same
        // watched time.
        val now = System.currentTimeMillis()
        mediaDao.insertAll(media.map {
            // Type and permission are stored as their wire values and decoded again by
            // fetchWatchedMedia.
            MediaEntity(it.id, it.title, it.description, it.banner, now, it.type.type, it.mediaPermission.permission)
        })
    }

    override suspend fun fetchHomeFeed(pageIndex: Int) = service.fetchHomeFeed(pageIndex).toHomeFeeds()

    override suspend fun fetchVtveChannel(catId: Int, pageIndex: Int) =
        service.fetchVtveChannel(catId, pageIndex).toHomeFeeds()

    override suspend fun fetchVodChannel(catId: Int, pageIndex: Int) =
        service.fetchVodChannel(catId, pageIndex).toHomeFeeds()

    override suspend fun fetchMediaByCatId(catId: Int, catType: MenuType, pageIndex: Int) =
        service.fetchMediaByCatId(catId, catType.type, pageIndex).toMedia()

    override suspend fun fetchMediaByChannelId(channelId: Int, pageIndex: Int) =
        service.fetchMediaByChannelId(channelId, pageIndex).toMedia()

    override suspend fun fetchMediaByVtvEPlaylistId(channelId: Int, pageIndex: Int) =
        service.fetchMediaByVtvEPlaylistId(channelId, pageIndex).toMedia()

    /**
     * A reply without an id maps to null and becomes a RemoteDataNotFoundException naming the
     * media id.
     */
    override suspend fun fetchMediaInfo(mediaId: Long, mediaType: MediaType) =
        service.fetchMediaInfo(mediaId, mediaType.type).toMedia()
            ?: throw vn.eldevik.tv.core.remote.RemoteDataNotFoundException("media $mediaId")

    override suspend fun fetchMediaRelated(mediaId: Long, mediaType: MediaType, pageIndex: Int) =
        service.fetchMediaRelated(mediaId, mediaType.type, pageIndex).toMedia()

    override suspend fun searchMedia(key: String, startIndex: Int, size: Int) =
        service.searchMedia(key, startIndex, size).toMedia()

    override suspend fun fetchSearchSuggestion(key: String) = service.fetchSearchSuggestion(key)

    /**
     * Reads a page straight from the database; a missing createAt gives a null createdAt.
     */
    override suspend fun fetchWatchedMedia(startIndex: Int, size: Int) = mediaDao.getMedia(startIndex, size).map {
        Media(
            id = it.id, title = it.title, banner = it.banner, description = it.description,
            createdAt = it.createAt?.let(::Date), type = MediaType.getValue(it.mediaType),
            mediaPermission = MediaPermission.getValue(it.permission)
        )
    }

    override suspend fun fetchEpg(channelId: Long, date: Date) =
        service.fetchEpg(channelId, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))

    override suspend fun fetchStreamUrl(mediaStreamUrlParam: MediaStreamUrlParam) = with(mediaStreamUrlParam) {
        // mediaType and channelType go out as their numeric wire values.
        service.fetchStreamUrl(mediaId, mediaType.type, mediaCode, channelType.type, startTime)
    }

    /**
     * Asks for a login code, then asks every two seconds, while it holds, whether someone signed in
     * with it; then keeps the token and tells [callback] on the main thread.
     */
    override suspend fun fetchAuthTokenCode(callback: ResultCallback<LoginCode?>): LoginCode {
        val loginCode = service.fetchLoginCode()
        // Cancelling the earlier poll means only the newest code is ever polled.
        tokenPolling?.cancel()
        // The poll runs in its own IO scope, outside the caller, and carries on after this
        // function has returned the code.
        tokenPolling = CoroutineScope(Dispatchers.IO).launch {
            // expireTime is scaled by 1000 to milliseconds: 300 gives a 300000 ms window, room for
            // at most 150 two-second waits.
            val end = System.currentTimeMillis() + loginCode.expireTime * 1000
            while (System.currentTimeMillis() < end) {
                // Each round waits first, so the first check comes two seconds after the code is
                // issued.
                delay(2_000)
                // A failed request counts as no token yet, and the loop goes on.
                val token = runCatching { service.fetchToken(loginCode.code).token }.getOrNull()
                if (!token.isNullOrEmpty()) {
                    preferences.edit().putString(TOKEN, token).apply()
                    // The callback gets the login code, not the token, and runs on the main
                    // thread.
                    withContext(Dispatchers.Main) { callback.accept(loginCode) }
                    // Success ends the poll. If the window runs out first, the loop just ends and
                    // the callback is never called.
                    return@launch
                }
            }
        }
        return loginCode
    }

    override suspend fun fetchStreamFailOver() = service.fetchStreamFailOver()

    override fun removeCallbackToken() {
        // Cancels the running poll, if any, and forgets it, so no callback follows.
        tokenPolling?.cancel()
        tokenPolling = null
    }

    /**
     * The stored token, or null before sign-in.
     */
    override suspend fun fetchUserInfo() = service.fetchUserInfo(preferences.getString(TOKEN, null))

    override suspend fun saveMediaResume(media: MediaResume) {
        // Stored by media id and type, the same pair that fetchMediaResume looks up.
        mediaResumeDao.save(media.mediaId, media.type, media.seen, media.total)
    }

    override suspend fun fetchMediaResume(mediaId: Long, type: Long) = mediaResumeDao.find(mediaId, type)?.let {
        // Missing stored fields fall back to the requested type, and to 0 for seen and total.
        MediaResume(it.mediaId, it.mediaType ?: type, it.seen ?: 0, it.total ?: 0)
    }

    /**
     * A null title becomes empty, medias without an id are dropped, and an unknown or null type
     * becomes VOD.
     */
    private fun List<HomeFeedDTO>.toHomeFeeds() = map { feed ->
        HomeFeed(
            id = feed.id,
            title = feed.title.orEmpty(),
            medias = feed.medias.orEmpty().mapNotNull { it.toMedia() },
            type = HomeFeedType.values().firstOrNull { it.type == feed.type } ?: HomeFeedType.VOD
        )
    }

    /**
     * A null list gives an empty one.
     */
    private fun FetchMediaListBaseResponse.toMedia() = media.orEmpty().mapNotNull { it.toMedia() }

    /**
     * No id gives null, which mapNotNull then drops; a null startTime becomes 0.
     */
    private fun MediaDTO.toMedia() = id?.let {
        Media(
            id = it, title = title.orEmpty(), banner = banner, src = src, description = description,
            updatedAt = updateAt, type = type, mediaCode = mediaCode, channelType = channelType,
            startTime = startTime ?: 0, channelName = channelName, viewCount = viewCount,
            channelId = channelId, mediaPermission = mediaPermission
        )
    }

    private companion object {
        /**
         * The one key written by the poll and read by fetchUserInfo.
         */
        const val TOKEN = "auth_token"
    }
}
