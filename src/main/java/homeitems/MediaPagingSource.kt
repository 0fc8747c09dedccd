package homeitems

import androidx.paging.PagingSource
import androidx.paging.PagingState
import dispatcher.AppCoroutineDispatcher
import kotlinx.coroutines.withContext
import result.ApiResult
import vn.eldevik.tv.domain.media.model.Media

/**
 * A list of media read page by page with [fetch] (from a start index, so many): each page starts
 * where the last one ended (its key is that start), and the page that comes back short is the last.
 */
open class MediaPagingSource(
    private val appCoroutineDispatchers: AppCoroutineDispatcher,
    private val fetch: suspend (startIndex: Int, size: Int) -> ApiResult<List<Media>>,
) : PagingSource<Int, HomeMediaItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HomeMediaItem> {
        val start = params.key ?: 0
        return when (val result = withContext(appCoroutineDispatchers.io) { fetch(start, params.loadSize) }) {
            is ApiResult.Success -> LoadResult.Page(
                MediaMapper.toVideoItems(result.data, 0),
                prevKey = null,
                nextKey = if (result.data.size < params.loadSize) null else start + result.data.size
            )
            is ApiResult.Error -> LoadResult.Error(result.exception)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, HomeMediaItem>): Int? = null
}
