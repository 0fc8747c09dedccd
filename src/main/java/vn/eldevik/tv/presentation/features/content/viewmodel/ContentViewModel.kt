/*
 * Backs a category content screen. setArgs stores the screen arguments once and starts the first
 * fetch, and loadMoreMedia then pages through more results of the same category. Fetched items
 * reach the screen through one mediator list: a fresh load replaces the list, and a paged load is
 * appended with duplicate ids dropped. A shared page counter, advanced only on success, links the
 * first fetch to the paging calls. A click either posts a permission event or posts a refresh
 * event, navigates and, for two menu types, tracks a screen view, while focus and selection
 * positions are kept in the saved state.
 */
package vn.eldevik.tv.presentation.features.content.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.Event
import homeitems.HomeMediaItem
import homeitems.MediaMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import androidx.navigation.Navigation
import common.AppNavigator
import navargs.ScreenArgs
import result.ApiResult
import tracking.TrackEvent
import vn.galvalix.vtvgotv.R
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.usecase.FetchMediaByCatIdUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase

class ContentViewModel(
    context: Application,
    private val savedStateHandle: SavedStateHandle,
    private val fetchMediaByCatIdUseCase: FetchMediaByCatIdUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase
) : ViewModel() {
    /**
     * Used only to read the menu transition duration from resources.
     */
    private val application = context

    private lateinit var args: ScreenArgs

    /**
     * Holds only jobs started by loadMoreMedia, so the initial fetches are not seen by
     * isLoadingMore.
     */
    private var loadJob: Job? = null

    private val title = MutableLiveData<String>()

    private val refreshEvent = MutableLiveData<Event<Unit>>()

    private val permissionEvent = MutableLiveData<Event<MediaPermission>>()

    private val loadingFlag = MutableLiveData(false)

    /**
     * The list the screen observes, fed only by the two sources registered in init.
     */
    private val contents = MediatorLiveData<List<HomeMediaItem>>()

    private val newContents = MutableLiveData<List<HomeMediaItem>>()

    private val accumulatedContents = MutableLiveData<List<HomeMediaItem>>()

    /**
     * Next page index to request, starting at 1. For example, the first fetch requests 1 and
     * leaves 2, then loadMoreMedia requests 2 and leaves 3.
     */
    private var page: Int = 1

    init {
        // A fresh load replaces whatever the list held.
        contents.addSource(newContents) {
            contents.value = it
        }

        contents.addSource(accumulatedContents) {
            // For example, a list [a, b] and a page [b, c] give [a, b, c]. distinctBy keeps the
            // first item for each id, so an item already shown keeps its place.
            val updated = contents.value.orEmpty() + it
            contents.value = updated.distinctBy { item -> item.id }
        }
    }

    fun loadMoreMedia() {
        // A new request starts only when no earlier paging job is still active, so repeated
        // triggers cannot request the same page twice at once.
        if (!isLoadingMore()) {
            loadJob = viewModelScope.launch {
                val result =
                    fetchMediaByCatIdUseCase(args.categoryId, catType = args.menuType, pageIndex = page)
                when (result) {
                    is ApiResult.Success -> {
                        val list = MediaMapper.toVideoItems(result.data, args.categoryId)
                        // Posted to the appending source rather than newContents, so earlier pages
                        // stay visible.
                        accumulatedContents.value = list
                        page++
                        Logger.debug("loadMoreMedia: ${list.size}")
                    }

                    is ApiResult.Error -> {
                        // page is not advanced on failure, so the next call requests the same page
                        // again.
                        delay(1000)
                        loadJob?.cancel()
                        Logger.logError(result.exception, "loadMoreMedia: ")
                    }
                }
            }
        }
    }

    fun onContentClick(view: View, contentItem: HomeMediaItem) {
        // Nếu yêu cầu check premium mà hiện tại premium không còn thì bỏ qua đường đi
        val isPreventNavigate = when (contentItem.permission) {
            MediaPermission.LOGIN, MediaPermission.PREMIUM -> {
                when (premiumStatusUseCase.allowPremiumContent()) {
                    false -> true
                    else -> false
                }
            }

            else -> false
        }
        // A blocked click only posts the permission, with no refresh, navigation or tracking.
        if (isPreventNavigate) {
            permissionEvent.value = Event(contentItem.permission)
            return
        }
        // The refresh event is posted before navigation starts.
        notifyRefresh()

        // Navigate --> Detail
        contentItem.directions?.let { AppNavigator.navigate(Navigation.findNavController(view), it) }
        // Track
        val screenName = when (args.menuType) {
            MenuType.DIGITAL_CHANNEL -> "digital_detail"
            MenuType.LIVE_TV -> "lives_detail"
            else -> null
        }
        // Other menu types send no screen-view event.
        screenName?.let {
            track {
                screenView()
                params(TrackEvent.TrackData(it, args.title))
            }
        }
    }

    /**
     * Must run before loadMoreMedia or onContentClick, which read the lateinit args. A view model
     * kept over a recreated fragment already holds its contents and page, so only the first call
     * fetches.
     */
    fun setArgs(args: ScreenArgs) {
        if (this::args.isInitialized) return
        this.args = args
        title.value = this.args.title
        // VTVE and DIGITAL_CHANNEL take the two-request path, and every other menu type loads page
        // by page.
        when (args.menuType) {
            MenuType.VTVE, MenuType.DIGITAL_CHANNEL -> {
                fetchContentsOfDigitalChannel()
            }

            else -> fetchContentsByCatId()
        }
    }

    fun isLoadingMore(): Boolean {
        val job = loadJob ?: return false
        // An active job is never completed, so this is true exactly while the last paging job is
        // active. With no job yet it gives false.
        return job.isActive && (job.isCompleted.not() || job.isCancelled.not())
    }

    private fun notifyRefresh() {
        refreshEvent.value = Event(Unit)
    }

    /**
     * Builds the event from the block and sends it in viewModelScope, so a pending send ends with
     * the view model.
     */
    private fun track(block: TrackEvent.Builder.() -> Unit) {
        viewModelScope.launch {
            val event = TrackEvent.Builder().apply(block).build()
            vtvTrackUseCase(event)
        }
    }

    private fun fetchContentsByCatId() {
        viewModelScope.launch {
            // Waits for the host menu transition duration before showing the loading flag and
            // requesting the first page.
            delay(application.resources.getInteger(R.integer.host_menu_transition_duration).toLong())
            loadingFlag.value = true
            val result =
                fetchMediaByCatIdUseCase(args.categoryId, catType = args.menuType, pageIndex = page)
            when (result) {
                is ApiResult.Success -> {
                    val list = MediaMapper.toVideoItems(result.data, args.categoryId)
                    newContents.value = list
                    page++
                    Logger.debug("fetchContentsByCatId: $list")
                }

                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchContentsByCatId")
                }
            }
            // Cleared after both success and error, so the indicator does not stay on after this
            // request.
            loadingFlag.value = false
        }
    }

    /**
     * Requests pageIndex 0 first and then the current page. Each success replaces newContents, so
     * a successful second response replaces the first list on screen, and only the second request
     * advances page.
     */
    private fun fetchContentsOfDigitalChannel() {
        viewModelScope.launch {
            delay(application.resources.getInteger(R.integer.host_menu_transition_duration).toLong())
            loadingFlag.value = true
            val result =
                fetchMediaByCatIdUseCase(args.categoryId, catType = args.menuType, pageIndex = 0)
            when (result) {
                is ApiResult.Success -> {
                    val list = MediaMapper.toVideoItems(result.data, args.categoryId)
                    newContents.value = list
                    // Cleared before the second request starts, so that request runs without the
                    // loading indicator.
                    loadingFlag.value = false
                    Logger.debug("fetchContentsByCatId: $list")
                }

                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchContentsByCatId")
                    loadingFlag.value = false
                }
            }
            val historyResult =
                fetchMediaByCatIdUseCase(args.categoryId, catType = args.menuType, pageIndex = page)
            when (historyResult) {
                is ApiResult.Success -> {
                    val list = MediaMapper.toVideoItems(historyResult.data, args.categoryId)
                    newContents.value = list
                    page++
                }

                is ApiResult.Error -> {
                    Logger.logError(historyResult.exception, "fetchContentsByCatId")
                }
            }
        }
    }

    fun getTitle(): LiveData<String> {
        return title
    }

    fun getContents(): MediatorLiveData<List<HomeMediaItem>> {
        return contents
    }

    fun getLastFocusedId(): Int? {
        // Gives null until setLastFocusedId has been called. The value lives in the
        // SavedStateHandle, so it outlasts a recreation of the view model.
        return savedStateHandle[LAST_FOCUSED_ID]
    }

    fun getLastSelectedMediaPosition(): Int {
        // Defaults to 0 when no position was saved.
        return savedStateHandle[LAST_SELECTED_MEDIA_POSITION] ?: 0
    }

    fun getPermissionEvent(): LiveData<Event<MediaPermission>> {
        return permissionEvent
    }

    fun getRefreshEvent(): LiveData<Event<Unit>> {
        return refreshEvent
    }

    fun getLoadingFlag(): LiveData<Boolean> {
        return loadingFlag
    }

    fun setLastFocusedId(id: Int) {
        savedStateHandle.apply { set(LAST_FOCUSED_ID, id) }
    }

    fun setLastSelectedMediaPosition(id: Int) {
        savedStateHandle.apply { set(LAST_SELECTED_MEDIA_POSITION, id) }
    }

    companion object {
        /**
         * Keys into savedStateHandle, made internal so other code in the module can read the same
         * entries.
         */
        internal const val LAST_FOCUSED_ID = "LAST_FOCUSED_ID"

        internal const val LAST_SELECTED_MEDIA_POSITION = "LAST_SELECTED_MEDIA_POSITION"
    }
}
