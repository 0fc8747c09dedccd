/*
 * Fetches the remote Config and wraps it in an ApiResult: Success with the value, or an Error
 * built by the injected ExceptionHandler from whatever Exception the repository threw.
 */
package vn.eldevik.tv.domain.config.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.BaseCoroutineUseCase
import vn.eldevik.tv.domain.config.model.Config
import vn.eldevik.tv.domain.config.repository.ConfigRepository

class FetchConfigUseCase(
    private val configRepository: ConfigRepository,
    private val remoteExceptionHandler: ExceptionHandler,
) : BaseCoroutineUseCase<Config> {
    /**
     * Declared as operator, so an instance can be called like a function.
     */
    override suspend operator fun invoke(): ApiResult<Config> {
        return try {
            val config = configRepository.fetchRemoteConfig()
            ApiResult.Success(data = config)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
