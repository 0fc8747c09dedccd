/*
 * Immutable holder for a nullable ad tag string, compared by value.
 */
package vn.eldevik.tv.domain.config.model

data class AdsSplash(val adsTags: String?)
