/*
 * Lists the media related to the one playing, each bound to a card showing its title, and sends a
 * chosen card to the player's ViewModel. ListAdapter diffs submitted lists with a differ config
 * built from MediaDiff and diffContext; positionOf lets the caller find a media to focus.
 */
package vn.eldevik.tv.presentation.features.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adapter.differConfig
import com.bumptech.glide.RequestManager
import kotlin.coroutines.CoroutineContext
import ld.MediaItem
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel

/** The media related to the one that plays: a card each (its title; a related media has no picture), which plays it when chosen. */
class PlayerRelatedMediaAdapter(
    context: Context,
    private val viewModel: PlayerViewModel,
    glideRequests: RequestManager,
    diffContext: CoroutineContext,
) : ListAdapter<MediaItem, RecyclerView.ViewHolder>(differConfig(MediaDiff, diffContext)) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.content_common_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val item = getItem(position)
        ViewCompat.requireViewById<TextView>(view, R.id.text_title).text = item.title
        // The item captured here is the one bound at this position, and clicking it reports the
        // clicked view together with it.
        view.setOnClickListener { viewModel.onMediaItemClicked(it, item) }
    }

    /** Where the media [mediaId] stands in the row, or -1. */
    fun positionOf(mediaId: Long): Int = currentList.indexOfFirst { it.id == mediaId }

    private object MediaDiff : DiffUtil.ItemCallback<MediaItem>() {
        /**
         * Items are matched by id, so a media whose other fields changed is updated in place
         * rather than replaced.
         */
        override fun areItemsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MediaItem, newItem: MediaItem) = oldItem == newItem
    }
}
