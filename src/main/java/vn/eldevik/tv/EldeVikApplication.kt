/*
 * Application startup: on create it marks the code cache directory read-only, publishes itself
 * through AppContextHolder, then starts AppInitializer.
 */
package vn.eldevik.tv

import appcontext.AppContextHolder
import baseapp.BaseApplication
import initializer.AppInitializer
import java.io.File

class EldeVikApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        val codeCacheDir: File = this.codeCacheDir
        codeCacheDir.setReadOnly()
        AppContextHolder.application = this
        AppInitializer.getInstance().start()
    }
}
