/*
 * Retrofit interface for the profile endpoints: a POST that sends the three id sets and gets back
 * their details, and a GET for the team list.
 */
package com.weltato.sysabexGollerCepte.network.services.profile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ProfileService {
    @POST("profile/push-registered-elements")
    Call<ProfileNotificationResponse> getPushRegisteredElementsInfo(@Body ProfileNotificationResquest request);

    @GET("profile/teams")
    Call<List<TeamNotfication>> getTeams();
}
