/*
 * Hosts the premium packages screen, logging a visit and remembering the from extra. Back presses,
 * including the toolbar home button, reopen the main screen when from passes the "push" check and
 * otherwise act normally.
 */
package com.weltato.sysabexGollerCepte;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.utils.Validate;

public class PremiumPackagesActivity extends BaseActivity{

    public String from;

    public static final int REQUEST_CODE_FOR_SUBSCRIBE = 69;

    public static final String SUBSCRIPTION_TYPE_SYSABEX = "SOM";
    public static final String SUBSCRIPTION_TYPE_GOOGLE = "GOOGLE";

    public static final int REQUEST_CODE_FOR_PACKAGES = 13;

    @Override
    public void onFailCreate(boolean connected) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent("Paketler");

        setContentView(R.layout.activity_premium_packages);

        Bundle bundle = getIntent().getExtras();
        // from stays null when the activity starts with no extras.
        if (bundle != null)
            from = bundle.getString("from");

    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onMsisdnFound() {
        super.onMsisdnFound();
    }

    @Override
    public void onBackPressed() {
        // On this path the screen returns RESULT_OK, closes and brings MainActivity forward;
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity instance.
        if (Validate.stringsEqualOrEmpty(from, "push")) {
            setResult(RESULT_OK);
            finish();
            Intent intent = new Intent(PremiumPackagesActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routed through onBackPressed so the push handling applies here too.
            onBackPressed();
        }
        // Returns true for every item, so each menu selection counts as handled.
        return true;
    }
}
