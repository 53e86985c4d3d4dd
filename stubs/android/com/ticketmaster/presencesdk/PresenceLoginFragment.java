/*
 * Stand-in for the ticket-account (Presence) SDK's embedded screen: a login form where a user signs in to the
 * team account (ARCHTICS) or the seller's account (HOST), and once signed in the "my tickets" screen, whose
 * showing is broadcast as the SDK's analytics action. Plain: any email with a password signs in; the member
 * details come from the form. Written from the callers; not the vendor's code.
 */
package com.ticketmaster.presencesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ticketmaster.presencesdk.login.PresenceInternalLoginListener;
import com.ticketmaster.presencesdk.login.TMLoginApi.BackendName;
import com.ticketmaster.presencesdk.login.TMLoginApi.LoginMethod;
import com.ticketmaster.presencesdk.login.TmxLoginNotifier;
import com.ticketmaster.presencesdk.login.TokenManager;
import com.ticketmaster.presencesdk.login.UserInfoManager.MemberInfo;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PresenceLoginFragment extends Fragment {

    public static final String ACTION_MY_TICKETS_SHOWN = "com.ticketmaster.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED";

    private FrameLayout frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        render();
        return frame;
    }

    private void render() {
        Context c = frame.getContext();
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(c);
        frame.removeAllViews();
        LinearLayout page = new LinearLayout(c);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        frame.addView(page);
        if (sdk.isLoggedIn()) {
            label(page, "my_tickets", "My tickets: " + sdk.teamName + "\nSigned in to " + TokenManager.getInstance(c).signedIn());
            LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(ACTION_MY_TICKETS_SHOWN));
            return;
        }
        label(page, "title", "Sign in to " + sdk.teamName);
        EditText email = field(page, "email", "Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText password = field(page, "password", "Password", InputType.TYPE_TEXT_VARIATION_PASSWORD);
        EditText first = field(page, "first_name", "First name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText last = field(page, "last_name", "Last name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        EditText postCode = field(page, "postal_code", "Postal code", InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        CheckBox doNotSell = new CheckBox(c);
        doNotSell.setTag("do_not_sell");
        doNotSell.setText("Do not sell my information");
        page.addView(doNotSell);
        TextView error = label(page, "error", "");
        Consumer<BackendName> signIn = backend -> {
            if (text(email).isEmpty() || text(password).isEmpty()) {
                error.setText("Enter your email and password");
                TmxLoginNotifier.getInstance().dispatch(l -> l.onLoginFailed(backend, "Email and password are required"));
                return;
            }
            String memberId = UUID.nameUUIDFromBytes(text(email).toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
            Locale locale = Locale.getDefault();
            MemberInfo member = new MemberInfo(text(email), text(first), text(last), memberId, text(postCode), locale.getLanguage(),
                    new MemberInfo.Country(locale.getDisplayCountry(Locale.ENGLISH), locale.getCountry()),
                    hmac(sdk.consumerKey, memberId), doNotSell.isChecked());
            String token = TokenManager.getInstance(c).issueToken(backend);
            TmxLoginNotifier notifier = TmxLoginNotifier.getInstance();
            notifier.dispatch(l -> l.onLoginMethodUsed(backend, LoginMethod.MANUAL));
            notifier.dispatch(l -> l.onLoginSuccessful(backend, token));
            notifier.dispatch(l -> l.onMemberUpdated(backend, member));
            notifier.dispatch(PresenceInternalLoginListener::onLoginAllCompleted);
            render();
        };
        button(page, "sign_in_archtics", "Sign in: team account", sdk.brandingColor).setOnClickListener(v -> signIn.accept(BackendName.ARCHTICS));
        button(page, "sign_in_host", "Sign in: ticket account", sdk.brandingColor).setOnClickListener(v -> signIn.accept(BackendName.HOST));
        if (sdk.accountOption == PresenceSDK.LoginAccountOption.CREATE_ACCOUNT) {
            // a new team account is made from the form's details on its first sign-in
            button(page, "create_account", "Create account", null).setOnClickListener(v -> signIn.accept(BackendName.ARCHTICS));
        } else {
            button(page, "forgot_password", "Forgot password?", null).setOnClickListener(v -> TmxLoginNotifier.getInstance()
                    .dispatch(l -> l.onLoginForgotPasswordClicked(BackendName.ARCHTICS)));
        }
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    private static TextView label(LinearLayout page, String tag, String text) {
        TextView t = new TextView(page.getContext());
        t.setTag(tag);
        t.setText(text);
        page.addView(t);
        return t;
    }

    private static EditText field(LinearLayout page, String tag, String hint, int variation) {
        EditText e = new EditText(page.getContext());
        e.setTag(tag);
        e.setHint(hint);
        e.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        page.addView(e);
        return e;
    }

    private static Button button(LinearLayout page, String tag, String text, Integer color) {
        Button b = new Button(page.getContext());
        b.setTag(tag);
        b.setText(text);
        if (color != null) b.setBackgroundColor(color);
        page.addView(b);
        return b;
    }

    /** The member's hashed id: HMAC-SHA256 of the member id under the app's consumer key, in hex. */
    private static String hmac(String key, String memberId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(memberId.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
