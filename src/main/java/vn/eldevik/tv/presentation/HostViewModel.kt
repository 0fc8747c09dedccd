/*
 * Drives the TV app's host screen. It owns the list of top-level menu entries and turns clicks
 * into MenuStateMachine events. It publishes results to the view through LiveData, mostly wrapped
 * in Event for one-shot delivery. Startup is a chain: checkNetworkAndGoogle probes the network,
 * then the version and safe-mode check asks for an update, enters fail-over, or moves on to the
 * native splash ad and the remote config, which fills the sub menus of expandable entries.
 * hostMenuItems and the two selection indexes are shared state, and the view feeds chosen
 * positions back through onMenuItemSelected and onSubMenuSelected.
 */
package vn.eldevik.tv.presentation

import ads.AdIds
import ads.NativeAdHolder
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.tinder.StateMachine
import dispatcher.AppCoroutineDispatcher
import es.dmoral.toasty.Toasty
import event.Event
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import failover.FailOverState
import failover.toSafeModeState
import failover.toStreamFailOverState
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import tracking.TrackEvent
import tracking.VtvEvent
import result.ApiResult
import service.ServiceClient
import user.UserInfoErrorHandler
import vn.galvalix.vtvgotv.R
import vn.eldevik.tv.domain.config.model.AdsSplash
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.config.usecase.FetchAdsSplashUseCase
import vn.eldevik.tv.domain.config.usecase.FetchAppVersionAndSafeModeUseCase
import vn.eldevik.tv.domain.config.usecase.FetchConfigUseCase
import vn.eldevik.tv.domain.config.usecase.FetchNativeAdsSplashUseCase
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.usecase.FetchStreamFailOverUseCase
import vn.eldevik.tv.domain.media.usecase.FetchUserInfoUseCase
import vn.eldevik.tv.domain.media.usecase.VTVTrackUseCase
import vn.eldevik.tv.domain.premium.usecase.status.PremiumStatusUseCase
import vn.eldevik.tv.presentation.MenuItem.MenuLiveData
import vn.eldevik.tv.presentation.MenuItem.SubMenuItem
import vn.eldevik.tv.presentation.MenuItem.TabMenuItem
import vn.eldevik.tv.presentation.MenuItem.UserMenuItem

/**
 * All coroutine work runs in viewModelScope, so pending fetches, the config retry loop and the
 * delayed navigation stop when the ViewModel is cleared.
 */
