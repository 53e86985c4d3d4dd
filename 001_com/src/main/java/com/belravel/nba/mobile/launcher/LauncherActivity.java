/*
 * Builds a vertical list of entry points in `parts`, in the order onCreate adds them: a message
 * centre button, a ticket login button, a profile form and an identity verification view.
 * addButton is the shared helper that appends a button with a tap action. The profile form reads
 * the stored profile from preferences, fetches the form's field list from the server on a worker
 * thread, then builds one view per field on the UI thread and writes each edit back under the same
 * preference key. The verification part registers its result callback during onCreate and shows
 * the outcome in a text view below the verification view.
 */
package com.belravel.nba.mobile.launcher;

import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwnerKt;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.home.recycler.utils.CardSSOFormH16LayoutInflater;
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nfl.raiders.R;
import com.elvirex.verification.sdk.ClearEnvironment;
import com.elvirex.verification.sdk.ClearSdk;
import com.elvirex.verification.sdk.data.model.IdentifierType;
import com.elvirex.verification.sdk.data.model.VerificationResult;
import com.elvirex.verification.sdk.data.model.VerificationUseCase;
import com.elvirex.verification.sdk.ui.VerificationView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/** The app's home screen: opens each part of the program. */
public class LauncherActivity extends YinzMenuActivity {

    /**
     * Every part is appended here; it is set in onCreate, so the add methods must run after
     * findViewById.
     */
    LinearLayout parts;

    /**
     * Created in addVerification and filled by the result callback registered there.
     */
    TextView verificationResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        parts = findViewById(R.id.launcher_parts);

        // These four calls set the on-screen order of the parts.
        addMessageCentre();

        addTicketLogin();

        addProfileFormCard();

        addVerification();
    }

    /** Adds a button that runs the action when tapped. */
    void addButton(String label, View.OnClickListener action) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(action);
        parts.addView(button);
    }

    private void addMessageCentre() {
        addButton(getString(R.string.msgc_message_centre),
                v -> startActivity(((NBAMobileApplication) getApplication()).getMessageCenterIntent()));
    }

    private void addTicketLogin() {
        addButton(getString(R.string.ticket_login), v -> {
            // The login API is initialised on each tap, before the login screen starts, and the
            // existing-user flag is set to true.
            YCTMPresenceLoginAPIInitializer.initialize(this);
            startActivity(new Intent(this, TicketMasterPresLauncherActivity.class)
                    .putExtra(TicketMasterPresLauncherActivity.LOGIN_EXISTING_USER, true));
        });
    }

    /** Prefs file and key of the stored profile (a JSON object of profile key to value). */
    static final String PROFILE_PREFS = "sso profile", PROFILE_KEY = "profile";

    /**
     * The profile form card, as the home feed shows it: one view per field of the server's form, prefilled from
     * the stored profile; each edit is stored as the new profile.
     */
    private void addProfileFormCard() {
        SharedPreferences prefs = getSharedPreferences(PROFILE_PREFS, MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key reads as "{}", which Gson turns into an empty HashMap, so a first launch
        // starts with no prefilled values.
        Map<String, String> profile = gson.fromJson(prefs.getString(PROFILE_KEY, "{}"),
                new TypeToken<HashMap<String, String>>() { }.getType());
        CoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        CardSSOFormH16LayoutInflater card = new CardSSOFormH16LayoutInflater(getLayoutInflater(), this, this, scope,
                newProfileData -> {
                    profile.putAll(newProfileData);
                    prefs.edit().putString(PROFILE_KEY, gson.toJson(profile)).apply();
                });
        // Prefills the card with the stored values before any field view is built.
        card.getOldProfileData().putAll(profile);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // Added now, while still empty, so the form keeps its place among the parts while the
        // fields load.
        parts.addView(form);
        // The fetch runs off the main thread because Android rejects network calls there. Any
        // failure, whether from the network or from parsing, is logged and leaves the form empty.
        new Thread(() -> {
            InfoGateFieldData[] fields;
            try (InputStreamReader in = new InputStreamReader(new URL(Config.serverUrl("/forms/fields")).openStream(), StandardCharsets.UTF_8)) {
                fields = gson.fromJson(in, InfoGateFieldData[].class);
            } catch (Exception e) {
                Log.e("LauncherActivity", "profile form not loaded: " + e);
                return;
            }
            // Views may only be created and added on the UI thread, so the results are handed back
            // to it.
            runOnUiThread(() -> {
                Style style = new Style();
                for (InfoGateFieldData field : fields) {
                    // One slot per field keeps the form's order while the address field waits for its lists.
                    FrameLayout slot = new FrameLayout(this);
                    form.addView(slot);
                    // getFieldLayoutView is a Kotlin suspend function called from Java. It either
                    // returns the View at once or returns a suspension marker and later delivers
                    // the View through resumeWith. Both paths add the View to the same slot, and a
                    // failure result is not a View, so it adds nothing.
                    Object view = card.getFieldLayoutView(field, slot, style, new Continuation<View>() {
                        @NonNull
                        @Override
                        public CoroutineContext getContext() {
                            // Uses the lifecycle scope's context, which is cancelled when the
                            // activity is destroyed.
                            return scope.getCoroutineContext();
                        }

                        @Override
                        public void resumeWith(@NonNull Object result) {
                            if (result instanceof View) slot.addView((View) result);
                        }
                    });
                    if (view instanceof View) slot.addView((View) view);
                }
            });
        }).start();
    }

    private void addVerification() {
        // the SDK reaches its back end at the "raiders.server" setting (default http://127.0.0.1:8080)
        ClearSdk.initialize(getApplication(), "raiders-android", "raiders-api-key", "raiders-device-key",
                ClearEnvironment.INTEGRATION);
        verificationResult = new TextView(this);
        // registerForActivityResult must be called before the activity reaches STARTED, which
        // holds because addVerification runs from onCreate.
        ActivityResultLauncher<Intent> verify = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    VerificationResult verified = data == null ? null
                            : data.getParcelableExtra(ClearSdk.EXTRA_VERIFICATION_RESULT);
                    // Success needs both RESULT_OK and a parcelled result. RESULT_OK without the
                    // extra falls through the other checks and shows "cancelled", as any unlisted
                    // code does.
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
        // Each tap launches the verification screen with email as the identifier, and its answer
        // arrives in the callback above.
        verificationView.setOnButtonClickListener(() -> verify.launch(
                ClearSdk.createIdentityVerificationIntent(this, new IdentifierType.Email())));
        parts.addView(verificationView);
        parts.addView(verificationResult);
    }
}
