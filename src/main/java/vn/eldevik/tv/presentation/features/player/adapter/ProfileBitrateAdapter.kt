/*
 * Lists the stream's bitrate profiles, each labelled through a string resource, and forwards a
 * chosen option to the player's ViewModel. ListAdapter diffs submitted lists with a differ config
 * built from BitrateDiff and diffContext.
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
import kotlin.coroutines.CoroutineContext
import ld.Bitrate
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel

/** The stream's bitrate profiles; the one chosen plays. */
class ProfileBitrateAdapter(
    context: Context,
    private val viewModel: PlayerViewModel,
    diffContext: CoroutineContext,
) : ListAdapter<Bitrate, RecyclerView.ViewHolder>(differConfig(BitrateDiff, diffContext)) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.profile_bitrate_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val item = getItem(position)
        // The profile's title is put into the player_bitrate_title string, so the label's wording
        // comes from resources.
        ViewCompat.requireViewById<TextView>(view, R.id.text_title).text =
            view.context.getString(R.string.player_bitrate_title, item.title)
        // Every entry gets a click listener, but only a BitrateOption reaches the ViewModel; other
        // Bitrate kinds do nothing when clicked.
        view.setOnClickListener { if (item is Bitrate.BitrateOption) viewModel.onBitrateClicked(it, item) }
    }

    private object BitrateDiff : DiffUtil.ItemCallback<Bitrate>() {
        /**
         * The title is the only key, so two profiles with the same title count as one and the same
         * for the diff.
         */
        override fun areItemsTheSame(oldItem: Bitrate, newItem: Bitrate) = oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: Bitrate, newItem: Bitrate) = oldItem.title == newItem.title
    }
}
