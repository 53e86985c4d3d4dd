/*
 * Checks each task of the points plug-in against TestServer. A test configures a task with the
 * shared Host, runs it, and idles the main looper until Host has recorded one more call; the value
 * of that call is what gets asserted. Host keeps call names and values in two parallel lists, so a
 * call's value is found at the same index as its name. Tasks that take no user argument act on the
 * id stored through StoreDetails, and production ids are chosen through the emkit_prodflag string
 * resource.
 */
package com.galdador.emkit.plugin.skidata.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;

import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.EditProfilePostNotifier;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.GetPointsNotifier;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.PointsNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.ResetNotifier;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.main.WinnerNotifier;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PluginTasksTest {

    private Application app;

    /** Every notifier at once: records each call as "method" or "method <value>". */
    private final Host host = new Host();

    /**
     * Values are added before names. By the time awaitCall sees the calls list grow, the matching
     * value is already present at that index.
     */
    static class Host implements GetPointsNotifier, PointsNotifier, WinnerNotifier, EditProfilePostNotifier, ResetNotifier {
        /**
         * Synchronized lists let the test thread read while calls are being recorded.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        final List<Object> values = Collections.synchronizedList(new ArrayList<>());

        private void got(String call, Object value) {
            values.add(value);
            calls.add(call);
        }

        public void getPointsonSuccess(String result) { got("getPointsonSuccess", result); }
        public void getPointsonError() { got("getPointsonError", null); }
        public void pointsonSuccess(PointModel points) { got("pointsonSuccess", points); }
        public void pointsonError() { got("pointsonError", null); }
        public void winneronSuccess(String winners) { got("winneronSuccess", winners); }
        public void winneronError() { got("winneronError", null); }
        public void editProfilePostSuccess(UserProfile profile) { got("editProfilePostSuccess", profile); }
        public void editProfilePostError() { got("editProfilePostError", null); }
    }

    @Before
    public void setUp() {
        TestServer.url();
        app = RuntimeEnvironment.getApplication();
        // A started activity in the static field before each test.
        EmkitGimbalService.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /**
     * Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, before failing
     * with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs one task to its notifier call and answers the value it got. */
    private Object awaitCall() throws InterruptedException {
        // The index the next call will take. Its value is returned, so each task needs exactly one
        // awaitCall, and tasks must not overlap.
        int before = host.calls.size();
        await(() -> host.calls.size() > before);
        return host.values.get(before);
    }

    /**
     * Awards activityId to userId on portal 7, then parses the JSON string given to
     * getPointsonSuccess.
     */
    private JSONObject award(Context ctx, String activityId, String userId) throws Exception {
        GetPointsEmkitAsyncTask task = new GetPointsEmkitAsyncTask();
        task.setValues(host, ctx, activityId);
        task.executeTask(userId, "7");
        return new JSONObject((String) awaitCall());
    }

    private JSONObject awardFor(Context ctx, String fromData) throws Exception {
        GetPointsResultAsyncTask task = new GetPointsResultAsyncTask();
        task.setValues(host, ctx, fromData);
        // The user is fixed at 402; only the event name varies.
        task.executeTask("402", "7");
        return new JSONObject((String) awaitCall());
    }

    private PointModel leaderboard(String userId) throws Exception {
        LeaderBoardPointsAsyncTask task = new LeaderBoardPointsAsyncTask();
        task.setValues(host, app);
        task.executeTask(userId);
        return (PointModel) awaitCall();
    }

    @Test
    public void awardsPointsForAnActivityId() throws Exception {
        // The test expects "0301" and "301" to count as the same user. After both awards of
        // activity 300 it reports 20 points, 10 per award.
        award(app, "300", "0301");
        JSONObject second = award(app, "300", "301");
        assertEquals("301", second.getString("userId"));
        assertEquals(20, second.getInt("activityPoints"));
        assertEquals(20, second.getInt("totalPoints"));
        assertEquals(Arrays.asList("getPointsonSuccess", "getPointsonSuccess"), host.calls);
    }

    @Test
    public void awardsPointsByEventTypeWithDevOrProdIds() throws Exception {
        // Event names map to activity ids regardless of case ("Daily" and "daily"). Any event
        // other than daily or appinstall falls back to the base id: 200 in development, 100 with
        // the production flag.
        assertEquals("201", awardFor(app, "Daily").getString("activityId"));
        assertEquals("202", awardFor(app, "appinstall").getString("activityId"));
        assertEquals("200", awardFor(app, "checkin").getString("activityId"));

        Resources res = app.getResources();
        // Answers "1" for emkit_prodflag and defers every other id, so the task sees the
        // production flag without a separate build.
        Resources prodRes = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.emkit_prodflag ? "1" : super.getString(id);
            }
        };
        // Hands out the overridden resources; everything else comes from app.
        Context prod = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return prodRes;
            }
        };
        assertEquals("101", awardFor(prod, "daily").getString("activityId"));
        assertEquals("102", awardFor(prod, "appinstall").getString("activityId"));
        assertEquals("100", awardFor(prod, "checkin").getString("activityId"));
    }

    @Test
    public void leaderboardGivesPointsAndRankWhileTheProgressDialogShows() throws Exception {
        // 311 gets 10 points; 312 gets 20 from two activities. 312 must therefore rank directly
        // above 311.
        award(app, "310", "311");
        award(app, "310", "312");
        award(app, "320", "312");
        PointModel first = leaderboard("312");
        PointModel second = leaderboard("311");
        assertEquals(20, first.points);
        assertEquals(10, second.points);
        assertEquals(first.rank + 1, second.rank);
        // The progress dialog must already be dismissed when the result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void winnerListRanksAnActivitysUsers() throws Exception {
        // 332 gets two awards for activity 330 and 331 one. The award for 340 must not count, so
        // 331 shows 10.
        award(app, "330", "331");
        award(app, "330", "332");
        award(app, "330", "332");
        award(app, "340", "331");
        WinnerAsyncTask task = new WinnerAsyncTask();
        task.setValues(host, app, "330");
        task.executeTask();
        assertEquals("[{\"userId\":\"332\",\"points\":20},{\"userId\":\"331\",\"points\":10}]", awaitCall());
    }

    @Test
    public void resetClearsTheStoredUsersPoints() throws Exception {
        // Reset takes no user argument and acts on the stored id, which is why setUserid comes
        // first.
        StoreDetails.setUserid(app, "351");
        award(app, "350", "351");
        ResetAsynctask task = new ResetAsynctask();
        task.setValues(host, app);
        task.executeTask();
        // Reset calls no notifier, so completion is detected by the FINISHED status instead of
        // awaitCall.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(0, leaderboard("351").points);
    }

    @Test
    public void editProfilePostsTheStoredUsersChangesAndAnswersTheWholeProfile() throws Exception {
        StoreDetails.setUserid(app, "361");
        EditProfilePostData name = new EditProfilePostData();
        name.firstName = "Ada";
        name.email = "ada@example.org";
        EditProfilePostData surname = new EditProfilePostData();
        surname.lastName = "Byron";
        UserProfile profile = null;
        // Two posts for the same stored user. The second sets only the last name, and the answer
        // is the whole merged profile, so fields from the first post remain.
        for (EditProfilePostData data : Arrays.asList(name, surname)) {
            EditProfilePostAsyncTask task = new EditProfilePostAsyncTask();
            task.setValues(host, app, data);
            task.executeTask();
            profile = (UserProfile) awaitCall();
        }
        assertEquals("UserProfile{userId=361, Ada Byron, ada@example.org}", profile.toString());
    }

    @Test
    public void errorAnswersReachEachNotifiersErrorMethod() throws Exception {
        // Each task gets an input the server rejects: activity 0, user "0", an unknown user, an
        // unknown category, and an empty profile. Waiting after each task keeps the recorded order
        // fixed.
        GetPointsEmkitAsyncTask points = new GetPointsEmkitAsyncTask();
        points.setValues(host, app, "0");
        points.executeTask("371", "7");
        awaitCall();
        GetPointsResultAsyncTask event = new GetPointsResultAsyncTask();
        event.setValues(host, app, "daily");
        event.executeTask("0", "7");
        awaitCall();
        LeaderBoardPointsAsyncTask board = new LeaderBoardPointsAsyncTask();
        board.setValues(host, app);
        board.executeTask("nobody");
        awaitCall();
        WinnerAsyncTask winners = new WinnerAsyncTask();
        winners.setValues(host, app, "none");
        winners.executeTask();
        awaitCall();
        EditProfilePostAsyncTask profile = new EditProfilePostAsyncTask();
        profile.setValues(host, app, new EditProfilePostData());
        profile.executeTask();
        awaitCall();
        assertEquals(Arrays.asList("getPointsonError", "getPointsonError", "pointsonError", "winneronError",
                "editProfilePostError"), host.calls);
    }
}
