/*
 * Fetches one media item's details by id and type and wraps the Media in ApiResult.Success; any
 * thrown Exception becomes ApiResult.Error through the ExceptionHandler.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchMediaInfoUseCase(
    private val mediaRepository: MediaRepository, private val remoteExceptionHandler: ExceptionHandler
) {

    suspend operator fun invoke(mediaId: Long, mediaType: MediaType) = try {
        val media = mediaRepository.fetchMediaInfo(mediaId, mediaType)
        ApiResult.Success(media)
    } catch (e: Exception) {
        ApiResult.Error(remoteExceptionHandler.handle(e))
    }

}
