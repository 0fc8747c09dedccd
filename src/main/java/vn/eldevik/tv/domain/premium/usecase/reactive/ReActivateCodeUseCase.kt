/*
 * Turns a re-activation request into an ApiResult: code, account and type go to the repository as
 * RequestReActiveParams, and any thrown Exception becomes an Error built by the handler.
 */
package vn.eldevik.tv.domain.premium.usecase.reactive

import result.ApiResult
import exception.ExceptionHandler
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveParams
import vn.galvalix.vtvgotv.model.premium.model.reactive.RequestReActiveResponse
import vn.eldevik.tv.domain.premium.repository.PremiumRepository

class ReActivateCodeUseCase(
    private val interactRepository: PremiumRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(code: String, account: String, type: String): ApiResult<RequestReActiveResponse> {
        return try {
            ApiResult.Success(interactRepository.requestReActiveCode(RequestReActiveParams(code, account, type)))
        } catch (throwable: Exception) {
            // Failures return as a value, so callers branch on the result instead of catching.
            ApiResult.Error(remoteExceptionHandler.handle(throwable))
        }
    }
}
