/*
 * Robolectric test of the news page, the third pager page, against the test server. It checks five
 * rows including one ad and what each row shows. It also checks that a row without a link opens
 * nothing and that a row with a link opens the article screen loading the article url from the
 * server.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.gollercepte.view.activities.RssNewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class NewsTest extends AppTestBase {

    @Test
    @Config(qualifiers = "h1000dp") // all five rows on screen
    public void newsRowsWithBannerOpenTheirArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.pager.setCurrentItem(2);
        RecyclerView[] rv = new RecyclerView[1];
        // The one-element array lets the lambda keep the found view; the poll ends once five
        // children are laid out.
        waitFor(() -> (rv[0] = main.findViewById(R.id.rvRSSNews)) != null && rv[0].getChildCount() == 5);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++)
            rows.append(texts(rv[0].getChildAt(i))).append("|");
        // Each row reads title, summary, date and source, and the ad is the third row.
        assertEquals("Derbide ilk yarı heyecanı Galatasaray, Fenerbahçe karşısında öne geçti. 17.12.26 Goller Cepte |"
                + "Beşiktaş'ta sakatlık şoku Yıldız oyuncu iki hafta yok. 17.12.26 AA |Reklam |"
                + "Transfer dönemi yaklaşıyor Kulüpler ocak ayı için listelerini hazırlıyor. 16.12.26 DHA |"
                + "Avrupa kupalarında kura günü Temsilcilerimizin rakipleri belli oluyor. 15.12.26 Goller Cepte |", rows.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv[0].getChildAt(3).performClick(); // no link
        // No intent recorded means the click started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv[0].getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RssNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        RssNewsDetailActivity detail = Robolectric.buildActivity(RssNewsDetailActivity.class, next).setup().get();
        // The detail header shows a fixed section label.
        assertEquals("BASINDAN", ((TextView) detail.findViewById(R.id.team_name_tv)).getText().toString());
        // The WebView must load the article path under the server's base url, so the expected url
        // is built from that base.
        assertEquals(server.baseUrl() + "news/article/1",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
