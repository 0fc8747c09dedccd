/*
 * Activates a premium code through the repository and returns its ActivateResponse as Success, or
 * the handler's mapping of any thrown Exception as Error.
 */
package vn.eldevik.tv.domain.premium.usecase.activate

import result.ApiResult
import exception.ExceptionHandler
import vn.galvalix.vtvgotv.model.premium.model.activate.ActivateResponse
import vn.eldevik.tv.domain.premium.repository.PremiumRepository

class ActivateCodeUseCase(
    private val interactRepository: PremiumRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(code: String): ApiResult<ActivateResponse> {
        return try {
            // The code string is passed on unchecked, so empty or blank input still reaches
            // activateCode.
            val response = interactRepository.activateCode(code)
            ApiResult.Success(response)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }
}
