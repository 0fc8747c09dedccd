package tracking

/** An event of a screen ([origin]) in a category; [Detailed] names the media it is about. */
sealed class TrackData(event: String, category: String, origin: String, mediaId: Long? = null) :
    TrackEvent(category, event, false, TrackEvent.TrackData(category, origin), mediaId) {

    class Basic(event: String, category: String, origin: String) : tracking.TrackData(event, category, origin)

    class Detailed(event: String, category: String, origin: String, val mediaId: Long, val courseId: String) :
        tracking.TrackData(event, category, origin, mediaId)
}
