package searchmodel

import androidx.lifecycle.MutableLiveData

/** One key of an on-screen keyboard: the text it types. */
data class KeywordItem(val label: String)

/** The keys a keyboard shows, in their order. */
class KeywordKeyboard : MutableLiveData<List<KeywordItem>>()