class HostViewModel(
    private val application: Application,
    private val menuStateMachine: MenuStateMachine,
    private val fetchConfigUseCase: FetchConfigUseCase,
    private val fetchUserInfoUseCase: FetchUserInfoUseCase,
    private val fetchAppVersionAndSafeModeUseCase: FetchAppVersionAndSafeModeUseCase,
    private val fetchAdsSplashUseCase: FetchAdsSplashUseCase,
    private val fetchNativeAdsSplashUseCase: FetchNativeAdsSplashUseCase,
    private val fetchStreamFailOverUseCase: FetchStreamFailOverUseCase,
    private val premiumStatusUseCase: PremiumStatusUseCase,
    private val vtvTrackUseCase: VTVTrackUseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatcher
) : ViewModel(), MenuStateMachine.Listener {

    /**
     * Set only after a profile whose name is not Guest has been loaded; it stays false for guests
     * and after errors.
     */
    private var userInfoLoaded = false
    /**
     * Guards the native splash ad so its ids are published at most once per ViewModel; any later
     * splash fetch falls through to the config load.
     */
    private var nativeAdShown = false
    /**
     * Lets fetchUserInfo(true) do its work only on its first call; calls with false ignore this
     * flag.
     */
    private var isFirstFetch = true

    /**
     * Read once from resources and passed to delay in setHostMenu, so the value is used as
     * milliseconds.
     */
    private val menuTransitionDuration: Long =
        application.resources.getInteger(R.integer.host_menu_transition_duration).toLong()
    private val selectedIndexLiveData = MutableLiveData<Event<Int>>()
    /**
     * Starts as true, so the view sees loading until setLoading(false) is called.
     */
    private val loadingLiveData = MutableLiveData(true)
    private val transitionLiveData =
        MutableLiveData<StateMachine.Transition<MenuStateMachine.State, MenuStateMachine.Event, Any>>()
    private val hostMenuLiveData = MenuLiveData()
    private val hostMenuBackup = MenuLiveData()
    private val failOverLiveData = MutableLiveData<FailOverState>()
    private val adsSplashLiveData = MutableLiveData<AdsSplash>()
    private val nativeAdIdsLiveData = MutableLiveData<AdIds>()
    private val nativeAdLiveData = MutableLiveData<NativeAdHolder>()
    /**
     * Starts as true and is only flipped by checkLoginAndOpen and openLoginIfNeeded.
     */
    private val loggedInLiveData = MutableLiveData(true)
    private val searchIndexLiveData = MutableLiveData<Event<Int>>()
    private val safeModeLiveData = MutableLiveData<Event<Unit>>()
    private val updateLiveData = MutableLiveData<Event<Unit>>()
    private val subMenuLiveData = MutableLiveData<Event<Unit>>()
    private val selectedSubMenus = MenuLiveData()
    private val toastMessageLiveData = MutableLiveData<String>()
    private val configLoadedLiveData = MutableLiveData<Event<Unit>>()
    private val menuIndexLiveData = MutableLiveData<Event<Int>>()
    private val homeClickLiveData = MutableLiveData<Event<Unit>>()
    private val menuItemLiveData = MutableLiveData<Event<MenuItem>>()
    private val subMenuOpenLiveData = MutableLiveData<Event<Unit>>()
    private val loginClickLiveData = MutableLiveData<Event<Boolean>>()
    private val premiumClickLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Carries numeric toast codes: 1 for no network, 2 for an unreachable probe host, 4 for a
     * failed fail-over request and 5 for a fail-over response with no data.
     */
    private val showToastLiveData = MutableLiveData<Event<Int>>()

    /**
     * Index 0 must stay a UserMenuItem, because fetchUserInfo overwrites slot 0 and
     * selectDefaultMenu only looks at the first entry. Positions in this list are the indexes the
     * view sends back to onMenuItemSelected.
     */
    private val hostMenuItems = mutableListOf<MenuItem>(
        UserMenuItem(
            id = 0,
            title = "Guest",
            userImageUrl = "https://yt3.ggpht.com/ytc/AAUvwnjLRyuL3dGeY0HGRTjPapUlxsBo_g5QrtAbjAprfA=s900-c-k-c0x00ffffff-no-rj?fbclid=IwAR3Mwg0MC1wpbYN-528hYrtOxgrK7vxI0y-VvzGsZYvky3QfZabdmKKj5ts",
            packageGroupName = premiumStatusUseCase.packageGroupName
        ),
        TabMenuItem(
            id = SEARCH_ID,
            title = application.getString(R.string.host_menu_search_title),
            iconResId = R.drawable.ic_menu_search_state
        ),
        TabMenuItem(
            id = HOME_ID,
            title = application.getString(R.string.host_menu_home_title),
            iconResId = R.drawable.ic_menu_home_state,
            useCurrentMenuKey = true,
            menuType = MenuType.HOME
        ),
        TabMenuItem(
            id = LIVE_TV_ID,
            title = application.getString(R.string.host_menu_tv_online_title),
            iconResId = R.drawable.ic_menu_online_tv_state,
            menuType = MenuType.LIVE_TV
        ),
        TabMenuItem(
            id = VTVE_ID,
            title = application.getString(R.string.host_menu_vtve_title),
            iconResId = R.drawable.ic_menu_vtve_state,
            menuType = MenuType.VTVE
        ),
        TabMenuItem(
            id = VIDEO_STORE_ID,
            title = application.getString(R.string.host_menu_video_store_title),
            iconResId = R.drawable.ic_menu_video_store_state,
            menuType = MenuType.VIDEO_STORE
        ),
        TabMenuItem(
            id = DIGITAL_CHANNEL_ID,
            title = application.getString(R.string.host_menu_vtv_digital_channel_title),
            iconResId = R.drawable.ic_menu_vtv_digital_channel_state,
            menuType = MenuType.DIGITAL_CHANNEL
        )
    )
    /**
     * -1 means nothing is selected yet. getOrNull(-1) returns null, so handlers that look up this
     * index return early and isHomeMenuSelected is false.
     */
    private var selectedMenuIndex = -1
    /**
     * Position in the current sub menu list. It is set by onSubMenuSelected and compared in
     * onSubMenuItemSelected.
     */
    private var focusedMenuIndex = -1

    init {
        // Registering here means every transition dispatched by the handlers below is forwarded to
        // onTransition.
        menuStateMachine.register(this)
    }

    /**
     * Runs the blocking probe on the IO scheduler and delivers the result on the main thread,
     * where LiveData values may be set directly.
     */
    private fun checkHostReachable(host: String): Single<Boolean> {
        return Single
            .fromCallable {
                isHostReachable(host)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Blocking TCP connect to the probe port (443 unless set) with a 1500 ms timeout. Any IOException, including a
     * timeout or DNS failure, counts as unreachable. It must not run on the main thread, where
     * Android rejects network I/O.
     */
    private fun isHostReachable(host: String): Boolean {
        var result = false
        try {
            val socket = Socket()
            socket.connect(InetSocketAddress(host, ServiceClient.probePort), 1500)
            socket.close()
            result = true
        } catch (ex: IOException) {
        }
        return result
    }

    /**
     * On API 23 and later, only a network with a Wi-Fi, cellular, Ethernet or Bluetooth transport
     * counts, and a missing active network or capabilities returns false. Older releases fall back
     * to NetworkInfo.isConnected.
     */
    private fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION")
            networkInfo.isConnected
        }
    }

    /**
     * Finds the item's position by id in the current sub menu list. It emits that position as a
     * focus request unless the item is not listed or that position already has focus.
     */
    fun onSubMenuItemSelected(item: SubMenuItem) {
        val currentSubMenu = selectedSubMenus.value ?: return
        val index = currentSubMenu.indexOfFirst { it.id == item.id }
        if (index != -1 && focusedMenuIndex != index) {
            menuIndexLiveData.value = Event(index)
        }
    }

    /**
     * When the state machine reports no login, it dispatches Login and marks the session as logged
     * out; a logged-in user causes no change.
     */
    fun checkLoginAndOpen() {
        if (!isLoggedIn()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Login)
            loggedInLiveData.value = false
        }
    }

    /**
     * LOGIN and PREMIUM raise the matching one-shot request; any other permission value is
     * ignored.
     */
    fun onMediaPermissionResult(type: MediaPermission) {
        when (type) {
            MediaPermission.LOGIN -> {
                loginRequired()
            }
            MediaPermission.PREMIUM -> {
                premiumRequired()
            }
            else -> {

            }
        }
    }

    private fun loginRequired() {
        // true marks a request that comes from a media permission result; showLoginRequired emits
        // false on the same stream.
        loginClickLiveData.value = Event(true)
    }

    private fun premiumRequired() {
        premiumClickLiveData.value = Event(true)
    }

    /**
     * Users for whom premium is already available get no Premium event.
     */
    fun navigateToPremium() {
        if (!isPremium()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Premium)
        }
    }

    /**
     * Dispatches only when the state machine allows search, so a call from a state without search
     * does nothing.
     */
    fun navigateToSearch() {
        if (menuStateMachine.isSearchAvailable()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Search)
        }
    }

    /**
     * Handles a re-click on the selected entry. A premium-locked entry goes to premium and emits a
     * home click; any other entry checks login and emits the current-menu click. Nothing happens
     * while selectedMenuIndex is -1.
     */
    fun onCurrentMenuClicked() {
        val menuItem = hostMenuItems.getOrNull(selectedMenuIndex) ?: return
        if (menuItem.requiresPremium()) {
            navigateToPremium()
            homeClickLiveData.value = Event(Unit)
        } else {
            checkLoginAndOpen()
            subMenuLiveData.value = Event(Unit)
        }
    }

    fun navigateToHome() {
        if (menuStateMachine.canGoHome()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Home)
        }
    }

    /**
     * Mirrors checkLoginAndOpen with the opposite condition: when the state machine reports a
     * login, it dispatches Logout and republishes true.
     */
    fun openLoginIfNeeded() {
        if (isLoggedIn()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Logout)
            loggedInLiveData.value = true
        }
    }

    /** Leaves the premium screen when another menu entry is chosen. */
    fun navigateToLogin() {
        if (isPremium()) {
            menuStateMachine.dispatch(MenuStateMachine.Event.Home)
        }
    }

    /**
     * Emits toast code 1 when there is no usable network and code 2 when the probe host cannot be
     * reached. The version and safe-mode check runs only when both pass.
     */
    fun checkNetworkAndGoogle() {
        if (!isNetworkConnected(application)) {
            showToastLiveData.value = Event(1)
        } else {
            // The callback runs on the main thread because of checkHostReachable, so the LiveData
            // writes below happen there.
            checkHostReachable(ServiceClient.probeHost).subscribe { reachable ->
                if (!reachable) {
                    showToastLiveData.value = Event(2)
                } else {
                    // false gives the version check one retry before it falls back to the stream
                    // fail-over lookup.
                    fetchAppVersionAndSafeMode(false)
                }
            }
        }
    }

    /**
     * A premium-locked expandable item publishes its title and sub menus but routes to premium
     * instead of emitting the item. Otherwise the toast text is cleared and the item's own sub menus
     * (none for an item that is not expandable) are shown before the item is emitted. Both paths are
     * tracked.
     */
    fun onMenuItemSelected(position: Int) {
        // An out-of-range position is ignored and leaves the selection unchanged.
        val menuItem = hostMenuItems.getOrNull(position) ?: return
        selectedMenuIndex = position
        if (menuItem is ExpandableMenuItem && menuItem.requiresPremium()) {
            toastMessageLiveData.value = menuItem.title
            selectedSubMenus.value = menuItem.subMenus
            navigateToPremium()
        } else {
            navigateToLogin()
            toastMessageLiveData.value = null
            // Non-expandable items, such as search or the user entry, produce an empty sub menu
            // list.
            selectedSubMenus.value = (menuItem as? ExpandableMenuItem)?.subMenus.orEmpty()
            menuItemLiveData.value = Event(menuItem)
        }
        trackMenuSelection(menuItem)
    }

    /**
     * Positions index the list last published by onMenuItemSelected. No list, or a position
     * outside it, does nothing.
     */
    fun onSubMenuSelected(position: Int) {
        val subMenu = selectedSubMenus.value ?: return
        val subMenuItem = subMenu.getOrNull(position) ?: return
        focusedMenuIndex = position
        menuItemLiveData.value = Event(subMenuItem)
        trackMenuSelection(subMenuItem)
    }

    /**
     * Trace: the first call with true clears isFirstFetch and loads, and a second call with true
     * returns at once. Calls with false always load.
     */
    fun fetchUserInfo(isFirstLaunch: Boolean) {
        if (isFirstLaunch && isFirstFetch) {
            isFirstFetch = false
        } else if (isFirstLaunch && !isFirstFetch) {
            return
        }
        viewModelScope.launch {
            when (val result = fetchUserInfoUseCase()) {
                is ApiResult.Success -> {
                    // A null profile ends the job without touching the menu.
                    val userInfo = result.data ?: return@launch
                    Logger.debug("fetchUserInfo: $userInfo")
                    // A profile named Guest leaves the default guest entry and userInfoLoaded
                    // unchanged.
                    if (userInfo.name != "Guest") {
                        hostMenuItems[0] = UserMenuItem(
                            id = 0,
                            title = userInfo.name,
                            userImageUrl = userInfo.avatarUrl,
                            packageGroupName = premiumStatusUseCase.packageGroupName
                        )
                        hostMenuLiveData.value = hostMenuItems
                        userInfoLoaded = true
                        // On first launch the refreshed menu is published, but no default
                        // selection or sign-in tracking happens.
                        if (isFirstLaunch) return@launch
                        // The user entry is selected before the two sign-in tracking events are
                        // sent.
                        selectDefaultMenu()
                        vtvTrackUseCase(
                            VtvEvent.SignIn("sign_in", "user", "sign_in", userInfo.name, "", "", "")
                        )
                        tracking {
                            category("user")
                            action("sign_in")
                            params(TrackEvent.TrackData(userId = userInfo.name))
                        }
                    }
                }
                is ApiResult.Error -> {
                    Logger.logError(result.exception, "fetchUserInfo")
                    // Errors change neither the menu nor userInfoLoaded.
                    UserInfoErrorHandler.handle(application)
                }
            }
        }
    }

    fun isHomeMenuSelected(): Boolean {
        // Compares by id, so it still works after the user entry is replaced; with no selection it
        // returns false.
        return hostMenuItems.getOrNull(selectedMenuIndex)?.id == HOME_ID
    }

    fun findHomeMenuIndex(): Int {
        // Returns -1 when no entry reports itself as home.
        return hostMenuItems.indexOfFirst { it.isHome() }
    }

    /**
     * Acts only when the first entry is the user item. The sub-menu-open event is emitted even if
     * selectMenuItem then suppresses the index because that entry is already selected.
     */
    fun selectDefaultMenu() {
        val menuItem = hostMenuItems.firstOrNull()
        if (menuItem is UserMenuItem) {
            subMenuOpenLiveData.value = Event(Unit)
            selectMenuItem(menuItem)
        }
    }

    /**
     * Looks the item up by id, not by identity, so the replaced user entry still matches id 0. It
     * emits nothing for an unknown id or the current selection, and selectedMenuIndex changes only
     * when the view calls back onMenuItemSelected.
     */
    fun selectMenuItem(item: MenuItem) {
        val index = hostMenuItems.indexOfFirst { it.id == item.id }
        if (index != -1 && selectedMenuIndex != index) {
            selectedIndexLiveData.value = Event(index)
        }
    }

    /**
     * Tab items map by id and sub items by menu type. The search tab lands in others, and an
     * unknown sub menu type lands in lives_category. Any other item, such as the user entry,
     * leaves category empty, so no event is sent.
     */
    private fun trackMenuSelection(menuItem: MenuItem) {
        var category = ""
        var name = ""
        if (menuItem is TabMenuItem) {
            category = when (menuItem.id) {
                HOME_ID -> "home"
                LIVE_TV_ID -> "lives"
                VTVE_ID, VIDEO_STORE_ID -> "video"
                DIGITAL_CHANNEL_ID -> "digital"
                else -> "others"
            }
            name = menuItem.title
        } else if (menuItem is SubMenuItem) {
            val menuType = menuItem.menuType()
            category = when (menuType) {
                MenuType.LIVE_TV -> "lives_category"
                MenuType.VIDEO_STORE -> "video_category"
                MenuType.VTVE -> "vtve_category"
                MenuType.DIGITAL_CHANNEL -> "digital_category"
                else -> "lives_category"
            }
            name = menuItem.title
        }
        if (category.isNotEmpty()) {
            tracking {
                screenView()
                params(TrackEvent.TrackData(category, name))
            }
        }
    }

    /**
     * Builds the event inside a coroutine and hands it to the track use case, so callers never
     * wait on tracking.
     */
    private fun tracking(block: TrackEvent.Builder.() -> Unit) {
        viewModelScope.launch {
            val event = TrackEvent.Builder().apply(block).build()
            vtvTrackUseCase(event)
        }
    }

    fun trackManualOpenApp() {
        tracking {
            category("user")
            action("manual_open_app")
        }
    }

    fun trackOpenAppFromRemoteButton() {
        tracking {
            category("user")
            action("open_app_from_remote_button")
        }
    }

    /**
     * Users with the free-of-ads flag skip the ad and go straight to the config. Only a first
     * successful response with isAds publishes ad ids, and on that path this method does not start
     * the config load. Every other outcome, including an error, loads the config.
     */
    private fun fetchRemoteNativeAdsSplash() {
        if (premiumStatusUseCase.isFreeAds) {
            fetchRemoteConfig()
            return
        }
        viewModelScope.launch {
            when (val result = fetchNativeAdsSplashUseCase()) {
                is ApiResult.Success -> {
                    val nativeAds = result.data
                    if (nativeAds.isAds && !nativeAdShown) {
                        nativeAdShown = true
                        nativeAdIdsLiveData.value = AdIds(nativeAds.adUnitId, nativeAds.adId)
                    } else {
                        fetchRemoteConfig()
                    }
                }
                is ApiResult.Error -> {
                    fetchRemoteConfig()
                }
            }
        }
    }

    /**
     * Example with currentVersionCode 243: a required code of 250 emits an update request. A
     * required code of 243 or lower goes on to the safe-mode flag, and if that flag is off, to the
     * native ad step. The update check takes priority over safe mode.
     */
    private fun fetchAppVersionAndSafeMode(isRetry: Boolean) {
        viewModelScope.launch {
            when (val result = fetchAppVersionAndSafeModeUseCase()) {
                is ApiResult.Success -> {
                    val appVersionAndSafeModeEntity = result.data
                    val safeMode = appVersionAndSafeModeEntity.second
                    val currentVersionCode = 243
                    val requireVersionCode = appVersionAndSafeModeEntity.first.toInt()
                    if (currentVersionCode < requireVersionCode) { // Update app
                        updateLiveData.value = Event(Unit)
                    } else if (safeMode.isStatus) { // Fail Over
                        failOverLiveData.value = safeMode.toSafeModeState()
                    } else {
                        fetchRemoteNativeAdsSplash()
                    }
                }
                is ApiResult.Error -> {
                    // Only one retry: a second error hands over to the stream fail-over lookup.
                    if (!isRetry) {
                        fetchAppVersionAndSafeMode(true)
                    } else {
                        fetchFailOverMode()
                    }
                }
            }
        }
    }

    /**
     * A response with a non-null body and at least one entry becomes the fail-over state.
     */
    private fun fetchFailOverMode() {
        viewModelScope.launch {
            when (val result = fetchStreamFailOverUseCase()) {
                is ApiResult.Success -> {
                    val failOverData = result.data
                    val data = failOverData?.data.orEmpty()
                    if (failOverData != null && data.size > 0) {
                        failOverLiveData.value = failOverData.toStreamFailOverState()
                    } else {
                        showToastLiveData.value = Event(5)
                    }
                }
                is ApiResult.Error -> {
                    showToastLiveData.value = Event(4)
                }
            }
        }
    }

    /**
     * Because isActive turns false and delay is cancelled once the ViewModel is cleared, the retry
     * loop cannot outlive the screen.
     */
    fun fetchRemoteConfig() {
        viewModelScope.launch {
            var isConfigLoaded = false
            // Retry every second until the config has been applied
            while (!isConfigLoaded && isActive) {
                when (val result = fetchConfigUseCase()) {
                    is ApiResult.Success -> {
                        isConfigLoaded = true
                        // Grouping runs on the IO dispatcher, and the merge below resumes back in
                        // viewModelScope.
                        val subMenusByType = withContext(appCoroutineDispatchers.io) {
                            result.data.subMenus.groupBy { it.parentMenuType }
                        }
                        hostMenuItems.filterIsInstance<ExpandableMenuItem>().forEach { menuItem ->
                            val subMenuItems =
                                subMenusByType[menuItem.menuType]?.toSubMenuItems() ?: emptyList()
                            // Existing sub menus are kept when the config has none for this type,
                            // and a non-empty group replaces them. Example: three LIVE_TV sub
                            // menus and none for VTVE replace the live list with those three items
                            // and leave VTVE as it was.
                            if (subMenuItems.isNotEmpty()) {
                                menuItem.subMenus.clear()
                            }
                            menuItem.subMenus.addAll(subMenuItems)
                        }
                        // Emitted once per successful load, after every expandable entry has been
                        // updated.
                        configLoadedLiveData.value = Event(Unit)
                    }
                    is ApiResult.Error -> {
                        Logger.logThrowable(result.exception)
                        isConfigLoaded = false
                        delay(1_000)
                    }
                }
            }
        }
    }

    /**
     * Publishes the menu, waits out the transition duration, then tries Home, which dispatches
     * only if the state machine allows it.
     */
    fun setHostMenu() {
        viewModelScope.launch {
            hostMenuLiveData.value = hostMenuItems
            delay(menuTransitionDuration)
            navigateToHome()
        }
    }

    /**
     * Launched in viewModelScope so the toast is shown from the main dispatcher.
     */
    fun showToast(msg: String) {
        viewModelScope.launch {
            Toasty.normal(application.applicationContext, msg).show()
        }
    }

    override fun onTransition(transition: StateMachine.Transition<MenuStateMachine.State, MenuStateMachine.Event, Any>) {
        transitionLiveData.value = transition
    }

    fun setLoading(loading: Boolean) {
        loadingLiveData.value = loading
    }

    /**
     * Sets the index directly, without the duplicate check that selectMenuItem applies.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndexLiveData.value = Event(index)
    }

    fun showLoginRequired() {
        // false tells the view this request did not come from a media permission result.
        loginClickLiveData.value = Event(false)
    }

    /**
     * The free-of-ads flag is reported as the premium user type; all other users are reported as
     * free.
     */
    fun updateUserTypeProperty() {
        val userType = if (premiumStatusUseCase.isFreeAds) {
            "premium"
        } else {
            "free"
        }
        FirebaseAnalytics.getInstance(application)
            .setUserProperty("user_type", userType)
    }

    fun setNativeAd(nativeAd: NativeCustomFormatAd) {
        // Wraps the loaded ad so the view can receive it through LiveData.
        nativeAdLiveData.value = NativeAdHolder(nativeAd)
    }

    fun isUserInfoLoaded() = userInfoLoaded
    fun isLoggedIn() = menuStateMachine.isLoggedIn()
    fun isPremium() = menuStateMachine.isPremiumAvailable()

    fun getLoginLiveData(): LiveData<Boolean> = loggedInLiveData
    fun getAdsSplashLiveData(): LiveData<AdsSplash> = adsSplashLiveData
    fun getTransitionLiveData(): LiveData<StateMachine.Transition<MenuStateMachine.State, MenuStateMachine.Event, Any>> =
        transitionLiveData
    fun getHostMenuLiveData(): LiveData<List<MenuItem>> = hostMenuLiveData
    fun getSelectedIndexLiveData(): LiveData<Event<Int>> = selectedIndexLiveData
    fun getSearchIndexLiveData(): LiveData<Event<Int>> = searchIndexLiveData
    fun getSafeModeLiveData(): LiveData<Event<Unit>> = safeModeLiveData
    fun getUpdateLiveData(): LiveData<Event<Unit>> = updateLiveData
    fun getFailOverLiveData(): LiveData<FailOverState> = failOverLiveData
    /**
     * Exposes the selected sub menu list, which is written only in onMenuItemSelected.
     */
    fun getSubMenuLiveData(): LiveData<List<MenuItem>> = selectedSubMenus
    fun getMenuItemLiveData(): LiveData<Event<MenuItem>> = menuItemLiveData
    fun getShowToastLiveData(): LiveData<Event<Int>> = showToastLiveData
    fun getToastMessageLiveData(): LiveData<String> = toastMessageLiveData
    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData
    fun getLoginRequiredLiveData(): LiveData<Event<Boolean>> = loginClickLiveData
    fun getPremiumClickLiveData(): LiveData<Event<Boolean>> = premiumClickLiveData
    fun getHomeClickLiveData(): LiveData<Event<Unit>> = homeClickLiveData
    /**
     * Backed by subMenuLiveData, which carries the current-menu click event rather than the sub
     * menu list.
     */
    fun getCurrentMenuClickLiveData(): LiveData<Event<Unit>> = subMenuLiveData
    fun getSubMenuOpenLiveData(): LiveData<Event<Unit>> = subMenuOpenLiveData
    fun getConfigLoadedLiveData(): LiveData<Event<Unit>> = configLoadedLiveData
    fun getFocusedMenuLiveData(): LiveData<Event<Int>> = menuIndexLiveData
    fun getNativeAdLiveData(): LiveData<NativeAdHolder> = nativeAdLiveData
    fun getNativeAdIdsLiveData(): LiveData<AdIds> = nativeAdIdsLiveData

    companion object {
        private val TAG = HostViewModel::class.java.simpleName

        /**
         * These ids must stay distinct from each other and from the user entry's 0, because
         * selection, home checks and tracking match items by id.
         */
        private const val SEARCH_ID = 1
        private const val HOME_ID = 2
        private const val LIVE_TV_ID = 3
        private const val DIGITAL_CHANNEL_ID = 4
        private const val VIDEO_STORE_ID = 5
        private const val VTVE_ID = 163
    }
}
