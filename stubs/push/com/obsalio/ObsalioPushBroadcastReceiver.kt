// Stand-in for the push SDK's receiver: on the SDK's open broadcast it hands the push to onPushOpen.
package com.obsalio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

abstract class ObsalioPushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ACTION_OPEN) return
        val extras = intent.extras ?: Bundle()
        onPushOpen(context, extras, ObsalioPushObject(extras))
    }

    open fun onPushOpen(context: Context?, bundle: Bundle, obsalioPushObject: ObsalioPushObject?) {}

    companion object {
        const val ACTION_OPEN = "com.obsalio.push.OPEN"
    }
}
