/*
 * Drives the notification settings fragment inside ProfileDetail under Robolectric and checks its
 * screen against the push tags the backend holds for this device. Each test seeds or reads tags
 * through get/post on the push/<deviceId>/tags routes, opens the fragment, then polls with waitFor
 * until the backend or the fragment's fields match, because results arrive after the clicks
 * return. The first test deletes one team, edits the other through
 * New_NotificationRegisterActivity and turns off a TV program. The second starts with no tags and
 * walks the add-team and news-settings screens.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.sysabex.gollercepte.view.activities.NewsSettingsActivity;
import com.weltato.sysabexGollerCepte.fragment.ND_Notification;
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class NotificationSettingsTest extends AppTestBase {

    /** The device's tags on the push stand-in. */
    private String tags() {
        try {
            // Returns the raw JSON body, so callers test it with contains on whole quoted tags or
            // on tag prefixes.
            return get("push/" + PushNotificationManager.getDeviceId(RuntimeEnvironment.getApplication()) + "/tags");
        } catch (Exception e) {
            // Rethrown unchecked so callers, including the waitFor lambdas, need no try/catch.
            throw new RuntimeException(e);
        }
    }

    private ND_Notification open() throws Exception {
        ND_Notification f = Robolectric.buildActivity(ProfileDetail.class).setup().get().notification;
        // Ready means one of the two starting states the tests expect: the team adapter exists
        // when tags were found, or the placeholder holderCont is visible when none were.
        waitFor(() -> f.teamAdapter != null || f.holderCont.getVisibility() == View.VISIBLE);
        return f;
    }

    /** The grid cell showing the team's name. */
    private static View cell(GridView grid, String name) {
        // Each item view is built fresh (convertView null) and matched on its collected text; null
        // when no cell has the name, which the post-delete check relies on.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains(name)) return v;
        }
        return null;
    }

    @Test
    public void showsTagsDeletesOneTeamAndEditsAnother() throws Exception {
        // By the tag shapes PushTagsTest parses, these are team tags for teams 11 and 13
        // ("1_<team>_<event>"), a match tag ("1001_goal") and a TV program tag ("3_501"), so the
        // grid gets two teams.
        post("push/" + PushNotificationManager.getDeviceId(RuntimeEnvironment.getApplication()) + "/tags/add",
                "{\"tags\":[\"1_11_goal\",\"1_11_end\",\"1_13_goal\",\"1001_goal\",\"3_501\"]}");
        ND_Notification f = open();
        assertEquals(View.VISIBLE, f.teamGlob.getVisibility());
        assertEquals(2, f.teamGrid.getAdapter().getCount());
        assertTrue(texts(f.matchNestedList.getAdapter().getView(0, null, f.matchNestedList)).startsWith("Galatasaray - Fenerbahçe"));
        // Kept so its switch can be clicked at the end of the test, after the team changes.
        View program = f.programNestedList.getAdapter().getView(0, null, f.programNestedList);
        assertTrue(texts(program).startsWith("Galatasaray - Fenerbahçe beIN Sports 1 "));

        View gs = cell(f.teamGrid, "Galatasaray");
        gs.findViewById(R.id.team_option).performClick();
        gs.findViewById(R.id.notf_team_delete).performClick();
        // Deleting a team removes every tag with its "1_11_" prefix, goal and end alike.
        waitFor(() -> !tags().contains("1_11_"));
        // Advances the main looper clock 800 ms so delayed posts run before the grid count is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor(() -> f.teamGrid.getAdapter().getCount() == 1);
        assertNull(cell(f.teamGrid, "Galatasaray"));

        cell(f.teamGrid, "Beşiktaş").findViewById(R.id.notf_team_edit).performClick();
        // Robolectric only records the started intent; the test builds the register screen itself
        // from it.
        Intent started = shadowOf(f.getActivity()).getNextStartedActivityForResult().intent;
        Activity register = Robolectric.buildActivity(New_NotificationRegisterActivity.class, started).setup().get();
        CheckBox goal = register.findViewById(R.id.cb_goal);
        // Checked because "1_13_goal" was seeded for this team.
        assertTrue(goal.isChecked());
        goal.performClick();
        ((CheckBox) register.findViewById(R.id.cb_start)).performClick();
        register.findViewById(R.id.btn_save).performClick();
        assertTrue(register.isFinishing());
        // The result is not delivered on its own; handing the register screen's result code to the
        // host activity lets the fragment act on it, after which the backend shows 1_13_start and
        // no 1_13_goal.
        shadowOf(f.getActivity()).receiveResult(started, shadowOf(register).getResultCode(), null);
        waitFor(() -> tags().contains("1_13_start") && !tags().contains("1_13_goal"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // teamTags is keyed by team id and holds event names, so "13" must now list start and not
        // goal.
        waitFor(() -> f.teamTags.get("13").contains("start") && !f.teamTags.get("13").contains("goal"));

        // The test relies on the row view captured before the deletions still carrying its switch
        // listener, so this click removes tag 3_501.
        program.findViewById(R.id.np_switch).performClick();
        waitFor(() -> !tags().contains("3_501"));
    }

    @Test
    public void noRegisteredTagsShowsPlaceholderThenTeamsAndNewsCanBeAdded() throws Exception {
        // Nothing is seeded, so open() returns on the placeholder branch.
        ND_Notification f = open();
        assertEquals(View.VISIBLE, f.holderCont.getVisibility());
        assertEquals(View.GONE, f.teamGlob.getVisibility());

        f.addNotification.performClick();
        Intent country = shadowOf(f.getActivity()).getNextStartedActivityForResult().intent;
        CountrySelection pick = Robolectric.buildActivity(CountrySelection.class, country).setup().get();
        ListView teams = pick.findViewById(R.id.lv_teams);
        // The team list fills in later; 14 is the full count the backend returns for this picker.
        waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 14);
        assertEquals("Galatasaray Türkiye ", texts(teams.getAdapter().getView(0, null, teams)));
        // A null view and position 0 select the first team, which starts the register screen with
        // the team name in the "title" extra.
        teams.performItemClick(null, 0, 0);
        Intent register = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals("Galatasaray", register.getStringExtra("title"));
        // Feeding RESULT_OK back makes CountrySelection finish with RESULT_OK too, as the next two
        // asserts check.
        shadowOf(pick).receiveResult(register, Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        f.lnrNewsSettings.performClick();
        // News settings is started without a result request, hence getNextStartedActivity.
        Activity news = Robolectric.buildActivity(NewsSettingsActivity.class, shadowOf(f.getActivity()).getNextStartedActivity()).setup().get();
        news.findViewById(R.id.sw_news).performClick();
        // The surrounding quotes match "news" only as a whole tag, not as part of a longer one.
        waitFor(() -> tags().contains("\"news\""));
    }
}
