/*
 * Immutable menu entry holding a numeric id, a title and the MenuType it belongs under.
 */
package vn.eldevik.tv.domain.config.model

data class SubMenu(val id: Int, val title: String, val parentMenuType: MenuType)
