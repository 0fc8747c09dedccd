/*
 * The view model behind a search screen in which an on-screen keyboard, suggestion taps and voice
 * input all edit one keyword held in a StringBuilder, and each edit is pushed into
 * keywordLiveData. That LiveData drives a debounced flow of suggestions. The suggestions are
 * fetched from the API only until one fetch succeeds, and every later word is filtered from that
 * cached list. A MediatorLiveData then cuts the list to a length that the screen reports. onSearch
 * turns the current keyword into a paged flow of media items, reuses that flow while the keyword
 * stays the same, and copies each page into a LiveData. One-shot signals go to the screen wrapped
 * in Event, and the result position and keyword are kept in the SavedStateHandle.
 */
package vn.eldevik.tv.presentation.features.search.viewmodel

import android.app.Application
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import speech.SpeechRecognizer

import searchmodel.KeywordItem
import searchmodel.KeywordKeyboard
import homeitems.HomeMediaItem
import searchmodel.SearchSuggestion
import searchmodel.SuggestionMapper

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import dispatcher.AppCoroutineDispatcher
import result.ApiResult

import es.dmoral.toasty.Toasty

import extension.exhaustive

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import common.AppNavigator

import logging.Logger

import tracking.TrackEvent

import event.Event

import vn.galvalix.vtvgotv.R
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.usecase.FetchSearchSuggestionUseCase
import vn.eldevik.tv.domain.media.usecase.SearchMediaUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase


/**
 * Implements SpeechRecognizer.Callback so the recognizer built in init can report onSpeechEnd
 * here; the same recognizer also gets a QueryListener in setupSpeechCallback.
 */
