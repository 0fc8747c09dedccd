package adapter

import android.content.Context
import com.bumptech.glide.RequestManager
import kotlin.coroutines.CoroutineContext
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel

/** The row of search results, page by page: a card for each media found, which opens it. */
class SearchMediaResultAdapter(context: Context, glideRequests: RequestManager, viewModel: SearchViewModel, diffContext: CoroutineContext) :
    MediaPagingAdapter(context, glideRequests, R.layout.search_media_result_item, R.id.image_banner, diffContext, viewModel::onMediaClick)
