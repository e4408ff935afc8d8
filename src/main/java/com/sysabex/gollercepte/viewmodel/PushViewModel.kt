/*
 * Exposes two push values as LiveData: the registered match tags and the inbox count.
 * getRegisteredMatches asks the push manager to fetch and save the remote tags and keeps only the
 * match group. fetchInboxCount asks the inbox service for this device's count of the given type.
 * Failures leave the last posted value unchanged.
 */
package com.sysabex.gollercepte.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysabex.gollercepte.data.PushDataSource
import com.weltato.sysabexGollerCepte.GollerCepteBaseApp
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioPushTagResponse
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushViewModel : ViewModel() {
    val registeredMatches = MutableLiveData<HashMap<String, ArrayList<String>>>()
    val inboxCount = MutableLiveData<Int>()

    /** Fetches the push tags and posts the match tags (match id -> events). */
    fun getRegisteredMatches(activity: Activity?) {
        PushNotificationManager.fetchAndSaveObsalioPushTags(activity, object : PushNotificationManager.OnRemotePushTagsReceiveListener {
            // This overload is left empty; only the grouped overload posts.
            override fun onSuccess(response: ObsalioPushTagResponse?) {}

            override fun onSuccess(
                teamTags: HashMap<String, ArrayList<String>>?,
                matchTags: HashMap<String, ArrayList<String>>?,
                todayInTvTags: HashMap<String, ArrayList<String>>?
            ) {
                // A null group posts an empty map, so observers can tell "none registered" from
                // "not loaded yet".
                registeredMatches.value = matchTags ?: HashMap()
            }

            override fun onFailure(t: Throwable?) {}
        })
    }

    fun fetchInboxCount(type: PushDataSource.PushType) {
        // The device id is read through the application instance, so the app's onCreate must have
        // run first.
        val deviceId = PushNotificationManager.getDeviceId(GollerCepteBaseApp.getInstance())
        // The type is sent as its enum name, UNREAD or ALL.
        ServiceGenerator.createService(ObsalioService::class.java).getInboxCount(deviceId, type.name)
            .enqueue(object : Callback<Int> {
                override fun onResponse(call: Call<Int>, response: Response<Int>) {
                    response.body()?.let { inboxCount.value = it }
                }

                override fun onFailure(call: Call<Int>, t: Throwable) {}
            })
    }
}