class SearchViewModel(
    private val applicationContext: Application,
    private val savedStateHandle: SavedStateHandle,
    private val searchMediaUseCase: SearchMediaUseCase,
    private val fetchSearchSuggestionUseCase: FetchSearchSuggestionUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher
) :
    ViewModel(), SpeechRecognizer.Callback {


    /**
     * Keyword (viết hoa, viết thường)
     */
    private val lowerCaseKeywordItems = listOf(
        KeywordItem("A"), KeywordItem("B"), KeywordItem("C"), KeywordItem("D"), KeywordItem("E"),
        KeywordItem("F"), KeywordItem("G"), KeywordItem("H"), KeywordItem("I"), KeywordItem("J"),
        KeywordItem("K"), KeywordItem("L"), KeywordItem("M"), KeywordItem("N"), KeywordItem("O"),
        KeywordItem("P"), KeywordItem("Q"), KeywordItem("R"), KeywordItem("S"), KeywordItem("T"),
        KeywordItem("U"), KeywordItem("V"), KeywordItem("W"), KeywordItem("X"), KeywordItem("Y"),
        KeywordItem("Z"), KeywordItem("-"), KeywordItem("'")
    )

    /**
     * Keyword (kí tự đặc biệt)
     */
    private val upperCaseOrSpecialKeywordItems = listOf(
        KeywordItem("1"), KeywordItem("2"), KeywordItem("3"), KeywordItem("&"), KeywordItem("#"),
        KeywordItem("("), KeywordItem(")"), KeywordItem("4"), KeywordItem("5"), KeywordItem("6"),
        KeywordItem("@"), KeywordItem("!"), KeywordItem("?"), KeywordItem(":"), KeywordItem("7"),
        KeywordItem("8"), KeywordItem("9"), KeywordItem("0"), KeywordItem("."), KeywordItem("_"),
        KeywordItem("\"")
    )

    /**
     * Ngôn ngữ hiện tại của keyboard (true: chữ, false: đặc biệt)
     */
    private var isActiveSymbol = true

    /**
     * Set only by onClearKeyword, each time the keyword is cleared.
     */
    private val navigateToMedia: MutableLiveData<Event<Unit>> = MutableLiveData()

    /**
     * Khi không đủ quyền xem nội dung (cần đăng nhập hoặc đăng ký gói cước)
     */
    private val navigateToDetail: MutableLiveData<Event<MediaPermission>> = MutableLiveData()

    /**
     * Ngôn ngữ hiện tại của keyboard (chữ, đặc biệt)
     */
    private val keyboardLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Bộ dữ liệu hiển thị lên keyboard
     */
    private val keywordItems = KeywordKeyboard()
    /**
     * The keyword being edited. After each change the same builder object is assigned to
     * keywordLiveData, so that LiveData holds a reference to this builder, not a copy.
     */
    private val keyword = StringBuilder()
    private val keywordLiveData: MutableLiveData<CharSequence> = MutableLiveData()

    private val suggestionLiveData = MediatorLiveData<List<SearchSuggestion>>()

    /**
     * Paged flow built for cacheKeyword, handed back by getEpgPagedList when that keyword is
     * searched again.
     */
    private var epgListPagedList: Flow<PagingData<HomeMediaItem>>? = null

    /**
     * How many suggestions the screen can show, set through onKeyboardSuggestionDisplay; the
     * initial -1 means incoming suggestions are not cut.
     */
    private val lastPositionLiveData: MutableLiveData<Int> = MutableLiveData(-1)

    /**
     * Kept so onSearch can cancel the previous collection, and pages from an older keyword then
     * stop reaching epgListPagedListLiveData.
     */
    private var searchJob: Job? = null

    /**
     * Danh sách từ khóa gợi ý đã tải
     */
    private var recentKeywords: List<String>? = null

    private val epgListPagedListLiveData: MutableLiveData<PagingData<HomeMediaItem>> =
        MutableLiveData()
    private val aboutFocusSearchViewResultLiveData: MutableLiveData<Boolean> = MutableLiveData(true)
    private val searchLoadingLiveData = MutableLiveData(false)
    private val setSearchSpeechLiveData = MutableLiveData(false)
    private val clearKeywordLiveData = MutableLiveData<Event<Unit>>()
    private val activeHostMenuLiveData = MutableLiveData<Event<Unit>>()
    private val bubbleActivatorLiveData = MutableLiveData<Event<Unit>>()

    private var pendingFlag = false

    private val keyboardKeysLoadedLiveData = MutableLiveData<Event<Unit>>()
    private val suggestionsLoadedLiveData = MutableLiveData<Event<Unit>>()
    private val resultsLoadingLiveData = MutableLiveData(false)
    private val recordPermissionLiveData = MutableLiveData<Event<Unit>>()

    /** The keyboard's keys were handed to the screen. */
    val keyboardKeysLoaded: LiveData<Event<Unit>> get() = keyboardKeysLoadedLiveData

    /** A new list of suggestions was handed to the screen. */
    val suggestionsLoaded: LiveData<Event<Unit>> get() = suggestionsLoadedLiveData

    /** Whether the results of a search are loading. */
    val resultsMedia: LiveData<Boolean> get() = resultsLoadingLiveData

    /** Voice search needs the microphone, which the user has not allowed yet. */
    val shouldRequestRecordPermission: LiveData<Event<Unit>> get() = recordPermissionLiveData

    /**
     * Keyword that epgListPagedList was built for; it is null before the first search.
     */
    private var cacheKeyword: String? = null

    /**
     * Thiết lập speech recognizer
     */
    private var speechRecognizer: SpeechRecognizer

    /**
     * Dữ liệu suggestions
     */
    private val rawSuggestion = keywordLiveData.map {
        // The builder is turned into a String here. Without this, distinctUntilChanged would
        // compare the one shared StringBuilder with itself and drop every later edit. With a 300
        // ms debounce, typing A then B within 300 ms yields only "AB".
        it.toString()
    }.asFlow()
        .debounce(SUGGESTION_DELAY)
        .distinctUntilChanged()
        .flatMapLatest { word: String ->
            flow {
                // With a cached list, matching is a case-insensitive substring test: cache
                // ["Hanoi","Hue"] and word "h" keep both, while "an" keeps only "Hanoi". Without a
                // cache the use case is called. flatMapLatest cancels a fetch still running when a
                // newer word arrives.
                when {
                    // Nếu lịch sử có dữ liệu thì trả về trước
                    getRecentKeywords() != null -> {
                        val matched = getRecentKeywords()!!.filter {
                            it.toUpperCase().contains(word.toUpperCase())
                        }
                        emit(SuggestionMapper.toSuggestions(matched))
                    }

                    // Nếu không có thì lấy dữ liệu top key trên API
                    else -> when (val result = fetchSearchSuggestionUseCase(word)) {
                        is ApiResult.Success -> {
                            // Once this is cached, every later word takes the local branch above,
                            // so the API is asked only until the first success.
                            setRecentKeyword(result.data)
                            emit(SuggestionMapper.toSuggestions(result.data))
                            Logger.debug("result = ${result.data.size}")
                        }
                        is ApiResult.Error -> {
                            // Nothing is emitted on error, so the suggestions already shown stay
                            // in place.
                            Logger.logThrowable(result.exception)
                            Toasty.error(applicationContext, applicationContext.getString(R.string.host_message_no_internet)).show()
                        }
                    }
                }.exhaustive
            }
        }
        .asLiveData(viewModelScope.coroutineContext)

    init {
        // The keyboard starts on letters, with the switch key showing "&123", which matches
        // isActiveSymbol = true.
        keyboardLiveData.value = "&123"
        keywordItems.value = lowerCaseKeywordItems

        // Each new list is cut to the current limit. A limit of 5 with 8 suggestions shows the
        // first 5, and a negative limit shows all. Every delivery also fires suggestionsLoaded.
        suggestionLiveData.addSource(rawSuggestion) { suggestions ->
            val position: Int = lastPositionLiveData.value ?: -1
            suggestionLiveData.value = if (position >= 0) {
                suggestions.take(position)
            } else {
                suggestions
            }
            suggestionsLoadedLiveData.value = Event(Unit)
        }
        suggestionLiveData.addSource(lastPositionLiveData) {
            // A change of limit cuts the list already shown. Raising the limit cannot bring back
            // items that were cut earlier; they return only with the next suggestion emission.
            suggestionLiveData.value = suggestionLiveData.value?.take(it)
        }

        // Created after the mediator sources are attached. It reports to this view model as its
        // Callback, and setupSpeechCallback then adds the query listener.
        speechRecognizer = SpeechRecognizer(applicationContext, this)
        setupSpeechCallback()

        // track
        viewModelScope.launch {
            // Sends one screen-view event per view model instance, run in viewModelScope.
            vtvTrackUseCase(TrackEvent("screen", "view", false, TrackEvent.TrackData(name = "search")))
        }
    }

    fun getSearchSpeech(): LiveData<Boolean> = setSearchSpeechLiveData

    /**
     * Danh sách kí tự hiển thị lên bàn phím gợi ý tìm kiếm
     */
    fun getKeywordItems(): LiveData<List<KeywordItem>> = keywordItems

    fun getSearchSuggestionLiveData(): MediatorLiveData<List<SearchSuggestion>> = suggestionLiveData

    fun getKeywordLiveData(): LiveData<CharSequence> = keywordLiveData

    fun getEpgListPagedListLiveData(): LiveData<PagingData<HomeMediaItem>> = epgListPagedListLiveData

    fun getNavigateToMedia(): LiveData<Event<Unit>> = navigateToMedia

    fun getNavigateToDetail(): LiveData<Event<MediaPermission>> = navigateToDetail

    fun getClearKeywordLiveData(): LiveData<Event<Unit>> = clearKeywordLiveData

    fun getActiveHostMenuLiveData(): LiveData<Event<Unit>> = activeHostMenuLiveData

    fun getBubbleActivatorLiveData(): LiveData<Event<Unit>> = bubbleActivatorLiveData

    fun getKeyboardLiveData(): LiveData<String> = keyboardLiveData

    fun isSearching(): LiveData<Boolean> = searchLoadingLiveData

    /**
     * Read from SavedStateHandle under the same literal key that saveLastSelectedPosition writes;
     * it gives 0 when nothing was stored.
     */
    fun getLastPositionLiveData(): Int = savedStateHandle["LAST_SELECTED_MEDIA_RESULT_POSITION"] ?: 0

    fun getRecentKeywords() = recentKeywords

    private fun appendWord(word: CharSequence) {
        keyword.append(word)
        keywordLiveData.value = keyword
    }

    /**
     * A repeated keyword gets back the same cachedIn flow, so its loaded pages are replayed
     * instead of a new Pager being built. A new keyword gets a Pager with 20-item pages, a
     * prefetch distance of 20 and no placeholders, whose SearchPagingSource queries
     * searchMediaUseCase.
     */
    private fun getEpgPagedList(keyword: String): Flow<PagingData<HomeMediaItem>> {
        if (keyword == cacheKeyword && epgListPagedList != null) return epgListPagedList!!
        cacheKeyword = keyword

        val newResult = Pager(
            PagingConfig(pageSize = 20, prefetchDistance = 20, enablePlaceholders = false)
        ) {
            SearchPagingSource(searchMediaUseCase, keyword, appCoroutineDispatchers)
        }.flow.cachedIn(viewModelScope)
        epgListPagedList = newResult
        return newResult
    }

    /**
     * Trả về cờ pending và xoá cờ sau khi đọc
     */
    fun consumePendingFlag(): Boolean {
        // Reads and clears in one call: it returns true once after the flag was set, and false on
        // every call after that.
        if (pendingFlag) {
            pendingFlag = false
            return true
        }
        return pendingFlag
    }

    /**
     * Khi có sự kiện xoá từ khóa
     */
    fun onDelete() {
        // Both branches remove the final character (when the length is 1, index 0 is the last
        // one). An empty keyword stays empty, yet observers are still notified.
        val length = keyword.length
        if (length > 1) {
            keyword.deleteCharAt(length - 1)
        } else if (length == 1) {
            keyword.deleteCharAt(0)
        }
        keywordLiveData.value = keyword
    }

    /**
     * Khi có sự kiện clear từ khóa
     */
    fun onClearKeyword() {
        // Clearing also fires navigateToMedia before the builder is emptied.
        navigateToMedia.value = Event(Unit)
        keyword.delete(0, keyword.length)
        keywordLiveData.value = keyword
    }

    /**
     * LOGIN and PREMIUM items open only when allowPremiumContent is true. Otherwise their
     * permission goes out through navigateToDetail and nothing is navigated. Items with null
     * directions do nothing.
     */
    fun onMediaClick(view: View, mediaItem: HomeMediaItem) {
        // Xử lý điều kiện đăng nhập/đăng ký gói cước
        if (mediaItem.permission == MediaPermission.LOGIN
            || mediaItem.permission == MediaPermission.PREMIUM
        ) {
            if (!premiumStatusUseCase.allowPremiumContent()) {
                navigateToDetail.value = Event(mediaItem.permission)
                return // không truy cập trang xem chi tiết.
            }
        }

        mediaItem.directions?.let { AppNavigator.navigate(Navigation.findNavController(view), it) }
    }

    fun onSearch() {
        // The keyword is copied to a String before the launch, because the builder may change
        // while the search runs.
        val word: String = keyword.toString()
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Each new search resets the saved result position to 0 before its pages arrive.
            saveLastSelectedPosition(0)
            getEpgPagedList(word)
                .collect { epgListPagedListLiveData.value = it }
        }
    }

    /**
     * Khi keyboard gợi ý xuất hiện
     */
    fun onKeyboardSuggestionDisplay(size: Int) {
        // The size reported by the screen becomes the suggestion limit used by the mediator in
        // init.
        lastPositionLiveData.value = size
    }

    /**
     * Thiết lập focus của searchView
     */
    fun setAboutFocusSearchResult(focus: Boolean) {
        aboutFocusSearchViewResultLiveData.value = focus
    }

    fun saveLastSelectedPosition(value: Int) {
        savedStateHandle["LAST_SELECTED_MEDIA_RESULT_POSITION"] = value
    }

    fun setSearchLoading(value: Boolean) {
        searchLoadingLiveData.value = value
    }

    fun loadingResultsMedia(loading: Boolean) {
        resultsLoadingLiveData.value = loading
    }

    /** The screen shows the keyboard's keys, then the first suggestions once the menu has moved aside. */
    fun loadKeys() {
        // Assigning the same value again makes the LiveData deliver the current keys to its
        // observers once more.
        keywordItems.value = keywordItems.value
        keyboardKeysLoadedLiveData.value = Event(Unit)
        fetchSuggestionAtInitial()
    }

    /** The typed keyword, the loaded suggestions and the focused area go into the screen's saved state. */
    fun saveKeys() {
        // Only the keyword is written here; suggestions and focus area are stored by
        // saveSuggestions and setFocusArea.
        savedStateHandle[KEYWORD] = keyword.toString()
    }

    fun saveSuggestions() {
        // Stored as an ArrayList, a list type SavedStateHandle accepts; it is null when no
        // suggestion list has been cached yet.
        savedStateHandle[SUGGESTIONS] = recentKeywords?.let { ArrayList(it) }
    }

    fun setFocusArea(area: Int) {
        savedStateHandle[FOCUS_AREA] = area
    }

    fun setRecentKeyword(data: List<String>) {
        this.recentKeywords = data
    }

    fun fetchSuggestionAtInitial() {
        viewModelScope.launch {
            // Waits for the host menu's transition time, then emits an empty keyword. After the
            // debounce this yields the first suggestions: the whole cached list, since every entry
            // contains "", or a fetch for "". The builder itself is left unchanged.
            delay(
                applicationContext.resources.getInteger(R.integer.host_menu_transition_duration)
                    .toLong()
            )
            keywordLiveData.value = ""
        }
    }

    fun onSuggestionClick(suggestion: SearchSuggestion) {
        // A tapped suggestion replaces the whole keyword and starts a search at once.
        keyword.delete(0, keyword.length)
        appendWord(suggestion.keyword)
        onSearch()
    }

    fun setClearKeywordLiveData() {
        clearKeywordLiveData.value = Event(Unit)
    }

    fun onMenuDisplay() {
        activeHostMenuLiveData.value = Event(Unit)
    }

    fun onBubbleDisplay() {
        bubbleActivatorLiveData.value = Event(Unit)
    }

    fun onKeywordClick(item: KeywordItem) {
        appendWord(item.label)
    }

    fun onSpaceClick() {
        appendWord(" ")
    }

    /**
     * Toggles between the two key sets. The label names the set the key switches to: "ABC" while
     * symbols are shown, "&123" while letters are shown.
     */
    fun onKeyboardChange() {
        if (isActiveSymbol) {
            isActiveSymbol = false
            keyboardLiveData.value = "ABC"
            keywordItems.value = upperCaseOrSpecialKeywordItems
        } else {
            isActiveSymbol = true
            keyboardLiveData.value = "&123"
            keywordItems.value = lowerCaseKeywordItems
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the query listener from setupSpeechCallback, then releases the recognizer when
        // the view model ends.
        speechRecognizer.setListener(null)
        speechRecognizer.destroy()
    }


    /**
     * Khi click icon speech search
     */
    fun onMicClick() {
        // Without RECORD_AUDIO it only asks the screen to request the permission. Otherwise it
        // toggles listening. If start throws, a toast reports that voice search is unsupported and
        // the speech flag is left as it was.
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            recordPermissionLiveData.value = Event(Unit)
            return
        }
        if (speechRecognizer.isListening()) {
            speechRecognizer.stop()
            setSearchSpeechLiveData.value = false
        } else {
            try {
                speechRecognizer.start()
            } catch (e: Exception) {
                Toasty.normal(applicationContext, applicationContext.getString(R.string.search_not_support)).show()
                return
            }
            setSearchSpeechLiveData.value = true
        }
    }

    override fun onSpeechEnd() {
        // Called by the recognizer through SpeechRecognizer.Callback when speech ends; it clears
        // the flag so the screen leaves voice mode.
        setSearchSpeechLiveData.value = false
    }

    private fun setupSpeechCallback() {
        val callback = object : SpeechRecognizer.QueryListener {
            override fun onResult(query: String) {
                // A final query replaces the keyword and starts a search. Then onMicClick runs
                // again: if the recognizer still reports listening, this stops it and clears the
                // speech flag, otherwise it starts a new session.
                keyword.delete(0, keyword.length)
                appendWord(query)
                onSearch()
                onMicClick()
            }

            override fun onPartialResult(buffer: String) {
                // ignore...
            }
        }
        speechRecognizer.setListener(callback)
    }

    companion object {
        /**
         * Thời gian delay lấy dữ liệu gợi ý khi nhập từ khóa (300ms)
         */
        private const val SUGGESTION_DELAY = 300L
        /**
         * Keys under which saveKeys, saveSuggestions and setFocusArea write into the
         * SavedStateHandle.
         */
        private const val KEYWORD = "KEYWORD"
        private const val SUGGESTIONS = "SUGGESTIONS"
        private const val FOCUS_AREA = "FOCUS_AREA"
        private val TAG: String = SearchViewModel::class.java.simpleName
    }
}
