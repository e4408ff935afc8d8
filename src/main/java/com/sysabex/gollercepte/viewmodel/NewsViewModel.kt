/*
 * Fetches the RSS news list and publishes it through rssNewsList for observers. Each call starts a
 * new asynchronous request. A failure or a missing body leaves the last value in place.
 */
package com.sysabex.gollercepte.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator
import com.weltato.sysabexGollerCepte.network.services.news.NewsService
import com.weltato.sysabexGollerCepte.network.services.news.RSSNews
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsViewModel : ViewModel() {
    val rssNewsList = MutableLiveData<ArrayList<RSSNews>>()

    fun fetchRSSNewsList() {
        ServiceGenerator.createService(NewsService::class.java).getRssNews().enqueue(object : Callback<ArrayList<RSSNews>> {
            override fun onResponse(call: Call<ArrayList<RSSNews>>, response: Response<ArrayList<RSSNews>>) {
                // value is set directly, which works because Retrofit delivers Android callbacks
                // on the main thread.
                response.body()?.let { rssNewsList.value = it }
            }

            override fun onFailure(call: Call<ArrayList<RSSNews>>, t: Throwable) {}
        })
    }
}
