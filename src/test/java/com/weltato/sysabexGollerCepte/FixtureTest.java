/*
 * Robolectric tests of the fixture page, the second pager fragment of MainActivity, run against
 * the test server started by AppTestBase. openRound builds the activity and takes the fragment
 * from the pager adapter, and rows and rowOf render each adapter row through texts(). The tests
 * check day grouping, row states, the notification bell and a round with no matches.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.weltato.sysabexGollerCepte.adapter.PagerStripAdapter;
import com.weltato.sysabexGollerCepte.fragment.New_FixturePagerFragment;
import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FixtureTest extends AppTestBase {
    New_FixturePagerFragment page;

    void openRound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pager.setCurrentItem(1);
        page = (New_FixturePagerFragment) ((PagerStripAdapter) main.pager.getAdapter()).fragments[1];
    }

    String rows() {
        StringBuilder s = new StringBuilder();
        // Returns an empty string until the fragment has an adapter, so polling before the data
        // arrives simply keeps waiting.
        for (int i = 0; page.adapter != null && i < page.adapter.getCount(); i++)
            s.append(texts(page.adapter.getView(i, null, page.lv))).append("\n");
        return s.toString();
    }

    View rowOf(String team) {
        for (int i = 0; i < page.adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, so its state reflects the adapter
            // data at the time of the call.
            View row = page.adapter.getView(i, null, page.lv);
            if (texts(row).contains(team))
                return row;
        }
        // Failing with the team name in the message shows which row was missing.
        throw new AssertionError(team);
    }

    @Test
    public void roundGroupedByDayAscendingAndABellRegisters() throws Exception {
        openRound();
        waitFor(() -> rows().contains("Sivasspor"));
        String rows = rows();
        LocalDate today = LocalDate.now();
        // indexOf gives -1 for a missing day, so the 0 <= check also proves yesterday is listed,
        // and the chained comparison proves the days ascend.
        int yesterday = rows.indexOf(today.minusDays(1).toString()), day = rows.indexOf(today.toString()),
                tomorrow = rows.indexOf(today.plusDays(1).toString());
        assertTrue(rows, 0 <= yesterday && yesterday < day && day < tomorrow);
        assertTrue(rows, rows.contains("Başakşehir 3 - 1 Konyaspor"));
        assertTrue(rows, rows.contains("Sivasspor - Antalyaspor"));
        View completed = rowOf("Başakşehir");
        // A finished match has its bell area hidden while it still takes up its space.
        assertEquals(View.INVISIBLE, completed.findViewById(R.id.switch_lay).getVisibility());
        for (int i = 0; i < page.adapter.getCount(); i++)
            if (texts(page.adapter.getView(i, null, page.lv)).contains("Sivasspor"))
                assertEquals(View.VISIBLE, page.adapter.getView(i, completed, page.lv).findViewById(R.id.ls_match_status).getVisibility());
        assertEquals(1, page.lv.getFooterViewsCount());

        rowOf("Sivasspor").findViewById(R.id.switch_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bell opens a dialog fragment kept under the tag "no" in the fragment's child
        // manager.
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("no");
        sheet.getDialog().findViewById(R.id.btn_save).performClick();
        // Saving registers the match over the network, so the bell turns activated only later,
        // which is why this polls.
        waitFor(() -> rowOf("Sivasspor").findViewById(R.id.notification_bell).isActivated());
    }

    @Test
    public void roundWithoutMatchesShowsNothingAndDropsTheProgress() throws Exception {
        // Stored before the activity starts so the page loads this round, which has no matches.
        PrefsEncrypted.putString("roundHashKey", "r99");
        openRound();
        // Waits for both loads to finish, since an empty result fills fixtureMatches without ever
        // creating an adapter.
        waitFor(() -> page.registeredMatchTags != null && page.fixtureMatches != null);
        assertTrue(page.fixtureMatches.isEmpty());
        assertNull(page.adapter);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Passes when no dialog was made or the latest one is no longer showing, so the loading
        // progress was dismissed.
        assertFalse(progress != null && progress.isShowing());
    }
}
