package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import vn.eldevik.tv.R
import vn.eldevik.tv.domain.media.model.MediaType

/** The way to the player screen, with the media to play as its arguments. */
class PlayerRequest private constructor(override val arguments: Bundle) : NavDirections {
    override val actionId: Int = R.id.playerFragment

    companion object {
        const val ID = "id"
        const val URL = "url"
        const val MEDIA_TYPE = "mediaType"
        const val START_TIME = "startTime"

        /** [durationSeconds] is the media's start time, which the stream URL is asked from. */
        fun create(id: Long, link: String, mediaType: MediaType, durationSeconds: Long = 0): NavDirections =
            PlayerRequest(Bundle().apply {
                putLong(ID, id)
                putString(URL, link)
                putInt(MEDIA_TYPE, mediaType.type)
                putLong(START_TIME, durationSeconds)
            })
    }
}
