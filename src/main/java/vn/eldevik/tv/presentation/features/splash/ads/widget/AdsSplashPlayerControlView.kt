/*
 * Relays player events from a PlayerControlManager to a ControlViewListener and turns seek bar
 * drags into seeks. Assigning a manager registers this view with it. From then on,
 * onPlayStateChanged maps each known state code to a listener call, and onPlaybackStarted shows
 * the controls. The seek bar callbacks mark a drag in tracking and, on release, convert the bar's
 * progress into a position for the manager. requestFocus reports success without passing the
 * request on.
 */
package vn.eldevik.tv.presentation.features.splash.ads.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import player.ControlViewListener
import vn.eldevik.tv.databinding.AdsSplashPlayerControlViewBinding
import player.PlayerControlListener
import player.PlayerControlManager
import player.PlayerType
import vn.eldevik.tv.R
import vn.eldevik.tv.domain.media.model.MediaType

class AdsSplashPlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), PlayerControlListener,
    SeekBar.OnSeekBarChangeListener {


    private val binding = AdsSplashPlayerControlViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val paddingTop =
        context.resources.getDimensionPixelSize(R.dimen.player_control_view_padding_top)

    /**
     * A null assignment is ignored and keeps the current manager; a non-null one gets this view
     * attached as its listener before it is stored.
     */
    var playerControlManager: PlayerControlManager? = null
        set(value) {
            value ?: return

            value.attachListener(this)
            field = value
        }

    var controlViewListener: ControlViewListener? = null
    /**
     * Becomes true when a seek bar touch starts and false only when onStopTrackingTouch completes
     * with a manager present.
     */
    private var tracking = false

    companion object {}


    override fun onPlayerReady() {
    }

    override fun onPositionChanged(position: Long, duration: Long) {
    }

    override fun onPlayStateChanged(playState: Int) {
        // Play state codes not listed are ignored. STATE_READY and 16 both clear the stopped flag
        // and end playback.
        when (playState) {
            PlayerControlManager.STATE_IDLE -> {
                controlViewListener?.setControlsVisible(false)
            }

            // Playing and paused both just toggle the listener's play state, so the listener is
            // not told which of the two it is.
            PlayerControlManager.STATE_PLAYING -> {
                controlViewListener?.onPlayStateToggled()
            }

            PlayerControlManager.STATE_PAUSED -> {
                controlViewListener?.onPlayStateToggled()
            }

            // An error moves on through onNextClick, just as a ready state does below.
            PlayerControlManager.STATE_ERROR -> {
                controlViewListener?.onNextClick()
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

            PlayerControlManager.STATE_BUFFERING -> {
                controlViewListener?.showLoading(true)
            }

            // 16 is handled exactly like STATE_READY: loading is hidden and onNextClick is called.
            PlayerControlManager.STATE_READY, 16 -> {
                controlViewListener?.showLoading(false)
                controlViewListener?.onNextClick()
            }
        }
    }

    override fun onPlaybackStarted() {
        controlViewListener?.setControlsVisible(true)
    }

    override fun setMediaType(type: MediaType) {
    }

    override fun setPlayerType(type: PlayerType) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        tracking = true
        playerControlManager?.onSeekStarted()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // With no seek bar or no manager, nothing is sought and tracking stays true.
        if (seekBar !=  null) {
            playerControlManager?.let { manager ->
                val newPosition = manager.getDuration() * seekBar.progress / seekBar.max
                playerControlManager?.seekTo(newPosition)
                tracking = false
                playerControlManager?.onSeekFinished()
                controlViewListener?.setControlsVisible(true)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    /**
     * Returns true without calling the superclass, so callers see success even though this call
     * does not move focus to the view.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return true
    }
}
