/*
 * Checks PremiumPackagesActivity's back handling for both ways in: opened from a push with the
 * extra "from"="push", and opened plainly, plus the analytics entry logged on opening.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    @Test
    public void backFromPushReturnsToMainElsePlainBack() {
        Intent fromPush = new Intent(RuntimeEnvironment.getApplication(), PremiumPackagesActivity.class).putExtra("from", "push");
        PremiumPackagesActivity a = Robolectric.buildActivity(PremiumPackagesActivity.class, fromPush).setup().get();
        // ShadowLog captures android.util.Log output, so the first entry under tag "Analytics" is
        // the screen name sent on setup.
        assertEquals("Paketler", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // From a push, back finishes with RESULT_OK and starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Without the extra, back only finishes and starts nothing.
        PremiumPackagesActivity b = Robolectric.buildActivity(PremiumPackagesActivity.class).setup().get();
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
