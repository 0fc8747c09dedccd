/*
 * Verifies a re-activation by passing the premium code and the OTP to the repository; the
 * ActivateResponse is returned as Success, while any thrown Exception is mapped by the exception
 * handler into an Error result.
 */
package vn.eldevik.tv.domain.premium.usecase.verify

import result.ApiResult
import exception.ExceptionHandler
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.eldevik.tv.domain.premium.repository.PremiumRepository

class VerifyReActiveUseCase(
    private val interactRepository: PremiumRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(premiumCode: String, otpCode: String): ApiResult<ActivateResponse> {
        return try {
            ApiResult.Success(interactRepository.verifyReActiveCode(premiumCode, otpCode))
        } catch (throwable: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(throwable))
        }
    }
}
