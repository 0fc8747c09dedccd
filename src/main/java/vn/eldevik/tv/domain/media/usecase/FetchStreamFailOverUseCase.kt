/*
 * Fetches stream fail-over data from the media repository, which takes no arguments, and returns
 * it as an ApiResult rather than letting exceptions escape.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchStreamFailOverUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke() =
        try {
            ApiResult.Success(mediaRepository.fetchStreamFailOver())
        } catch (exception: Exception) {
            // handle turns the caught exception into the error payload.
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
