/*
 * Renders a TV player's on-screen controls and connects them in both directions. Clicks and D-pad
 * keys go out as calls on a PlayerControlManager or callbacks on a ControlViewListener, and the
 * manager sends play states and positions back through the PlayerControlListener overrides.
 * Seeking and play/pause do nothing until a manager is assigned, because each of those paths
 * checks it for null first. Both dragging the SeekBar and the 10-second step buttons move the
 * bar's progress, then go through onStopTrackingTouch, which turns progress back into
 * milliseconds. The shared seeking flag stops position updates from overwriting the bar during a
 * seek.
 */
package vn.eldevik.tv.presentation.features.safemode.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import androidx.transition.TransitionManager
import vn.eldevik.tv.R
import vn.eldevik.tv.databinding.SafeModePlayerControlBinding
import es.dmoral.toasty.Toasty
import extension.debounceClick
import player.ControlViewListener
import player.PlayerControlListener
import player.PlayerControlManager
import player.PlayerType
import utils.formatTime
import utils.isAnyFocused
import vn.eldevik.tv.domain.media.model.MediaType

class SafeModePlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PlayerControlListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Assigning null is ignored and keeps the current manager. A non-null manager first gets this
     * view attached as its listener and is then stored. The previous manager is not detached here.
     */
    var playerControlManager: PlayerControlManager? = null
        set(value) {
            value ?: return
            value.attachListener(this)
            field = value
        }

    var controlViewListener: ControlViewListener? = null
    /**
     * Inflated with attachToParent set to true, so the layout's children are added straight into
     * this ConstraintLayout.
     */
    private val binding = SafeModePlayerControlBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read once at construction and used as both the top and the bottom padding in live mode.
     */
    private val paddingTop =
        context.resources.getDimensionPixelSize(R.dimen.player_control_view_padding_top)

    /**
     * Set when a seek starts and cleared in onStopTrackingTouch. While it is true,
     * onPositionChanged drops updates so the bar stays where the seek put it.
     */
    private var seeking = false

    init {
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.buttonNext.setOnClickListener {
            onNextClicked(it)
        }
        binding.buttonPrev.setOnClickListener {
            onPrevClicked(it)
        }
        // Both a plain click listener and a 500 ms debounced handler are registered on the next
        // and previous buttons. The debounced one steps playback by 10 seconds.
        binding.buttonNext.debounceClick(500L) {
            seekForward()
            controlViewListener?.onPlaybackInteraction()
        }
        binding.buttonPrev.debounceClick(500L) {
            seekBackward()
            controlViewListener?.onPlaybackInteraction()
        }
        binding.buttonStop.setOnClickListener {
            onStopClicked()
        }
        binding.buttonChannel.setOnClickListener {
            onChannelClicked()
        }
        binding.buttonCalender.setOnClickListener {
            onCalendarClicked()
        }
        binding.buttonEpg.setOnClickListener {
            onEpgClicked()
        }
        binding.buttonPlayPause.setOnClickListener {
            onPlayPauseClicked()
        }
        binding.buttonSettings.setOnClickListener {
            onSettingsClicked()
        }
        binding.buttonMore.setOnClickListener {
            onMoreClicked()
        }
    }

    private fun onCalendarClicked() {
        controlViewListener?.onCalendar()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onChannelClicked() {
        controlViewListener?.onMediaListRequested()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onPlayPauseClicked() {
        playerControlManager?.onPlayPause()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onNextClicked(view: View) {
        playerControlManager?.onNextClick(view)
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onPrevClicked(view: View) {
        playerControlManager?.onPreviousClick(view)
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onStopClicked() {
        playerControlManager?.stop()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onEpgClicked() {
        controlViewListener?.onEpgRequested()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onSettingsClicked() {
        playerControlManager?.onFullscreen()
        // Flips the selected state locally, even when no manager is set.
        binding.buttonSettings.isSelected = !binding.buttonSettings.isSelected
        controlViewListener?.onPlaybackInteraction()
    }

    /**
     * Only reports the interaction; the button starts no other action here.
     */
    private fun onMoreClicked() {
        controlViewListener?.onPlaybackInteraction()
    }

    private fun seekBackward() {
        val manager = playerControlManager ?: return
        val currentPosition = manager.currentPosition
        // Backward steps need at least 10 s already played. At 7000 ms nothing happens, rather
        // than a partial jump to zero.
        if (currentPosition - 10_000 < 0) {
            return
        }

        playerControlManager?.let { manager ->
            val duration = manager.getDuration()
            binding.seekBar.let { seekBar ->
                seeking = true
                // The 10 s step is converted to bar units with integer division. With max 1000 and
                // duration 600000, 10000000 / 600000 = 16 units, which is about 9.6 s. ProgressBar
                // clamps the result to 0..max.
                seekBar.progress -= (seekBar.max * 10_000L / duration).toInt()
                // Called directly, without onStartTrackingTouch, so onSeekStarted is not sent for
                // button seeks. This call commits the seek and clears the seeking flag.
                onStopTrackingTouch(seekBar)
            }
        }
    }

    /**
     * Only these three buttons have captions. INVISIBLE keeps each caption's space, so the row
     * does not reflow as focus moves.
     */
    private fun updateTextFocusVisibility() {
        binding.textCalender.visibility = if (binding.buttonCalender.isFocused.not())
            View.INVISIBLE else View.VISIBLE
        binding.textChannel.visibility =
            if (binding.buttonChannel.isFocused.not()) View.INVISIBLE else View.VISIBLE
        binding.textEpg.visibility =
            if (binding.buttonEpg.isFocused.not()) View.INVISIBLE else View.VISIBLE
    }

    private fun seekForward() {
        val manager = playerControlManager ?: return
        val currentPosition = manager.currentPosition
        playerControlManager?.let { manager ->
            val duration = manager.getDuration()
            // At 595000 of a 600000 duration, nothing happens. With a non-negative position, this
            // check also returns when the duration is 0, before the division below.
            if (currentPosition + 10_000 > duration) {
                return
            }
            binding.seekBar.let { seekBar ->
                seeking = true
                seekBar.progress += (seekBar.max * 10_000L / duration).toInt()
                onStopTrackingTouch(seekBar)
            }
        }
    }

    /**
     * Focus moves along a fixed chain: calendar, channel, EPG, stop, previous, play/pause, next,
     * settings, more. Left steps back and right steps forward, with no wrap at either end. If the
     * focused view is not in the chain, focus stays put and only the captions are refreshed.
     */
    fun onKeyNavigation(keyCode: Int) {
        val controls = listOf(
            binding.buttonPlayPause,
            binding.buttonPrev,
            binding.buttonNext,
            binding.buttonSettings,
        )
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                when {
                    binding.buttonMore.isFocused -> binding.buttonSettings.requestFocus()
                    binding.buttonSettings.isFocused -> binding.buttonNext.requestFocus()
                    binding.buttonNext.isFocused -> binding.buttonPlayPause.requestFocus()
                    binding.buttonPlayPause.isFocused -> binding.buttonPrev.requestFocus()
                    binding.buttonPrev.isFocused -> binding.buttonStop.requestFocus()
                    binding.buttonStop.isFocused -> binding.buttonEpg.requestFocus()
                    binding.buttonEpg.isFocused -> binding.buttonChannel.requestFocus()
                    binding.buttonChannel.isFocused -> binding.buttonCalender.requestFocus()
                }
                updateTextFocusVisibility()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                when {
                    binding.buttonCalender.isFocused -> binding.buttonChannel.requestFocus()
                    binding.buttonChannel.isFocused -> binding.buttonEpg.requestFocus()
                    binding.buttonEpg.isFocused -> binding.buttonStop.requestFocus()
                    binding.buttonStop.isFocused -> binding.buttonPrev.requestFocus()
                    binding.buttonPrev.isFocused -> binding.buttonPlayPause.requestFocus()
                    binding.buttonPlayPause.isFocused -> binding.buttonNext.requestFocus()
                    binding.buttonNext.isFocused -> binding.buttonSettings.requestFocus()
                    binding.buttonSettings.isFocused -> binding.buttonMore.requestFocus()
                }
                updateTextFocusVisibility()
            }
            // Up and down move no focus here; the captions are refreshed from the current focus.
            KeyEvent.KEYCODE_DPAD_UP -> {
                controls.isAnyFocused()
                updateTextFocusVisibility()
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                updateTextFocusVisibility()
            }
        }
    }

    override fun showControls() {
        // Animates the visibility changes made under layoutContainer in this call.
        TransitionManager.beginDelayedTransition(binding.layoutContainer)
        binding.buttonPrev.visibility = View.VISIBLE
        binding.buttonNext.visibility = View.VISIBLE
    }

    /**
     * Codes not listed here are ignored. Only STATE_AD_ENDED turns the controls back on among these codes.
     */
    override fun onPlayStateChanged(playState: Int) {
        // IDLE, ERROR and ENDED all ask the listener to hide the controls. ERROR also shows a
        // toast first.
        when (playState) {
            PlayerControlManager.STATE_IDLE -> {
                controlViewListener?.setControlsVisible(false)
            }
            PlayerControlManager.STATE_PLAYING -> {
                binding.buttonPlayPause.isSelected = true
                controlViewListener?.onPlayStateToggled()
            }
            PlayerControlManager.STATE_PAUSED -> {
                binding.buttonPlayPause.isSelected = false
                controlViewListener?.onPlayStateToggled()
            }
            PlayerControlManager.STATE_ERROR -> {
                Toasty.normal(context, context.getString(R.string.player_error)).show()
                controlViewListener?.setControlsVisible(false)
            }
            PlayerControlManager.STATE_AD_STARTED -> {
                controlViewListener?.onAdsStateChanged(true)
            }
            PlayerControlManager.STATE_AD_ENDED -> {
                controlViewListener?.onAdsStateChanged(false)
            }
            PlayerControlManager.STATE_ENDED -> {
                controlViewListener?.setControlsVisible(false)
            }
            // GONE takes the button container out of layout while loading is shown. READY reverses
            // both changes.
            PlayerControlManager.STATE_BUFFERING -> {
                controlViewListener?.showLoading(true)
                binding.layoutContainer.visibility = View.GONE
            }
            PlayerControlManager.STATE_READY -> {
                controlViewListener?.showLoading(false)
                binding.layoutContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onPositionChanged(position: Long, duration: Long) {
        // A negative duration is skipped. A zero duration is not: the double division then gives
        // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0, and ProgressBar clamps the
        // progress.
        if (seeking || duration < 0) {
            return
        }
        // For position 150000, duration 600000 and max 1000: 0.25 * 1000 gives progress 250.
        val progress = (position * 1.0 / duration * binding.seekBar.max).toInt()
        binding.seekBar.progress = progress
        binding.textTime.text = context.getString(
            R.string.player_control_time,
            position.formatTime(),
            duration.formatTime()
        )
    }

    override fun resetProgress() {
        binding.seekBar.progress = 0
        binding.seekBar.secondaryProgress = 0
        // A fixed placeholder text, not built with formatTime like the other time updates.
        binding.textTime.text = "00:00 / 00:00"
        binding.buttonPlayPause.isSelected = false
        controlViewListener?.setControlsVisible(true)
    }

    /**
     * Checks the nine buttons through isAnyFocused, replacing the ViewGroup default.
     */
    override fun hasFocus(): Boolean {
        val controls = listOf(
            binding.buttonPlayPause,
            binding.buttonPrev,
            binding.buttonNext,
            binding.buttonSettings,
            binding.buttonChannel,
            binding.buttonEpg,
            binding.buttonMore,
            binding.buttonStop,
            binding.buttonCalender
        )
        return controls.isAnyFocused()
    }

    /**
     * fromUser is ignored, so this runs for programmatic changes too. The time text therefore
     * follows playback updates, step seeks and drags. For progress 250, max 1000 and duration
     * 600000, the text shows 150000 ms.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar ?: return
        playerControlManager?.let {
            val duration = it.getDuration()
            val newPosition = progress * duration / seekBar.max
            binding.textTime.text = context.getString(
                R.string.player_control_time,
                newPosition.formatTime(),
                duration.formatTime()
            )
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Blocks onPositionChanged so the drag is not overwritten while the finger moves.
        seeking = true
        playerControlManager?.onSeekStarted()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar ?: return
        playerControlManager?.let {
            val duration = it.getDuration()
            // Multiplies before dividing to keep integer precision. For progress 250, duration
            // 600000 and max 1000, this seeks to 150000 ms. If no manager is set, nothing runs and
            // seeking stays true.
            val newPosition = duration * seekBar.progress / seekBar.max
            playerControlManager?.seekTo(newPosition)
            seeking = false
            playerControlManager?.onSeekFinished()
            controlViewListener?.setControlsVisible(true)
        }
    }

    /**
     * Ignores the direction and the rect and always sends focus to play/pause. The captions are
     * refreshed before focus moves, and the return value reports whether play/pause took focus.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        updateTextFocusVisibility()
        return binding.buttonPlayPause.requestFocus()
    }

    /**
     * Live mode shows the calendar, channel and EPG buttons with vertical padding. VOD hides them
     * with INVISIBLE so the remaining buttons keep their positions, and clears all padding.
     */
    override fun setPlayerType(type: PlayerType) {
        when (type) {
            PlayerType.LIVE -> {
                binding.buttonCalender.visibility = View.VISIBLE
                binding.buttonChannel.visibility = View.VISIBLE
                binding.buttonEpg.visibility = View.VISIBLE
                binding.layoutContainer.setPadding(0, paddingTop, 0, paddingTop)
            }
            PlayerType.VOD -> {
                binding.buttonCalender.visibility = View.INVISIBLE
                binding.buttonChannel.visibility = View.INVISIBLE
                binding.buttonEpg.visibility = View.INVISIBLE
                binding.layoutContainer.setPadding(0)
            }
        }
    }

    override fun setMediaType(type: MediaType) {
    }

    companion object
}
