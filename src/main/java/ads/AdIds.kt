package ads

/** The ad unit and the custom native format of the splash ad. */
data class AdIds(val adUnitId: String, val adId: String)
