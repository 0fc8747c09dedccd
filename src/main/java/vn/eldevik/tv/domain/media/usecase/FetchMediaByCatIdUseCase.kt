/*
 * Loads one page of media for a category and menu type and returns ApiResult.Success with the
 * list, or ApiResult.Error built by the ExceptionHandler from any thrown Exception.
 */
package vn.eldevik.tv.domain.media.usecase

import result.ApiResult
import exception.ExceptionHandler
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.repository.MediaRepository

class FetchMediaByCatIdUseCase(
    private val mediaRepository: MediaRepository, private val remoteExceptionHandler: ExceptionHandler
) {

    /**
     * The return type is inferred from both branches of the try expression.
     */
    suspend operator fun invoke(
        catId: Int, catType: MenuType, pageIndex: Int
    ) = try {
        val listMedia = mediaRepository.fetchMediaByCatId(catId, catType, pageIndex)
        ApiResult.Success(listMedia)
    } catch (e: Exception) {
        ApiResult.Error(remoteExceptionHandler.handle(e))
    }

    companion object {
        const val INDEX_FAKE_FETCH_FIRST_TIME_DIGITAL_CHANNEL = 0
    }

}
