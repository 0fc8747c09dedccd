package appcontext

import android.app.Application

/** The running Application, for code that has no Context of its own. */
object AppContextHolder {
    lateinit var application: Application
}
