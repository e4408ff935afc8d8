/*
 * onCreate sets the layout, builds the push view model and observes its inbox count to rewrite the
 * title. It then sets up the pager and requests the unread count. The pager holds three fragments
 * in the same order as PAGE_TITLES.
 */
package com.weltato.sysabexGollerCepte;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltato.sysabexGollerCepte.adapter.PagerStripAdapter;
import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.fragment.New_FixturePagerFragment;
import com.weltato.sysabexGollerCepte.fragment.New_ND_LiveScore;
import com.weltato.sysabexGollerCepte.network.services.news.newsresponse.RSSNewsFragment;
import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted;
import com.sysabex.gollercepte.ViewModelFactory;
import com.sysabex.gollercepte.data.PushDataSource;
import com.sysabex.gollercepte.viewmodel.PushViewModel;

/**
 * Home screen: live scores, the current round's fixture and the news, with the unread inbox
 * count in the title.
 */
public class MainActivity extends BaseActivity {

    public static final String[] PAGE_TITLES = {"Canlı Skor", "Fikstür", "Haberler"};
    public ViewPager pager;
    public PushViewModel pushViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // create is called on the factory directly, so each onCreate builds a fresh PushViewModel.
        pushViewModel = ViewModelFactory.Companion.getInstance().create(PushViewModel.class);
        pushViewModel.getInboxCount().observe(this, count ->
                setTitle(GollerCepteBaseApp.getInstance().getGlobals().getAppName() + " (" + count + ")"));
        onFindViews();
        pushViewModel.fetchInboxCount(PushDataSource.PushType.UNREAD);
    }

    @Override
    public void onFindViews() {
        pager = findViewById(R.id.main_pager);
        // The current round's hash key is a setting.
        String roundHashKey = PrefsEncrypted.getString("roundHashKey", "r17");
        // Titles and fragments are matched by index, so both arrays must keep the same order and
        // length.
        pager.setAdapter(new PagerStripAdapter(this, getSupportFragmentManager(), this, PAGE_TITLES, new Fragment[]{
                New_ND_LiveScore.newInstance(), New_FixturePagerFragment.newInstance(roundHashKey), RSSNewsFragment.newInstance()}));
    }

    public PushViewModel getPushViewModel() {
        return pushViewModel;
    }

    @Override
    public void onFailCreate(boolean retry) {
    }
}
