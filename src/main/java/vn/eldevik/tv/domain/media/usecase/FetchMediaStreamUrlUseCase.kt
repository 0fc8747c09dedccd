/*
 * Builds a MediaStreamUrlParam from the caller's arguments and asks the media repository for a
 * stream URL. The outcome comes back as an ApiResult holding either the value or a handled error.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.param.MediaStreamUrlParam
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchMediaStreamUrlUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {
    /**
     * startTime defaults to 0 when the caller omits it. Named arguments put each value on its
     * matching param field, whatever order the parameters are declared in.
     */
    suspend operator fun invoke(
        mediaId: Long,
        mediaType: MediaType,
        mediaCode: String,
        channelType: ChannelType,
        startTime: Long = 0
    ) =
        try {
            ApiResult.Success(
                mediaRepository.fetchStreamUrl(
                    MediaStreamUrlParam(
                        mediaId = mediaId,
                        mediaType = mediaType,
                        channelType = channelType,
                        startTime = startTime,
                        mediaCode = mediaCode
                    )
                )
            )
        } catch (exception: Exception) {
            // This catches exceptions from building the param as well as from the repository call.
            ApiResult.Error(remoteExceptionHandler.handle(exception))
        }
}
