package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import homeitems.HomeMediaItem
import kotlin.coroutines.CoroutineContext
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.content.viewmodel.ContentViewModel

/**
 * The grid of a content screen: a card (picture and title) for each media, which opens it. Changes
 * between two lists are worked out on [diffContext].
 */
class ContentAdapter(
    context: Context,
    private val viewModel: ContentViewModel,
    private val glideRequests: RequestManager,
    diffContext: CoroutineContext,
) : ListAdapter<HomeMediaItem, RecyclerView.ViewHolder>(
    differConfig(MediaItemDiff, diffContext)
) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.content_common_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMediaCard(holder.itemView, getItem(position), glideRequests, R.id.image_thumb, viewModel::onContentClick)
    }
}
