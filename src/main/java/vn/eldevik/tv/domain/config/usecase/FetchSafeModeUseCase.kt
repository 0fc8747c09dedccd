/*
 * Fetches the safe mode setting from ConfigRepository and reports it as an ApiResult, turning any
 * thrown Exception into an Error via the ExceptionHandler.
 */
package vn.eldevik.tv.domain.config.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.BaseCoroutineUseCase
import vn.eldevik.tv.domain.config.model.SafeMode
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class FetchSafeModeUseCase(
    private val configRepository: ConfigRepository,
    private val remoteExceptionHandler: ExceptionHandler,
) : BaseCoroutineUseCase<SafeMode> {
    override suspend operator fun invoke(): ApiResult<SafeMode> {
        return try {
            // No caching here; each invoke asks the repository again.
            val safeMode = configRepository.fetchSafeMode()
            ApiResult.Success(data = safeMode)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
