/*
 * Saves a list of media through the repository and wraps the outcome in an ApiResult, so callers
 * branch on Success or Error instead of catching.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.repository.MediaRepository

class SaveMediaUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {

    suspend operator fun invoke(medias: List<Media>): ApiResult<Unit> {
        return try {
            mediaRepository.saveMedia(medias)
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            // The handler converts any caught Exception into the Error payload.
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }

}
