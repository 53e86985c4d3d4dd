package com.belravel.nba.mobile.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.raiders.R;
import com.elvirex.verification.sdk.ClearEnvironment;
import com.elvirex.verification.sdk.ClearSdk;
import com.elvirex.verification.sdk.data.model.IdentifierType;
import com.elvirex.verification.sdk.data.model.VerificationResult;
import com.elvirex.verification.sdk.data.model.VerificationUseCase;
import com.elvirex.verification.sdk.ui.VerificationView;


/** The app's home screen: opens each part of the program. */
public class LauncherActivity extends YinzMenuActivity {

    LinearLayout parts;

    TextView verificationResult;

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
    }

    private void addProfileFormCard() {
    }

    private void addVerification() {
        // the SDK reaches its back end at the "raiders.server" setting (default http://127.0.0.1:8080)
        ClearSdk.initialize(getApplication(), "raiders-android", "raiders-api-key", "raiders-device-key",
                ClearEnvironment.INTEGRATION);
        verificationResult = new TextView(this);
        ActivityResultLauncher<Intent> verify = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    VerificationResult verified = data == null ? null
                            : data.getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
                    if (result.getResultCode() == RESULT_OK && verified != null) {
                        verificationResult.setText("Verified: " + verified.getAuthCode() + " (" + verified.getMemberAsid() + ")");
                    } else if (result.getResultCode() == ClearSdk.RESULT_ACCOUNT_LOCKED) {
                        verificationResult.setText("Verification: account locked");
                    } else if (result.getResultCode() == ClearSdk.RESULT_FAILED_ASSURANCE) {
                        verificationResult.setText("Verification: identity not confirmed");
                    } else {
                        verificationResult.setText("Verification cancelled");
                    }
                });
        VerificationView verificationView = new VerificationView(this);
        verificationView.setUseCase(VerificationUseCase.VERIFY_WITH);
        verificationView.setOnButtonClickListener(() -> verify.launch(
                ClearSdk.createIdentityVerificationIntent(this, new IdentifierType.Email())));
        parts.addView(verificationView);
        parts.addView(verificationResult);
    }
}
