package scroll

import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list is scrolled to within [VISIBLE_THRESHOLD] items of its end, and
 * for the previous one when it is scrolled back to its first item; neither while a page is loading.
 */
abstract class EndlessScrollListener(
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    abstract fun isLoading(): Boolean

    abstract fun onLoadPrevious()

    abstract fun onLoadNext()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (isLoading() || layoutManager.childCount == 0) return
        val first = layoutManager.getPosition(layoutManager.getChildAt(0) ?: return)
        val last = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.childCount - 1) ?: return)
        if (dx > 0 || dy > 0) {
            if (last >= layoutManager.itemCount - 1 - VISIBLE_THRESHOLD) onLoadNext()
        } else if ((dx < 0 || dy < 0) && first == 0) {
            onLoadPrevious()
        }
    }

    companion object {
        const val VISIBLE_THRESHOLD = 2
    }
}
