/*
 * Shows five event checkboxes for the team given in the intent, pre-checked from an optional
 * "events" list. Save applies every box: checked events add their tag and unchecked ones remove
 * it. The screen then ends with RESULT_OK for the caller.
 */
package com.weltato.sysabexGollerCepte;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.fragment.PushNotificationManager;

import java.util.ArrayList;

/**
 * Picks the push events of one team; tags have the form "1_<teamId>_<event>".
 */
public class New_NotificationRegisterActivity extends BaseActivity {
    public static final int REQUEST_NOTIFICATION_REGISTER = 300;
    private static final String[] EVENTS = {"goal", "start", "halftime", "end", "redcard"};
    /**
     * Index i of IDS pairs with index i of EVENTS, so both arrays must keep the same length and
     * order.
     */
    private static final int[] IDS = {R.id.cb_goal, R.id.cb_start, R.id.cb_halftime, R.id.cb_end, R.id.cb_redcard};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notification_register);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ArrayList<String> events = getIntent().getStringArrayListExtra("events");
        // A missing events extra leaves every box unchecked.
        for (int i = 0; i < IDS.length; i++)
            ((CheckBox) findViewById(IDS[i])).setChecked(events != null && events.contains(EVENTS[i]));
        // The id defaults to 0 when there is no eventId extra. e.g. 412 gives the prefix "1_412_"
        // and the goal tag "1_412_goal".
        final String prefix = "1_" + getIntent().getLongExtra("eventId", 0) + "_";
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Unchecked events are removed one by one, so no removal races an add of the same tag.
            for (int i = 0; i < IDS.length; i++) {
                if (((CheckBox) findViewById(IDS[i])).isChecked())
                    PushNotificationManager.addTag(this, prefix + EVENTS[i]);
                else
                    PushNotificationManager.removeTag(this, prefix + EVENTS[i]);
            }
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onFailCreate(boolean connected) {
    }

    @Override
    public void onFindViews() {
    }
}
