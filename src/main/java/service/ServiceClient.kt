package service

import android.content.Context
import okhttp3.OkHttpClient

/**
 * The client of the program's backend service: it knows the platform and version it speaks for, the
 * server's address (setting `eldevik.server.url`) and the reachability probe (`eldevik.probe.host`,
 * `eldevik.probe.port`), and logs every request it sends to the callback given at start.
 */
object ServiceClient {
    interface ServiceCallback {
        fun onLog(log: String?)
    }

    val baseUrl: String get() = System.getProperty("eldevik.server.url", "http://127.0.0.1:8765/eldevik/")
    val probeHost: String get() = System.getProperty("eldevik.probe.host", "google.com.vn")
    val probePort: Int get() = Integer.getInteger("eldevik.probe.port", 443)

    lateinit var platform: String
        private set
    lateinit var version: String
        private set
    private var callback: ServiceCallback? = null

    /** Every request carries the platform and version as query parameters. */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder()
                .addQueryParameter("platform", platform)
                .addQueryParameter("version", version)
                .build()
            callback?.onLog("${chain.request().method} $url")
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }

    fun initialize(platform: String, version: String, context: Context, callback: ServiceCallback) {
        this.platform = platform
        this.version = version
        this.callback = callback
        callback.onLog("service for $platform $version of ${context.packageName} at $baseUrl")
    }
}
