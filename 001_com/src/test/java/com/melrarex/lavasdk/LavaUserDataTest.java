/*
 * Drives a freshly registered e-mail user's data through LSDK against the local TestServer. It
 * covers reading and updating the profile and uploading a picture, and adding, removing and
 * replacing tags per scope. It also covers the inbox from a test push to deletion, and the pass
 * loaded at login with the deep link that opens it. Each test calls LavaTesting.newUser, which
 * starts the SDK and logs in, and wraps each listener in keep because the SDK holds them weakly.
 */
package com.melrarex.lavasdk;

import static com.melrarex.lavasdk.LavaTesting.keep;
import static com.melrarex.lavasdk.LavaTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrarex.lavasdk.LavaTesting.Reply;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager.State;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.model.profile.Lava;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.pass.ui.InAppPassActivity;
import com.melrarex.lavasdk.sp.SPManager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The signed-in user's data through LSDK: profile, tags, inbox, pass. */
@RunWith(RobolectricTestRunner.class)
public class LavaUserDataTest {

    /**
     * Leaves the SDK uninitialised for whichever test class runs next.
     */
    @AfterClass
    public static void leaveTheSdkUnstarted() {
        LavaTesting.stop();
    }

    @Test
    public void profileIsReadUpdatedAndGetsAPicture() throws Exception {
        LavaTesting.newUser();
        Reply read = new Reply();
        // The profile listener passes no code, so 0 is stored and the ProfileData is kept in value
        // for the update below.
        LSDK.Profile.getProfileData(keep((ok, msg, data) -> read.set(ok, 0, msg, data)));
        assertTrue(read.await().text, read.ok);
        ProfileData profile = (ProfileData) read.value;
        // The profile fetched belongs to the logged-in user: its user id equals the internal id
        // the SDK holds.
        assertEquals(LSDK.Auth.getInternalId(), profile.getUserId());

        // Only the first name is set on a new Lava object. The update's answer must carry it back.
        Lava lava = new Lava();
        lava.setFirstName("Rae");
        profile.setLava(lava);
        Reply update = new Reply();
        LSDK.Profile.updateProfile(profile, keep((ok, msg, data) -> update.set(ok, 0, msg, data)));
        assertTrue(update.await().text, update.ok);
        assertEquals("Rae", ((ProfileData) update.value).getLava().getFirstName());

        // The file is just the two-byte JPEG start-of-image marker followed by three bytes, not a
        // whole image. The test needs only the upload to succeed and its answer text to contain
        // the server's media path.
        File picture = File.createTempFile("face", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Reply upload = new Reply();
        LSDK.Profile.sendProfilePic(picture, keep((ok, code, msg) -> upload.set(ok, code, msg)));
        assertTrue(upload.await().text, upload.ok);
        assertTrue(upload.text, upload.text.contains("/Lava/media/"));
    }

    @Test
    public void tagsAreAddedRemovedAndSetByScope() {
        LavaTesting.newUser();
        Reply add = new Reply();
        LSDK.UserTags.addTag("teams", "raiders", keep((ok, msg, data) -> add.set(ok, 0, msg, data)));
        assertTrue(add.await().text, add.ok);
        Reply add2 = new Reply();
        LSDK.UserTags.addTag("teams", "aces", keep((ok, msg, data) -> add2.set(ok, 0, msg, data)));
        // The second add is awaited but not asserted, so the scope read-back below is what shows
        // it took effect.
        add2.await();
        Reply remove = new Reply();
        LSDK.UserTags.removeTag("teams", "raiders", keep((ok, msg, data) -> remove.set(ok, 0, msg, data)));
        assertTrue(remove.await().ok);
        Reply set = new Reply();
        // Replaces the "seats" scope with two values, and the read-back expects exactly these.
        LSDK.UserTags.setTags("seats", new HashSet<>(List.of("club", "field")), keep((ok, msg, data) -> set.set(ok, 0, msg, data)));
        assertTrue(set.await().ok);

        Reply teams = new Reply();
        LSDK.UserTags.getTagsByScope("teams", keep((ok, msg, tags) -> teams.set(ok, 0, msg, tags)));
        // After adding raiders and aces and removing raiders, only aces remains in "teams".
        // Equality is Set equality, so order does not matter.
        assertEquals(Collections.singleton("aces"), teams.await().value);
        Reply seats = new Reply();
        LSDK.UserTags.getTagsByScope("seats", keep((ok, msg, tags) -> seats.set(ok, 0, msg, tags)));
        assertEquals(new HashSet<>(List.of("club", "field")), seats.await().value);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void inboxMessagesAreFetchedCountedMarkedAndDeleted() {
        LavaTesting.newUser();
        Reply push = new Reply();
        // Asks the server for a test push of type "inbox", which should give this new user one
        // message.
        LSDK.Notification.pushNotificationTest("inbox", keep((ok, body) -> push.set(ok, 0, body)));
        assertTrue(push.await().text, push.ok);

        Reply inbox = new Reply();
        LSDK.Inbox.getMessages(State.ALL, keep((ok, msg, list) -> inbox.set(ok, 0, msg, list)));
        assertTrue(inbox.await().text, inbox.ok);
        List<LavaInboxMessage> messages = (List<LavaInboxMessage>) inbox.value;
        // A new user starts with an empty inbox, so exactly one message is expected, and it is
        // unread.
        assertEquals(1, messages.size());
        assertEquals("Test inbox message", messages.get(0).getTitle());
        assertEquals(1, LSDK.Inbox.getUnreadCount());

        String id = messages.get(0).getMessageId();
        Reply read = new Reply();
        // This listener's first argument is a problem flag, so it is negated before being stored
        // as ok.
        LSDK.Inbox.markMessagesAsRead(List.of(id), keep((problem, body) -> read.set(!problem, 0, body)));
        read.await();
        // The unread count is polled rather than read once, so the test does not depend on it
        // changing before the listener runs.
        waitFor(() -> LSDK.Inbox.getUnreadCount() == 0);
        assertEquals(1, LSDK.Inbox.getNumberOfMessages(State.READ));

        Reply delete = new Reply();
        LSDK.Inbox.deleteMessages(List.of(id), keep((problem, body) -> delete.set(!problem, 0, body)));
        delete.await();
        // The messages are fetched again after the delete so the local count reflects the server.
        // Zero messages in any state are then expected.
        Reply after = new Reply();
        LSDK.Inbox.getMessages(State.ALL, keep((ok, msg, list) -> after.set(ok, 0, msg, list)));
        assertTrue(after.await().text, after.ok);
        assertEquals(0, LSDK.Inbox.getNumberOfMessages(State.ALL));
    }

    @Test
    public void passIsLoadedAtLoginAndItsDeepLinkOpensIt() {
        LavaTesting.newUser();
        SPManager prefs = SPManager.getInstance(RuntimeEnvironment.getApplication());
        // Login stores the pass HTML in SPManager, and the wait ends once it holds text containing
        // this user's internal id.
        waitFor(() -> prefs.getPassHtml() != null && prefs.getPassHtml().contains(LSDK.Auth.getInternalId()));

        // A link outside the lava/inapp/pass path is not handled and returns false.
        assertFalse(LSDK.DeepLink.handleDeepLink("raiders://news/1"));
        // The pass link is handled and starts InAppPassActivity, which Robolectric records rather
        // than launches.
        assertTrue(LSDK.DeepLink.handleDeepLink("raiders://lava/inapp/pass?id=1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(InAppPassActivity.class.getName(), opened.getComponent().getClassName());
    }
}
