/*
 * Configures Glide so that URL image loads go through an OkHttp-based loader, and a device
 * capability check chooses both Glide's memory category and its default bitmap decode format.
 * Glide calls applyOptions while building its instance and registerComponents afterwards. Both
 * methods run the same check again rather than caching its result. Capable devices get
 * MemoryCategory.HIGH and ARGB_8888, and others get NORMAL and RGB_565.
 */
package vn.eldevik.tv.core.glide

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

class EldeVikGlideModule : AppGlideModule() {
    private fun isHighPerformingDevice(context: Context): Boolean {
        val activityManager =
            ContextCompat.getSystemService(
                context.applicationContext,
                ActivityManager::class.java,
            ) ?: return false
        // True only if the device is not flagged low-RAM, has at least 4 cores and a per-app heap
        // class of at least 128 MB. For example, 8 cores with memoryClass 96 gives false, and a
        // missing ActivityManager also gives false.
        return !activityManager.isLowRamDevice &&
            Runtime.getRuntime().availableProcessors() >= 4 &&
            activityManager.memoryClass >= 128
    }

    private fun setMemoryCategory(
        glide: Glide,
        memoryCategory: MemoryCategory,
    ) {
        glide.setMemoryCategory(memoryCategory)
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry,
    ) {
        // Replaces the default GlideUrl-to-stream loader so network fetches use OkHttp.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(),
        )
        val memoryCategory = if (isHighPerformingDevice(context)) MemoryCategory.HIGH else MemoryCategory.NORMAL
        // The memory category is applied on the main thread.
        Handler(Looper.getMainLooper()).post { setMemoryCategory(glide, memoryCategory) }
    }

    override fun applyOptions(
        context: Context,
        builder: GlideBuilder,
    ) {
        super.applyOptions(context, builder)
        // 6 is android.util.Log.ERROR
        builder.setLogLevel(6)
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888 and has no alpha channel, halving
        // bitmap memory on weaker devices.
        builder.setDefaultRequestOptions(
            RequestOptions().format(
                if (isHighPerformingDevice(context)) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565,
            ),
        )
    }
}
