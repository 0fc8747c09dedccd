/*
 * Hosts full-screen playback of live channels and VOD on a D-pad TV. It wires a
 * PlayerControlManager, three leanback lists (EPG, bitrate profiles, related media), a date picker
 * and a spotlight overlay to PlayerViewModel. The view model is started once in onCreate from the
 * navigation args. onViewCreated then builds the manager, restores saved list selections and
 * focus, and observes view-model streams that feed playlists, bitrates and seeks into the manager.
 * Remote keys arrive through onKeyDown, which picks an action by whichever view holds focus and
 * keeps a digit buffer of directions. A single Runnable posted on layoutController hides the
 * controls after inactivity; key and playback callbacks reschedule it, while spotlight, hide and
 * visibility events cancel it.
 */
package vn.eldevik.tv.presentation.features.player

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Slide
import androidx.transition.TransitionManager
import delegate.autoCleared
import base.BaseFragment
import baseapp.BaseApplication
import hd.PlayerArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import player.ControlViewListener
import player.PlayerControlManager
import player.PlayerType
import dispatcher.AppCoroutineDispatcher
import decoration.MediaItemDecoration
import event.EventObserver
import extension.setLoading
import focus.FocusChangeListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import ld.EpgMapper
import ld.MediaItem
import okhttp3.OkHttpClient
import scroll.EndlessScrollListener
import spotlight.SpotlightOverlay
import viewmodel.UiEvent
import vn.eldevik.tv.R
import vn.eldevik.tv.databinding.PlayerFragmentBinding
import vn.eldevik.tv.domain.media.model.MediaType
import vn.eldevik.tv.presentation.features.player.adapter.EpgAdapter
import vn.eldevik.tv.presentation.features.player.adapter.PlayerRelatedMediaAdapter
import vn.eldevik.tv.presentation.features.player.adapter.ProfileBitrateAdapter
import vn.eldevik.tv.presentation.features.player.viewmodel.PlayerViewModel

/**
 * Implements ControlViewListener so the control view in the layout calls back into this fragment
 * for next, play toggle, retry, loading, ads and panel requests.
 */
class PlayerFragment : BaseFragment<PlayerFragmentBinding>(), ControlViewListener {

    /**
     * Marked for injection, but onCreate overwrites it with the application container's player
     * client before setupPlayerControls hands it to PlayerControlManager.
     */
    @Inject
    lateinit var okHttpPlayerClient: OkHttpClient

    /**
     * Likewise replaced in onCreate; its io dispatcher is passed to all three adapters in
     * setupViews.
     */
    @Inject
    lateinit var appCoroutineDispatcher: AppCoroutineDispatcher

    private val playerViewModel by viewModels<PlayerViewModel>()

    /**
     * Assigned in setupPlayerControls during onViewCreated, so onPause and onResume check
     * isInitialized before touching it.
     */
    private lateinit var playerControlManager: PlayerControlManager

    private var epgAdapter: EpgAdapter by autoCleared()
    private var profileBitrateAdapter: ProfileBitrateAdapter by autoCleared()
    private var playerRelatedMediaAdapter: PlayerRelatedMediaAdapter by autoCleared()
    /**
     * Nullable rather than auto-cleared, so callers test it with ?. and onDestroyView can destroy
     * it and set it back to null.
     */
    private var spotlightOverlay: SpotlightOverlay? = null
    private var glideRequests: RequestManager by autoCleared()

    /**
     * The cleanup block cancels any pending auto-hide and detaches the player and all three
     * adapters from the held binding, so they do not keep the old views.
     */
    private var binding: PlayerFragmentBinding by autoCleared {
        dismissAutoHide()
        it?.playerView?.player = null
        it?.rcvMedia?.adapter = null
        it?.listEpg?.adapter = null
        it?.listProfileBitrate?.adapter = null
    }

