/*
 * Writes a debug log line; the message comes before the tag.
 */
package com.weltato.sysabexGollerCepte.utils

import android.util.Log

object Logger {
    fun d(message: String, tag: String) {
        Log.d(tag, message)
    }
}
