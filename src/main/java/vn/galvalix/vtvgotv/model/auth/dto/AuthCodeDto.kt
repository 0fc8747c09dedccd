/*
 * Pairs an auth code string with a Long remainingTime value.
 */
package vn.galvalix.vtvgotv.model.auth.dto

data class AuthCodeDto(
        val code: String,
        val remainingTime: Long
)
