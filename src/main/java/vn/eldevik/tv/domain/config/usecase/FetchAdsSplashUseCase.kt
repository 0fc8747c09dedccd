/*
 * Fetches the splash ad settings and reports them as an ApiResult, so callers branch on Success or
 * Error instead of catching exceptions.
 */
package vn.eldevik.tv.domain.config.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.BaseCoroutineUseCase
import vn.eldevik.tv.domain.config.model.AdsSplash
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class FetchAdsSplashUseCase(
    private val configRepository: ConfigRepository,
    private val remoteExceptionHandler: ExceptionHandler,
) : BaseCoroutineUseCase<AdsSplash> {
    override suspend fun invoke(): ApiResult<AdsSplash> {
        return try {
            val adsSplash = configRepository.fetchAdsSplash()
            ApiResult.Success(data = adsSplash)
        } catch (e: Exception) {
            // Any Exception from the repository ends here; the handler maps it to the value the
            // Error carries.
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
