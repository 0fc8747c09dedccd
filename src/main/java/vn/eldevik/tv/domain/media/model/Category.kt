/*
 * Groups a titled list of Media items under a string id.
 */
package vn.eldevik.tv.domain.media.model

data class Category(
    val id: String,
    val title: String,
    val medias: List<Media>,
)
