/*
 * Shows each SearchSuggestion as a text row and reports the chosen one to the SearchViewModel. A
 * new list comes in through submitList, the differ works out the changes on diffContext with
 * SuggestionDiff, and each bind sets the row's text and its click listener.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import searchmodel.SearchSuggestion
import vn.eldevik.tv.R
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel

/** The suggested keywords beside the search keyboard; choosing one searches for it. */
class SearchSuggestionAdapter(
    context: Context,
    private val viewModel: SearchViewModel,
    diffContext: CoroutineContext,
) : ListAdapter<SearchSuggestion, RecyclerView.ViewHolder>(
    differConfig(SuggestionDiff, diffContext)
) {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.search_suggestion_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click listener captures this suggestion, so a recycled row gets a fresh listener on
        // every bind.
        val suggestion = getItem(position)
        (holder.itemView as TextView).text = suggestion.keyword
        holder.itemView.setOnClickListener { viewModel.onSuggestionClick(suggestion) }
    }

    private object SuggestionDiff : DiffUtil.ItemCallback<SearchSuggestion>() {
        /**
         * Suggestions are matched only by equality. A changed keyword therefore shows as a removal
         * plus an insertion, not as an update of the same row.
         */
        override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) = oldItem == newItem

        override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) = oldItem == newItem
    }
}
