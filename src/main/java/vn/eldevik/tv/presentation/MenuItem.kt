package vn.eldevik.tv.presentation

import androidx.lifecycle.MutableLiveData
import vn.eldevik.tv.domain.config.model.MenuType
import vn.eldevik.tv.domain.config.model.SubMenu

/** An entry of the side menu: the user, a tab, or a tab's sub menu. */
sealed class MenuItem(open val id: Int, open val title: String) {

    open fun requiresPremium() = false

    open fun isHome() = false

    /** The signed-in user (or "Guest") with their avatar and premium package. */
    data class UserMenuItem(
        override val id: Int,
        override val title: String,
        val userImageUrl: String,
        val packageGroupName: String,
    ) : MenuItem(id, title)

    /** A top-level tab; the tabs with a menu type get their sub menus from the remote config. */
    data class TabMenuItem(
        override val id: Int,
        override val title: String,
        val iconResId: Int,
        val useCurrentMenuKey: Boolean = false,
        override val menuType: MenuType = MenuType.NONE,
        override val subMenus: MutableList<SubMenuItem> = mutableListOf(),
    ) : MenuItem(id, title), ExpandableMenuItem {
        override fun requiresPremium() = menuType == MenuType.PREMIUM

        override fun isHome() = menuType == MenuType.HOME
    }

    /** A sub menu of the tab of type [parentMenuType]. */
    data class SubMenuItem(
        override val id: Int,
        override val title: String,
        val parentMenuType: MenuType,
    ) : MenuItem(id, title) {
        fun menuType() = parentMenuType
    }

    /** The menu as the views see it. */
    class MenuLiveData : MutableLiveData<List<MenuItem>>()
}

/** A menu entry that opens a list of sub menus. */
interface ExpandableMenuItem {
    val title: String
    val menuType: MenuType
    val subMenus: MutableList<MenuItem.SubMenuItem>

    fun requiresPremium(): Boolean
}

fun List<SubMenu>.toSubMenuItems(): List<MenuItem.SubMenuItem> =
    map { MenuItem.SubMenuItem(it.id, it.title, it.parentMenuType) }
