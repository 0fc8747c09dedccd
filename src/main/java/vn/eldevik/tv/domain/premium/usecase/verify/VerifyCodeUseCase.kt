/*
 * Sends the caller's VerifyCodeParams unchanged to the repository's verifyCode and wraps the
 * ActivateResponse in Success; any Exception thrown during the suspend call is handed to the
 * exception handler and returned as Error, so nothing propagates to the caller.
 */
package vn.eldevik.tv.domain.premium.usecase.verify

import result.ApiResult
import exception.ExceptionHandler
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.galvalix.vtvgotv.model.premium.model.verify.VerifyCodeParams
import vn.eldevik.tv.domain.premium.repository.PremiumRepository

class VerifyCodeUseCase(
    private val interactRepository: PremiumRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(updateInfoParam: VerifyCodeParams): ApiResult<ActivateResponse> {
        return try {
            ApiResult.Success(interactRepository.verifyCode(updateInfoParam))
        } catch (throwable: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(throwable))
        }
    }
}
