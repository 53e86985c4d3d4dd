package com.belravel.nba.mobile.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nfl.raiders.R;

/** The app's home screen: opens each part of the program. */
public class LauncherActivity extends YinzMenuActivity {

    LinearLayout parts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        parts = findViewById(R.id.launcher_parts);

        addMessageCentre();

        addTicketLogin();

        addProfileFormCard();

        addVerification();
    }

    /** Adds a button that runs the action when tapped. */
    Button addButton(String label, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(action);
        parts.addView(button);
        return button;
    }

    private void addMessageCentre() {
    }

    private void addTicketLogin() {
        addButton(getString(R.string.ticket_login), v -> {
            YCTMPresenceLoginAPIInitializer.initialize(this);
            startActivity(new Intent(this, TicketMasterPresLauncherActivity.class)
                    .putExtra(TicketMasterPresLauncherActivity.LOGIN_EXISTING_USER, true));
        });
    }

    private void addProfileFormCard() {
    }

    private void addVerification() {
    }
}
