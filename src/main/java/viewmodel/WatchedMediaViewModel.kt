package viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import common.AppNavigator
import dispatcher.AppCoroutineDispatcher
import event.Event
import homeitems.HomeMediaItem
import homeitems.MediaPagingSource
import kotlinx.coroutines.flow.Flow
import vn.eldevik.tv.domain.media.usecase.FetchWatchedMediaUseCase

/**
 * The watched history: what was played on this device, the latest first, page by page. The grid's
 * selected position and focused view are kept in the saved state; a media opens in the player.
 */
class WatchedMediaViewModel(
    private val savedStateHandle: SavedStateHandle,
    fetchWatchedMediaUseCase: FetchWatchedMediaUseCase,
    appCoroutineDispatchers: AppCoroutineDispatcher,
) : ViewModel() {
    private val refreshEvents = MutableLiveData<Event<Unit>>()

    private val pagingData = Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) {
        MediaPagingSource(appCoroutineDispatchers) { start, size -> fetchWatchedMediaUseCase(start, size) }
    }.flow.cachedIn(viewModelScope)

    fun pagingDataFlow(): Flow<PagingData<HomeMediaItem>> = pagingData

    fun selectedPosition(): Int = savedStateHandle[SELECTED_POSITION] ?: 0

    fun onPositionChanged(position: Int) {
        savedStateHandle[SELECTED_POSITION] = position
    }

    fun savedFocusId(): Int? = savedStateHandle[FOCUSED_ID]

    fun onChildFocused(id: Int) {
        savedStateHandle[FOCUSED_ID] = id
    }

    /** Sent when the screen is left for the player. */
    fun refreshEvents(): LiveData<Event<Unit>> = refreshEvents

    fun onMediaClick(view: View, item: HomeMediaItem) {
        refreshEvents.value = Event(Unit)
        item.directions?.let { AppNavigator.navigate(Navigation.findNavController(view), it) }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val SELECTED_POSITION = "SELECTED_POSITION"
        const val FOCUSED_ID = "FOCUSED_ID"
    }
}
