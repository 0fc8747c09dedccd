/*
 * Stand-in for paging-runtime's PagingDataAdapter (androidx.paging:paging-runtime), which no registry
 * here serves: a RecyclerView adapter over paging-common's PagingDataPresenter, which loads the pages;
 * only the members the programs call; it shows each new page as added items, any
 * other change as a new list (so it needs no diffing). Reading an item near the end of what is loaded asks for the
 * next page, as in the library.
 */
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>,
    mainDispatcher: CoroutineContext = Dispatchers.Main,
    @Suppress("UNUSED_PARAMETER") workerDispatcher: CoroutineContext = Dispatchers.Default,
) : RecyclerView.Adapter<VH>() {
    private var collecting: Job? = null

    private val presenter = object : PagingDataPresenter<T>(mainDispatcher) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            when (event) {
                is PagingDataEvent.Append -> notifyItemRangeInserted(event.startIndex, event.inserted.size)
                is PagingDataEvent.Prepend -> notifyItemRangeInserted(0, event.inserted.size)
                else -> notifyDataSetChanged()
            }
        }
    }

    /** Shows [pagingData] while [lifecycle] lasts, in place of what was shown before. */
    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        collecting?.cancel()
        collecting = lifecycle.coroutineScope.launch { presenter.collectFrom(pagingData) }
    }

    /** Shows [pagingData]; suspends while it is shown. */
    suspend fun submitData(pagingData: PagingData<T>) {
        collecting?.cancel()
        presenter.collectFrom(pagingData)
    }

    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount(): Int = presenter.size

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        presenter.addLoadStateListener(listener)
    }
}
