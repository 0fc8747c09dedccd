package account

/** The code that the user enters (or scans) on another device to sign this one in, and for how many seconds it holds. */
data class LoginCode(val code: String, val expireTime: Long)
