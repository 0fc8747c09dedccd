/*
 * Declares an androidx.startup Initializer that lists no dependencies, so it has no ordering
 * constraints at startup.
 */
package vn.eldevik.tv.initializer

import android.content.Context
import androidx.startup.Initializer

@Suppress("unused")
class TimberInitializer : Initializer<Unit> {
    override fun create(context: Context) {
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
