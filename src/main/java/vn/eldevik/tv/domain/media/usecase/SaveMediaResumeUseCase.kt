/*
 * Saves one resume record through the repository and turns the outcome into an ApiResult rather
 * than a thrown exception.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import resume.MediaResume
import vn.eldevik.tv.domain.media.repository.MediaRepository

class SaveMediaResumeUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {

    suspend operator fun invoke(medias: MediaResume): ApiResult<Unit> {
        return try {
            mediaRepository.saveMediaResume(medias)
            // Reached only when saveMediaResume returned without throwing.
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }

}
