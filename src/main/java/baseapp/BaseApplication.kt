package baseapp

import androidx.multidex.MultiDexApplication
import vn.eldevik.tv.di.AppContainer

/** The program's Application base: it owns the dependency wiring, made when first asked for. */
open class BaseApplication : MultiDexApplication() {
    val appContainer: AppContainer by lazy { AppContainer(this) }
}
