/*
 * Renders a channel's guide as one flat list in which day headers and programmes are mixed.
 * ListAdapter diffs submitted lists with a differ config built from EpgDiff and diffContext, and
 * findPosition maps a time to a row for scrolling.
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
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import ld.EpgList
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel

/** A channel's guide: the day, then its programmes (start and end time, title), which play when chosen. */
class EpgAdapter(
    context: Context,
    private val viewModel: PlayerViewModel,
    diffContext: CoroutineContext,
) : ListAdapter<EpgList, RecyclerView.ViewHolder>(differConfig(EpgDiff, diffContext)) {
    private val inflater = LayoutInflater.from(context)
    /**
     * 24-hour times; Locale.US keeps the digits Western whatever the device language, while the
     * time zone is the device default.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.epg_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val time = ViewCompat.requireViewById<TextView>(view, R.id.text_time)
        val title = ViewCompat.requireViewById<TextView>(view, R.id.text_title)
        when (val item = getItem(position)) {
            is EpgList.Day -> {
                // Holders are shared between headers and programmes, so a header clears the time,
                // drops focus and removes the click listener left from an earlier bind; D-pad
                // navigation then skips it.
                time.text = ""
                title.text = item.title
                view.isFocusable = false
                view.setOnClickListener(null)
            }
            is EpgList.EpgItem -> {
                // Example: a programme from 19:00 to 19:30 shows "19:00 - 19:30".
                time.text = "${timeFormat.format(item.startTime)} - ${timeFormat.format(item.endTime)}"
                title.text = item.title
                view.isFocusable = true
                view.setOnClickListener { viewModel.onEpgItemClicked(it, item) }
            }
        }
    }

    /** The row of the programme that plays at [time] on the day [dayId] shows; the first row when it shows another day. */
    fun findPosition(time: Long, dayId: Long): Int {
        if (currentList.none { it is EpgList.Day && it.id == dayId }) return 0
        // The search runs over the whole list. Example: programmes starting 18:00, 19:00 and 20:00
        // with time 19:45 give the 19:00 row; a time before every start gives -1, which becomes 0.
        return currentList.indexOfLast { it is EpgList.EpgItem && it.startTime <= time }.coerceAtLeast(0)
    }

    private object EpgDiff : DiffUtil.ItemCallback<EpgList>() {
        /**
         * Identity is full equality, so any change to an entry is seen as a removal plus an
         * insertion rather than an update.
         */
        override fun areItemsTheSame(oldItem: EpgList, newItem: EpgList) = oldItem == newItem

        override fun areContentsTheSame(oldItem: EpgList, newItem: EpgList) = oldItem == newItem
    }
}
