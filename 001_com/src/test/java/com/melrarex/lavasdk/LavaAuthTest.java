/*
 * Runs the LSDK.Auth account flows end to end against the server under stub.server. The flows are
 * registration with code verification, login, third-party and Facebook sign-in, password change
 * and reset, linking and validating ids, account deletion, logout and the user bar code. Each
 * callback is wrapped with keep and fills a Reply, and the test calls await on it before reading
 * ok, code or text. Codes mailed by the server are read back with LavaApi.codeSentTo. A test
 * prepares the SDK with LavaTesting.start, or with newUser for a logged-in account, and the class
 * hook stops the SDK once all tests are done.
 */
package com.melrarex.lavasdk;

import static com.melrarex.lavasdk.LavaTesting.keep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.melrarex.lavasdk.LavaTesting.Reply;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.model.auth.login.Account;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.sp.SPManager;
import com.melrarex.lavasdk.social.fb.FBActivity;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import stub.server.LavaApi;
import stub.server.TestServer;

/** The account calls of LSDK.Auth against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LavaAuthTest {

    /**
     * Runs once after all tests, so the SDK started here does not stay started.
     */
    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void registeredAccountIsVerifiedWithTheMailedOtp() {
        LavaTesting.start();
        // A random address makes every run register a new account that does not collide with
        // earlier ones.
        String email = "new-" + UUID.randomUUID() + "@example.org";
        Reply reg = new Reply();
        LSDK.Auth.register((RegisterBuilder) LSDK.Auth.getRegisterBuilder().setExternalId(email).setPassword("pw1")
                .setExternalSystem("email").setDomain("MOBILE"), keep((ok, code, msg) -> reg.set(ok, code, msg)));
        assertTrue(reg.await().ok);
        Reply pending = new Reply();
        LSDK.Auth.verificationStatus(email, keep((ok, code, msg) -> pending.set(ok, code, msg)));
        // Before verification, the status call reports 604, and a login attempt is refused with
        // the same 604.
        assertEquals(604, pending.await().code);
        Reply unverifiedLogin = new Reply();
        LSDK.Auth.login(LavaTesting.login(email, "pw1"), keep((ok, code, body) -> unverifiedLogin.set(ok, code, body)));
        assertEquals(604, unverifiedLogin.await().code);

        Reply resend = new Reply();
        LSDK.Auth.resendOtp(LSDK.Auth.getResendOtpBuilder().setExternalId(email).build(), keep((ok, code, msg) -> resend.set(ok, code, msg)));
        assertTrue(resend.await().ok);
        Reply wrong = new Reply();
        // The made-up key "x" must be rejected before the real code is tried.
        LSDK.Auth.verifyOtp(LSDK.Auth.getVerifyOtpBuilder().setExternalId(email).setVerificationKey("x").build(), keep((ok, code, msg) -> wrong.set(ok, code, msg)));
        assertFalse(wrong.await().ok);
        Reply verify = new Reply();
        // The real key is the code the server sent to this address. After it is accepted, the
        // status check returns 200.
        LSDK.Auth.verifyOtp(LSDK.Auth.getVerifyOtpBuilder().setExternalId(email).setVerificationKey(LavaApi.codeSentTo(email)).build(),
                keep((ok, code, msg) -> verify.set(ok, code, msg)));
        assertTrue(verify.await().ok);
        Reply status = new Reply();
        LSDK.Auth.verificationStatus(email, keep((ok, code, msg) -> status.set(ok, code, msg)));
        assertEquals(200, status.await().code);
    }

    @Test
    public void resentVerificationMailCarriesANewCode() {
        LavaTesting.start();
        String email = "mail-" + UUID.randomUUID() + "@example.org";
        Reply reg = new Reply();
        LSDK.Auth.register((RegisterBuilder) LSDK.Auth.getRegisterBuilder().setExternalId(email).setPassword("pw1")
                .setExternalSystem("email").setDomain("MOBILE"), keep((ok, code, msg) -> reg.set(ok, code, msg)));
        reg.await();
        Reply resend = new Reply();
        LSDK.Auth.resendEmailVerification(LSDK.Auth.getResendEmailBuilder().setExternalId(email).setExternalSystem("email").build(),
                keep((ok, code, msg) -> resend.set(ok, code, msg)));
        assertTrue(resend.await().ok);
        Reply verify = new Reply();
        // The code is read only after the resend, so the verification uses the code from the
        // newest mail.
        LSDK.Auth.verifyOtp(LSDK.Auth.getVerifyOtpBuilder().setExternalId(email).setVerificationKey(LavaApi.codeSentTo(email)).build(),
                keep((ok, code, msg) -> verify.set(ok, code, msg)));
        assertTrue(verify.await().ok);
    }

    @Test
    public void loginKeepsTheSessionAndTheCredentials() {
        // The tests that follow log this user in with "secret1", so newUser leaves a logged-in,
        // verified account with that password.
        String email = LavaTesting.newUser();
        assertTrue(LSDK.Auth.isNormalUserLoggedIn());
        assertTrue(LSDK.Auth.isUserTokenPresent());
        assertEquals(email, LSDK.Auth.getExternalId());
        Account account = LSDK.Auth.getUserData().getUser().getAccounts().get(0);
        assertTrue(account.getIsVerified());
        assertFalse(LSDK.Auth.getDebugInfo().isEmpty());

        Reply wrong = new Reply();
        // A wrong password fails, but the session from newUser stays in place.
        LSDK.Auth.login(LavaTesting.login(email, "nope"), keep((ok, code, body) -> wrong.set(ok, code, body)));
        assertFalse(wrong.await().ok);
        assertTrue("a failed login keeps the session", LSDK.Auth.isNormalUserLoggedIn());
    }

    @Test
    public void loginWhileSignedInOnAnotherDeviceContinues() throws Exception {
        String email = LavaTesting.newUser();
        // The same account is first logged in directly under a different advertisingId. The server
        // may answer 606 or 200, and either way the SDK login afterwards must still succeed.
        String otherDevice = TestServer.request("POST", "/Lava/api/v1/login", "{\"externalId\":\"" + email + "\",\"password\":\"secret1\",\"externalSystem\":\"email\","
                + "\"advertisingId\":\"other-device\"}", "Lava-Authorization", "Bearer test-app-key");
        assertTrue(otherDevice, otherDevice.contains("\"code\":606") || otherDevice.contains("\"code\":200"));
        Reply login = new Reply();
        LSDK.Auth.login(LavaTesting.login(email, "secret1"), keep((ok, code, body) -> login.set(ok, code, body)));
        assertTrue(login.await().text, login.ok);
        assertTrue(LSDK.Auth.isNormalUserLoggedIn());
    }

    @Test
    public void thirdPartyIdLogsIn() {
        LavaTesting.start();
        String id = "tp-" + UUID.randomUUID();
        Reply login = new Reply();
        LSDK.Auth.loginWithThirdParty("twitter", id, keep((ok, code, body) -> login.set(ok, code, body)));
        assertTrue(login.await().text, login.ok);
        // The third-party id becomes the external id of the session.
        assertEquals(id, LSDK.Auth.getExternalId());
    }

    @Test
    public void facebookSignInLogsInWithTheGraphUser() {
        LavaTesting.start();
        LSDK.Social.enableFbLogin("fb-app-id", "fb-app-secret");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent signedIn = new Intent().putExtra(FBActivity.FB_ACCESS_TOKEN, "fb-token-" + UUID.randomUUID());
        Reply register = new Reply();
        // registerFb starts FBActivity for a result on the host. The test checks that launch and
        // then feeds the signed-in intent, which carries the token extra, to
        // LSDK.onActivityResult.
        LSDK.Auth.registerFb(host, keep((ok, code, msg) -> register.set(ok, code, msg)));
        Intent signIn = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FBActivity.class.getName(), signIn.getComponent().getClassName());
        LSDK.onActivityResult(15, Activity.RESULT_OK, signedIn);
        assertTrue(register.await().text, register.ok);

        Reply login = new Reply();
        LSDK.Auth.loginFb(host, keep((ok, code, body) -> login.set(ok, code, body)));
        // The login reuses the same intent, so it presents the same token that was just
        // registered. The first account then shows the system "facebook".
        LSDK.onActivityResult(15, Activity.RESULT_OK, signedIn);
        assertTrue(login.await().text, login.ok);
        assertEquals("facebook", LSDK.Auth.getUserData().getUser().getAccounts().get(0).getExternalSystem());
    }

    @Test
    public void passwordIsChangedThenResetWithTheMailedCode() {
        String email = LavaTesting.newUser();
        Reply change = new Reply();
        // The password goes from secret1 to secret2 with the old one, and then to secret3 through
        // the forgot and reset steps with the mailed code. The final login uses secret3.
        LSDK.Auth.changePassword(LSDK.Auth.getChangePasswordBuilder().setExternalId(email).setOldPassword("secret1")
                .setNewPassword("secret2").build(), keep((ok, code, msg) -> change.set(ok, code, msg)));
        assertTrue(change.await().text, change.ok);
        Reply forgot = new Reply();
        LSDK.Auth.forgotPassword(LSDK.Auth.getForgotPasswordBuilder().setExternalId(email).build(), keep((ok, code, msg) -> forgot.set(ok, code, msg)));
        assertTrue(forgot.await().ok);
        Reply reset = new Reply();
        LSDK.Auth.resetPasswordOtp(LSDK.Auth.getResetPasswordUsingOtpBuilder().setExternalId(email).setPassword("secret3")
                .setVerificationKey(LavaApi.codeSentTo(email)).build(), keep((ok, code, msg) -> reset.set(ok, code, msg)));
        assertTrue(reset.await().ok);
        Reply login = new Reply();
        LSDK.Auth.login(LavaTesting.login(email, "secret3"), keep((ok, code, body) -> login.set(ok, code, body)));
        assertTrue(login.await().text, login.ok);
    }

    @Test
    public void idIsValidatedLinkedAndTheAccountDeleted() {
        String email = LavaTesting.newUser();
        // nanoTime modulo 10,000,000 adds up to seven digits, so a value ending in 1234567 gives
        // "+15551234567". This varies from run to run.
        String phone = "+1555" + System.nanoTime() % 10_000_000;
        Reply unknown = new Reply();
        LSDK.Auth.validateAccount(phone, keep((ok, code, msg) -> unknown.set(ok, code, msg)));
        // A number that has not been linked yet validates as 609.
        assertEquals(609, unknown.await().code);
        Reply link = new Reply();
        LSDK.Auth.addId("phone", phone, keep((ok, code, msg) -> link.set(ok, code, msg)));
        assertTrue(link.await().text, link.ok);
        // After linking, the user holds two accounts, the email and the phone, and the phone now
        // validates as 200.
        assertEquals(2, LSDK.Auth.getUserData().getUser().getAccounts().size());
        Reply known = new Reply();
        LSDK.Auth.validateAccount(phone, keep((ok, code, msg) -> known.set(ok, code, msg)));
        assertEquals(200, known.await().code);

        Reply delete = new Reply();
        LSDK.Auth.deleteAccount(LSDK.Auth.getDeleteBuilder().setExternalId(email).build(), keep((ok, code, msg) -> delete.set(ok, code, msg)));
        assertTrue(delete.await().text, delete.ok);
        Reply gone = new Reply();
        // After deletion, the email itself validates as 609.
        LSDK.Auth.validateAccount(email, keep((ok, code, msg) -> gone.set(ok, code, msg)));
        assertEquals(609, gone.await().code);
    }

    @Test
    public void idLinkedToAUserSavedWithoutAccountsIsSaved() {
        LavaTesting.newUser();
        SPManager store = SPManager.getInstance(RuntimeEnvironment.getApplication());
        LoggedUser saved = store.getUser();
        // The saved user's accounts are cleared and written back through Gson. The test then
        // expects two accounts after linking, even though the saved user has none.
        saved.getUser().getAccounts().clear();
        store.saveUserJson(new Gson().toJson(saved));
        Reply link = new Reply();
        LSDK.Auth.addId("phone", "+1555" + System.nanoTime() % 10_000_000, keep((ok, code, msg) -> link.set(ok, code, msg)));
        assertTrue(link.await().text, link.ok);
        assertEquals(2, LSDK.Auth.getUserData().getUser().getAccounts().size());
    }

    @Test
    public void logoutReturnsToTheAnonymousIdentity() {
        LavaTesting.newUser();
        Reply logout = new Reply();
        LSDK.Auth.logout(LSDK.Auth.getLogoutBuilder().setInternalId(LSDK.Auth.getInternalId()).setDomain("MOBILE").build(),
                keep((ok, code, msg) -> logout.set(ok, code, msg)));
        assertTrue(logout.await().text, logout.ok);
        // The switch to the anonymous user is awaited by polling, because it is not yet done when
        // the logout callback fires.
        LavaTesting.waitFor(LSDK.Auth::isAnnonymousUserLoggedIn);
        assertFalse(LSDK.Auth.isNormalUserLoggedIn());
    }

    @Test
    public void userBarCodeIsDrawn() {
        LavaTesting.newUser();
        Reply code = new Reply();
        // The callback gets text and a bitmap. ok records whether the bitmap was drawn, and the
        // code 0 is filler for Reply.
        LSDK.Auth.getCode(LSDK.Auth.CodeFormat.ITF_14, 300, 80, keep((text, bitmap) -> code.set(bitmap != null, 0, text, bitmap)));
        assertTrue(code.await().text, code.ok);
        assertNotNull(LSDK.Auth.getUserData().getUser().getHashCode());
    }
}
