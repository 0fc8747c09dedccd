/*
 * Fetches the user info from the media repository and returns it wrapped in an ApiResult, mapping
 * any thrown Exception through the handler into an error.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchUserInfoUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke() =
        try {
            ApiResult.Success(mediaRepository.fetchUserInfo())
        } catch (exception: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
