package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import vn.eldevik.tv.R
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/** The way to the player screen, with the media to play as its arguments ([hd.PlayerArgs]). */
class PlayerRequest private constructor(override val arguments: Bundle) : NavDirections {
    override val actionId: Int = R.id.playerFragment

    companion object {
        const val ID = "id"
        const val URL = "url"
        const val MEDIA_TYPE = "mediaType"
        const val START_TIME = "startTime"
        const val TITLE = "title"
        const val PERMISSION = "permission"
        const val CODE = "code"

        /** [durationSeconds] is the media's start time, which the stream URL is asked from. */
        fun create(
            id: Long, link: String, mediaType: MediaType, durationSeconds: Long = 0, title: String = "",
            permission: MediaPermission = MediaPermission.BASIC, code: String? = null,
        ): NavDirections =
            PlayerRequest(Bundle().apply {
                putLong(ID, id)
                putString(URL, link)
                putInt(MEDIA_TYPE, mediaType.type)
                putLong(START_TIME, durationSeconds)
                putString(TITLE, title)
                putString(PERMISSION, permission.permission)
                putString(CODE, code)
            })
    }
}
