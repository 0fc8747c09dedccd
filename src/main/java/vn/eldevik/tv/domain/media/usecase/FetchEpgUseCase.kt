/*
 * Fetches one channel's Epg entries for a date and wraps them in ApiResult.Success; any thrown
 * Exception goes through the ExceptionHandler and comes back as ApiResult.Error.
 */
package vn.eldevik.tv.domain.media.usecase

import java.util.Date
import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.Epg
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchEpgUseCase(
    private val mediaRepository: MediaRepository, private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(channelId: Long, date: Date): ApiResult<List<Epg>> {
        return try {
            ApiResult.Success(mediaRepository.fetchEpg(channelId, date))
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
