package vn.eldevik.tv.presentation.features.watched.adapter

import adapter.MediaPagingAdapter
import android.content.Context
import com.bumptech.glide.RequestManager
import kotlin.coroutines.CoroutineContext
import viewmodel.WatchedMediaViewModel
import vn.eldevik.tv.R

/** The grid of the watched history, page by page: a card for each media, which plays it again. */
class WatchedMediaAdapter(context: Context, viewModel: WatchedMediaViewModel, glideRequests: RequestManager, diffContext: CoroutineContext) :
    MediaPagingAdapter(context, glideRequests, R.layout.content_common_item, R.id.image_thumb, diffContext, viewModel::onMediaClick)
