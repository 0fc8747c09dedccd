package vn.eldevik.tv.presentation.features.search.viewmodel

import dispatcher.AppCoroutineDispatcher
import homeitems.HomeMediaItem
import homeitems.MediaPagingSource
import vn.eldevik.tv.domain.media.usecase.SearchMediaUseCase

/** The results of one keyword, page by page. A blank keyword finds nothing and asks no one. */
class SearchPagingSource(
    searchMediaUseCase: SearchMediaUseCase,
    private val keyword: String,
    appCoroutineDispatchers: AppCoroutineDispatcher,
) : MediaPagingSource(appCoroutineDispatchers, { start, size -> searchMediaUseCase(keyword, start, size) }) {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeMediaItem> =
        if (keyword.isBlank()) LoadResult.Page(emptyList(), null, null) else super.load(params)
}
