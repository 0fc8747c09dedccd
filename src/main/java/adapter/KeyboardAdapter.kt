package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import searchmodel.KeywordItem
import vn.eldevik.tv.R

/**
 * The keys of an on-screen keyboard laid out in a grid; pressing a key hands it to [onKey]. Changes
 * between two key sets are worked out on [diffContext].
 */
open class KeyboardAdapter(
    context: Context,
    diffContext: CoroutineContext,
    private val onKey: (KeywordItem) -> Unit,
) : ListAdapter<KeywordItem, KeyboardHolder>(
    differConfig(KeyDiff, diffContext)
) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        KeyboardHolder(inflater.inflate(R.layout.search_keyword_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: KeyboardHolder, position: Int) {
        val key = getItem(position)
        (holder.itemView as TextView).text = key.label
        holder.itemView.setOnClickListener { onKey(key) }
    }

    private object KeyDiff : DiffUtil.ItemCallback<KeywordItem>() {
        override fun areItemsTheSame(oldItem: KeywordItem, newItem: KeywordItem) = oldItem == newItem

        override fun areContentsTheSame(oldItem: KeywordItem, newItem: KeywordItem) = oldItem == newItem
    }
}

/** A key of the keyboard grid, which knows whether it stands at an edge of its row. */
class KeyboardHolder(view: TextView) : RecyclerView.ViewHolder(view) {
    private val columns: Int
        get() = ((itemView.parent as? RecyclerView)?.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    private val column: Int
        get() = bindingAdapterPosition % columns

    fun canMoveRight() = column < columns - 1 && bindingAdapterPosition < (bindingAdapter?.itemCount ?: 0) - 1

    /** Whether there are suggestions beside the keyboard does not move its left edge. */
    fun canMoveLeft(@Suppress("UNUSED_PARAMETER") isSuggestionEmpty: Boolean) = column > 0

    /** From the right end of a row, the focus goes to the button beside the first row, or to the one beside the others. */
    fun focusSpecial(firstRowButton: View, otherRowsButton: View) {
        (if (bindingAdapterPosition < columns) firstRowButton else otherRowsButton).requestFocus()
    }

    fun focusView(view: View) {
        view.requestFocus()
    }
}
