/*
 * Fetches resume data for one media item from the media repository and returns it as an ApiResult
 * instead of throwing.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchMediaResumeUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(mediaId: Long, type: Long) =
        try {
            ApiResult.Success(mediaRepository.fetchMediaResume(mediaId, type))
        } catch (exception: Exception) {
            // Any Exception from the repository is handed to the handler and returned as an error,
            // not rethrown.
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
