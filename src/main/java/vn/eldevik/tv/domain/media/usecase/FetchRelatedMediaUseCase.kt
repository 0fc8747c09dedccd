/*
 * Fetches one page of media related to a given item through the media repository. The result, or a
 * handled error, is wrapped in an ApiResult.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchRelatedMediaUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    suspend operator fun invoke(
        mediaId: Long,
        mediaType: MediaType,
        pageIndex: Int
    ) =
        try {
            // mediaId, mediaType and pageIndex are passed through unchanged, in that positional
            // order.
            ApiResult.Success(mediaRepository.fetchMediaRelated(mediaId, mediaType,pageIndex ))
        } catch (exception: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
