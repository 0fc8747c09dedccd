/*
 * Turns a TrackEvent into an AntsomiTrackRequest and posts it as JSON with a blocking OkHttp call.
 * The event's data supplies both uid and the extra part. The device and OS parts come from Build,
 * and the app part repeats appVersion in two fields. The response is closed without its status or
 * body being read.
 */
package tracker

import android.os.Build
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tracking.TrackEvent
import vn.eldevik.tv.tracker.data.antsomi.model.AntsomiContextDto
import vn.eldevik.tv.tracker.data.antsomi.request.AntsomiTrackRequest
import vn.eldevik.tv.tracker.data.antsomi.request.AntsomiTrackRequestJsonAdapter

/**
 * Sends each event to the tracking endpoint as an Antsomi track request (uid, ec, ea, extra, context).
 * A failed send is dropped: tracking never stops the program. Call it off the main thread.
 */
class VTVTracker(
    private val client: OkHttpClient,
    private val trackUrl: String,
    moshi: Moshi,
    private val appVersion: String,
) {
    /**
     * Built once per tracker from the given Moshi and reused for every event.
     */
    private val adapter = AntsomiTrackRequestJsonAdapter(moshi)

    fun track(event: TrackEvent) {
        // data may be null; uid and every field of extra are then null, while ec and ea still come
        // from the event.
        val data = event.data
        val request = AntsomiTrackRequest(
            uid = data?.userId,
            ec = event.category,
            ea = event.action,
            extra = AntsomiTrackRequest.Extra(data?.category, data?.name, data?.userId),
            context = AntsomiContextDto(
                ip = null,
                app = AntsomiContextDto.App("eldevik", appVersion, appVersion),
                device = AntsomiContextDto.Device(null, Build.MANUFACTURER, Build.MODEL, Build.DEVICE),
                os = AntsomiContextDto.Os("Android", Build.VERSION.RELEASE),
                screen = null,
                userAgent = null,
            )
        )
        val body = adapter.toJson(request).toRequestBody("application/json".toMediaType())
        try {
            // execute blocks until the response arrives, and close releases it because nothing
            // reads the body. Only IOException is caught, so any other exception from building or
            // running the call reaches the caller.
            client.newCall(Request.Builder().url(trackUrl).post(body).build()).execute().close()
        } catch (e: java.io.IOException) {
            logging.Logger.log("tracking not sent: ${e.message}")
        }
    }
}
