package adapter

import android.content.Context
import kotlin.coroutines.CoroutineContext
import vn.eldevik.tv.presentation.features.search.viewmodel.SearchViewModel

/** The search screen's keyboard: a key adds its text to the keyword. */
class SearchKeyboardAdapter(context: Context, viewModel: SearchViewModel, diffContext: CoroutineContext) :
    KeyboardAdapter(context, diffContext, viewModel::onKeywordClick)
