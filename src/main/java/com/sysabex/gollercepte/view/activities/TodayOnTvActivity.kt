package com.sysabex.gollercepte.view.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.sysabex.gollercepte1907.R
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
                val programs = response.body() ?: return
                list.adapter = object : ArrayAdapter<TodayOnTvNotification>(this@TodayOnTvActivity, android.R.layout.simple_list_item_2, android.R.id.text1, programs) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                        super.getView(position, convertView, parent).apply {
                            val p = getItem(position)!!
                            findViewById<TextView>(android.R.id.text1).text = p.programName
                            findViewById<TextView>(android.R.id.text2).text = "${p.channel} - ${p.startTime}"
                        }
                }
            }

            override fun onFailure(call: Call<List<TodayOnTvNotification>>, t: Throwable) {}
        })
    }

    override fun onFailCreate(connected: Boolean) {}

    override fun onFindViews() {}
}
