package homeitems

import androidx.lifecycle.MutableLiveData

/** One row of a feed screen. Rows are compared by identity: a duplicate is another row. */
sealed class HomeCategory(val id: Int, val title: String) {
    /** A copy with its own item list, so that its items change without touching the published row. */
    abstract fun duplicate(): HomeCategory

    class Trending(id: Int, title: String, val items: MutableList<TrendingItem>) : HomeCategory(id, title) {
        override fun duplicate() = Trending(id, title, items.toMutableList())
    }

    class Videos(id: Int, title: String, val items: MutableList<HomeMediaItem>) : HomeCategory(id, title) {
        override fun duplicate() = Videos(id, title, items.toMutableList())
    }

    /** The rows of each further page, to be appended to the rows shown. */
    class LoadMore : MutableLiveData<List<HomeCategory>>()
}
