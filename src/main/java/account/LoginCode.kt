package account

/** The code that the user enters (or scans) on another device to sign this one in, and until when it holds (seconds). */
data class LoginCode(val code: String, val expiredTime: Long)
