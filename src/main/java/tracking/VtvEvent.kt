package tracking

/** The program's named events, sent like any other [TrackEvent]. */
sealed class VtvEvent(category: String, action: String, data: TrackData) :
    TrackEvent(category, action, false, data) {

    /** The user signed in: the event name, its category and action, who, and three optional labels. */
    class SignIn(
        val name: String,
        category: String,
        action: String,
        userId: String,
        val contentId: String,
        val contentName: String,
        val screen: String,
    ) : VtvEvent(category, action, TrackData(category = category, name = name, userId = userId))
}
