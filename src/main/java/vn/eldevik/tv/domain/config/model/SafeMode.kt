/*
 * Immutable value with a status flag, stream URL list, content id, ad tags and logo.
 */
package vn.eldevik.tv.domain.config.model

data class SafeMode(
    val isStatus: Boolean,
    val streamUrl: List<String>,
    val contentId: Long,
    val adsTags: String,
    val logo: String
)
