/*
 * Shows the notifications page: onCreate sets the layout and title and adds a new ND_Notification
 * to profile_container, and onPostCreate then calls that fragment's onFragmentVisible. The base
 * class's connection check reports to onFailCreate, which does nothing here, so the page is built
 * whether online or not.
 */
package com.weltato.sysabexGollerCepte;

import android.os.Bundle;

import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.fragment.ND_Notification;

/**
 * Hosts the notification settings page.
 */
public class ProfileDetail extends BaseActivity {

    public ND_Notification notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        setTitle("Bildirimler");
        notification = new ND_Notification();
        // commitNow runs the add at once instead of queueing it for later.
        getSupportFragmentManager().beginTransaction().add(R.id.profile_container, notification).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The page's views exist once the activity has started.
        notification.onFragmentVisible();
    }

    @Override
    public void onFailCreate(boolean retry) {
    }

    @Override
    public void onFindViews() {
    }
}
