/*
 * Robolectric tests of the app start and the base activity. The splash screen must start
 * MainActivity with three pages and a title that carries an unread count, and a base activity
 * without a network must report a failure whose alert retries. Probe is a minimal BaseActivity
 * that records the argument of each onFailCreate call.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sysabex.gollercepte.view.activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.weltato.sysabexGollerCepte.component.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void splashOpensTheThreePagesWithTheUnreadCountInTheTitle() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The middle page is the fixture page.
        assertEquals("Fikstür", main.pager.getAdapter().getPageTitle(1));
        assertEquals(3, main.pager.getAdapter().getCount());
        // The count in brackets arrives after a request, so the title is polled.
        waitFor(() -> main.getTitle().toString().equals("Goller Cepte (2)"));
    }

    public static class Probe extends BaseActivity {
        final List<Boolean> failCalls = new ArrayList<>();

        public void onFailCreate(boolean retry) {
            // Records whether each call was a retry, in call order.
            failCalls.add(retry);
        }

        public void onFindViews() {
        }
    }

    @Test
    public void withoutAConnectionTheBaseReportsAFailureAndItsAlertRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the base activity see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // On creation the failure is reported once, and not as a retry.
        assertEquals(Arrays.asList(false), probe.failCalls);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert's positive button calls it again, this time with retry set to true.
        assertEquals(Arrays.asList(false, true), probe.failCalls);
    }
}
