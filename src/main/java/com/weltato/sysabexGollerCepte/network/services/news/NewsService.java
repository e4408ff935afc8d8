/*
 * Retrofit interface with one GET of news/rss, parsed into a list of RSSNews.
 */
package com.weltato.sysabexGollerCepte.network.services.news;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NewsService {
    @GET("news/rss")
    Call<ArrayList<RSSNews>> getRssNews();
}
