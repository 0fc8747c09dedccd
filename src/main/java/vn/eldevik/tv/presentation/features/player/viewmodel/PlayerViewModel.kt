/*
 * Drives a TV player screen: it loads the opening media's details, stream, guide and related items
 * through use cases, and exposes the results, the player state and one-shot events as LiveData for
 * the screen to observe. The screen must call start first, which sets args, records the media as
 * watched, loads the first related page, loads live or guide details and posts the opening item.
 * Picking a related item, a guide entry or the next item goes through onMediaSelected, which sets
 * the playback type and then runs fetchMediaInfo and fetchMediaStreamUrl in turn. channelInfo is
 * the shared current-media state that guide loading, tracking and onNext read. The panel LiveData
 * records which side panel is open, and key handling decides from it.
 */
package vn.eldevik.tv.presentation.features.player.viewmodel

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import logging.Logger
import hd.PlayerArgs
import player.PlayerType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ld.Bitrate
import ld.EpgList
import ld.EpgMapper
import ld.MediaDetail
import ld.MediaItem
import ld.MediaItemMapper
import homeitems.MediaMapper
import ld.StreamInfo
import ld.StreamMapper
import dispatcher.AppCoroutineDispatcher
import result.ApiResult
import player.PlayerControlManager
import player.PlayerState
import viewmodel.UiEvent
import es.dmoral.toasty.Toasty
import errorhandling.ErrorHandler
import event.Event
import tracking.TrackData
import tracking.TrackEvent
import java.util.Date
import vn.galvalix.vtvgotv.R
import vn.eldevik.tv.domain.config.model.SpotlightType
import vn.eldevik.tv.domain.config.usecase.IsShowSpotlightUseCase
import vn.eldevik.tv.domain.config.usecase.SaveUsedSpotlightUseCase
import vn.eldevik.tv.domain.media.model.ChannelType
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.domain.media.usecase.FetchEpgUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaInfoUseCase
import vn.eldevik.tv.domain.media.usecase.FetchMediaStreamUrlUseCase
import vn.eldevik.tv.domain.media.usecase.FetchRelatedMediaUseCase
import vn.eldevik.tv.domain.media.usecase.SaveMediaUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase

