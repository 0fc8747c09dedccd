/*
 * Fetches the app version together with the safe mode in one repository call, returning both as a
 * single Pair inside an ApiResult rather than throwing.
 */
package vn.eldevik.tv.domain.config.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.BaseCoroutineUseCase
import vn.eldevik.tv.domain.config.model.SafeMode
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class FetchAppVersionAndSafeModeUseCase(
    private val configRepository: ConfigRepository,
    private val remoteExceptionHandler: ExceptionHandler,
) : BaseCoroutineUseCase<Pair<String, SafeMode>> {
    override suspend operator fun invoke(): ApiResult<Pair<String, SafeMode>> {
        return try {
            // The Pair holds a String and a SafeMode, and both are passed on unchanged in the
            // Success.
            val appVersion = configRepository.fetchAppVersionAndSafeMode()
            ApiResult.Success(data = appVersion)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
