package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import vn.eldevik.tv.domain.config.model.MenuType

/**
 * What a feed screen shows: the category (-1 is the home feed, any other a video-detail screen), the
 * kind of menu it was opened from, and its title. Handed to the screen as its navigation arguments.
 */
data class ScreenArgs(
    val categoryId: Int,
    val menuType: MenuType,
    val title: String,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt(CATEGORY_ID, categoryId)
        putString(MENU_TYPE, menuType.name)
        putString(TITLE, title)
    }

    companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val MENU_TYPE = "menuType"
        private const val TITLE = "title"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = ScreenArgs(
            bundle.getInt(CATEGORY_ID),
            MenuType.valueOf(bundle.getString(MENU_TYPE)!!),
            bundle.getString(TITLE).orEmpty(),
        )
    }
}
