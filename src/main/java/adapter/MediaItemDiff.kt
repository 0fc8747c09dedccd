package adapter

import androidx.recyclerview.widget.DiffUtil
import homeitems.HomeMediaItem

/** Two cards show the same media when their ids match; they look alike when all their fields do. */
object MediaItemDiff : DiffUtil.ItemCallback<HomeMediaItem>() {
    override fun areItemsTheSame(oldItem: HomeMediaItem, newItem: HomeMediaItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: HomeMediaItem, newItem: HomeMediaItem) = oldItem == newItem
}
