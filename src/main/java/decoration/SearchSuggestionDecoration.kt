package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vn.eldevik.tv.R

/** A gap below each suggestion; once the results show beside them, the suggestions also start lower, level with the keys. */
class SearchSuggestionDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.media_item_bg_padding)
    private val offset = context.resources.getDimensionPixelSize(R.dimen._16dp)
    private var needOffset = false

    fun setNeedOffset(needOffset: Boolean) {
        this.needOffset = needOffset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = spacing
        outRect.top = if (needOffset && parent.getChildAdapterPosition(view) == 0) offset else 0
    }
}
