// The start: runs the app under Robolectric (its host here) against the API stand-in and prints
// what MainActivity's screen shows.
package com.sysabex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.gollercepte.view.activities.Splash;
import com.weltato.sysabexGollerCepte.MainActivity;
import com.weltato.sysabexGollerCepte.R;
import com.weltato.sysabexGollerCepte.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        Constants.INSTANCE.setAPI_BASE_URL(server.baseUrl());
        Constants.INSTANCE.setSTREAM_BASE_URL(server.baseUrl());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = main.findViewById(R.id.ls_list);
        for (int i = 0; i < 200 && (list.getAdapter() == null || main.getTitle().toString().indexOf('(') < 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder out = new StringBuilder(main.getTitle() + "\n");
        for (int i = 0; i < main.pager.getAdapter().getCount(); i++)
            out.append("[").append(main.pager.getAdapter().getPageTitle(i)).append("] ");
        out.append("\n");
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
        System.out.println(out);
        server.stop();
    }

    public static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }
}
