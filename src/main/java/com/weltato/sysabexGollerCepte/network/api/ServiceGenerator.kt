package com.weltato.sysabexGollerCepte.network.api

import androidx.core.content.ContextCompat
import com.weltato.sysabexGollerCepte.GollerCepteBaseApp
import com.weltato.sysabexGollerCepte.utils.Constants
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceGenerator {
    private val client = OkHttpClient()

    /** Runs one call at a time, in the order the calls were enqueued. */
    val inOrder: OkHttpClient = client.newBuilder().dispatcher(Dispatcher().apply { maxRequests = 1 }).build()

    // Built per call: the base URL is a setting, and callbacks go to the current app's main thread.
    @JvmOverloads
    fun <S> createService(serviceClass: Class<S>, client: OkHttpClient = this.client): S = Retrofit.Builder()
        .baseUrl(Constants.API_BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(ContextCompat.getMainExecutor(GollerCepteBaseApp.getInstance()))
        .build()
        .create(serviceClass)
}
