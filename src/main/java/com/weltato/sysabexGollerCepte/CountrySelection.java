/*
 * Lists teams from the profile service, each with its name over its country. Tapping one opens
 * New_NotificationRegisterActivity for that team, passing the team id as a number, the name as the
 * title and the event type. When that screen returns RESULT_OK, this one also ends with RESULT_OK,
 * passing the success back to its own caller.
 */
package com.weltato.sysabexGollerCepte;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.weltato.sysabexGollerCepte.component.BaseActivity;
import com.weltato.sysabexGollerCepte.network.api.ServiceGenerator;
import com.weltato.sysabexGollerCepte.network.services.profile.ProfileService;
import com.weltato.sysabexGollerCepte.network.services.profile.TeamNotfication;
import com.sysabex.utils.ViewExtensionKt;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the teams; the picked one goes to New_NotificationRegisterActivity.
 */
public class CountrySelection extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        final ListView list = findViewById(R.id.lv_teams);
        // The listener is set before the data arrives; it can only fire once rows exist.
        list.setOnItemClickListener((parent, view, position, id) -> {
            TeamNotfication team = (TeamNotfication) parent.getItemAtPosition(position);
            // teamId is parsed with Long.parseLong, so a non-numeric id throws on tap; e.g. "412"
            // gives 412L, read back with getLongExtra. No events extra is sent, so every box there
            // starts unchecked.
            Intent intent = new Intent(this, New_NotificationRegisterActivity.class)
                    .putExtra("eventId", Long.parseLong(team.teamId))
                    .putExtra("title", team.name)
                    .putExtra("eventtype", "team");
            startActivityForResult(intent, New_NotificationRegisterActivity.REQUEST_NOTIFICATION_REGISTER);
        });
        ServiceGenerator.INSTANCE.createService(ProfileService.class).getTeams().enqueue(new Callback<List<TeamNotfication>>() {
            @Override
            public void onResponse(Call<List<TeamNotfication>> call, Response<List<TeamNotfication>> response) {
                // A null body ends here and the list stays empty.
                if (response.body() == null) return;
                // Kotlin top-level functions are called through the ViewExtensionKt class, with
                // the list as the first argument.
                ViewExtensionKt.showTwoLineRows(list, response.body(), team -> team.name, team -> team.country);
            }

            @Override
            public void onFailure(Call<List<TeamNotfication>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == New_NotificationRegisterActivity.REQUEST_NOTIFICATION_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailCreate(boolean connected) {
    }

    @Override
    public void onFindViews() {
    }
}
