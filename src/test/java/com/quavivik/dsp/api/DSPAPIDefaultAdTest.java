/*
 * Robolectric tests that call DSPAPI against the stub ad server set up by AdRig. Each request gets
 * a callback from counter, which counts successes in slot 0 and failures in slot 1 of a
 * two-element array. waitFor then runs the main looper until enough callbacks have arrived. The
 * default-ad test issues two requests that share one array, so its final sum covers both. The
 * splash test reroutes the splash endpoint to return chosen bodies and checks that each body still
 * reaches onSuccess.
 */
package com.quavivik.dsp.api;

import android.os.Looper;

import com.quavivik.dsp.AdRig;
import com.quavivik.dsp.api.entity.DSPDefaultEntity;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.stubserver.AdServer;
import com.quavivik.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPAPIDefaultAdTest {

    @Test
    public void defaultAdFetchedAndCachedAtMostWeekly() throws Exception {
        AdRig rig = new AdRig(RuntimeEnvironment.getApplication());
        // as written, only weeks of the year count: nothing stored (1970's week 1) is due from week 3
        boolean due = DSPUtils.getCurrentWeekOffset(0) > 1;
        // calls[0] counts onSuccess and calls[1] counts onFail; both requests in this test share
        // this array.
        int[] calls = new int[2];
        DSPAPI.getDefaultADData(rig.app, "1002", counter(calls));
        // With a target of 0, waitFor returns at once without running the looper, so the assertion
        // that follows sees no callback.
        waitFor(calls, due ? 1 : 0);
        assertEquals(due ? 1 : 0, calls[0]);
        // Reads the entity stored under the slot id and "default_template"; it is null when no
        // fetch has stored anything.
        DSPDefaultEntity cached = DSPUtils.getLocalDSPData("1002", "default_template", DSPDefaultEntity.class);
        if (due) {
            assertEquals(AdRig.FILES + "default.png", cached.getData().getUrl());
            assertEquals(1, cached.getData().getClick());
            // The raw JSON kept in preferences under "default_template" plus the slot id must
            // contain a string field "b3".
            assertTrue(PreferencesUtil.getString("default_template1002", "").contains("\"b3\":\""));
            // "update" plus the slot id holds the fetch time in milliseconds as a string, and it
            // must fall within the last minute.
            assertTrue(System.currentTimeMillis() - Long.parseLong(PreferencesUtil.getString("update1002", "")) < 60000);
        } else {
            assertNull(cached);
        }

        // updated this week: no second request (a request would fail with the server gone)
        rig.failServer();
        DSPAPI.getDefaultADData(rig.app, "1002", counter(calls));
        // A target of 2 is expected to be missed: the wait runs its full 2 s, so a late callback
        // from the second request would still be counted before the sum is checked.
        waitFor(calls, 2);
        assertEquals(due ? 1 : 0, calls[0] + calls[1]);
        rig.stop();
    }

    @Test
    public void splashDataCallerHearsEverySuccess() throws Exception {
        AdRig rig = new AdRig(RuntimeEnvironment.getApplication());
        final String[] body = new String[1];
        // Swapping in this handler makes the splash endpoint return whatever body[0] holds at
        // request time, so the loop can change the answer between requests.
        rig.server.route(AdServer.SPLASH_API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request body is read before the response is written.
                StubServer.readBody(exchange);
                StubServer.respond(exchange, 200, "application/json", body[0].getBytes("UTF-8"));
            }
        });
        // an empty body, then a success without data
        for (String answer : new String[]{"", "{\"status\":0,\"message\":\"ok\"}"}) {
            body[0] = answer;
            // A fresh array per answer, so each assertion counts only its own request's callback.
            int[] calls = new int[2];
            DSPAPI.getDSPSplashData(rig.app, "1001", counter(calls));
            waitFor(calls, 1);
            // Passing the answer as the assertion message names the body that failed.
            assertEquals(answer, 1, calls[0]);
        }
        rig.stop();
    }

    /**
     * Generic, so one helper serves any response type; it only counts and never waits.
     */
    private static <T> RestVolleyCallback<T> counter(final int[] calls) {
        return new RestVolleyCallback<T>() {
            @Override
            public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                calls[0]++;
            }

            @Override
            public void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                calls[1]++;
            }
        };
    }

    /**
     * Runs the main looper until the callbacks were called this often, for 2 s at most.
     */
    private static void waitFor(int[] calls, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 2000;
        // Ends on the count or on the deadline, whichever comes first, and never fails by itself;
        // a timeout shows up in the caller's assertions.
        while (calls[0] + calls[1] < count && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, then sleeps briefly so that background
            // network work can make progress before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
