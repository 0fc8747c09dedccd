/*
 * Holds the UI state for a safe-mode live player: player state, stream type, messages, errors and
 * the current SafeModeData, each exposed as read-only LiveData backed by a private mutable field.
 * The two refetch methods run on viewModelScope and load data from either the safe-mode config or
 * the failover stream endpoint. On success they convert it to SafeModeData and publish it, or fire
 * the empty event when nothing is usable; API errors are logged and shown. The tracking methods
 * read the published SafeModeData for the channel id and name, so they report real values only
 * after a refetch or setSafeModeData has run.
 */
package vn.eldevik.tv.presentation.features.safemode.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import player.PlayerType

import ld.MediaDetail

import dispatcher.AppCoroutineDispatcher
import result.ApiResult

import player.PlayerState

import event.Event

import tracking.TrackData
import tracking.TrackEvent

import safemode.SafeModeData
import safemode.failOverToSafeModeData
import safemode.toSafeModeData

import logging.Logger

import errorhandling.ErrorHandler

import es.dmoral.toasty.Toasty

import vn.galvalix.vtvgotv.model.failover.GetStreamLiveResponse
import vn.eldevik.tv.domain.config.model.SafeMode
import vn.eldevik.tv.domain.config.model.SpotlightType
import vn.eldevik.tv.domain.config.usecase.FetchSafeModeUseCase
import vn.eldevik.tv.domain.config.usecase.IsShowSpotlightUseCase
import vn.eldevik.tv.domain.config.usecase.SaveUsedSpotlightUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaInfoUseCase
import vn.eldevik.tv.domain.media.usecase.FetchStreamFailOverUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase

