/*
 * Acts as the host of the loyalty-points plug-in: it runs each task once, in turn, under
 * Robolectric, with one object implementing every notifier, and prints each call that object
 * receives. All tasks share the activity placed in EmkitGimbalService.activity and the user id 42
 * stored through StoreDetails; the edit and reset tasks take no user argument. After each
 * executeTask the example waits for the next notifier call or the task's end before starting the
 * next task. This keeps the output in order and lets the last leaderboard query run after the
 * reset.
 */
package com.galdador.emkit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.galdador.emkit.main.EditProfilePostData;
import com.galdador.emkit.main.EditProfilePostNotifier;
import com.galdador.emkit.main.EmkitGimbalService;
import com.galdador.emkit.main.GetPointsNotifier;
import com.galdador.emkit.main.PointModel;
import com.galdador.emkit.main.PointsNotifier;
import com.galdador.emkit.main.ResetNotifier;
import com.galdador.emkit.main.UserProfile;
import com.galdador.emkit.main.WinnerNotifier;
import com.galdador.emkit.plugin.skidata.asynctask.EditProfilePostAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetPointsEmkitAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetPointsResultAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.LeaderBoardPointsAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.ResetAsynctask;
import com.galdador.emkit.plugin.skidata.asynctask.WinnerAsyncTask;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/**
 * Example: plays the loyalty-points plug-in's host. It gives each task its values, runs it against the stand-in
 * server and prints what the task's notifier receives. Run:
 * mvn -B test -Dtest=PluginHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {

    /**
     * Counts notifier calls; waitFor compares its value before and after to tell that a task has
     * answered.
     */
    private int received;

    /**
     * A single inner object for every notifier. It needs no method of its own for ResetNotifier,
     * because the reset task calls none.
     */
    private class Notifier implements GetPointsNotifier, PointsNotifier, WinnerNotifier, EditProfilePostNotifier, ResetNotifier {
        private void print(String line) {
            System.out.println("  notifier <- " + line);
            received++;
        }

        public void getPointsonSuccess(String result) { print("getPointsonSuccess " + result); }
        public void getPointsonError() { print("getPointsonError"); }
        public void pointsonSuccess(PointModel points) { print("pointsonSuccess " + points); }
        public void pointsonError() { print("pointsonError"); }
        public void winneronSuccess(String winners) { print("winneronSuccess " + winners); }
        public void winneronError() { print("winneronError"); }
        public void editProfilePostSuccess(UserProfile profile) { print("editProfilePostSuccess " + profile); }
        public void editProfilePostError() { print("editProfilePostError"); }
    }

    /** Runs the main looper until the notifier has heard once more (or the task has finished), at most 10 s. */
    private void waitFor(AsyncTask<?, ?, ?> task) throws InterruptedException {
        int before = received;
        // Stops at the first of three events: a new call, the task reaching FINISHED, or 1000
        // rounds. The reset task ends on FINISHED, since it never calls its notifier.
        for (int i = 0; i < 1000 && received == before && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            // Idling the main looper lets any result posted there run and reach the notifier.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("points service at " + TestServer.url());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any task runs.
        EmkitGimbalService.activity = screen;
        // Stores the user id that the edit and reset tasks act on.
        StoreDetails.setUserid(screen, "42");
        Notifier notifier = new Notifier();

        System.out.println("GetPointsEmkitAsyncTask: activity 300, user 42, portal 7");
        GetPointsEmkitAsyncTask points = new GetPointsEmkitAsyncTask();
        points.setValues(notifier, screen, "300");
        points.executeTask("42", "7");
        waitFor(points);

        // The two event names run one after another through the event-based task, each waited for
        // before the next.
        for (String event : new String[] {"daily", "appinstall"}) {
            System.out.println("GetPointsResultAsyncTask: event " + event + ", user 42, portal 7");
            GetPointsResultAsyncTask byEvent = new GetPointsResultAsyncTask();
            byEvent.setValues(notifier, screen, event);
            byEvent.executeTask("42", "7");
            waitFor(byEvent);
        }

        System.out.println("LeaderBoardPointsAsyncTask: user 42");
        LeaderBoardPointsAsyncTask board = new LeaderBoardPointsAsyncTask();
        board.setValues(notifier, screen);
        board.executeTask("42");
        waitFor(board);

        System.out.println("WinnerAsyncTask: category (activity) 300");
        WinnerAsyncTask winners = new WinnerAsyncTask();
        winners.setValues(notifier, screen, "300");
        winners.executeTask();
        waitFor(winners);

        System.out.println("EditProfilePostAsyncTask: first name Ada, email ada@example.org, for the stored user 42");
        EditProfilePostData edit = new EditProfilePostData();
        edit.firstName = "Ada";
        edit.email = "ada@example.org";
        EditProfilePostAsyncTask profile = new EditProfilePostAsyncTask();
        profile.setValues(notifier, screen, edit);
        profile.executeTask();
        waitFor(profile);

        System.out.println("ResetAsynctask: the stored user 42 (its notifier is not called)");
        ResetAsynctask reset = new ResetAsynctask();
        reset.setValues(notifier, screen);
        reset.executeTask();
        waitFor(reset);

        System.out.println("LeaderBoardPointsAsyncTask after the reset: user 42");
        LeaderBoardPointsAsyncTask after = new LeaderBoardPointsAsyncTask();
        after.setValues(notifier, screen);
        after.executeTask("42");
        waitFor(after);
    }
}
