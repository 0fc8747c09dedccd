/*
 * Loads one page of media for an id. For the VTVE menu type the id is read as a VTVE playlist id,
 * and for any other type as a channel id. The list, or the handled exception, is wrapped in an
 * ApiResult.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.Media
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchMediaByChannelIdUseCase(
    private val mediaRepository: MediaRepository, private val remoteExceptionHandler: ExceptionHandler
) {

    suspend operator fun invoke(
        catId: Int, catType: MenuType, pageIndex: Int
    ) = try {
        val listMedia: List<Media> = if (catType == MenuType.VTVE) {
            mediaRepository.fetchMediaByVtvEPlaylistId(catId, pageIndex)
        } else {
            mediaRepository.fetchMediaByChannelId(catId, pageIndex)
        }
        ApiResult.Success(listMedia)
    } catch (e: Exception) {
        ApiResult.Error(remoteExceptionHandler.handle(e))
    }

}
