/*
 * Opening an Obsalio push notification relaunches the app at Splash, marking the launch with
 * hasPushNotification and copying the push payload bundle into the intent.
 */
package com.sysabex.gollercepte

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.obsalio.ObsalioPushBroadcastReceiver
import com.obsalio.ObsalioPushObject
import com.sysabex.gollercepte.view.activities.Splash

class PushNotificationReceiver : ObsalioPushBroadcastReceiver() {

    override fun onPushOpen(context: Context?, bundle: Bundle, obsalioPushObject: ObsalioPushObject?) {
        // A null context means nothing is started.
        context?.let {
            val intent = Intent(it.applicationContext, Splash::class.java)
            // NEW_TASK is needed because the start comes from the application context, and
            // CLEAR_TOP with SINGLE_TOP reuses an existing Splash rather than stacking another.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("hasPushNotification", true)
            // Added after the flag, so a payload key named hasPushNotification would overwrite it.
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.applicationContext.startActivity(intent)
        }
    }

}
