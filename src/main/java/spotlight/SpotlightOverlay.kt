package spotlight

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import vn.eldevik.tv.R
import vn.eldevik.tv.domain.config.model.SpotlightType

/** A tip beside a player control, shown the first time the control takes the focus: what it does. */
class SpotlightOverlay(private val activity: Activity) {
    private var popup: PopupWindow? = null

    val isShowing: Boolean get() = popup?.isShowing == true

    /** The tip of the control [viewId], if it has one. */
    fun spotlightTypeFor(viewId: Int): SpotlightType? = when (viewId) {
        R.id.btn_play -> SpotlightType.PLAY_PAUSE
        R.id.button_next -> SpotlightType.NEXT
        R.id.button_prev -> SpotlightType.PREV
        R.id.btn_loop -> SpotlightType.RELOAD
        R.id.button_epg -> SpotlightType.EPG
        R.id.btn_profile_abr -> SpotlightType.BITRATE
        R.id.button_channel -> SpotlightType.CHANNEL
        R.id.button_calender -> SpotlightType.CALENDER
        else -> null
    }

    fun show(target: View, type: SpotlightType) {
        dismiss()
        val tip = activity.layoutInflater.inflate(R.layout.spotlight_tip, null) as TextView
        tip.text = activity.resources.getStringArray(R.array.player_spotlight_tips)[type.ordinal]
        popup = PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.showAsDropDown(target)
        }
    }

    /** Closes the tip; true when one was open. */
    fun dismiss(): Boolean {
        val wasShowing = isShowing
        popup?.dismiss()
        popup = null
        return wasShowing
    }

    fun destroy() {
        dismiss()
    }
}
