/*
 * Loads today's TV listings from the fixture service and shows each as a program name, with
 * channel and start time below. The request is asynchronous and starts in onCreate. The list stays
 * empty on failure or when no body comes back.
 */
package com.sysabex.gollercepte.view.activities

import android.os.Bundle
import android.widget.ListView
import com.sysabex.gollercepte1907.R
import com.sysabex.utils.showTwoLineRows
import com.weltato.sysabexGollerCepte.component.BaseActivity
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator
import com.weltato.sysabexGollerCepte.network.services.fixture.FixtureService
import com.weltato.sysabexGollerCepte.network.services.profile.TodayOnTvNotification
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TodayOnTvActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_on_tv)
        val list = findViewById<ListView>(R.id.lv_tv)
        ServiceGenerator.createService(FixtureService::class.java).getTodayOnTv().enqueue(object : Callback<List<TodayOnTvNotification>> {
            override fun onResponse(call: Call<List<TodayOnTvNotification>>, response: Response<List<TodayOnTvNotification>>) {
                // A response with no body, such as an error status, leaves the list unfilled.
                val programs = response.body() ?: return
                // Second line, e.g. channel A and start 20:00 give "A - 20:00"; null fields print
                // as null.
                list.showTwoLineRows(programs, { it.programName }, { "${it.channel} - ${it.startTime}" })
            }

            override fun onFailure(call: Call<List<TodayOnTvNotification>>, t: Throwable) {}
        })
    }

    override fun onFailCreate(connected: Boolean) {}

    override fun onFindViews() {}
}
