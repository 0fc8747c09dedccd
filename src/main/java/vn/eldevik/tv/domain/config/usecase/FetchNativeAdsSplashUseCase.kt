/*
 * Fetches the native splash ad settings and returns them in an ApiResult; any Exception from the
 * repository becomes an Error through the ExceptionHandler.
 */
package vn.eldevik.tv.domain.config.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.BaseCoroutineUseCase
import vn.eldevik.tv.domain.config.model.NativeAdsSplash
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class FetchNativeAdsSplashUseCase(
    private val configRepository: ConfigRepository,
    private val remoteExceptionHandler: ExceptionHandler,
) : BaseCoroutineUseCase<NativeAdsSplash> {
    /**
     * Same try and catch shape as the other Fetch use cases; only the repository call and the
     * result type differ.
     */
    override suspend fun invoke(): ApiResult<NativeAdsSplash> {
        return try {
            val nativeAdsSplash = configRepository.fetchNativeAdsSplash()
            ApiResult.Success(data = nativeAdsSplash)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
