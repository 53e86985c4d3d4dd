/*
 * Tests the message centre, which merges three sources into one RecyclerView: pushes handed to
 * BetterC2DMManager.PushReceiver and cached by MessageCache, notifications in Rover's shared
 * NotificationStore, and Lava inbox messages. The helpers act as a user would: open() clicks the
 * launcher's message-centre button and starts the intent it produced, and tap, swipe and rows
 * measure the list and then idle the main looper so posted work settles. The tests check
 * newest-first order across sources, that a tap marks a row read and opens its link, and that a
 * swipe or clear-all deletes from the owning source. They also check that the empty text replaces
 * the list once nothing remains.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.launcher.LauncherActivity;
import com.belravel.nfl.raiders.R;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.LavaTesting;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;

import io.rover.campaigns.notifications.NotificationStore;
import io.rover.campaigns.notifications.domain.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * The process-wide store both seeds Rover notifications and is read back to check the read and
     * deleted flags the screen sets.
     */
    private final NotificationStore rover = NotificationStore.getShared();

    @Before
    public void emptySources() {
        // The shared store outlives a single test, so every notification left from earlier tests
        // is deleted before this one starts.
        for (Notification n : rover.getNotifications()) rover.delete(n);
    }

    @Test
    public void listsCachedPushesAndRoverNotificationsNewestFirstOrTheEmptyText() {
        // With no messages at all, the empty text shows and the list is hidden.
        MessageCenterActivity empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());

        // Worked order: first push at t0, Rover at t0+10 ms, second push at least t0+20 ms because
        // push() sleeps 20 ms. Newest first, that gives second push, rover news, first push.
        push("first push", "raiders://news/1");
        roverNotification("r1", "rover news", 10, null);
        push("second push", "raiders://news/2");
        MessageCenterActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.no_message).getVisibility());
        assertEquals(List.of("second push", "rover news", "first push"), rows(activity));

        // a Rover notification delivered while the list is open joins it in its place
        roverNotification("r2", "rover later", 10_000, null);
        // r2 lands at t0+10000 ms, later than all the others, so it heads the list without
        // reopening the screen.
        assertEquals(List.of("rover later", "second push", "rover news", "first push"), rows(activity));
    }

    @Test
    public void aTapMarksTheRowReadAndOpensIt() {
        // The Rover entry is 5000 ms after the only push, so it sorts to row 0 and the push to row
        // 1.
        push("score alert", "raiders://news/7");
        roverNotification("r1", "rover offer", 5000, "raiders://offers/3");
        MessageCenterActivity activity = open();

        tap(activity, 0);
        assertTrue(rover.getNotifications().get(0).isRead());
        // The Rover row opens its tap URI as the started intent's data.
        assertEquals("raiders://offers/3", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(activity, 1);
        // The push is the only cached message, so index 0 is the row just tapped.
        assertTrue(MessageCache.retrieveMessageList(activity).get(0).isSeen());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A push's action string is opened as the data of an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("raiders://news/7", opened.getDataString());
    }

    @Test
    public void aSwipeDeletesTheRowFromItsSource() {
        // Order on screen: new push (at least t0+20), rover news (t0+10), old push (t0), so row 1
        // is the Rover entry.
        push("old push", "raiders://news/1");
        push("new push", "raiders://news/2");
        roverNotification("r1", "rover news", 10, null);
        MessageCenterActivity activity = open();

        swipe(activity, 1); // rover news
        // A swiped Rover notification stays in the store with its deleted flag set.
        assertTrue(rover.getNotifications().get(0).isDeleted());
        swipe(activity, 0); // new push
        assertEquals(List.of("old push"), rows(activity));
        // Swiping a push also removes it from the persistent cache, leaving only the old push.
        List<Message> cached = MessageCache.retrieveMessageList(activity);
        assertEquals(1, cached.size());
        assertEquals("old push", cached.get(0).getAlert());

        swipe(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
        // A fresh open from the launcher is empty too, so the deletions persisted.
        assertTrue(open().findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearAllEmptiesEverySource() {
        push("a push", "raiders://news/1");
        // Three Rover notifications at t0+10, t0+20 and t0+30 ms.
        for (int i = 1; i <= 3; i++) roverNotification("c" + i, "rover news " + i, 10 * i, null);
        MessageCenterActivity activity = open();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.clear_all));
        // Idling lets the work started by clear-all finish before any source is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
        assertTrue(MessageCache.retrieveMessageList(activity).isEmpty());
        for (Notification n : rover.getNotifications()) assertTrue(n.isDeleted());
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_message).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lavaInboxMessagesJoinReloadOnPullAndAreReadDeletedAndClearedThere() throws Exception {
        LavaTesting.newUser();
        push("a push", "raiders://news/1");
        lavaInboxMessage();
        MessageCenterActivity activity = open();
        // The inbox loads asynchronously, so the test polls until both rows exist. The inbox
        // message, sent after the push, comes first.
        LavaTesting.waitFor(() -> rows(activity).size() == 2);
        assertEquals(List.of("Test inbox message", "a push"), rows(activity));

        lavaInboxMessage();
        // SwipeRefreshLayout offers no getter for its refresh listener, so reflection reads the
        // private field and calls onRefresh directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The second inbox message shows only after this reload, giving three rows.
        LavaTesting.waitFor(() -> rows(activity).size() == 3);

        tap(activity, 0);
        // Tapping the newest inbox row marks it read on the server: unread drops from two to one
        // and one message is in the READ state.
        LavaTesting.waitFor(() -> LSDK.Inbox.getUnreadCount() == 1);
        assertEquals(1, LSDK.Inbox.getNumberOfMessages(LavaInboxMessageManager.State.READ));
        assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        swipe(activity, 0);
        // A swipe deletes the message on the server, leaving one, and clear-all then empties the
        // inbox.
        LavaTesting.waitFor(() -> inbox().size() == 1);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.clear_all));
        LavaTesting.waitFor(() -> inbox().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void messagesOfMixedSourcesSortTheSameWhicheverIsCompared() {
        Message pushed = Message.compatMessageFrom("push", null, null, null, null);
        Message roverMessage = new Message(new Notification("r", "t", "b", new Date(pushed.getReceiveTime() + 1000), false, false, null));
        // Comparison must be antisymmetric across the two message kinds. The Rover message, 1000
        // ms newer than the push, compares as smaller, so it sorts first.
        assertEquals(-Integer.signum(pushed.compareTo(roverMessage)), Integer.signum(roverMessage.compareTo(pushed)));
        assertTrue(roverMessage.compareTo(pushed) < 0);
    }

    /** The stand-in server sends the signed-in user an inbox message (one second after the last one). */
    private static void lavaInboxMessage() {
        // The main looper's clock moves on a second before each send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LavaTesting.Reply sent = new LavaTesting.Reply();
        LSDK.Notification.pushNotificationTest("inbox", LavaTesting.keep((ok, body) -> sent.set(ok, 0, body)));
        // await blocks until the reply arrives; the reply's text is the failure message, so a
        // refused send shows the server's answer.
        assertTrue(sent.await().text, sent.ok);
    }

    /** The signed-in user's inbox as the server holds it. */
    @SuppressWarnings("unchecked")
    private static List<LavaInboxMessage> inbox() {
        LavaTesting.Reply all = new LavaTesting.Reply();
        // The ALL state returns read and unread messages alike; a null list is turned into an
        // empty one below.
        LSDK.Inbox.getMessages(LavaInboxMessageManager.State.ALL, LavaTesting.keep((ok, msg, list) -> all.set(ok, 0, msg, list)));
        List<LavaInboxMessage> messages = (List<LavaInboxMessage>) all.await().value;
        return messages == null ? List.of() : messages;
    }

    /** Opens the message centre from the launcher's button. */
    private static MessageCenterActivity open() {
        // A new launcher is built on each call. Its launcher_parts children are scanned for the
        // button whose text matches the message-centre string, and that button is clicked.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        LinearLayout parts = launcher.findViewById(R.id.launcher_parts);
        for (int i = 0; i < parts.getChildCount(); i++) {
            View part = parts.getChildAt(i);
            if (part instanceof Button && ((Button) part).getText().toString().equals(launcher.getString(R.string.msgc_message_centre))) part.performClick();
        }
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The message centre is built from the intent the launcher started, so it gets the same
        // extras a real click sends. Idling then lets its initial load finish.
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A push no other back end takes, as the push service delivers it; the next one comes at least 20 ms later. */
    private static void push(String alert, String action) {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with an ACTION_RECEIVE intent carrying alert and action
        // extras. The 20 ms sleep gives consecutive pushes distinct, ordered receive times, which
        // the newest-first order relies on.
        new BetterC2DMManager.PushReceiver().onReceive(app, new Intent(BetterC2DMManager.ACTION_RECEIVE)
                .putExtra("alert", alert).putExtra("action", action));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A Rover notification delivered the given time after the first push. */
    private void roverNotification(String id, String title, long afterFirstPush, String tapUri) {
        List<Message> pushes = MessageCache.retrieveMessageList(RuntimeEnvironment.getApplication());
        // The cache lists newest first, so the last element is the oldest push. At least one push
        // must be cached before this is called.
        long firstPush = pushes.get(pushes.size() - 1).getReceiveTime();
        rover.add(new Notification(id, title, "body of " + title, new Date(firstPush + afterFirstPush), false, false, tapUri));
        // Idling lets the store's change reach an already open list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MessageCenterActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // An exact 1080x4000 size is tall enough for every row these tests create to be laid out,
        // since RecyclerView keeps children only for rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> rows(MessageCenterActivity activity) {
        RecyclerView list = list(activity);
        List<String> alerts = new ArrayList<>();
        // Reads each row's alert text in on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) alerts.add(((TextView) list.getChildAt(i).findViewById(R.id.alert)).getText().toString());
        return alerts;
    }

    private static void tap(MessageCenterActivity activity, int row) {
        list(activity).getChildAt(row).performClick();
        // Idling after the click runs the posted work, such as marking the row read and starting
        // its activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipe(MessageCenterActivity activity, int row) {
        RecyclerView list = list(activity);
        // The swipe skips touch simulation: the activity's ItemTouchHelper callback gets onSwiped
        // with LEFT for the row's view holder.
        activity.helperCallBack().onSwiped(list.getChildViewHolder(list.getChildAt(row)), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
