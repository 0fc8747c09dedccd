package resume

/** Where the user stopped in a media item: seconds seen of the total. */
data class MediaResume(val mediaId: Long, val type: Long, val seen: Long, val total: Long)
