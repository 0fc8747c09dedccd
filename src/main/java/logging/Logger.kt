/*
 * Writes every line under one tag; log turns a null message into the text "null", and logThrowable
 * uses the throwable's own message as the line.
 */
package logging

import android.util.Log

/** The program's log: one tag, debug lines and errors. */
object Logger {
    private const val TAG = "EldeVik"

    fun log(message: String?) {
        Log.i(TAG, message.toString())
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun logError(throwable: Throwable, where: String) {
        Log.e(TAG, where, throwable)
    }

    fun logThrowable(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
