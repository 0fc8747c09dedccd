/*
 * Immutable holder for a non-null list of SubMenu entries, compared by value.
 */
package vn.eldevik.tv.domain.config.model

data class Config(val subMenus: List<SubMenu>)
