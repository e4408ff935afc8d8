/*
 * Robolectric tests of the live score page, the first pager fragment, against the test server.
 * They cover today's grouping and row texts, live updates from the event stream and the minute
 * timer, pausing when the page is left, the filter switches, registering a match with the bell,
 * handling of a failing stream, and the calendar and row clicks that open other screens. open()
 * waits until the Kayserispor row is listed, and rows and bellOf render rows through texts().
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysabex.gollercepte.view.activities.MatchDetailActivity;
import com.sysabex.gollercepte.view.activities.TodayOnTvActivity;
import com.weltato.sysabexGollerCepte.adapter.PagerStripAdapter;
import com.weltato.sysabexGollerCepte.fragment.New_ND_LiveScore;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LiveScoreTest extends AppTestBase {
    MainActivity main;
    New_ND_LiveScore page;

    /**
     * Polls until the adapter exists and a known team is listed, so each test starts from loaded
     * data.
     */
    void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = (New_ND_LiveScore) ((PagerStripAdapter) main.pager.getAdapter()).fragments[0];
        waitFor(() -> page.adapter != null && rows().contains("Kayserispor"));
    }

    String rows() {
        StringBuilder s = new StringBuilder();
        // Goes through the ListView's own adapter, so rows are read as the list presents them; the
        // text stays empty while it is null.
        ListAdapter a = page.lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++)
            s.append(texts(a.getView(i, null, page.lv))).append("\n");
        return s.toString();
    }

    View bellOf(String team) {
        for (int i = 0; i < page.adapter.getCount(); i++) {
            View row = page.adapter.getView(i, null, page.lv);
            if (texts(row).contains(team))
                return row.findViewById(R.id.ls_notification_lay);
        }
        throw new AssertionError(team);
    }

    @Test
    public void todayGroupedByTournamentThenStreamAndTimerUpdateRows() throws Exception {
        open();
        String rows = rows();
        // The first row is a tournament header, and the Premier League header comes after the
        // Süper Lig matches, so rows are grouped by tournament.
        assertTrue(rows, rows.startsWith("Süper Lig \n"));
        assertTrue(rows, rows.indexOf("Premier League") > rows.indexOf("Kayserispor"));
        assertTrue(rows, rows.contains("34' Galatasaray 1 - 0 Fenerbahçe 101"));
        // A live row shows its minute before the teams, an upcoming one its kick-off time.
        assertTrue(rows, rows.contains("21:45 Kayserispor - Alanyaspor"));
        // Position 3 holds an ad row rather than a match.
        assertEquals("Reklam ", texts(page.adapter.getView(3, null, page.lv)));

        // The page must have registered its stream before any update is posted.
        waitFor(() -> page.isSseRegistered);
        // Posts the score update the way another client of the server would, up to 20 times 200 ms
        // apart, idling the main looper after each so the event can reach the rows.
        for (int i = 0; i < 20 && !rows().contains("Galatasaray 2 - 0"); i++) {
            post("fixture-stream/update", "{\"matchId\":\"1001\",\"status\":\"SecondHalf\",\"minutes\":50,"
                    + "\"scores\":[{\"type\":\"Current\",\"homeTeam\":\"2\",\"awayTeam\":\"0\"}]}");
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(rows(), rows().contains("Galatasaray 2 - 0 Fenerbahçe"));

        // Advancing the fake clock by one minute runs the page's timer, which moves the live
        // minute on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(rows(), rows().contains("68' Beşiktaş"));
    }

    @Test
    public void leavingThePageStopsTimerAndObserverAndReturningStartsThem() throws Exception {
        open();
        // Waits for the timer first, so the check below proves that leaving the page removed it.
        waitFor(() -> page.isTimerStarted);
        // Keeps the LiveData itself, so its observers can still be checked after the page is left.
        androidx.lifecycle.LiveData<?> tags = page.mPushViewModel.getRegisteredMatches();
        // Moves two pages away, passing the middle page, and then idles so the page reacts.
        main.pager.setCurrentItem(1);
        main.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the timer callback nor the observer may remain while the page is away.
        assertFalse(page.mHandler.hasCallbacks(page.updateRemainingTimeRunnable));
        assertFalse(tags.hasObservers());

        main.pager.setCurrentItem(1);
        main.pager.setCurrentItem(0);
        // Coming back must post the timer again and reload the rows.
        waitFor(() -> page.mHandler.hasCallbacks(page.updateRemainingTimeRunnable) && rows().contains("Kayserispor"));
    }

    @Test
    public void filtersRefetchAndAnEmptyResultAlertTurnsTheLastSwitchOff() throws Exception {
        open();
        // The live filter refetches, and only live matches stay, so the upcoming Kayserispor match
        // and the Manchester City match drop out.
        page.live_matches.setChecked(true);
        waitFor(() -> !rows().contains("Kayserispor") && rows().contains("Galatasaray"));
        assertFalse(rows(), rows().contains("Manchester City"));

        // With both switches on no match is left, and the page shows an alert.
        page.notificated_matches.setChecked(true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tamam", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming turns off only the switch just set and leaves the live filter on.
        assertFalse(page.notificated_matches.isChecked());
        assertTrue(page.live_matches.isChecked());
    }

    @Test
    public void bellRegistersAMatchThenCancelsIt() throws Exception {
        open();
        bellOf("Kayserispor").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("no");
        sheet.getDialog().findViewById(R.id.btn_save).performClick();
        waitFor(() -> bellOf("Kayserispor").findViewById(R.id.notification_bell).isActivated());
        // Checks that the server stored the tag 1005_goal under this device's id.
        assertTrue(get("push/" + com.weltato.sysabexGollerCepte.fragment.PushNotificationManager.getDeviceId(main) + "/tags").contains("1005_goal"));

        bellOf("Kayserispor").performClick();
        // The second click cancels the registration; 700 ms of fake time pass before polling for
        // the bell to turn off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> !bellOf("Kayserispor").findViewById(R.id.notification_bell).isActivated());
    }

    @Test
    public void aStreamThatFailsRefetchesTheDayForFiveErrorsAtMost() throws Exception {
        // Points the stream at a port where no server of the test listens, so every stream attempt
        // fails.
        com.weltato.sysabexGollerCepte.utils.Constants.INSTANCE.setSTREAM_BASE_URL("http://127.0.0.1:1/");
        open();
        // Waits until five stream attempts were counted and no retry error is pending; the day's
        // rows must then still be shown from the refetch.
        waitFor(() -> page.sseCount == 5 && !page.isOnRetryError);
        assertTrue(rows(), rows().contains("Galatasaray"));
    }

    @Test
    public void calendarPicksAnotherDayAndRowsOpenScreens() throws Exception {
        open();
        main.findViewById(R.id.picker_calendar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog months start at zero, while Joda's start at one.
        dialog.updateDate(tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets delayed work from the date change run before polling for the new day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> rows().contains("Sivasspor"));
        assertFalse(rows().contains("Kayserispor"));

        // Position 1 is taken as the first match row, under a header at position 0.
        page.adapter.getView(1, null, page.lv).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Builds the detail screen from the captured intent, so it gets the extras exactly as the
        // app passed them.
        MatchDetailActivity screen = Robolectric.buildActivity(MatchDetailActivity.class, detail).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Sivasspor"));

        main.findViewById(R.id.today_ont_tv_lay).performClick();
        Intent tv = shadowOf(main).getNextStartedActivity();
        TodayOnTvActivity tvScreen = Robolectric.buildActivity(TodayOnTvActivity.class, tv).setup().get();
        // The TV screen fills its list asynchronously, hence the poll.
        waitFor(() -> texts(tvScreen.getWindow().getDecorView()).contains("beIN Sports 1"));
    }
}
