/*
 * Keeps the device's push tags in two places: a comma-joined list in PrefsEncrypted, and the push
 * service, addressed by a device id made once and stored. addTag and removeTag edit the saved list
 * at once and then send the change, while fetchAndSaveObsalioPushTags replaces the saved list with
 * the service's and sorts it into team, match and TV maps for the listener. All tag calls share
 * the ordered client, so a fetch waits behind any pending add or remove.
 */
package com.weltato.sysabexGollerCepte.fragment;

import android.content.Context;

import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioPushTagResponse;
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioService;
import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted;
import com.weltato.sysabexGollerCepte.utils.Validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Push tags of this device: kept on the push service and saved on the device. Forms: team
 * "1_<teamId>_<event>", match "<matchId>_<event>", TV program "3_<todayInTvId>".
 */
public class PushNotificationManager {

    private static final String TAGS_KEY = "obsalioPushTags";
    private static PushNotificationManager instance;

    public static PushNotificationManager getInstance() {
        if (instance == null)
            instance = new PushNotificationManager();
        return instance;
    }

    public interface OnRemotePushTagsReceiveListener {
        void onSuccess(ObsalioPushTagResponse response);

        void onSuccess(HashMap<String, ArrayList<String>> teamTags, HashMap<String, ArrayList<String>> matchTags, HashMap<String, ArrayList<String>> todayInTvTags);

        void onFailure(Throwable t);
    }

    /**
     * The first call stores a random UUID; every later call returns that same id, which names the
     * device in all tag calls.
     */
    public static String getDeviceId(Context context) {
        String id = PrefsEncrypted.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsEncrypted.putString("deviceId", id);
        }
        return id;
    }

    // Tag calls run in order, so a remove cannot reach the push service before the add it undoes.
    private static ObsalioService service() {
        return ServiceGenerator.INSTANCE.createService(ObsalioService.class, ServiceGenerator.INSTANCE.getInOrder());
    }

    public static List<String> getSavedTags() {
        String saved = PrefsEncrypted.getString(TAGS_KEY, "");
        // Saved "1_10_a,3_42" gives ["1_10_a", "3_42"]; copying into a new ArrayList lets callers
        // add and remove, which the fixed-size Arrays.asList list would refuse.
        return Validate.isNullOrEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static void saveTags(List<String> tags) {
        // Null is saved as an empty string, which getSavedTags reads back as an empty list.
        PrefsEncrypted.putString(TAGS_KEY, tags == null ? "" : String.join(",", tags));
    }

    private static Callback<ObsalioPushTagResponse> saveOnSuccess(OnRemotePushTagsReceiveListener listener) {
        return new Callback<ObsalioPushTagResponse>() {
            @Override
            public void onResponse(Call<ObsalioPushTagResponse> call, Response<ObsalioPushTagResponse> response) {
                // Answers to adds and removes, which may cross, leave the device's copy as edited.
                if (listener == null)
                    return;
                // A failed status or an empty body leaves the saved tags unchanged.
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onFailure(new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // The service's list replaces the device's copy; a null tag list saves as empty.
                saveTags(response.body().tags);
                HashMap<String, ArrayList<String>> teamTags = new HashMap<>(), matchTags = new HashMap<>(), tvTags = new HashMap<>();
                for (String tag : getSavedTags()) {
                    // "1_10_a" is team 10 with event a, "3_42" is TV program 42 with no event, and
                    // "77_b" is match 77 with event b; tags with any other part count are skipped.
                    String[] parts = tag.split("_");
                    if (parts.length == 3 && parts[0].equals("1"))
                        put(teamTags, parts[1], parts[2]);
                    else if (parts.length == 2 && parts[0].equals("3"))
                        put(tvTags, parts[1], null);
                    else if (parts.length == 2)
                        put(matchTags, parts[0], parts[1]);
                }
                // The raw response goes first, then the sorted maps.
                listener.onSuccess(response.body());
                listener.onSuccess(teamTags, matchTags, tvTags);
            }

            @Override
            public void onFailure(Call<ObsalioPushTagResponse> call, Throwable t) {
                if (listener != null)
                    listener.onFailure(t);
            }
        };
    }

    private static void put(HashMap<String, ArrayList<String>> map, String id, String event) {
        // The first sighting of an id creates its list, so a TV program appears as a key with an
        // empty list.
        if (!map.containsKey(id))
            map.put(id, new ArrayList<>());
        if (event != null)
            map.get(id).add(event);
    }

    public static void fetchAndSaveObsalioPushTags(Context context, OnRemotePushTagsReceiveListener listener) {
        service().getTags(getDeviceId(context)).enqueue(saveOnSuccess(listener));
    }

    public static void addTag(Context context, String tag) {
        List<String> tags = getSavedTags();
        // A tag already saved is not stored twice, but the add is still sent.
        if (!tags.contains(tag))
            tags.add(tag);
        saveTags(tags);
        service().addTags(getDeviceId(context), new ObsalioPushTagResponse(Arrays.asList(tag))).enqueue(saveOnSuccess(null));
    }

    /**
     * Drops each registered tag equal to tag, or starting with tag where tag ends in "_", or
     * starting with tag + "_".
     */
    public static void removeTag(Context context, String tag) {
        List<String> removed = new ArrayList<>(), tags = getSavedTags();
        for (String t : tags) {
            // Tag "1_10" drops "1_10" and "1_10_a" but keeps "1_100_a"; tag "1_10_" drops every
            // tag starting "1_10_".
            if (t.equals(tag) || (tag.endsWith("_") && t.startsWith(tag)) || t.startsWith(tag + "_"))
                removed.add(t);
        }
        tags.removeAll(removed);
        saveTags(tags);
        // Nothing is sent when no saved tag matched, so a tag held only by the service stays
        // there.
        if (!removed.isEmpty())
            service().removeTags(getDeviceId(context), new ObsalioPushTagResponse(removed)).enqueue(saveOnSuccess(null));
    }

    public static boolean checkIfTagEqualsRegistered(String tag) {
        return getSavedTags().contains(tag);
    }

    public static boolean isMatchNotificationOpen(String matchId) {
        for (String tag : getSavedTags()) {
            String[] parts = tag.split("_");
            // For matchId "77", "77_b" counts, but "77" alone and the team tag "1_77_a" do not.
            if (parts.length == 2 && !parts[0].equals("3") && parts[0].equals(matchId))
                return true;
        }
        return false;
    }
}
