/*
 * Tests PushNotificationManager's locally saved tag list, its sync to the backend and the parsing
 * of remote tags into team, match and TV maps, plus APITaskManager's shared progress dialog. The
 * tag test removes by prefix, then checks the local list, the backend copy and the parsed maps in
 * turn.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;
import com.weltato.sysabexGollerCepte.network.services.obsalio.ObsalioPushTagResponse;
import com.weltato.sysabexGollerCepte.service.task.APITaskManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PushTagsTest extends AppTestBase {

    @Test
    public void removeTagDropsExactTagsAndPrefixesOnlyAtSeparators() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Tags chosen so that a prefix match must stop at "_": "1_110_goal" and "10011_goal" share
        // leading characters with the prefixes removed below but must survive.
        for (String tag : Arrays.asList("1_11_goal", "1_11_end", "1_110_goal", "1001_goal", "1001", "10011_goal", "3_501"))
            PushNotificationManager.addTag(context, tag);
        // Drops "1_11_goal" and "1_11_end" but not "1_110_goal".
        PushNotificationManager.removeTag(context, "1_11_");
        // Drops the exact tag "1001" and "1001_goal", while "10011_goal" stays because a bare id
        // only removes itself or tags continuing with "_".
        PushNotificationManager.removeTag(context, "1001");
        List<String> expected = Arrays.asList("1_110_goal", "10011_goal", "3_501");
        // Survivors keep their insertion order.
        assertEquals(expected, PushNotificationManager.getSavedTags());
        // No tag is left for match 1001; "10011_goal" keeps match 10011 open.
        assertFalse(PushNotificationManager.isMatchNotificationOpen("1001"));
        assertTrue(PushNotificationManager.isMatchNotificationOpen("10011"));
        String device = PushNotificationManager.getDeviceId(context);
        // The backend copy converges to the same three tags in the same order.
        waitFor(() -> {
            try {
                return get("push/" + device + "/tags").equals("{\"tags\":[\"1_110_goal\",\"10011_goal\",\"3_501\"]}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        List<HashMap<String, ArrayList<String>>> maps = new ArrayList<>();
        PushNotificationManager.fetchAndSaveObsalioPushTags(context, new PushNotificationManager.OnRemotePushTagsReceiveListener() {
            public void onSuccess(ObsalioPushTagResponse response) {
            }

            public void onSuccess(HashMap<String, ArrayList<String>> teams, HashMap<String, ArrayList<String>> matches, HashMap<String, ArrayList<String>> tv) {
                maps.addAll(Arrays.asList(teams, matches, tv));
            }

            public void onFailure(Throwable t) {
            }
        });
        // The three-map onSuccess has fired once all three maps are added.
        waitFor(() -> maps.size() == 3);
        // Parsing, e.g. "1_110_goal" goes to teams as {110=[goal]}, "10011_goal" to matches as
        // {10011=[goal]}, and "3_501" to TV as {501=[]} with no events.
        assertEquals("{110=[goal]}", maps.get(0).toString());
        assertEquals("{10011=[goal]}", maps.get(1).toString());
        assertEquals("{501=[]}", maps.get(2).toString());
    }

    @Test
    public void oneProgressDialogStaysWhileAnyKeyIsPending() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APITaskManager tasks = APITaskManager.getInstance();
        // Two keys share one dialog: it stays up while any key is pending, closes after the last
        // is removed, and only one dialog is ever shown.
        tasks.addProgress(activity, "a");
        tasks.addProgress(activity, "b");
        Dialog dialog = ShadowDialog.getLatestDialog();
        tasks.removeProgress("a");
        assertTrue(dialog.isShowing());
        tasks.removeProgress("b");
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
