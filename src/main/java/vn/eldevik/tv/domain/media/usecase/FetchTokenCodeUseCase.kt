/*
 * Requests an auth token code from the media repository, passing a callback for a LoginCode or
 * null, and wraps the immediate result in an ApiResult.
 */
package vn.eldevik.tv.domain.media.usecase

import account.LoginCode
import callback.ResultCallback
import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchTokenCodeUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(callback: ResultCallback<LoginCode?>) =
        try {
            ApiResult.Success(mediaRepository.fetchAuthTokenCode(callback))
        } catch (exception: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }

    /**
     * This delegates straight to the repository without a try/catch, so anything it throws reaches
     * the caller.
     */
    fun removeTokenCallback() {
        mediaRepository.removeCallbackToken()
    }
}
