/*
 * Drives a TV player control bar. The attached PlayerControlManager pushes play state and position
 * in through PlayerControlListener callbacks, and the bar sends clicks and seeks back to that
 * manager. UI-level requests such as lists, EPG, toasts and visibility go to controlViewListener.
 * D-pad keys passed to handleKeyCode move focus along a fixed chain of buttons, or jump ten
 * seconds when the seek bar is focused. seekInProgress silences position updates until
 * onStopTrackingTouch has called seekTo. resetProgress puts up a placeholder state, with a loading
 * image and fixed time text, that lasts until a real position arrives.
 */
package vn.eldevik.tv.presentation.features.player.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import vn.eldevik.tv.databinding.PlayerControlBinding
import extension.debounceClick
import player.ControlViewListener
import player.PlayerControlListener
import player.PlayerControlManager
import player.PlayerType
import vn.eldevik.tv.R
import utils.formatTime
import utils.isAnyFocused
import vn.eldevik.tv.domain.media.model.MediaType

class PlayerControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), PlayerControlListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Inflated with attachToParent set to true, so the control layout's views become children of
     * this view.
     */
    private val binding = PlayerControlBinding.inflate(LayoutInflater.from(context), this, true)

    var controlViewListener: ControlViewListener? = null
    /**
     * Set to true while a seek runs so that onPositionChanged does not move the bar under the
     * user. It is cleared only in onStopTrackingTouch, after seekTo.
     */
    private var seekInProgress = false
    /**
     * True from resetProgress until onPositionChanged shows a real time. Callers read it through
     * isShowingPlaceholderTime.
     */
    private var showingPlaceholderTime = false
    /**
     * Only LIVE changes behaviour here: a LIVE stream reporting a duration under 60 000 ms keeps
     * the placeholder instead of showing times.
     */
    private var mediaType: MediaType = MediaType.VOD_1
    var playerControlManager: PlayerControlManager? = null
        set(value) {
            if (value == null) {
                return
            }
            value.attachListener(this)
            field = value
        }

    /**
     * Read once at construction. In LIVE mode it is applied as both the top and the bottom
     * padding.
     */
    private val paddingTop =
        context.resources.getDimensionPixelSize(R.dimen.player_control_view_padding_top)

    init {
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.buttonNext.setOnClickListener { onNextClick(it) }
        binding.buttonPrev.setOnClickListener { onPreviousClick(it) }
        binding.buttonNext.debounceClick(500) {
            seekForward()
            controlViewListener?.onPlaybackInteraction()
        }
        binding.buttonPrev.debounceClick(500) {
            seekBackward()
            controlViewListener?.onPlaybackInteraction()
        }
        binding.btnLoop.setOnClickListener { onRepeatClick(it) }
        binding.buttonChannel.setOnClickListener { onChannelClick(it) }
        binding.buttonCalender.setOnClickListener { onCalendarClick(it) }
        binding.buttonEpg.setOnClickListener { onEpgClick(it) }
        binding.btnPlay.setOnClickListener { onPlayClick(it) }
        binding.btnScale.setOnClickListener { onFullscreenClick(it) }
        binding.btnProfileAbr.setOnClickListener { onProfileAbrClick(it) }
        // Key events on the seek bar are redirected so that left and right jump in 10 s steps
        // instead of using the SeekBar's own stepping.
        binding.seekBar.setOnKeyListener(
            object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    return onDirectionKey(v, keyCode, event)
                }
            })
    }

    /**
     * Handles left and right key presses on the seek bar.
     */
    private fun onDirectionKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Only the key press acts, so one press gives one seek. The release is still
                // reported as handled, so it does not reach the SeekBar either.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    handleKeyCode(keyCode)
                }
                handled = true
            }
        }
        return handled
    }

    /**
     * Shows each caption only while its own button holds focus. INVISIBLE, rather than GONE, keeps
     * the row from shifting as focus moves.
     */
    private fun updateFocusVisibility() {
        binding.textCalender.visibility =
            if (binding.buttonCalender.isFocused) {
                VISIBLE
            } else {
                INVISIBLE
            }
        binding.textChannel.visibility =
            if (binding.buttonChannel.isFocused) {
                VISIBLE
            } else {
                INVISIBLE
            }
        binding.textEpg.visibility =
            if (binding.buttonEpg.isFocused) {
                VISIBLE
            } else {
                INVISIBLE
            }
        binding.textProfileAbr.visibility =
            if (binding.btnProfileAbr.isFocused) {
                VISIBLE
            } else {
                INVISIBLE
            }
    }

    /**
     * Seeks forward by [SEEK_INTERVAL].
     */
    private fun seekForward() {

        playerControlManager?.let {
            val current = it.currentPosition
            val duration = it.getDuration()
            // Does nothing if the jump would pass the end. For example, at 595 000 ms of a 600 000
            // ms item, 605 000 exceeds the duration, so it returns.
            if (current + SEEK_INTERVAL > duration) {
                return
            }
            val seekBar = binding.seekBar
            seekInProgress = true
            // Converts 10 s into bar units. With max 1000 and a duration of 600 000 ms,
            // 1000*10000/600000 gives 16 steps. onStopTrackingTouch then turns the new progress
            // back into a time and seeks.
            val progress = seekBar.progress + (seekBar.max * SEEK_INTERVAL / duration).toInt()
            seekBar.progress = progress
            onStopTrackingTouch(seekBar)
            it.trackEvent("next_player")
        }

    }

    /**
     * Seeks backward by [SEEK_INTERVAL].
     */
    private fun seekBackward() {

        playerControlManager?.let {
            // A jump that would land before 0 is skipped, so during the first 10 s the left key
            // does nothing.
            val current = it.currentPosition - SEEK_INTERVAL
            if (current < 0) {
                return
            }
            val duration = it.getDuration()
            val seekBar = binding.seekBar
            seekInProgress = true
            // Uses the same conversion as seekForward, subtracted. The manager's position is used
            // only for the bounds check; the seek target comes from the bar's progress.
            val progress = seekBar.progress - (seekBar.max * SEEK_INTERVAL / duration).toInt()
            seekBar.progress = progress
            onStopTrackingTouch(seekBar)
        }
    }

    /**
     * UP moves focus to the seek bar, and DOWN from the seek bar goes to the play button. LEFT and
     * RIGHT walk a fixed chain: calendar, channel, EPG, profile, loop, previous, play, next,
     * scale. When the seek bar is focused they seek instead. At either end of the chain the key
     * moves nothing.
     */
    fun handleKeyCode(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (binding.seekBar.isFocused) {
                    updateFocusVisibility()
                } else {
                    binding.seekBar.requestFocus()
                    updateFocusVisibility()
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (binding.seekBar.isFocused) {
                    binding.btnPlay.requestFocus()
                } else {
                    updateFocusVisibility()
                }
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (binding.btnScale.isFocused) {
                    binding.buttonNext.requestFocus()
                } else if (binding.buttonNext.isFocused) {
                    binding.btnPlay.requestFocus()
                } else if (binding.btnPlay.isFocused) {
                    binding.buttonPrev.requestFocus()
                } else if (binding.buttonPrev.isFocused) {
                    binding.btnLoop.requestFocus()
                } else if (binding.btnLoop.isFocused) {
                    binding.btnProfileAbr.requestFocus()
                } else if (binding.btnProfileAbr.isFocused) {
                    binding.buttonEpg.requestFocus()
                } else if (binding.buttonEpg.isFocused) {
                    binding.buttonChannel.requestFocus()
                } else if (binding.buttonChannel.isFocused) {
                    binding.buttonCalender.requestFocus()
                } else if (binding.seekBar.isFocused) {
                    seekBackward()
                }
                updateFocusVisibility()
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (binding.buttonCalender.isFocused) {
                    binding.buttonChannel.requestFocus()
                } else if (binding.buttonChannel.isFocused) {
                    binding.buttonEpg.requestFocus()
                } else if (binding.buttonEpg.isFocused) {
                    binding.btnProfileAbr.requestFocus()
                } else if (binding.btnProfileAbr.isFocused) {
                    binding.btnLoop.requestFocus()
                } else if (binding.btnLoop.isFocused) {
                    binding.buttonPrev.requestFocus()
                } else if (binding.buttonPrev.isFocused) {
                    binding.btnPlay.requestFocus()
                } else if (binding.btnPlay.isFocused) {
                    binding.buttonNext.requestFocus()
                } else if (binding.buttonNext.isFocused) {
                    binding.btnScale.requestFocus()
                } else if (binding.seekBar.isFocused) {
                    seekForward()
                }
                updateFocusVisibility()
            }
        }
    }

    override fun showControls() {
        // Animates the change inside the container as previous and next become visible.
        TransitionManager.beginDelayedTransition(binding.layoutContainer)
        binding.buttonPrev.visibility = VISIBLE
        binding.buttonNext.visibility = VISIBLE
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // IDLE, ERROR and ENDED hide the controls through the listener. PLAYING and PAUSED set
            // btnPlay's selected state to match playback.
            PlayerControlManager.STATE_IDLE -> controlViewListener?.setControlsVisible(false)
            PlayerControlManager.STATE_PLAYING -> {
                binding.btnPlay.isSelected = true
                controlViewListener?.onPlayStateToggled()
            }

            PlayerControlManager.STATE_PAUSED -> {
                binding.btnPlay.isSelected = false
                controlViewListener?.onPlayStateToggled()
            }

            PlayerControlManager.STATE_ERROR -> {
                controlViewListener?.showToast(R.string.player_error)
                controlViewListener?.setControlsVisible(false)
            }

            PlayerControlManager.STATE_AD_STARTED -> controlViewListener?.onAdsStateChanged(true)
            PlayerControlManager.STATE_AD_ENDED -> controlViewListener?.onAdsStateChanged(false)
            PlayerControlManager.STATE_ENDED -> {
                controlViewListener?.setControlsVisible(false)
                // When playback ends, the listener is also asked to move on to the next item.
                controlViewListener?.onNextClick()
            }

            PlayerControlManager.STATE_BUFFERING -> {
                controlViewListener?.showLoading(true)
                // The control row stays hidden while loading until STATE_READY restores it.
                binding.layoutContainer.visibility = GONE
            }

            PlayerControlManager.STATE_READY -> {
                controlViewListener?.showLoading(false)
                binding.layoutContainer.visibility = VISIBLE
            }
        }
    }

    override fun onPositionChanged(currentTime: Long, duration: Long) {

        // Ticks are dropped while a seek is in progress and whenever the duration is negative.
        if (seekInProgress || duration < 0) {
            return
        }
        if (mediaType == MediaType.LIVE && duration < 60 * 1000) {
            // The text check stops resetProgress from running again on every tick while the
            // placeholder is already shown.
            if (binding.textTime.getText() != STRING_DURATION_FORMAT_SIMPLE) {
                resetProgress()
            }
            return
        }
        // Positions below 1 ms are skipped, so the placeholder stays until playback has actually
        // advanced.
        if (currentTime < 1) {
            return
        }

        showingPlaceholderTime = false
        // Maps the time onto the bar. For example, 30 000 of 120 000 ms with max 1000 gives 250.
        val progress = (((currentTime * 1.0 / duration) * binding.seekBar.max).toInt())
        val isLoadingText = binding.imageLoading.visibility == VISIBLE
        binding.seekBar.progress = progress
        // On the first real position after a reset, the loading image gives way to the time text
        // and the bar gets back its full height.
        if (isLoadingText) {
            this.binding.textTime.visibility = VISIBLE
            this.binding.imageLoading.visibility = GONE
            binding.seekBar.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the same params object again triggers a new layout pass with the changed
            // height.
            binding.seekBar.layoutParams = binding.seekBar.layoutParams
        }
        // Puts back the thumb that resetProgress removed.
        binding.seekBar.thumb = context.getDrawable(R.drawable.bg_thumb)
        binding.textTime.setText(
            context.getString(
                R.string.player_control_time,
                currentTime.formatTime(),
                duration.formatTime()
            )
        )
    }

    override fun resetProgress() {
        showingPlaceholderTime = true
        binding.seekBar.secondaryProgress = 0
        // ProgressBar clamps this value to max, so the bar shows as full while its thumb is
        // hidden.
        binding.seekBar.progress = 1000000
        binding.seekBar.thumb = null
        binding.seekBar.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.seekBar.layoutParams = binding.seekBar.layoutParams
        binding.textTime.text = STRING_DURATION_FORMAT_SIMPLE
        binding.btnPlay.isSelected = false
        this.binding.textTime.visibility = GONE
        binding.imageLoading.visibility = VISIBLE
        this.controlViewListener?.setControlsVisible(true)
    }

    fun isSeekBarFocused(): Boolean {
        return binding.seekBar.hasFocus()
    }

    fun isShowingPlaceholderTime(): Boolean {
        return showingPlaceholderTime
    }

    /**
     * Counts only the nine buttons, so a focused seek bar on its own makes this false. Use
     * isSeekBarFocused for that case.
     */
    override fun hasFocus(): Boolean {
        val visibleChildren: List<View> = listOf(
            binding.btnPlay,
            binding.buttonPrev,
            binding.buttonNext,
            binding.btnScale,
            binding.buttonChannel,
            binding.buttonEpg,
            binding.btnProfileAbr,
            binding.btnLoop,
            binding.buttonCalender,
        )
        return visibleChildren.isAnyFocused()
    }

    /**
     * Ignores the direction and the rect: focus entering this view always lands on the play
     * button, and its result is returned.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        updateFocusVisibility()
        return binding.btnPlay.requestFocus()
    }

    /**
     * Click handlers of the control buttons
     */

    private fun onPreviousClick(view: View) {
        playerControlManager?.onPreviousClick(view)
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onNextClick(view: View) {
        playerControlManager?.onNextClick(view)
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onRepeatClick(view: View) {
        playerControlManager?.onRepeat()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onChannelClick(view: View) {
        controlViewListener?.onMediaListRequested()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onCalendarClick(view: View) {
        controlViewListener?.onCalendar()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onEpgClick(view: View) {
        controlViewListener?.onEpgRequested()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onPlayClick(view: View) {
        playerControlManager?.onPlayPause()
        controlViewListener?.onPlaybackInteraction()
    }

    private fun onFullscreenClick(view: View) {
        playerControlManager?.onFullscreen()
        // The scale button's selected state is flipped here on each click; it is not read back
        // from the manager.
        binding.btnScale.isSelected = !binding.btnScale.isSelected
        controlViewListener?.onPlaybackInteraction()
    }


    private fun onProfileAbrClick(view: View) {
        controlViewListener?.onProfileAbr()
        controlViewListener?.onPlaybackInteraction()
    }

    /**
     * Runs for programmatic changes too, since fromUser is not checked. So seekForward,
     * seekBackward and onPositionChanged all pass through here.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null) return
        playerControlManager?.let {
            val duration = it.getDuration()
            if (mediaType == MediaType.LIVE && duration < 60 * 1000) {
                return
            }
            // For example, progress 500 of max 1000 on a 600 000 ms item shows 300 000 ms.
            val time = (progress * duration / seekBar.max).toLong()
            binding.textTime.text = context.getString(
                R.string.player_control_time,
                time.formatTime(),
                duration.formatTime()
            )
        }

    }

    /**
     * Blocks position updates and tells the manager that a seek has begun.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekInProgress = true
        playerControlManager?.onSeekStarted()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        playerControlManager?.let {
            val duration = it.getDuration()
            // Multiplies before dividing so precision is kept. For example, 600 000 * 516 / 1000
            // gives 309 600 ms.
            val seekTo = (duration * seekBar.progress) / seekBar.max
            it.seekTo(seekTo)
            // seekInProgress is cleared only when a manager is attached, and only after seekTo has
            // been issued.
            seekInProgress = false
            it.onSeekFinished()
            controlViewListener?.setControlsVisible(true)
        }
    }


    /**
     * Every type change puts the bar back into the placeholder state until the next real position
     * arrives.
     */
    override fun setMediaType(type: MediaType) {
        mediaType = type
        resetProgress()
    }

    override fun setPlayerType(type: PlayerType) {
        // Player types other than VOD and LIVE leave the button visibility and padding unchanged.
        when (type) {
            PlayerType.VOD -> {
                // INVISIBLE keeps the space of the live-only buttons in the layout.
                binding.buttonCalender.visibility = INVISIBLE
                binding.buttonChannel.visibility = INVISIBLE
                binding.buttonEpg.visibility = INVISIBLE
                binding.layoutContainer.setPadding(0, 0, 0, 0)
            }

            PlayerType.LIVE -> {
                binding.buttonCalender.visibility = VISIBLE
                binding.buttonChannel.visibility = VISIBLE
                binding.buttonEpg.visibility = VISIBLE
                binding.layoutContainer.setPadding(0, paddingTop, 0, paddingTop)
            }

            else -> {}
        }
    }

    companion object {
        /**
         * A left or right step is 10 000 ms, the same unit in which currentPosition and
         * getDuration are compared.
         */
        private const val SEEK_INTERVAL = 10 * 1000L // seek 10s when press left or right
        /**
         * Placeholder time text. onPositionChanged compares the current text with it to avoid
         * resetting twice.
         */
        private const val STRING_DURATION_FORMAT_SIMPLE = "00:00 / 00:00"
    }
}
