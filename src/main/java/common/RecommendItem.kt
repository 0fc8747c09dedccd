package common

/** One media offered on the TV's home screen. */
data class RecommendItem(
    val id: Long,
    val title: String,
    val description: String?,
)