class SafeModePlayerViewModel(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val fetchMediaInfoUseCase: FetchMediaInfoUseCase,
    private val isShowSpotlightUseCase: IsShowSpotlightUseCase,
    private val saveUsedSpotlightUseCase: SaveUsedSpotlightUseCase,
    private val fetchSafeModeUseCase: FetchSafeModeUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase,
    private val fetchStreamFailOverUseCase: FetchStreamFailOverUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher,
) : ViewModel() {

    companion object {
        /**
         * Key under which saveLastFocusedId and getLastFocusedId store the focused view id in the
         * SavedStateHandle.
         */
        const val LAST_FOCUSED_ID = "LAST_FOCUSED_ID"
    }

    /**
     * Starts in Playing, so cancelLoading returns false until something sets a loading state.
     */
    private val _state = MutableLiveData<PlayerState>(PlayerState.Playing)
    private val _streamType = MutableLiveData(PlayerType.VOD)
    private val _messageData = MutableLiveData<String>()
    private val _errorData = MutableLiveData<MediaDetail>()

    private val _safeModeData = MutableLiveData<SafeModeData>()

    val state: LiveData<PlayerState> = _state
    val streamType: LiveData<PlayerType> = _streamType
    val messageData: LiveData<String> = _messageData
    val errorData: LiveData<MediaDetail> = _errorData
    val safeModeData: LiveData<SafeModeData> = _safeModeData

    private val _refreshEvent = MutableLiveData<Event<Unit>>()
    val refreshEvent: LiveData<Event<Unit>> get() = _refreshEvent

    private val _reloadEvent = MutableLiveData<Event<Unit>>()
    val reloadEvent: LiveData<Event<Unit>> get() = _reloadEvent

    private val _triggerEvent = MutableLiveData<Event<Unit>>()
    val triggerEvent: LiveData<Event<Unit>> get() = _triggerEvent

    /**
     * Fired by both refetch methods when the response has nothing usable: no failover entries, or
     * a safe mode whose isStatus is false.
     */
    private val _emptyEvent = MutableLiveData<Event<Unit>>()
    val emptyEvent: LiveData<Event<Unit>> get() = _emptyEvent

    fun setErrorState() {
        _state.value = PlayerState.Error
    }

    fun resetState() {
        _state.value = PlayerState.Playing
    }

    /**
     * Returns true only when a loading state is reset to Playing. Any other state is left
     * unchanged and false is returned.
     */
    fun cancelLoading(): Boolean {
        val state = _state.value
        if (state != null && state.isLoading()) {
            _state.value = PlayerState.Playing
            return true
        }
        return false
    }

    /**
     * The use case is invoked directly on the caller's thread, unlike saveUsedSpotlight, which
     * launches its save on viewModelScope.
     */
    fun isShowSpotlight(type: SpotlightType) = isShowSpotlightUseCase(type)

    fun saveUsedSpotlight(type: SpotlightType) {
        viewModelScope.launch {
            saveUsedSpotlightUseCase(type)
        }
    }

    fun triggerEvent() {
        _triggerEvent.value = Event(Unit)
    }

    fun showToast(resId: Int) {
        Toasty.normal(application, application.getString(resId)).show()
    }

    /**
     * The id is written straight into the SavedStateHandle, and getLastFocusedId returns null
     * until this has been called.
     */
    fun saveLastFocusedId(id: Int) {
        savedStateHandle[LAST_FOCUSED_ID] = id
    }

    fun getLastFocusedId(): Int? = savedStateHandle[LAST_FOCUSED_ID]

    fun setSafeModeData(safeMode: SafeModeData) {
        _safeModeData.value = safeMode
    }

    /**
     * Sends a detailed track record with category lives and label safe_mode. The value is the
     * current safe-mode id, or 0 when no SafeModeData has been published yet.
     */
    fun trackEvent(event: String, message: String = "") {
        viewModelScope.launch {
            vtvTrackUseCase(
                TrackData.Detailed(
                    event,
                    "lives",
                    "safe_mode",
                    _safeModeData.value?.id ?: 0L,
                    message
                )
            )
        }
    }

    /**
     * Does nothing when no SafeModeData is published. The channel item is built before launching,
     * so it reflects the data at call time even if a refetch replaces it while tracking runs. For
     * example, id 42 becomes the channel id string "42".
     */
    fun trackEventWithId(event: String, id: Long? = null) {
        val safeModeData = _safeModeData.value ?: return
        val item = TrackEvent.LiveChannel(
            "${safeModeData.id}",
            safeModeData.name
        )
        viewModelScope.launch {
            vtvTrackUseCase(
                TrackEvent.Builder()
                    .category("lives")
                    .action(event)
                    .value(id)
                    .channel(item)
                    .build()
            )
        }
    }

    fun reFetchFailOver() {
        viewModelScope.launch {
            when (val result = fetchStreamFailOverUseCase()) {
                is ApiResult.Success -> {
                    val safeModeFailOverResponse: GetStreamLiveResponse? = result.data
                    // A null response, a null data list and an empty list all give a size of 0.
                    // Each of these fires the empty event instead of converting the response.
                    val size = safeModeFailOverResponse?.data?.size ?: 0

                    if (size > 0) {
                        // The response is non-null here, because size can only be above 0 when
                        // both the response and its data list exist.
                        val safeModeData = failOverToSafeModeData(safeModeFailOverResponse)
                        setSafeModeData(safeModeData)
                    } else {
                        _emptyEvent.value = Event(Unit)
                    }
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "reFetchSafeMode")
                    ErrorHandler.showError(application)
                }
            }
        }
    }

    fun reFetchSafeMode() {
        viewModelScope.launch {
            // Success with isStatus true publishes the converted data, and isStatus false fires
            // the empty event. An error is logged and shown, and the published data stays
            // unchanged.
            when (val result = fetchSafeModeUseCase()) {
                is ApiResult.Success -> {
                    val safeMode: SafeMode = result.data
                    if (safeMode.isStatus) {
                        val safeModeData = toSafeModeData(safeMode)
                        // The premium status is read once per fetch. When isFreeAds is false, the
                        // ads message is overwritten before the data is published.
                        val isFreeAds = premiumStatusUseCase.isFreeAds
                        if (!isFreeAds) {
                            safeModeData.setAdsMessage("")
                            // This runs before setSafeModeData, so the tracked id comes from the
                            // previously published data, or is 0 on the first fetch.
                            trackEvent("premium_skip_ads")
                        }
                        setSafeModeData(safeModeData)
                    } else {
                        _emptyEvent.value = Event(Unit)
                    }
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "reFetchSafeMode")
                    ErrorHandler.showError(application)
                }
            }
        }
    }
}
