/*
 * Retrofit calls to the push service, each addressed by the device id in the path. The three tag
 * calls all answer with a tag list, and the inbox count takes its type as a query parameter.
 */
package com.weltato.sysabexGollerCepte.network.services.obsalio;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ObsalioService {
    @GET("push/{deviceId}/tags")
    Call<ObsalioPushTagResponse> getTags(@Path("deviceId") String deviceId);

    /**
     * PushNotificationManager sends one tag per add and every matched tag in one remove.
     */
    @POST("push/{deviceId}/tags/add")
    Call<ObsalioPushTagResponse> addTags(@Path("deviceId") String deviceId, @Body ObsalioPushTagResponse tags);

    @POST("push/{deviceId}/tags/remove")
    Call<ObsalioPushTagResponse> removeTags(@Path("deviceId") String deviceId, @Body ObsalioPushTagResponse tags);

    // type: "UNREAD" or "ALL"
    @GET("push/{deviceId}/inbox/count")
    Call<Integer> getInboxCount(@Path("deviceId") String deviceId, @Query("type") String type);
}
