/*
 * Shows the home feed as a vertical list of rows and gives each row its own nested adapter.
 * submitList works out a diff on diffContext against the categories and item counts now shown. It
 * then swaps both lists in the main scope and dispatches the updates; a newer submission cancels
 * an unfinished diff, so only the latest list is applied. Row holders pass a category's items to
 * an ItemsAdapter and report selections to the ViewModel, which keeps each row's selected position
 * and loads further pages. Once the adapter is detached its scope is cancelled, and later
 * submissions are no longer applied.
 */
package vn.eldevik.tv.presentation.features.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import homeitems.HomeCategory
import homeitems.HomeMediaItem
import homeitems.TrendingItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.home.viewmodel.HomeViewModel

/**
 * The rows of a feed screen: the trending row (always first when the feed has one) and one row of
 * videos for each category, each row a horizontal grid of its own. Changes between two lists are
 * worked out on [diffContext]; a row counts as changed when it is another object or its item count
 * changed, as the ViewModel adds items to a shown row in place.
 */
class HomeAdapter(
    context: Context,
    private val viewModel: HomeViewModel,
    private val glideRequests: RequestManager,
    private val diffContext: CoroutineContext,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    /**
     * MainScope runs on the main dispatcher, so categories and itemCounts are only written on the
     * main thread, where RecyclerView reads them.
     */
    private val scope = MainScope()
    private var diffJob: Job? = null
    private var categories: List<HomeCategory> = emptyList()
    /**
     * Parallel to categories: entry i is the item count of categories[i] as it was when that list
     * was submitted. Because the ViewModel grows a shown row's items in place, this snapshot is
     * the only way to see that a row got longer.
     */
    private var itemCounts: List<Int> = emptyList()

    fun hasTrending(): Boolean = categories.firstOrNull() is HomeCategory.Trending

    fun submitList(list: List<HomeCategory>) {
        // Old list and counts are captured before launching, so the diff compares against what is
        // on screen even if another submit follows.
        val old = categories
        val oldCounts = itemCounts
        val newCounts = list.map(::itemCount)
        // Cancelling the earlier job means its list is never assigned, so stale diffs can't be
        // dispatched after newer ones.
        diffJob?.cancel()
        diffJob = scope.launch {
            val diff = withContext(diffContext) {
                DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun getOldListSize() = old.size
                    override fun getNewListSize() = list.size
                    // A matching id alone is not enough: a Trending and a Videos row with the same
                    // id count as different rows, so the row is replaced and gets a holder of the
                    // right view type.
                    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                        old[oldPosition].id == list[newPosition].id && old[oldPosition].javaClass == list[newPosition].javaClass
                    // Example: the same Videos object whose items grew from 20 to 40 is identical
                    // by reference, but the counts 20 and 40 differ, so the row is rebound.
                    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                        old[oldPosition] === list[newPosition] && oldCounts[oldPosition] == newCounts[newPosition]
                })
            }
            // Both lists are assigned right before dispatching, so getItemCount and binding agree
            // with the updates the RecyclerView receives.
            categories = list
            itemCounts = newCounts
            diff.dispatchUpdatesTo(this@HomeAdapter)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }

    override fun getItemCount() = categories.size

    override fun getItemViewType(position: Int) =
        if (categories[position] is HomeCategory.Trending) TYPE_TRENDING else TYPE_VIDEOS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TRENDING) {
            // The trending layout's root view is the grid itself, hence the cast.
            TrendingRowHolder(inflater.inflate(R.layout.home_trending_row, parent, false) as HorizontalGridView)
        } else {
            VideosRowHolder(inflater.inflate(R.layout.home_video_row, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val category = categories[position]) {
            is HomeCategory.Trending -> (holder as TrendingRowHolder).bind(category)
            is HomeCategory.Videos -> (holder as VideosRowHolder).bind(category)
        }
    }

    private inner class TrendingRowHolder(private val grid: HorizontalGridView) : RecyclerView.ViewHolder(grid) {
        private val items = ItemsAdapter<TrendingItem>(R.layout.home_trending_item, { it.title }, { it.banner }) { view, item ->
            viewModel.onTrendingItemClick(view, item)
        }

        init {
            grid.adapter = items
            // a trending item's link is read when it is first selected
            grid.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    // A negative position means nothing is selected, so no fetch is made.
                    if (position >= 0) viewModel.fetchTrendingMediaInfo(position)
                }
            })
        }

        fun bind(category: HomeCategory.Trending) = items.submit(category.items)
    }

    private inner class VideosRowHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = ViewCompat.requireViewById(view, R.id.text_title)
        private val grid: HorizontalGridView = ViewCompat.requireViewById(view, R.id.rcv_video)
        private val items = ItemsAdapter<HomeMediaItem>(R.layout.home_media_item, { it.title }, { it.banner }) { itemView, item ->
            viewModel.onMediaClick(itemView, item)
        }
        /**
         * Holders are reused across rows, so bind sets this before the selection listener reports
         * positions for the new row.
         */
        private var catId = 0

        init {
            grid.adapter = items
            grid.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    if (position < 0) return
                    viewModel.setCategoryPosition(catId, position)
                    // the next page of the row is asked for when its last items come into view
                    if (position >= items.itemCount - LOAD_MORE_THRESHOLD) viewModel.loadMoreMediasByCatId(catId)
                }
            })
        }

        fun bind(category: HomeCategory.Videos) {
            catId = category.id
            title.text = category.title
            items.submit(category.items)
            // The saved position is restored after submit, so the grid already holds the items it
            // points to.
            grid.selectedPosition = viewModel.getCategoryPosition(catId)
        }
    }

    /** The items of one row: a picture and a title each. */
    private inner class ItemsAdapter<T>(
        private val layout: Int,
        private val titleOf: (T) -> String,
        private val imageOf: (T) -> String?,
        private val onClick: (android.view.View, T) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<T> = emptyList()

        fun submit(list: List<T>) {
            // Copying the list means changes the ViewModel makes in place reach this row only
            // through the next submit.
            items = list.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            ViewCompat.requireViewById<TextView>(view, R.id.text_title).text = titleOf(item)
            glideRequests.load(imageOf(item)).into(ViewCompat.requireViewById<ImageView>(view, R.id.image_thumb))
            // The position is read at click time, so a holder rebound to another item opens that
            // item, not the one it showed first.
            view.setOnClickListener { onClick(it, items[holder.bindingAdapterPosition]) }
        }
    }

    private companion object {
        const val TYPE_TRENDING = 0
        const val TYPE_VIDEOS = 1
        const val LOAD_MORE_THRESHOLD = 3

        /**
         * The counts feed itemCounts for the content check in submitList.
         */
        fun itemCount(category: HomeCategory) = when (category) {
            is HomeCategory.Trending -> category.items.size
            is HomeCategory.Videos -> category.items.size
        }
    }
}
