/*
 * Converts each Media into a RecommendItem, keeping list order and copying only id, title and
 * description.
 */
package common

import vn.eldevik.tv.domain.media.model.Media

object RecommendMapper {
    fun toRecommendItems(medias: List<Media>) = medias.map { RecommendItem(it.id, it.title, it.description) }
}
