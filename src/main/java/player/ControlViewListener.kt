package player

import androidx.annotation.StringRes

/** The screen around a control bar: what the bar's buttons and the playback ask of it. */
interface ControlViewListener {
    fun onNextClick()

    fun onPlayStateToggled()

    fun onRetryRequested() {}

    fun showToast(@StringRes stringRes: Int)

    fun showLoading(isLoading: Boolean)

    fun onMediaListRequested() {}

    fun onEpgRequested() {}

    fun onCalendar() {}

    fun onProfileAbr() {}

    /** The playback stopped (hidden) or goes on (shown): whether the screen shows its controls. */
    fun setControlsVisible(visible: Boolean) {}

    /** An ad covers the controls (or has left them). */
    fun onAdsStateChanged(isAdsShow: Boolean)

    fun onPlaybackInteraction()

    fun isSeekable(): Boolean = true
}
