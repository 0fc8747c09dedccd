package vn.eldevik.tv.presentation.menu

/** How much of the side menu shows: hidden, the tabs, or the tabs with a tab's sub menus. */
sealed class MenuState {
    object MenuHidden : MenuState()
    object MenuShown : MenuState()
    object SubMenuHidden : MenuState()
    object SubMenuShown : MenuState()
    object SubMenuExpanded : MenuState()
}