class PlayerViewModel(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val fetchEpgUseCase: FetchEpgUseCase,
    private val fetchRelatedMediaUseCase: FetchRelatedMediaUseCase,
    private val fetchMediaInfoUseCase: FetchMediaInfoUseCase,
    private val fetchMediaStreamUrlUseCase: FetchMediaStreamUrlUseCase,
    private val saveMediaUseCase: SaveMediaUseCase,
    private val isShowSpotlightUseCase: IsShowSpotlightUseCase,
    private val saveUsedSpotlightUseCase: SaveUsedSpotlightUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher,
) : ViewModel() {

    /**
     * Holds the player state behind playerStateLive, starting as Playing. Every writer sets value
     * directly, which LiveData allows only on the main thread; viewModelScope coroutines resume on
     * the main dispatcher, so their writes qualify.
     */
    private val getAppCoroutineDispatchers = MutableLiveData<PlayerState>(PlayerState.Playing)

    private val errorEvent = MutableLiveData<Any>()

    /**
     * Playback type behind playbackTypeLive. It starts as VOD and becomes LIVE only when
     * onMediaSelected picks a LIVE or EPG item, and selectEpg requires LIVE.
     */
    private val getArgs = MutableLiveData(PlayerType.VOD)

    /**
     * Title of the selected media, exposed as liveTitleLive.
     */
    private val getFetchEpgUseCase = MutableLiveData<String>()

    /**
     * Live start time in ms behind startTimeLive; selectEpg reuses it and does nothing while it is
     * unset.
     */
    private val getFetchMediaInfoUseCase = MutableLiveData<Long>()

    /**
     * The current media's details, set by fetchInitialMediaInfo and fetchMediaInfo and read by
     * fetchEpg, tracking and onNext.
     */
    private val channelInfo = MutableLiveData<MediaDetail>()

    /**
     * One-shot media item that postArgsMediaItem builds from the start args.
     */
    private val getFetchRelatedMediaUseCase = MutableLiveData<Event<MediaItem>>()

    /**
     * Stream of the current media from fetchMediaStreamUrl; showDebugInfo needs it.
     */
    private val getRelatedMediaJob = MutableLiveData<StreamInfo>()

    private val getCurrentPage = MutableLiveData<Event<Unit>>()

    private val getPremiumStatusUseCase = MutableLiveData<Event<MediaPermission>>()

    private val getSaveMediaUseCase = MutableLiveData<Event<Unit>>()

    private val getSaveUsedSpotlightUseCase = MutableLiveData<Event<Long>>()

    private val getVtvTrackUseCase = MutableLiveData<Event<Long>>()

    private val getEpgList = MutableLiveData<Event<Long>>()

    /**
     * Bitrate option chosen by onBitrateClicked.
     */
    private val bitrateEvent = MutableLiveData<Event<Bitrate.BitrateOption>>()

    private val epgList = MutableLiveData<List<EpgList>>()

    private val bitrateList = MutableLiveData<List<Bitrate>>()

    private val getChannelInfoSource = MutableLiveData<Event<Unit>>()

    private val getBitrateListSource = MutableLiveData<Event<Unit>>()

    /**
     * Items for the related row: a first page replaces the list, and later pages are appended to
     * it (see init).
     */
    val relatedMediaList = MediatorLiveData<List<MediaItem>>()

    /**
     * Carries the first related page; relatedMediaList takes it as the whole list.
     */
    private val callSetLiveStartTime = MutableLiveData<List<MediaItem>>()

    /**
     * Emits each later related page, and relatedMediaList appends what it emits.
     */
    private val mediaMerger = MediaItem.MediaItemCache()

    /**
     * True after postArgsMediaItem runs for LIVE start args; only onEpgItemClicked sets it back to
     * false.
     */
    var isLive: Boolean = false
        private set

    /**
     * The running load of a later related page, checked by isRelatedMediaLoading so loads do not
     * overlap.
     */
    private var loadMoreJob: Job? = null

    /**
     * Screen start arguments, set only by start, so any method that reads it before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var args: PlayerArgs

    /**
     * Id and title of the latest LIVE media, attached to LIVE tracking events.
     */
    private var liveChannel: Pair<Long, String>? = null

    /**
     * Snapshot taken by saveCurrentMedia, so trackViewCompleted reports that media even after
     * channelInfo moves on.
     */
    private var currentMediaDetail: MediaDetail? = null

    /**
     * Next related page to request. The first fetch uses 1 and each success adds one. Example:
     * start loads page 1 and sets 2, then the first loadMoreRelatedMedia loads 2 and sets 3. A
     * failed load leaves it unchanged, so the same page is asked for again.
     */
    private var page: Int = 1

    init {
        // A list from callSetLiveStartTime replaces whatever the row held.
        relatedMediaList.addSource(callSetLiveStartTime) { relatedMediaList.value = it }
        relatedMediaList.addSource(mediaMerger) { merger ->
            val currentList = relatedMediaList.value ?: emptyList<MediaItem>()
            relatedMediaList.value = (currentList + merger)
        }
    }

    val playerStateLive: LiveData<PlayerState> get() = getAppCoroutineDispatchers
    val playbackTypeLive: LiveData<PlayerType> get() = getArgs
    val startTimeLive: LiveData<Long> get() = getFetchMediaInfoUseCase
    val streamInfoLive: LiveData<StreamInfo> get() = getRelatedMediaJob
    val premiumStatusEventLive: LiveData<Event<MediaPermission>> get() = getPremiumStatusUseCase
    val channelInfoLive: LiveData<MediaDetail> get() = channelInfo
    val saveMediaEventLive: LiveData<Event<Unit>> get() = getSaveMediaUseCase
    val epgListEventLive: LiveData<Event<Long>> get() = getEpgList
    val saveSpotlightEventLive: LiveData<Event<Long>> get() = getSaveUsedSpotlightUseCase
    val liveTitleLive: LiveData<String> get() = getFetchEpgUseCase
    val currentPageEventLive: LiveData<Event<Unit>> get() = getCurrentPage
    val vtvTrackEventLive: LiveData<Event<Long>> get() = getVtvTrackUseCase
    val epgItemsLive: LiveData<List<EpgList>> get() = epgList
    val bitrateListLive: LiveData<List<Bitrate>> get() = bitrateList

    val bitrateListSourceLive: LiveData<Event<Unit>> get() = getBitrateListSource
    val channelInfoSourceLive: LiveData<Event<Unit>> get() = getChannelInfoSource
    val relatedMediaEventLive: LiveData<Event<MediaItem>> get() = getFetchRelatedMediaUseCase
    val bitrateEventLive: LiveData<Event<Bitrate.BitrateOption>> get() = bitrateEvent

    /**
     * Builds a VOD-style item from the start args with the current time as its start, so the
     * screen can open it. LIVE args also mark isLive, and nothing here clears it.
     */
    private fun postArgsMediaItem() {
        val mediaItem: MediaItem = MediaItem.VodMediaItem(
            id = args.id,
            title = args.title,
            shortTitle = "",
            description = "",
            type = args.type,
            startTime = System.currentTimeMillis(),
            permission = args.permission
        )
        getFetchRelatedMediaUseCase.value = Event(mediaItem)
        if (args.type == MediaType.LIVE) {
            isLive = true
        }
    }

    /**
     * Records the start time, then reloads the guide for that day on channelInfo's channel.
     */
    private fun updateLiveStartTime(startTime: Long) {
        getFetchMediaInfoUseCase.value = startTime
        fetchEpg(startTime)
    }

    private fun fetchInitialMediaInfo() {
        // Only live and guide media get details and a guide at start; other types skip this.
        if (args.type != MediaType.LIVE && args.type != MediaType.EPG) return

        viewModelScope.launch {
            when (val result = fetchMediaInfoUseCase(args.id, args.type)) {
                is ApiResult.Success -> {
                    val mediaDetail: MediaDetail = MediaMapper.toDetail(result.data)
                    channelInfo.value = mediaDetail
                    // The guide needs channelInfo's channel number, so the start time and guide
                    // load come after channelInfo is set.
                    updateLiveStartTime(System.currentTimeMillis())
                }

                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchChannelIdAndEpgAtFistTime")
                    ErrorHandler.showError(application)
                }
            }
        }
    }

    /**
     * Premium and login items are gated, and others go straight through. When the content is not
     * allowed, only the permission is posted; nothing is tracked or selected.
     */
    fun onMediaItemClicked(view: View?, mediaItem: MediaItem) {
        when (mediaItem.permission) {
            MediaPermission.LOGIN, MediaPermission.PREMIUM -> {
                if (!premiumStatusUseCase.allowPremiumContent()) {
                    getPremiumStatusUseCase.value = Event(mediaItem.permission)
                    return
                }
            }
            else -> {}
        }

        getVtvTrackUseCase.value = Event(mediaItem.id)
        // channelInfo still holds the media being left, so this event is tracked against that
        // media before the switch.
        trackCurrentMedia(if (mediaItem.isChannel) "select_channel" else "video_related")
        if (mediaItem.type == MediaType.LIVE) {
            // Set before onMediaSelected so that its open_video event carries this channel.
            liveChannel = mediaItem.id to mediaItem.title
        }
        onMediaSelected(mediaItem)
    }

    /**
     * Tracks the choice, posts the option for the player and shows a toast with its title.
     */
    fun onBitrateClicked(view: View, bitrate: Bitrate.BitrateOption) {
        trackEvent("select_bitrate", "screen")
        bitrateEvent.value = Event(bitrate)
        val changeToBitrate =
            String.format(application.getString(R.string.player_change_to_bitrate), bitrate.title)
        Toasty.normal(application, changeToBitrate).show()
    }

    /**
     * Must run before any other method that reads args. Order: args first, then saving, related
     * page 1, details and the opening item. LIVE args also become the live channel for tracking.
     */
    fun start(args: PlayerArgs) {
        this.args = args
        markMediaAsWatched()
        fetchRelatedMediasByMediaId()
        fetchInitialMediaInfo()
        postArgsMediaItem()
        if (args.type == MediaType.LIVE) {
            liveChannel = args.id to args.title
        }
    }

    fun saveBitrate(value: Int) {
        // Saves the title at that list position. With no list yet it saves "0", which
        // getSelectedBitratePosition reads as no choice.
        val bitrateTitle = bitrateList.value?.get(value)?.title ?: "0"
        Logger.debug("save bitrate: $bitrateTitle")
        premiumStatusUseCase.saveBitrateSelected(bitrateTitle)
    }

    fun setStopped() {
        // The check means observers are not notified again with the same state.
        if (getAppCoroutineDispatchers.value != PlayerState.Stopped) {
            getAppCoroutineDispatchers.value = PlayerState.Stopped
        }
    }

    fun fetchEpg(startTime: Long) {
        // No guide is fetched until channelInfo has a channel number; the fallback details in
        // fetchMediaInfo have none.
        val channelId = channelInfo.value?.channelNumber ?: return
        viewModelScope.launch {
            val result = fetchEpgUseCase(channelId.toLong(), Date(startTime))
            when (result) {
                is ApiResult.Success -> {
                    val epgList: List<EpgList> = EpgMapper.toEpgList(result.data)
                    this@PlayerViewModel.epgList.value = epgList
                    // The first Day entry in the result becomes the selected day, or null when
                    // there is none.
                    selectedDayLiveData.value = epgList.firstNotNullOfOrNull { it as? EpgList.Day }
                    Logger.debug("fetchEpg: $epgList")
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchEpg")
                    ErrorHandler.showError(application)
                }
            }
        }
    }

    fun showDebugInfo(context: Context) {
        // Without a stream there is nothing to show, so a generic error appears instead of the
        // dialog.
        val streamInfo = getRelatedMediaJob.value ?: run {
            ErrorHandler.showError(application)
            return
        }
        // The dialog is not cancelable, so only OK (dismissDialog) closes it.
        AlertDialog.Builder(context)
            .setTitle("Debug mode")
            .setCancelable(false)
            .setMessage(
                buildString {
                    append("stream:\n")
                    append("${streamInfo.url}\n")
                    append("adstag:\n")
                    append(streamInfo.adTag)
                }
            )
            .setNegativeButton("OK", ::dismissDialog)
            .create()
            .show()
    }

    /**
     * False when no load has started. True while a load runs, including its one-second wait after
     * an error.
     */
    fun isRelatedMediaLoading(): Boolean {
        return loadMoreJob?.let {
            (it.isActive && (!it.isCompleted || !it.isCancelled))
        } == true
    }

    /**
     * Works only in LIVE playback. With updateStartTime, a missing start time stops it before the
     * state changes; otherwise the guide is reloaded for that time first.
     */
    fun selectEpg(updateStartTime: Boolean = true) {
        if (getArgs.value != PlayerType.LIVE) return
        if (updateStartTime) {
            val startTime = getFetchMediaInfoUseCase.value ?: return
            updateLiveStartTime(startTime)
        }
        getAppCoroutineDispatchers.value = PlayerState.EpgSelected
        trackEvent("select_epg", "epg")
        trackCurrentMedia("epg_select_date")
    }

    fun setEnded() {
        if (getAppCoroutineDispatchers.value != PlayerState.Ended) {
            getAppCoroutineDispatchers.value = PlayerState.Ended
        }
    }

    fun showToast(resId: Int) = Toasty.normal(application, application.getString(resId)).show()

    fun showErrorToast(resId: Int) = Toasty.error(application, application.getString(resId)).show()

    /**
     * Without an item, a basic event with the given category is sent. With an item, the category
     * comes from its type and the passed category is ignored, while message goes in as the course
     * id. Example: a VOD_DIGITAL item gives "digital", and VOD_1 gives "vod".
     */
    fun trackEvent(
        event: String,
        category: String = "",
        item: MediaItem? = null,
        message: String = "",
    ) {
        if (item == null) {
            viewModelScope.launch {
                vtvTrackUseCase.invoke(
                    TrackData.Basic(
                        event = event,
                        category = category,
                        origin = "player"
                    )
                )
            }
            return
        }
        val type = when (item.type) {
            MediaType.EPG -> "epg"
            MediaType.LIVE -> "lives"
            MediaType.VOD_DIGITAL -> "digital"
            else -> "vod"
        }
        viewModelScope.launch {
            vtvTrackUseCase.invoke(
                TrackData.Detailed(
                    event = event,
                    category = type,
                    origin = "player",
                    mediaId = item.id,
                    courseId = message
                )
            )
        }
    }

    /**
     * Returns the list position of the saved bitrate title. A saved "0" means none and gives 0, as
     * do a title missing from the list and an empty list. Example: titles A, B, C with B saved
     * give 1.
     */
    fun getSelectedBitratePosition(): Int {
        val selectedBitrate = premiumStatusUseCase.bitrateSelected
        if (selectedBitrate == "0") {
            Logger.debug("empty bitrate: 0")
            return 0
        }
        val size = bitrateList.value?.size ?: 0
        for (i in 0 until size) {
            val currentBitrate = bitrateList.value?.get(i)?.title
            if (currentBitrate == premiumStatusUseCase.bitrateSelected) {
                Logger.debug("restore bitrate: $i")
                return i
            }
        }
        Logger.debug("default bitrate: 0")
        return 0
    }

    /**
     * Category and label come from the type separately. Only EPG, VOD_1, VOD_2 and DIGITAL_LIVE
     * put a media item in the event, and only LIVE gets the channel, if liveChannel is set.
     * Example: a LIVE item sends category "lives", no items and the stored channel.
     */
    fun trackMediaEvent(
        event: String,
        mediaId: Long,
        mediaTitle: String,
        mediaType: MediaType,
        value: Long? = null,
    ) {
        val category: String = when (mediaType) {
            MediaType.EPG -> "epg"
            MediaType.LIVE -> "lives"
            MediaType.VOD_DIGITAL -> "digital"
            else -> "vod"
        }
        val mediaLabel: String? = when (mediaType) {
            MediaType.EPG -> "epg"
            MediaType.VOD_1, MediaType.VOD_2, MediaType.DIGITAL_LIVE -> "video"
            else -> null
        }
        val mediaInfo = mediaLabel?.let {
            TrackEvent.MediaInfo(mediaId.toString(), mediaTitle, it)
        }
        // Copied to a local so the smart cast holds; the local liveChannel below shadows the
        // property.
        val liveChannelPair: Pair<Long, String>? = liveChannel
        val liveChannel: TrackEvent.LiveChannel? =
            if (mediaType == MediaType.LIVE && liveChannelPair != null) {
                TrackEvent.LiveChannel(
                    liveChannelPair.first.toString(),
                    liveChannelPair.second,
                )
            } else null

        viewModelScope.launch {
            val trackEvent = TrackEvent.Builder()
                .category(category)
                .action(event)
                .value(value)
                .items(listOfNotNull(mediaInfo))
                .channel(liveChannel)
                .build()
            vtvTrackUseCase(trackEvent)
        }
    }

    /**
     * Reports channelInfo's media, which is still the previous media until a new fetchMediaInfo
     * finishes. Nothing is sent before channelInfo is set.
     */
    fun trackCurrentMedia(event: String, value: Long? = null) {
        val mediaDetail = channelInfo.value ?: return
        trackMediaEvent(
            event = event,
            mediaId = mediaDetail.id,
            mediaTitle = mediaDetail.title,
            mediaType = mediaDetail.type,
            value = value
        )
    }

    /**
     * Needs saveCurrentMedia to have run first; otherwise nothing is sent.
     */
    fun trackViewCompleted(value: Long?) {
        val mediaDetail = currentMediaDetail ?: return
        trackMediaEvent(
            event = "view_completed",
            mediaId = mediaDetail.id,
            mediaTitle = mediaDetail.title,
            mediaType = mediaDetail.type,
            value = value
        )
    }

    /**
     * True only when the state was paused, after moving it to Playing. False when the state is not
     * paused or unset.
     */
    fun resumeIfPaused(): Boolean {
        return getAppCoroutineDispatchers.value?.isPaused()?.also { isPaused ->
            if (isPaused) {
                getAppCoroutineDispatchers.value = PlayerState.Playing
            }
        } ?: false
    }

    fun setPlaying() {
        if (getAppCoroutineDispatchers.value != PlayerState.Playing) {
            getAppCoroutineDispatchers.value = PlayerState.Playing
        }
    }

    /**
     * Sets the title and playback type at once, then fetches details and stream, so channelInfo
     * changes later. A LIVE or EPG item with start time 0 starts now. Unlike updateLiveStartTime,
     * this does not reload the guide.
     */
    fun onMediaSelected(media: MediaItem) {
        getFetchEpgUseCase.value = media.title
        when (media.type) {
            MediaType.LIVE, MediaType.EPG -> {
                val startTime =
                    if (media.startTime == 0L) System.currentTimeMillis() else media.startTime
                getFetchMediaInfoUseCase.value = startTime
                getArgs.value = PlayerType.LIVE
            }
            else -> {
                getArgs.value = PlayerType.VOD
            }
        }
        fetchMediaInfo(media.id, media.type)
        trackMediaEvent(event = "open_video", media.id, media.title, media.type)
    }

    /**
     * Skips while a load runs. Pages are requested with the start args' id, not the current media,
     * and each success is appended through mediaMerger.
     */
    fun loadMoreRelatedMedia() {
        if (isRelatedMediaLoading()) return

        loadMoreJob = viewModelScope.launch {
            when (val result = fetchRelatedMediaUseCase(args.id, args.type, page)) {
                is ApiResult.Success -> {
                    val mediaList = MediaItemMapper.toItems(result.data)
                    mediaMerger.value = mediaList
                    page++
                    Logger.debug("loadMoreMedia: ${mediaList.size}")
                }
                is ApiResult.Error -> {
                    // Keeps the job active for a second, so calls made during that time return at
                    // the guard above.
                    delay(1000L)
                    loadMoreJob?.cancel()
                    Logger.logError(result.exception, "loadMoreMedia: ")
                }
            }
        }
    }

    /**
     * Tracked before the check, so future programmes are tracked too. A programme that starts
     * later than now only shows a toast. A past one plays as the selected media and leaves isLive
     * false.
     */
    fun onEpgItemClicked(view: View, epg: EpgList.EpgItem) {
        trackMediaEvent("select_epg", epg.id, epg.title, MediaType.EPG)
        if (epg.startTime > System.currentTimeMillis()) {
            Toasty.normal(application, application.getString(R.string.player_epg_future)).show()
            return
        }
        val media = EpgMapper.toMediaItem(epg)
        onMediaSelected(media)
        getEpgList.value = Event(epg.id)
        isLive = false
    }

    /**
     * On success, the details become channelInfo and the stream is fetched for them. On failure,
     * details are built from the start args instead, with channel id 0 and no channel number, so a
     * stream is still requested while fetchEpg skips.
     */
    private fun fetchMediaInfo(mediaId: Long, mediaType: MediaType) {
        viewModelScope.launch {
            when (val result = fetchMediaInfoUseCase(mediaId, mediaType)) {
                is ApiResult.Success -> {
                    val mediaDetail = MediaMapper.toDetail(result.data)
                    channelInfo.value = mediaDetail
                    fetchMediaStreamUrl(mediaDetail)
                }
                is ApiResult.Error -> {
                    val mediaDetail = MediaDetail(
                        id = args.id,
                        title = args.title,
                        type = args.type,
                        code = args.code,
                        channelType = ChannelType.VOD_CHANNEL,
                        duration = 0L,
                        premiumCode = "",
                        image = "",
                        channelId = 0L,
                        channelNumber = null,
                        permission = args.permission
                    )
                    channelInfo.value = mediaDetail
                    fetchMediaStreamUrl(mediaDetail)
                    Logger.logError(result.exception, "fetchMediaInfo")
                }
            }
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * A null code is sent as empty. For free-ads users the ads list is cleared before the stream
     * is posted.
     */
    private fun fetchMediaStreamUrl(media: MediaDetail) {
        viewModelScope.launch {
            when (val result = fetchMediaStreamUrlUseCase(
                media.channelId,
                media.type,
                media.code.orEmpty(),
                media.channelType,
                media.duration
            )) {
                is ApiResult.Success -> {
                    val streamInfo = StreamMapper.toStreamInfo(result.data)
                    if (isFreeAdsUser()) {
                        streamInfo.setAds(emptyList())
                        trackEvent(event = "premium_skip_ads")
                    }
                    getRelatedMediaJob.value = streamInfo
                    // An empty URL posts the opening item again through postArgsMediaItem.
                    if (streamInfo.url.isEmpty()) {
                        postArgsMediaItem()
                    }
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchMediaStreamUrl")
                    ErrorHandler.showError(application)
                }
            }
        }
    }

    /**
     * Loads the first related page and replaces the row with it. Failures are only logged, with no
     * message to the user.
     */
    private fun fetchRelatedMediasByMediaId() {
        viewModelScope.launch {
            when (val result = fetchRelatedMediaUseCase(args.id, args.type, page)) {
                is ApiResult.Success -> {
                    val mediaList = MediaItemMapper.toItems(result.data)
                    callSetLiveStartTime.value = mediaList
                    page++
                    Logger.debug("fetchContentsByCatId: $mediaList")
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchContentsByCatId")
                }
            }
        }
    }

    /**
     * Saves the start media with start time 0 on the io dispatcher, off the main thread.
     */
    private fun markMediaAsWatched() {
        viewModelScope.launch {
            withContext(appCoroutineDispatchers.io) {
                val mediaItem: MediaItem = MediaItem.VodMediaItem(
                    id = args.id,
                    title = args.title,
                    shortTitle = "",
                    description = "",
                    type = args.type,
                    startTime = 0L,
                    permission = args.permission
                )
                saveMediaUseCase(listOf(MediaItemMapper.toItem(mediaItem)))
            }
        }
    }

    fun requestChannelInfo() {
        getChannelInfoSource.value = Event(Unit)
    }

    fun selectSpotlight(type: SpotlightType) {
        viewModelScope.launch {
            saveUsedSpotlightUseCase(type)
        }
    }

    /**
     * These values go into savedStateHandle, so they outlast the screen state being rebuilt.
     */
    fun saveLastFocusedId(id: Int) {
        savedStateHandle[LAST_FOCUSED_ID] = id
    }

    fun saveLastSelectedEpgPosition(position: Int) {
        savedStateHandle[LAST_SELECTED_EPG_POSITION] = position
    }

    fun saveLastSelectedMediaPosition(position: Int) {
        savedStateHandle[LAST_SELECTED_MEDIA_POSITION] = position
    }

    /**
     * Builds one option per profile, with the list index as its id and the current full-HD flag
     * shared by all, then replaces bitrateList. saveBitrate and getSelectedBitratePosition index
     * into this list.
     */
    fun appendProfileBitrate(allTrackBitrateProfile: List<String>) {
        viewModelScope.launch {
            val bitrateList = mutableListOf<Bitrate.BitrateOption>()
            val isFullHD = premiumStatusUseCase.isFullHD
            allTrackBitrateProfile.forEachIndexed { index, bitrate ->
                bitrateList.add(
                    Bitrate.BitrateOption(
                        id = index,
                        title = bitrate,
                        isFullHD = isFullHD
                    )
                )
            }
            this@PlayerViewModel.bitrateList.value = (bitrateList)
        }
    }

    fun saveCurrentMedia() {
        // Snapshot for trackViewCompleted; it is null when no details have loaded.
        currentMediaDetail = channelInfo.value
    }

    fun setPaused() {
        // Unlike setPlaying, setPaused and setLoading set the state even when it is unchanged, so
        // observers are notified again.
        getAppCoroutineDispatchers.value = PlayerState.Paused
    }

    fun setLoading() {
        getAppCoroutineDispatchers.value = PlayerState.Loading
    }

    /**
     * Null when never saved; the two positions below default to 0.
     */
    fun lastFocusedId() = savedStateHandle.get<Int?>(LAST_FOCUSED_ID)

    fun lastSelectedEpgPosition() = savedStateHandle.get<Int?>(LAST_SELECTED_EPG_POSITION) ?: 0

    fun lastSelectedMediaPosition() = savedStateHandle.get<Int?>(LAST_SELECTED_MEDIA_POSITION) ?: 0

    fun isShowSpotlight(type: SpotlightType): Boolean = isShowSpotlightUseCase(type)

    fun trackingEvent(trackData: TrackData) {
        viewModelScope.launch {
            vtvTrackUseCase(trackData)
        }
    }

    fun requestBitrateList() {
        getBitrateListSource.value = Event(Unit)
    }

    fun postSpotlightTime(time: Long) {
        getSaveUsedSpotlightUseCase.value = Event(time)
    }

    fun isFreeAdsUser(): Boolean = premiumStatusUseCase.isFreeAds

    // What the player screen shows beside the video (its panels and controls), and what its keys ask for.
    private val panelLiveData = MutableLiveData<UiEvent>()
    /**
     * Every screen request, mirroring panel, so observers see each show call.
     */
    private val uiEventLiveData = MutableLiveData<UiEvent>()
    /**
     * One-shot: true when the controls should appear, false when they are hidden.
     */
    private val controlsVisibleLiveData = MutableLiveData<Event<Boolean>>()
    private val hideRequestedLiveData = MutableLiveData<Event<Unit>>()
    private val openDatePickerLiveData = MutableLiveData<Event<Unit>>()
    private val vodSeekEventLiveData = MutableLiveData<Event<Long>>()
    /**
     * Set from the guide result in fetchEpg.
     */
    private val selectedDayLiveData = MutableLiveData<EpgList.Day?>()

    /** The panel shown beside the video (the guide, the bitrates, the related row) or none; set before [uiEvent]. */
    val panel: LiveData<UiEvent> get() = panelLiveData
    val uiEvent: LiveData<UiEvent> get() = uiEventLiveData
    val controlsVisible: LiveData<Event<Boolean>> get() = controlsVisibleLiveData
    val hideRequested: LiveData<Event<Unit>> get() = hideRequestedLiveData
    val openDatePicker: LiveData<Event<Unit>> get() = openDatePickerLiveData
    /** A place (ms) in a title to go to. */
    val vodSeekLiveData: LiveData<Event<Long>> get() = vodSeekEventLiveData
    /** The day whose guide is shown. */
    val selectedDay: LiveData<EpgList.Day?> get() = selectedDayLiveData
    /**
     * Follows channelInfo, so it has no value until details load.
     */
    val mediaType: LiveData<MediaType> = channelInfo.map { it.type }

    /**
     * panel is set first, so an observer of uiEvent reads the new panel.
     */
    private fun show(event: UiEvent) {
        panelLiveData.value = event
        uiEventLiveData.value = event
    }

    fun showControls() {
        controlsVisibleLiveData.value = Event(true)
    }

    /**
     * The panel becomes HideControls, which onBack treats as no open panel.
     */
    fun hideControls() {
        show(UiEvent.HideControls)
        controlsVisibleLiveData.value = Event(false)
    }

    /** The guide button, or Left in the guide: the guide opens, or its date picker takes the focus. */
    fun onEpgLeft() = show(if (panelLiveData.value == UiEvent.ShowEpg) UiEvent.FocusDatePicker else UiEvent.ShowEpg)

    /**
     * Opens the related row.
     */
    fun onMediaEnter() = show(UiEvent.ShowMedia)

    fun showProfileBitrate() = show(UiEvent.ShowProfileBitrate)

    /** The calendar button: the guide opens on its date picker. */
    fun onCalendar() {
        // The guide panel opens first, then a one-shot asks it to open its date picker.
        show(UiEvent.ShowEpg)
        openDatePickerLiveData.value = Event(Unit)
    }

    /** Back closes an open panel; otherwise the screen is left (false). */
    fun onBack(): Boolean {
        // FocusPlayer, HideControls and no value count as no open panel. Example: after
        // onMediaEnter, Back focuses the player and returns true; a second Back posts
        // hideRequested and returns false.
        if (panelLiveData.value.let { it != null && it != UiEvent.FocusPlayer && it != UiEvent.HideControls }) {
            show(UiEvent.FocusPlayer)
            return true
        }
        hideRequestedLiveData.value = Event(Unit)
        return false
    }

    /** The media after the one that plays in the related row plays next. */
    fun onNext() {
        // If the playing media is not in the row, indexOfFirst gives -1, so index 0 plays; after
        // the last item nothing happens. It goes through onMediaItemClicked, so premium checks and
        // tracking apply.
        val items = relatedMediaList.value.orEmpty()
        val next = items.getOrNull(items.indexOfFirst { it.id == channelInfo.value?.id } + 1) ?: return
        onMediaItemClicked(null, next)
    }

    /** The player's state code ([PlayerControlManager]) as the screen's state. */
    fun toggle(playState: Int) {
        // Other state codes are ignored.
        when (playState) {
            PlayerControlManager.STATE_PLAYING -> setPlaying()
            PlayerControlManager.STATE_PAUSED -> setPaused()
        }
    }

    /** The media the screen was opened with is asked for again. */
    fun onRetry() = postArgsMediaItem()

    /**
     * Keys into savedStateHandle for the saved focus and positions.
     */
    companion object {
        const val LAST_FOCUSED_ID = "LAST_FOCUSED_ID"
        const val LAST_SELECTED_EPG_POSITION = "LAST_SELECTED_EPG_POSITION"
        const val LAST_SELECTED_MEDIA_POSITION = "LAST_SELECTED_MEDIA_POSITION"
    }
}
