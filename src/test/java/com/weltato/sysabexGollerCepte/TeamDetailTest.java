/*
 * Opens New_ND_TeamDetail for a team id through createIntent and checks what it shows from backend
 * data: the upper-cased name, tabs, squad rows and matches grouped by tournament, then the case of
 * a team with no matches.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TeamDetailTest extends AppTestBase {

    private New_ND_TeamDetail open(String teamId) {
        return Robolectric.buildActivity(New_ND_TeamDetail.class, New_ND_TeamDetail.createIntent(
                RuntimeEnvironment.getApplication(), teamId, "Galatasaray", "2026")).setup().get();
    }

    /** Each row of the list's adapter; a match row marked as last of its group ends with "*". */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            // Adds "*" when the row view has a background, unless the adapter item is a String;
            // tournament headings in the expected output carry no mark.
            s.append(texts(v).trim()).append(v.getBackground() != null && !(list.getAdapter().getItem(i) instanceof String) ? "*" : "").append("\n");
        }
        return s.toString();
    }

    @Test
    public void showsNameTabsSquadAndMatchesByTournament() throws Exception {
        New_ND_TeamDetail a = open("11");
        ListView squad = a.findViewById(R.id.lv_squad), matches = a.findViewById(R.id.lv_matches);
        // Both lists fill in later, so wait for both adapters.
        waitFor(() -> squad.getAdapter() != null && matches.getAdapter() != null);
        assertEquals("GALATASARAY", ((TextView) a.findViewById(R.id.topMenuCenterText)).getText().toString());
        assertEquals("Kadro Maçlar ", texts(a.tabs));
        assertTrue(rows(squad).startsWith("Ali Kaya 1 - Kaleci\nBurak Demir 6 - Defans\n"));
        // Removes each non-space token followed by an HH:MM time and a space, so the text does not
        // depend on when the matches are scheduled.
        String m = rows(matches).replaceAll("\\S+ \\d\\d:\\d\\d ", "");
        // Each tournament heading is followed by its matches, and the last match of each group
        // carries the "*" mark.
        assertEquals("Süper Lig\nTrabzonspor 0 - 2 Galatasaray\nGalatasaray 1 - 0 Fenerbahçe*\n"
                + "Şampiyonlar Ligi\nGalatasaray 1 - 3 Liverpool*\n", m);
        // The loading dialog is closed once the data is shown.
        assertFalse(a.dialog.isShowing());
        a.back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void teamWithoutMatchesShowsEmptyPageAndDismissesDialog() throws Exception {
        New_ND_TeamDetail a = open("99");
        // Team 99 has no matches; the dialog must still be dismissed.
        waitFor(() -> a.dialog != null && !a.dialog.isShowing());
        ListView matches = a.findViewById(R.id.lv_matches);
        // Either no adapter or an empty one counts as an empty page.
        assertTrue(matches.getAdapter() == null || matches.getAdapter().getCount() == 0);
    }
}
