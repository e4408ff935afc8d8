/*
 * Shows one team's detail screen as a two-page pager: a lineup page and a matches page, both built
 * from the team id and season key passed in the starting intent. createIntent writes the extras
 * that handleExtras reads back under the same keys. onCreate must read those extras before
 * setPager builds the pages. The back icon closes the screen, and each stop of the screen drops
 * two cached preference entries.
 */
package com.weltato.sysabexGollerCepte;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weltato.sysabexGollerCepte.adapter.PagerStripAdapter;
import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.fragment.New_ND_TeamMatches;
import com.weltato.sysabexGollerCepte.utils.ActivityUtils;
import com.weltato.sysabexGollerCepte.utils.GCGlobalsBase;
import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted;
import com.sysabex.gollercepte.view.fragments.TeamLineupFragment;

public class New_ND_TeamDetail extends BaseActivity implements View.OnClickListener{

    public ViewPager pager;
    public PagerStripAdapter adapter;
    public FragmentManager manager;

    public ImageView back;
    public ImageView search;
    public TextView topMenuText;
    public TabLayout tabs;

    public String teamId;
    public String teamName;
    public String seasonHashKey;

    public ProgressDialog dialog;

    /**
     * Use this to open the screen; the three extra keys must stay in step with the ones
     * handleExtras reads.
     */
    public static Intent createIntent(Context context, String teamId, String teamName, String seasonHashKey){
        Intent intent = new Intent(context, New_ND_TeamDetail.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("team_name", teamName);
        intent.putExtra("seasonHashKey", seasonHashKey);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nd__team_detail);
        // Set before setPager, which hands this manager to the adapter.
        manager = getSupportFragmentManager();
        onFindViews();
        // Must run before setPager and the title line, which read teamId, seasonHashKey and
        // teamName; the caller must supply team_name for the title to be set.
        handleExtras();
        setPager();
        topMenuText.setText(teamName.toUpperCase());
        back.setVisibility(View.VISIBLE);
    }

    private void handleExtras() {
        teamId = getIntent().getStringExtra("team_id");
        teamName = getIntent().getStringExtra("team_name");
        seasonHashKey = getIntent().getStringExtra("seasonHashKey");
    }

    @Override
    public void onFailCreate(boolean connected) {

    }

    @Override
    public void onFindViews() {
        pager = findViewById(R.id.profile_tab_pager);
        tabs = findViewById(R.id.pager_tab_strip);
        topMenuText = findViewById(com.sysabex.gollercepte1907.R.id.topMenuCenterText);
        back = findViewById(com.sysabex.gollercepte1907.R.id.back_icon);
        search = findViewById(R.id.n_search);
        back.setOnClickListener(this);
    }

    private void setPager() {
        // Page order follows the fragment array: the lineup page gets the team id and season key,
        // and the matches page gets only the team id. Tab titles come from
        // GCGlobalsBase.tab_team_detail.
        adapter = new PagerStripAdapter(this,manager,this,GCGlobalsBase.tab_team_detail, new Fragment[]{TeamLineupFragment.Companion.newInstance(teamId, seasonHashKey), New_ND_TeamMatches.newInstance(teamId)});
        pager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.sysabex.gollercepte1907.R.id.back_icon) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the screen goes to the background, so the cached
        // match and player entries are cleared each time.
        PrefsEncrypted.remove("team_detail_matches");
        PrefsEncrypted.remove("team_detail_players");
    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused, and show is skipped when it is already on screen;
        // ActivityUtils.showProgress runs on every call either way.
        if(dialog == null)
            dialog = new ProgressDialog(this);

        if(!dialog.isShowing())
            dialog.show();
        ActivityUtils.showProgress(this, dialog);

    }



}
