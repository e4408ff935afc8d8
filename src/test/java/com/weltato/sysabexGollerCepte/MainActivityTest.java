package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysabex.gollercepte.view.activities.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void splashOpensTheThreePagesWithTheUnreadCountInTheTitle() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Fikstür", main.pager.getAdapter().getPageTitle(1));
        assertEquals(3, main.pager.getAdapter().getCount());
        waitFor(() -> main.getTitle().toString().equals("Goller Cepte (2)"));
    }
}
