/*
 * Tests the serial task queue under Robolectric. A queue must run its tasks one after another in
 * submission order. A state task publishes to its listed sessions only when the new state differs
 * from the one its source holds. An event task publishes every time and leaves the source as it
 * was. Sessions get a publisher that appends one line per call to the shared published list.
 * Results are checked after await has let the main looper run until a condition holds.
 */
package com.iab.omid.library.anvato.walking.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.anvato.adsession.TrackedAdSession;
import com.iab.omid.library.anvato.publisher.AdSessionStatePublisher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    /**
     * Shared by every session a test creates, and its order is compared exactly. JUnit builds a
     * fresh instance for each test method, so each test starts with an empty list.
     */
    private final List<String> published = Collections.synchronizedList(new ArrayList<>());

    /** A started session whose publisher records "<name> state|change <json> @<time>". */
    private TrackedAdSession session(String name) {
        // The publisher writes "state" for publishState and "change" for publishStateChange. The
        // eventTask and stateTask tests use this tag to show which call each task makes.
        TrackedAdSession s = new TrackedAdSession(new AdSessionStatePublisher() {
            @Override
            public void publishState(String json, double time) {
                published.add(name + " state " + json + " @" + time);
            }

            @Override
            public void publishStateChange(String json, double time) {
                published.add(name + " change " + json + " @" + time);
            }
        });
        // Started before it is returned. The state test finishes one session to show that a
        // finished session gets no publish calls.
        s.start();
        return s;
    }

    /**
     * Fake source whose accept replaces the held JSON. The state test reads json afterwards to see
     * which state the tasks stored.
     */
    private static class Source implements CallbackTask.Source {
        JSONObject json;

        Source(String json) throws Exception {
            this.json = new JSONObject(json);
        }

        @Override
        public JSONObject getJson() {
            return json;
        }

        @Override
        public void accept(JSONObject json) {
            this.json = json;
        }
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms on each pass, which
     * gives roughly five seconds. If the condition is still false after the loop, the assertion
     * fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Each task sleeps 30 ms between its start and end steps. If two tasks overlapped, a line such
     * as "start task2" would come before "end task1", and the exact list comparison would fail.
     */
    @Test
    public void queueRunsTasksOneAtATimeInOrder() throws Exception {
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        TaskQueue queue = new TaskQueue();
        for (int n = 1; n <= 3; n++) {
            String id = "task" + n;
            queue.enqueue(new CallbackTask(null) {
                @Override
                protected Object doInBackground(Object[] params) {
                    steps.add("start " + id);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException ignored) {
                    }
                    steps.add("end " + id);
                    return id;
                }
            });
        }
        // Six entries means three tasks times two steps each.
        await(() -> steps.size() == 6);
        assertEquals(Arrays.asList("start task1", "end task1", "start task2", "end task2", "start task3", "end task3"), steps);
    }

    @Test
    public void stateTaskPublishesChangesOnlyToItsSessionsAndOnlyWhenTheStateDiffers() throws Exception {
        TrackedAdSession a = session("a"), other = session("other"), c = session("c");
        c.finish();
        // Only a and c are targeted. Session other is started but left out, and c is already
        // finished, so only a can receive output.
        HashSet<String> ids = new HashSet<>(Arrays.asList(a.getAdSessionId(), c.getAdSessionId()));
        Source source = new Source("{\"view\":{\"x\":1,\"y\":2}}");
        TaskQueue queue = new TaskQueue();

        // Traced against the source {"view":{"x":1,"y":2}}. Task 1 differs only in key order and
        // in 2.0 versus 2, and it publishes nothing. Task 2 changes x to 5 and publishes at 2.0.
        // Task 3 repeats task 2 and is skipped. Task 4 drops y and publishes at 4.0.
        queue.enqueue(new SessionStateTask(source, ids, new JSONObject("{\"view\":{\"y\":2.0,\"x\":1}}"), 1));
        queue.enqueue(new SessionStateTask(source, ids, new JSONObject("{\"view\":{\"x\":5,\"y\":2}}"), 2));
        queue.enqueue(new SessionStateTask(source, ids, new JSONObject("{\"view\":{\"x\":5,\"y\":2}}"), 3));
        SessionStateTask last = new SessionStateTask(source, ids, new JSONObject("{\"view\":{\"x\":6}}"), 4);
        queue.enqueue(last);
        // Only the last task is awaited. The queue runs tasks serially, so the three earlier tasks
        // have finished by then.
        await(() -> last.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertEquals(Arrays.asList("a change {\"view\":{\"x\":5,\"y\":2}} @2.0", "a change {\"view\":{\"x\":6}} @4.0"), published);
        // The source ends up holding the last state that was applied.
        assertEquals("{\"view\":{\"x\":6}}", source.json.toString());
        other.finish();
        a.finish();
    }

    @Test
    public void eventTaskAlwaysPublishesAndLeavesTheSourceAlone() throws Exception {
        TrackedAdSession a = session("a");
        Source source = new Source("{\"event\":\"impression\"}");
        SessionEventTask task = new SessionEventTask(source, new HashSet<>(Collections.singleton(a.getAdSessionId())),
                new JSONObject("{\"event\":\"impression\"}"), 7);
        new TaskQueue().enqueue(task);
        await(() -> !published.isEmpty());

        assertEquals(Collections.singletonList("a state {\"event\":\"impression\"} @7.0"), published);
        assertEquals("{\"event\":\"impression\"}", source.json.toString());
        a.finish();
    }
}
