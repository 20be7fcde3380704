/*
 * Logs a debug message with a throwable under the fixed tag Logger.
 */
package logging

import android.util.Log

object Logger {
    fun d(e: Throwable, message: String) = Log.d("Logger", message, e)
}