    /**
     * Read in onCreate to start the view model, in isSeekable, and in the relatedMediaList
     * observer to rebuild the current item.
     */
    private val args: PlayerArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The player takes the whole screen; pairs with initialize(true) in onBackPressed.
        hostActivity().initialize(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as BaseApplication).appContainer.let {
            // These assignments replace whatever injection put into the two fields, so the
            // container values are the ones the rest of the fragment uses.
            okHttpPlayerClient = it.playerHttpClient
            appCoroutineDispatcher = it.dispatchers
        }
        // Runs in onCreate, so the view model is started once per fragment instance, not again
        // each time the view is recreated.
        playerViewModel.start(args)
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): PlayerFragmentBinding {
        return PlayerFragmentBinding.inflate(inflater, container, false).apply {
            viewModel = playerViewModel
            // The Glide request manager is tied to this fragment and stored before setupViews
            // builds the related-media adapter with it.
            val requestManager = Glide.with(this@PlayerFragment)
            this@PlayerFragment.glideRequests = requestManager
            glideRequests = requestManager
            // Gives the auto-cleared binding field its value; every later binding access in the
            // fragment depends on this.
            binding = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager holds binding.playerView, so it is released with the view; the next
        // onViewCreated creates a new one.
        playerControlManager.release()
        spotlightOverlay?.destroy()
        spotlightOverlay = null
    }

    override fun onPause() {
        super.onPause()
        // Calls saveBitrate with 0 every time the fragment pauses, before playback is paused and
        // stopped.
        playerViewModel.saveBitrate(0)
        if (::playerControlManager.isInitialized) {
            // Pause and then stop; onResume reverses this with start and then resume.
            playerControlManager.pause()
            playerControlManager.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::playerControlManager.isInitialized) {
            playerControlManager.start()
            playerControlManager.resume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because the observers, focus handling and key handling below all call
        // playerControlManager.
        setupPlayerControls()

        // Restores the saved EPG selection once the list is laid out, just before its first draw.
        binding.listEpg.doOnPreDraw { binding.listEpg.setSelectedPosition(playerViewModel.lastSelectedEpgPosition()) }
        binding.listEpg.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(recyclerView: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // Saves only when the list is not computing layout, so selection changes reported
                // during a layout pass are not recorded.
                if (recyclerView?.isComputingLayout == false) playerViewModel.saveLastSelectedEpgPosition(position)
            }
        })
        binding.listProfileBitrate.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(recyclerView: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {}
        })

        // The paging listener is attached only if a layout manager is already set on the media
        // row.
        binding.rcvMedia.layoutManager?.let {
            binding.rcvMedia.addOnScrollListener(object : EndlessScrollListener(it) {
                override fun isLoading(): Boolean = playerViewModel.isRelatedMediaLoading()

                override fun onLoadPrevious() {}

                // Forward paging only; scrolling back requests nothing because onLoadPrevious is
                // empty.
                override fun onLoadNext() {
                    playerViewModel.loadMoreRelatedMedia()
                }
            })
        }

        binding.rcvMedia.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(recyclerView: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // Same guard as the EPG list; the saved index is what the doOnPreDraw below
                // restores.
                if (recyclerView?.isComputingLayout == false) playerViewModel.saveLastSelectedMediaPosition(position)
            }
        })

        binding.rcvMedia.doOnPreDraw { binding.rcvMedia.setSelectedPosition(playerViewModel.lastSelectedMediaPosition()) }

        // Each channel-info event reveals the controls, unless the player is locked, and restarts
        // the hide countdown.
        playerViewModel.channelInfoSourceLive.observe(viewLifecycleOwner, EventObserver {
            showControlsIfHidden()
        })

        // Runs after the lists are set up so a saved view id can be found; with no saved id, focus
        // goes to the control view.
        requestInitialFocus()

        // Receives the old and new focused views from focusChangeListener; only the new one is
        // used.
        focusChangeLiveData.observe(viewLifecycleOwner) { (_, new) ->
            new?.run {
                val parentGroup = parent as? ViewGroup
                // Records the media row's id only when focus lands on one of its direct children,
                // so requestInitialFocus later returns focus to that row.
                if (parentGroup != null && parentGroup.id == R.id.rcv_media) {
                    playerViewModel.saveLastFocusedId(parentGroup.id)
                }
                spotlightOverlay?.let { overlay ->
                    val type = overlay.spotlightTypeFor(id)
                    // A spotlight shows only when the overlay maps this view id to a type, the
                    // view model still wants that type shown, the player is not locked and the
                    // controls are visible.
                    if (type != null && playerViewModel.isShowSpotlight(type) &&
                        !playerControlManager.isLocked() &&
                        binding.layoutController.visibility != View.INVISIBLE
                    ) {
                        // Waits for the next pre-draw so the target has been laid out, then looks
                        // it up again by id in the binding root before showing the overlay on it.
                        view.doOnPreDraw {
                            val target = binding.root.findViewById<View>(id)
                            spotlightOverlay?.show(target!!, type)
                        }
                        // Marks this spotlight type as shown and cancels auto-hide so the controls
                        // stay up under the overlay.
                        playerViewModel.selectSpotlight(type)
                        dismissAutoHide()
                    }
                }
            }
        }

        // Feeds focusChangeLiveData; removeFocusListener detaches this same listener instance.
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        // A hide request cancels the countdown and stops focus tracking, which also stops new
        // spotlights from appearing.
        playerViewModel.hideRequested.observe(viewLifecycleOwner, EventObserver {
            dismissAutoHide()
            removeFocusListener()
        })
        observeViewModel()

        // Each visibility event from the view model cancels the pending auto-hide.
        playerViewModel.controlsVisible.observe(viewLifecycleOwner, EventObserver { dismissAutoHide() })
        playerViewModel.premiumStatusEventLive.observe(viewLifecycleOwner, EventObserver {
            hostActivity().applyMediaPermission(it)
        })
    }

    /**
     * Depends on glideRequests having been set in onCreateViewBinding, and the adapters must exist
     * before the setup helpers attach them.
     */
    override fun setupViews() {
        spotlightOverlay = SpotlightOverlay(requireActivity())
        epgAdapter = EpgAdapter(requireContext(), playerViewModel, appCoroutineDispatcher.io)
        profileBitrateAdapter =
            ProfileBitrateAdapter(requireContext(), playerViewModel, appCoroutineDispatcher.io)
        playerRelatedMediaAdapter = PlayerRelatedMediaAdapter(
            requireContext(),
            playerViewModel,
            glideRequests,
            appCoroutineDispatcher.io
        )
        setupEpgList()
        setupProfileBitrateList()
        setupMediaList()
        setupDatePicker()
    }

    /**
     * Back is consumed in stages: a showing spotlight is dismissed first, then the view model may
     * consume it, and only otherwise is the host reinitialized and the fragment popped.
     */
    override fun onBackPressed() {
        dismissAutoHide()
        if (spotlightOverlay?.dismiss() == true) return
        if (playerViewModel.onBack()) return
        hostActivity().initialize(true)
        findNavController().popBackStack()
    }

    /**
     * Kept as one Runnable instance so removeCallbacks in dismissAutoHide cancels exactly what
     * postDelayed queued.
     */
    private val autoHideTask = Runnable {
        playerViewModel.hideControls()
    }

    // Hides the controls after seven seconds without input
    private fun scheduleAutoHide() {
        // No countdown starts while a spotlight shows; otherwise the earlier pending hide is
        // removed first, so only one is queued and the delay restarts from now.
        if (spotlightOverlay?.isShowing == true) return
        dismissAutoHide()
        binding.layoutController.postDelayed(autoHideTask, 7000L)
    }

    private fun dismissAutoHide() {
        binding.layoutController.removeCallbacks(autoHideTask)
    }

    private fun showControlsIfHidden() {
        // A locked player neither shows the controls nor starts the countdown.
        if (playerControlManager.isLocked()) return
        if (binding.layoutController.visibility == View.INVISIBLE) {
            playerViewModel.showControls()
        }
        scheduleAutoHide()
    }

    private fun requestInitialFocus() {
        // A null id means no focus was saved yet. A saved id that is absent from the layout leaves
        // focus unchanged, because findViewById returns null.
        val focusedId = playerViewModel.lastFocusedId()
        if (focusedId == null) {
            binding.playerControlView.requestFocus()
        } else {
            binding.root.findViewById<View>(focusedId)?.requestFocus()
        }
    }

    private fun removeFocusListener() {
        // Does nothing once the fragment has no view.
        view?.run { viewTreeObserver?.removeOnGlobalFocusChangeListener(focusChangeListener) }
    }

    // Records the pressed directions to detect the hidden key sequences
    private var keyBuffer: String = ""

    /**
     * Each arrow key appends one digit to keyBuffer (up 2, down 4, left 0, right 3) and restarts
     * the countdown. It then runs the first branch whose focus test passes, so branch order
     * decides the result when several tests could match.
     */
    override fun onKeyDown(keyCode: Int) {
        // While locked, keys only pull focus back to the player view; nothing is buffered.
        if (playerControlManager.isLocked()) {
            binding.playerView.requestFocus()
            return
        }
        // A showing spotlight swallows the key, also without buffering.
        spotlightOverlay?.run { if (isShowing) return }
        if (playerControlManager.isLocked()) return
        // Read once, so every branch uses the column that was selected before this key.
        val selectedColumn = binding.datePicker.selectedColumn
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                keyBuffer += "2"
                scheduleAutoHide()
                when {
                    // The control view handles UP itself only when neither its seek bar nor its
                    // placeholder time is active.
                    binding.playerControlView.hasFocus() &&
                        !binding.playerControlView.isSeekBarFocused() &&
                        !binding.playerControlView.isShowingPlaceholderTime() -> {
                        showControlsIfHidden()
                        binding.playerControlView.handleKeyCode(keyCode)
                    }

                    // From the media row, UP brings the controls back and moves focus to the
                    // control view.
                    binding.rcvMedia.hasFocus() -> {
                        playerViewModel.showControls()
                        binding.playerControlView.requestFocus()
                    }

                    binding.listProfileBitrate.hasFocus() -> {
                        binding.listProfileBitrate.setSelectedPositionSmooth(
                            binding.listProfileBitrate.selectedPosition - 1
                        )
                    }

                    (binding.playerControlView.isShowingPlaceholderTime() && !binding.listEpg.hasFocus()) ||
                        binding.playerControlView.isSeekBarFocused() -> {
                        // UP on the seek bar, or while placeholder time shows outside the EPG
                        // list, acts like the next button.
                        onNextClick()
                    }

                    binding.listEpg.hasFocus() -> {
                        binding.listEpg.setSelectedPositionSmooth(binding.listEpg.selectedPosition - 1)
                    }

                    binding.layoutDatePicker.hasFocus() -> {
                        // Scrolls the grid of the selected column one step up; the grid is read at
                        // child index selectedColumn * 2 of the picker layout, so column 1 reads
                        // child 2.
                        if (binding.datePicker.hasFocus()) {
                            (
                                binding.datePicker.requireViewById<LinearLayout>(androidx.leanback.R.id.picker).getChildAt(
                                    selectedColumn * 2
                                ) as VerticalGridView
                            )
                                .setSelectedPositionSmooth(
                                    (
                                        binding.datePicker.requireViewById<LinearLayout>(androidx.leanback.R.id.picker).getChildAt(
                                            selectedColumn * 2
                                        ) as VerticalGridView
                                    ).selectedPosition - 1
                                )
                        }
                    }

                    else -> {
                        playerViewModel.showControls()
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                keyBuffer += "4"
                scheduleAutoHide()
                when {
                    binding.listEpg.hasFocus() -> {
                        // An empty EPG list shows the controls instead of moving the selection.
                        if ((binding.listEpg.adapter?.itemCount ?: 0) >= 1) {
                            binding.listEpg.setSelectedPositionSmooth(binding.listEpg.selectedPosition + 1)
                        } else playerViewModel.showControls()
                    }
                    binding.listProfileBitrate.hasFocus() -> {
                        binding.listProfileBitrate.setSelectedPositionSmooth(
                            binding.listProfileBitrate.selectedPosition + 1
                        )
                    }

                    binding.playerControlView.hasFocus() -> {
                        // DOWN from the controls moves focus into the related media row and
                        // notifies the view model.
                        binding.rcvMedia.requestFocus()
                        playerViewModel.onMediaEnter()
                    }

                    binding.layoutDatePicker.hasFocus() -> {
                        if (binding.datePicker.hasFocus()) {
                            (
                                binding.datePicker.requireViewById<LinearLayout>(androidx.leanback.R.id.picker).getChildAt(
                                    selectedColumn * 2
                                ) as VerticalGridView
                            )
                                .setSelectedPositionSmooth(
                                    (
                                        binding.datePicker.requireViewById<LinearLayout>(androidx.leanback.R.id.picker).getChildAt(
                                            selectedColumn * 2
                                        ) as VerticalGridView
                                    ).selectedPosition + 1
                                )
                        }
                    }
                    binding.playerControlView.isSeekBarFocused() -> {
                        showControlsIfHidden()
                        binding.playerControlView.handleKeyCode(keyCode)
                    }

                    // DOWN inside the media row is ignored, so focus stays in the row.
                    binding.rcvMedia.hasFocus() -> {}
                    else -> playerViewModel.showControls()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                keyBuffer += "0"
                scheduleAutoHide()
                when {
                    binding.playerControlView.hasFocus() -> {
                        playerViewModel.showControls()
                        binding.playerControlView.handleKeyCode(keyCode)
                    }

                    binding.rcvMedia.hasFocus() -> binding.rcvMedia.setSelectedPositionSmooth(
                        binding.rcvMedia.selectedPosition - 1
                    )

                    // LEFT in the EPG list goes to the view model instead of moving the selection.
                    binding.listEpg.hasFocus() -> playerViewModel.onEpgLeft()

                    // Moves one column left and clamps: column 2 goes to 1, while columns 1 and 0
                    // both go to 0.
                    binding.layoutDatePicker.hasFocus() -> binding.datePicker.setSelectedColumn(
                        if (selectedColumn != 2) 0 else 1
                    )

                    else -> playerViewModel.showControls()
                }
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                keyBuffer += "3"
                scheduleAutoHide()
                when {
                    binding.playerControlView.hasFocus() -> {
                        playerViewModel.showControls()
                        binding.playerControlView.handleKeyCode(keyCode)
                    }
                    binding.rcvMedia.hasFocus() -> {
                        binding.rcvMedia.setSelectedPositionSmooth(binding.rcvMedia.selectedPosition + 1)
                    }
                    binding.layoutDatePicker.hasFocus() -> {
                        if (binding.datePicker.hasFocus()) {
                            // Moves one column right and clamps: column 0 goes to 1, while columns
                            // 1 and 2 both go to 2.
                            binding.datePicker.setSelectedColumn(
                                if (selectedColumn != 0) 2 else 1
                            )
                        } else {
                            // When the date picker layout has focus but the picker itself does
                            // not, RIGHT selects the EPG through the view model and moves focus
                            // into the list.
                            playerViewModel.selectEpg(false).also {
                                binding.listEpg.requestFocus()
                            }
                        }
                    }

                    binding.playerControlView.isSeekBarFocused() -> binding.playerControlView.handleKeyCode(keyCode)
                    // RIGHT inside the EPG list is ignored.
                    binding.listEpg.hasFocus() -> {}
                    else -> playerViewModel.showControls()
                }
            }
        }
        // The buffer is compared only once it grows past ten characters. It keeps the last
        // seventeen keys, and it is cleared after a sequence matches.
        if (keyBuffer.length > 10) {
            // For example, up, down, up, down, left, right, left, right, left, left, left appends
            // exactly these eleven digits and opens the debug info.
            if (keyBuffer.endsWith("24240303000")) {
                context?.run { binding.viewModel?.showDebugInfo(this) }
                keyBuffer = ""
            }
            // Nine left-right pairs produce these eighteen digits and show the app name as a
            // toast.
            if (keyBuffer.endsWith("030303030303030303")) {
                context?.run { binding.viewModel?.showToast(R.string.app_name) }
                keyBuffer = ""
            }
            // Once the buffer exceeds seventeen digits, the oldest digit is dropped. The next key
            // brings it back to eighteen, so both checks run on every key until a match clears it.
            keyBuffer = keyBuffer.takeLast(17)
        }
    }

    override fun onNextClick() {
        playerViewModel.onNext()
    }

    override fun onPlayStateToggled() {
        playerViewModel.toggle(playerControlManager.playState)
    }

    override fun onRetryRequested() {
        playerViewModel.onRetry()
    }

    override fun showToast(@StringRes stringRes: Int) {
        when {
            // Shown only while the fragment is visible; otherwise the request is only logged.
            isVisible -> playerViewModel.showToast(stringRes)
            else -> Logger.debug("playerViewModel.toastError showToast: $stringRes")
        }
    }

    override fun showLoading(isLoading: Boolean) {
        binding.loading.setLoading(isLoading)
        // A loading change counts as activity and restarts the hide countdown.
        scheduleAutoHide()
    }

    override fun onMediaListRequested() {
        playerViewModel.onMediaEnter()
    }

    override fun onEpgRequested() {
        // The control view's EPG request takes the same path as LEFT inside the EPG list.
        playerViewModel.onEpgLeft()
    }

    override fun onCalendar() {
        playerViewModel.onCalendar()
    }

    override fun onProfileAbr() {
        playerViewModel.showProfileBitrate()
    }

    override fun onAdsStateChanged(isAdsShow: Boolean) {
        // While ads show, the controls become invisible and focus moves to the ads layout.
        // Invisible controls block spotlights and let showControlsIfHidden bring them back later.
        if (isAdsShow) {
            binding.layoutController.visibility = View.INVISIBLE
            binding.imageLogo.visibility = View.GONE
            binding.layoutAds.requestFocus()
        } else {
            // When ads end, focus goes to the player layout unless the controller already holds
            // it.
            if (!binding.layoutController.hasFocus()) {
                binding.layoutPlayer.requestFocus()
            }
            binding.imageLogo.visibility = View.VISIBLE
        }
    }

    override fun onPlaybackInteraction() {
        // Any playback interaction restarts the hide countdown and dismisses a showing spotlight.
        scheduleAutoHide()
        spotlightOverlay?.dismiss()
    }

    private fun setupPlayerControls() {
        val manager = PlayerControlManager(
            requireContext(),
            binding.playerView,
            playerViewModel,
            okHttpPlayerClient
        )
        playerControlManager = manager
        // The fragment and the control view share this one manager, and the fragment receives the
        // control view's callbacks.
        binding.playerControlView.playerControlManager = manager
        binding.playerControlView.controlViewListener = this
        // Pairs each of the three views with a label string for ad tracking.
        manager.setAdsTrackingViews(
            listOf(
                binding.loading to getString(R.string.ima_ad_tracking_loading),
                binding.layoutController to getString(R.string.ima_ad_tracking_control),
                binding.imageLogo to getString(R.string.ima_ad_tracking_logo)
            )
        )
    }

    private fun observeViewModel() {
        with(playerViewModel) {
            uiEvent.observe(
                viewLifecycleOwner
            ) { event ->
                when (event) {
                    UiEvent.ShowEpg -> {
                        // Slides the EPG panel in from the bottom; the date picker and the list
                        // are excluded, so only the surrounding layout animates.
                        TransitionManager.beginDelayedTransition(
                            binding.layoutEpg,
                            Slide(Gravity.BOTTOM).apply {
                                excludeTarget(binding.layoutDatePicker, true)
                                excludeTarget(binding.listEpg, true)
                            }
                        )
                        binding.listEpg.requestFocus()
                        // Then selects the entry for the live start time, if one is known.
                        scrollEpgToLiveIndex()
                    }
                    UiEvent.ShowProfileBitrate -> {
                        TransitionManager.beginDelayedTransition(
                            binding.layoutProfileBitrate,
                            Slide(Gravity.BOTTOM).apply {
                                excludeTarget(binding.listProfileBitrate, true)
                            }
                        )
                        binding.listProfileBitrate.requestFocus()
                        scrollEpgToCurrentItem()
                    }

                    UiEvent.FocusDatePicker -> binding.layoutDatePicker.doOnPreDraw {
                        binding.layoutDatePicker.requestFocus()
                    }
                    UiEvent.ShowMedia -> {
                        // Only in live playback does the media row animate over 150 ms and take
                        // focus once it is laid out.
                        if (playerViewModel.playbackTypeLive.value == PlayerType.LIVE) {
                            TransitionManager.beginDelayedTransition(
                                binding.layoutMedia,
                                AutoTransition().apply { duration = 150 }
                            )
                            binding.rcvMedia.doOnPreDraw { binding.rcvMedia.requestFocus() }
                        }
                    }
                    UiEvent.FocusPlayer -> binding.playerControlView.requestFocus()
                    UiEvent.HideControls -> with(binding) {
                        // Animates the controller's visibility change, returns focus to the player
                        // layout after layout and closes an active date picker.
                        TransitionManager.beginDelayedTransition(layoutController)
                        layoutPlayer.doOnPreDraw { view ->
                            view.requestFocus()
                        }
                        if (datePicker.isActivated) datePicker.isActivated = false
                    }
                    else -> {}
                }
            }
            streamInfoLive.observe(
                viewLifecycleOwner
            ) { playbackSource ->
                playerControlManager.setPlaybackSource(
                    playbackSource
                )
            }
            relatedMediaList.observe(viewLifecycleOwner) { items ->
                if (playbackTypeLive.value == PlayerType.LIVE) return@observe
                // VOD only. The current item is rebuilt from the navigation args and put at index
                // 0, so five related items give a six-item playlist whose first entry is the one
                // playing.
                val list = items.toMutableList()
                val epgItem = MediaItem.EpgItem(
                    args.id,
                    args.title,
                    args.url,
                    "",
                    "",
                    args.type,
                    0L,
                    args.permission
                )
                list.add(0, epgItem)
                playerControlManager.setPlaylist(
                    list,
                    PlayerType.VOD
                )
            }

            epgItemsLive.observe(viewLifecycleOwner) { items ->
                if (playbackTypeLive.value == PlayerType.VOD) return@observe
                // LIVE only. After mapping, the entry matching startTimeLive is selected; a
                // missing start time or an index of -1 leaves the selection unchanged.
                val epgItems = EpgMapper.map(items)
                playerControlManager.setPlaylist(
                    epgItems,
                    PlayerType.LIVE
                )
                val selectedId = startTimeLive.value ?: return@observe
                val index = playerControlManager.indexOf(selectedId)
                if (index == -1) return@observe
                playerControlManager.setSelectedIndex(index)
            }

            bitrateListLive.observe(viewLifecycleOwner) { _ ->
                binding.listProfileBitrate.doOnPreDraw {
                    binding.listProfileBitrate.setSelectedPosition(playerViewModel.getSelectedBitratePosition())
                }
                val profileBitrate = bitrateListLive.value?.get(playerViewModel.getSelectedBitratePosition())
                if (profileBitrate != null) {
                    playerControlManager.setBitrate(
                        profileBitrate.title.toIntOrNull()
                    )
                }
            }

            vtvTrackEventLive.observe(viewLifecycleOwner, EventObserver { mediaId ->
                binding.rcvMedia.requestFocus()
                // A track event focuses the media row and scrolls it to the adapter position of
                // that media id.
                binding.rcvMedia.smoothScrollToPosition(playerRelatedMediaAdapter.positionOf(mediaId))
            })

            vodSeekLiveData.observe(viewLifecycleOwner, EventObserver { startTime ->
                if (playbackTypeLive.value == PlayerType.LIVE) return@EventObserver
                // Seeks from this stream are ignored in live playback.
                playerControlManager.seekTo(startTime)
            })

            saveSpotlightEventLive.observe(viewLifecycleOwner, EventObserver { startTime ->
                playerControlManager.seekTo(startTime)
            })

            bitrateEventLive.observe(viewLifecycleOwner, EventObserver { item ->
                Logger.debug("onClickProfileBitrateLiveData: ${item.title}")
                // Profiles that are not full HD and whose title number exceeds 800 are refused
                // with a premium toast. A title of "1200" stops here, while "480", or a
                // non-numeric title read as 0, goes on to be saved and applied.
                if (!item.isFullHD && (item.title.toIntOrNull()
                        ?: 0) > 800
                ) return@EventObserver playerViewModel.showToast(R.string.premium_profile_require_active)
                saveBitrate(item.id)
                playerControlManager.setBitrate(
                    item.title.toIntOrNull()
                )
            })

            openDatePicker.observe(viewLifecycleOwner, EventObserver {
                // Activates the picker on column 2 and focuses it; LEFT and RIGHT in onKeyDown
                // then move between its columns.
                binding.datePicker.isActivated = true
                binding.datePicker.selectedColumn = 2
                binding.datePicker.requestFocus()
            })

            relatedMediaEventLive.observe(viewLifecycleOwner, EventObserver { event ->
                playerControlManager.onControlEvent(event)
            })

            mediaType.observe(
                viewLifecycleOwner
            ) { onMediaTypeChanged(it) }
        }
    }

    private fun onMediaTypeChanged(mediaType: MediaType) {
        playerControlManager.setMediaType(
            mediaType
        )
    }

    override fun isSeekable(): Boolean {
        // Decided only by the navigation args type: live and EPG media report not seekable.
        return !MediaType.isLiveOrEpg(args.type)
    }

    private fun scrollEpgToCurrentItem() {
        // Launched on the view lifecycle scope, so it is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.listEpg.setSelectedPosition(playerViewModel.lastSelectedEpgPosition())
        }
    }

    private fun scrollEpgToLiveIndex() {
        // Needs both a live start time and a selected day; if either is missing, nothing is
        // scrolled.
        val position = playerViewModel.startTimeLive.value ?: return
        val dayId = playerViewModel.selectedDay.value?.id ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            binding.listEpg.setSelectedPosition(epgAdapter.findPosition(position, dayId))
        }
    }

    /**
     * Property initializers run at construction, so this and the listener below already exist when
     * onViewCreated observes and registers them.
     */
    private val focusChangeLiveData = MutableLiveData<Pair<View?, View?>>()

    private val focusChangeListener = FocusChangeListener(focusChangeLiveData)

    private fun setupEpgList() {
        with(binding.listEpg) {
            // Animations are off, the size is fixed and there is one column; each list gets its
            // own MediaItemDecoration.
            itemAnimator = null
            adapter = epgAdapter
            setHasFixedSize(true)
            setNumColumns(1)
            addItemDecoration(MediaItemDecoration(context))
        }
    }

    private fun setupProfileBitrateList() {
        with(binding.listProfileBitrate) {
            itemAnimator = null
            adapter = profileBitrateAdapter
            setHasFixedSize(true)
            setNumColumns(1)
            addItemDecoration(MediaItemDecoration(context))
        }
    }

    private fun setupMediaList() {
        with(binding.rcvMedia) {
            adapter = playerRelatedMediaAdapter
            setHasFixedSize(true)
            itemAnimator = null
            // One row makes this a horizontal strip, which the LEFT and RIGHT key branches scroll
            // one item at a time.
            setNumRows(1)
            addItemDecoration(MediaItemDecoration(requireContext()))
        }
    }

    private fun setupDatePicker() {
        binding.datePicker.also { picker ->
            picker.setDatePickerFormat("yMd")
            // A click confirms the date: it deactivates the picker, returns focus to its container
            // and loads the EPG for the chosen date.
            picker.setOnClickListener {
                picker.isActivated = false
                binding.layoutDatePicker.requestFocus()
                playerViewModel.fetchEpg(picker.date)
            }
        }
    }
}
