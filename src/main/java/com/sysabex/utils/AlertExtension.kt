/*
 * Builds and shows an alert dialog in one call and returns it, or null when no context is given.
 */
package com.sysabex.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

fun showAlert(
    context: Context?,
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    neutralText: String?,
    positiveListener: DialogInterface.OnClickListener?,
    negativeListener: DialogInterface.OnClickListener?,
    neutralListener: DialogInterface.OnClickListener?,
    cancelable: Boolean
): AlertDialog? {
    // A null context skips the dialog, so callers must handle a null result.
    if (context == null) return null
    // show() both creates and displays the dialog, so the returned dialog is already on screen.
    return AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, positiveListener)
        .setNegativeButton(negativeText, negativeListener)
        .setNeutralButton(neutralText, neutralListener)
        .setCancelable(cancelable)
        .show()
}
