package vn.eldevik.tv.presentation.features.premium.adapter

import adapter.KeyboardAdapter
import android.content.Context
import kotlin.coroutines.CoroutineContext
import searchmodel.KeywordItem
import vn.eldevik.tv.presentation.features.premium.viewmodel.PremiumViewModel

/** The premium screen's keypad (letters and digits): a key adds its character to the code. */
class PremiumKeyboardAdapter(context: Context, viewModel: PremiumViewModel, diffContext: CoroutineContext) :
    KeyboardAdapter(context, diffContext, viewModel::addKeyword) {

    fun setKeys(keys: List<KeywordItem>) = submitList(keys)
}
