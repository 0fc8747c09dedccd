/*
 * Fetches search suggestions for a key string from the media repository and returns them as an
 * ApiResult, turning any thrown Exception into an error result.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchSearchSuggestionUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(key : String) =
        try {
            // The key is forwarded as given, with no trimming or empty check here.
            ApiResult.Success(mediaRepository.fetchSearchSuggestion(key))
        } catch (exception: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
