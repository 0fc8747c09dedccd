/*
 * Fetches watched media from the repository, passing startIndex and size through unchanged. The
 * outcome is wrapped in an ApiResult.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchWatchedMediaUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(startIndex: Int, size: Int) =
        try {
            // There is no range check on startIndex or size here, so the repository receives them
            // exactly as given.
            ApiResult.Success(mediaRepository.fetchWatchedMedia(startIndex, size))
        } catch (exception: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
