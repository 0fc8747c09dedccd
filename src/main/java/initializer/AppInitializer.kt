package initializer

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.InitializationProvider
import androidx.startup.Initializer
import appcontext.AppContextHolder

/**
 * Runs the program's androidx.startup initializers: those that the manifest names as meta-data of
 * the InitializationProvider. Each runs once, whoever asks first (the provider or [start]).
 */
class AppInitializer private constructor() {

    fun start() {
        val context = AppContextHolder.application
        val provider = context.packageManager.getProviderInfo(
            ComponentName(context, InitializationProvider::class.java), PackageManager.GET_META_DATA
        )
        val startup = androidx.startup.AppInitializer.getInstance(context)
        val metaData = provider.metaData ?: return
        for (name in metaData.keySet()) {
            if (metaData.getString(name) == "androidx.startup") {
                @Suppress("UNCHECKED_CAST")
                startup.initializeComponent(Class.forName(name) as Class<out Initializer<Any>>)
            }
        }
    }

    companion object {
        private val instance = AppInitializer()

        fun getInstance() = instance
    }
}
