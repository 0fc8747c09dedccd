/*
 * Fetches one page of media matching a keyword from the repository and returns it in an ApiResult;
 * a thrown Exception becomes Error through the handler.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.repository.MediaRepository

class SearchMediaUseCase(
    private val mediaRepository: MediaRepository,
    private val remoteExceptionHandler: ExceptionHandler
) {

    /**
     * keyword, startIndex and size go to searchMedia as given; nothing here rejects a blank
     * keyword or a negative or zero size.
     */
    suspend operator fun invoke(keyword: String, startIndex: Int, size: Int): ApiResult<List<Media>> {
        return try {
            val medias = mediaRepository.searchMedia(keyword, startIndex, size)
            ApiResult.Success(medias)
        } catch (e: Exception) {
            ApiResult.Error(remoteExceptionHandler.handle(e))
        }
    }

}
