package vn.eldevik.tv.core.remote

/**
 * Exception type whose message defaults to empty, and a null message is turned into an empty
 * string.
 */
class RemoteUnknownException(message: String? = "") : Exception(message ?: "")
