/*
 * At app startup, initializes ServiceClient with fixed client values, the context and a callback
 * that forwards each log string the service reports to Logger; no dependencies are declared, so
 * nothing must run before it.
 */
package vn.eldevik.tv.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.Logger
import service.ServiceClient

class VTVServiceInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        initService(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun initService(context: Context) {
        // Init VTV Service
        ServiceClient.initialize(
            "androidtv",
            "287",
            context,
            ServiceLogCallback()
        )
    }

    class ServiceLogCallback : ServiceClient.ServiceCallback {
        override fun onLog(log: String?) {
            Logger.log(log)
        }
    }
}
