/*
 * Plays either the safe-mode data or the fail-over data, chosen once by an argument when the
 * fragment is created. The ViewModel's SafeModeData gives a list of stream URLs; streamIndex picks
 * the one playing, starts at 0 for each new data and moves forward when the player asks for the
 * next stream. PlayerControlManager is built in setupViews and follows the fragment's resume,
 * pause and view destruction.
 */
package vn.eldevik.tv.presentation.features.safemode

import android.os.Bundle
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import baseapp.BaseApplication
import delegate.autoCleared
import event.EventObserver
import extension.setLoading
import ld.StreamInfo
import player.ControlViewListener
import player.PlayerControlManager
import safemode.SafeModeData
import vn.eldevik.tv.R
import vn.eldevik.tv.databinding.SafeModePlayerFragmentBinding
import vn.eldevik.tv.presentation.features.safemode.viewmodel.SafeModePlayerViewModel

/**
 * The safe-mode player: while the service runs in safe mode, or can't be asked at all ([FAIL_OVER]),
 * the program plays the safe mode's stream (or the fail-over streams) here instead of its menus.
 */
class SafeModePlayerFragment : BaseFragment<SafeModePlayerFragmentBinding>(), ControlViewListener {
    private val viewModel by viewModels<SafeModePlayerViewModel>()
    private lateinit var playerControlManager: PlayerControlManager
    /**
     * Index into the current SafeModeData's streamUrls.
     */
    private var streamIndex = 0

    /**
     * When the binding is cleared the player is detached from its view, so the view does not keep
     * a player that onDestroyView has released.
     */
    private var binding: SafeModePlayerFragmentBinding by autoCleared { it?.playerView?.player = null }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch is made in onCreate, so a recreated view reuses the data already loaded
        // instead of asking again.
        if (requireArguments().getBoolean(FAIL_OVER)) viewModel.reFetchFailOver() else viewModel.reFetchSafeMode()
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): SafeModePlayerFragmentBinding =
        SafeModePlayerFragmentBinding.inflate(inflater, container, false).also { binding = it }

    override fun setupViews() {
        playerControlManager = PlayerControlManager(
            requireContext(), binding.playerView, null,
            (requireActivity().application as BaseApplication).appContainer.playerHttpClient
        )
        binding.playerControlView.playerControlManager = playerControlManager
        binding.playerControlView.controlViewListener = this
    }

    override fun observeData() {
        viewModel.streamType.observe(viewLifecycleOwner) { binding.playerControlView.setPlayerType(it) }
        viewModel.safeModeData.observe(viewLifecycleOwner) {
            // New data always starts from its first stream.
            streamIndex = 0
            play(it)
            binding.playerControlView.requestFocus()
        }
        viewModel.emptyEvent.observe(viewLifecycleOwner, EventObserver { viewModel.showToast(R.string.host_message_no_stream) })
    }

    private fun play(data: SafeModeData) {
        // An index past the end, or an empty URL list, plays nothing.
        val url = data.streamUrls.getOrNull(streamIndex) ?: return
        // An empty ads message is filtered out, so the player gets an empty ads list instead of a
        // blank message.
        playerControlManager.setPlaybackSource(StreamInfo(url, listOf(data.adsMessage).filter { it.isNotEmpty() }, data.logo))
    }

    override fun onResume() {
        super.onResume()
        playerControlManager.resume()
    }

    override fun onPause() {
        super.onPause()
        playerControlManager.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerControlManager.release()
    }

    override fun onKeyDown(keyCode: Int) = binding.playerControlView.onKeyNavigation(keyCode)

    /** Safe mode is all the program shows: Back leaves it. */
    override fun onBackPressed() {
        requireActivity().finish()
    }

    /** A stream that ended: the next of the safe mode's streams plays. */
    override fun onNextClick() {
        val data = viewModel.safeModeData.value ?: return
        // Example: with 3 URLs and streamIndex 2 the last stream is already playing, so nothing
        // changes.
        if (streamIndex + 1 < data.streamUrls.size) {
            streamIndex++
            play(data)
        }
    }

    override fun onPlayStateToggled() = viewModel.resetState()

    override fun showToast(stringRes: Int) = viewModel.showToast(stringRes)

    override fun showLoading(isLoading: Boolean) = binding.loading.setLoading(isLoading)

    override fun onAdsStateChanged(isAdsShow: Boolean) {
        // INVISIBLE hides the controls during ads but keeps their space in the layout.
        binding.playerControlView.visibility = if (isAdsShow) View.INVISIBLE else View.VISIBLE
    }

    override fun onPlaybackInteraction() {}

    companion object {
        /** Argument: the fail-over streams play, not the safe mode's. */
        const val FAIL_OVER = "failOver"
    }
}
