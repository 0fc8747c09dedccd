/*
 * Reads the player screen's arguments back out of the Bundle that PlayerRequest.create fills,
 * using the same key constants, so a key renamed on one side must change on the other.
 */
package hd

import android.os.Bundle
import androidx.navigation.NavArgs
import navargs.PlayerRequest
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/** The media that the player screen was opened with, as [PlayerRequest] hands it. */
data class PlayerArgs(
    val id: Long,
    val title: String,
    val url: String,
    val type: MediaType,
    val permission: MediaPermission,
    val code: String?,
) : NavArgs {
    /**
     * A missing id reads as 0 and a missing title or URL as an empty string; type and permission
     * go through their getValue lookups, and a missing code stays null.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlayerArgs(
            bundle.getLong(PlayerRequest.ID),
            bundle.getString(PlayerRequest.TITLE).orEmpty(),
            bundle.getString(PlayerRequest.URL).orEmpty(),
            MediaType.getValue(bundle.getInt(PlayerRequest.MEDIA_TYPE)),
            MediaPermission.getValue(bundle.getString(PlayerRequest.PERMISSION)),
            bundle.getString(PlayerRequest.CODE),
        )
    }
}
