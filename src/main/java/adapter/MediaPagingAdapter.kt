/*
 * Binds paged media to cards. The paging adapter compares items with MediaItemDiff on diffContext,
 * each holder is a bare view inflated from layout, and binding hands the item, glideRequests,
 * imageId and onClick to bindMediaCard.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import homeitems.HomeMediaItem
import kotlin.coroutines.CoroutineContext

/** Media cards read page by page, each made from [layout] with its banner in [imageId]; a card opens its media. */
open class MediaPagingAdapter(
    context: Context,
    private val glideRequests: RequestManager,
    private val layout: Int,
    private val imageId: Int,
    diffContext: CoroutineContext,
    private val onClick: (View, HomeMediaItem) -> Unit,
) : PagingDataAdapter<HomeMediaItem, RecyclerView.ViewHolder>(MediaItemDiff, workerDispatcher = diffContext) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem gives null for a placeholder whose page is not loaded yet. Such a card is not
        // bound, so a recycled view keeps whatever it last showed.
        getItem(position)?.let { bindMediaCard(holder.itemView, it, glideRequests, imageId, onClick) }
    }
}
