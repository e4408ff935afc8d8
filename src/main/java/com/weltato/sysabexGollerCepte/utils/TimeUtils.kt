package com.weltato.sysabexGollerCepte.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale("tr")).format(date)

    fun dateToString(calendar: Calendar, pattern: String): String = formatDate(calendar.time, pattern)
}

/**
 * Rewrites a date text from one pattern to another; text that doesn't parse is returned as it is.
 */
fun reformatDateString(date: String, fromPattern: String, toPattern: String): String = try {
    TimeUtils.formatDate(SimpleDateFormat(fromPattern, Locale("tr")).parse(date)!!, toPattern)
} catch (e: Exception) {
    date
}
