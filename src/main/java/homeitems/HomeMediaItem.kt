package homeitems

import androidx.navigation.NavDirections
import vn.eldevik.tv.domain.media.model.MediaPermission
import vn.eldevik.tv.domain.media.model.MediaType

/** One media of a category row, with the way to its player. */
data class HomeMediaItem(
    val id: Long,
    val catId: Int,
    val title: String,
    val banner: String?,
    val mediaType: MediaType,
    val permission: MediaPermission,
    val directions: NavDirections?,
)
