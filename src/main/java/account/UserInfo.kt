package account

/** The signed-in user as the server knows them; "Guest" when no one is signed in. */
data class UserInfo(val name: String, val avatarUrl: String)
