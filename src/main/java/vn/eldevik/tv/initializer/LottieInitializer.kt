/*
 * Sets up Lottie at app startup: create makes a lottie_network_cache folder under the app's cache
 * directory if it is missing, then initializes Lottie with that folder as its network cache and
 * systrace markers off.
 */
package vn.eldevik.tv.initializer

import android.content.Context
import androidx.startup.Initializer
import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieConfig
import java.io.File

class LottieInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initNetworkCache(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun initNetworkCache(context: Context) {
        val cacheDir = File(context.cacheDir, "lottie_network_cache")
        if (cacheDir.exists().not()) {
            cacheDir.mkdir()
        }
        val option = LottieConfig.Builder().setEnableSystraceMarkers(false).setNetworkCacheDir(cacheDir)
        Lottie.initialize(option.build())
    }
}
