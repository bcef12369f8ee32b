/*
 * Robolectric tests drive the bridge's network calls through JSEvent and read each answer back
 * with JSPage, which keeps the javascript: URLs the bridge loads and returns the JSON handed to a
 * named callback. setUp starts a StubServer, registers the application context on mEvent and makes
 * mPage its callback, so every answer lands in mPage. tearDown stops the stub after each test.
 * Requests sent to the stub come back as an echo of their method, path, query, headers and body,
 * and the assertions read those fields from the success answer.
 */
package com.quavivik.js;

import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.js.api.HJAPI;
import com.quavivik.js.api.HJAPIConfig;
import com.quavivik.js.api.NetworkAPI;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSNetworkTest {

    /**
     * Answers wait here until next() takes the one addressed to a given callback name, so the
     * order of next() calls need not match the order of answers.
     */
    private final JSPage mPage = new JSPage();
    private final JSEvent mEvent = new JSEvent();
    private Application mApp;
    private StubServer mServer;

    @Before
    public void setUp() throws IOException {
        mApp = RuntimeEnvironment.getApplication();
        // The request test registers the stub's URL as the first of HJAPI's three addresses, with
        // beta and release addresses that cannot resolve, and still expects the stub's echo, so it
        // depends on the alpha environment chosen here.
        RunTimeManager.instance().init(mApp, HJEnvironment.ENV_ALPHA, "js-test");
        mServer = StubServer.start();
        mEvent.registerContext(mApp);
        mEvent.setJSCallback(mPage);
    }

    @After
    public void tearDown() {
        // Stops the stub started in setUp, so each test runs against the stub its own setUp
        // started.
        mServer.stop();
    }

    /**
     * Port 0 lets the system pick a free port, and closing the socket leaves nothing listening
     * there, so a connection to the returned port is refused.
     */
    private static int closedPort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    public void reachability() throws Exception {
        // With no address in the params, the answer carries only "available" and no "reachable"
        // key.
        mEvent.network_reachability("{}", "net");
        JSONObject data = mPage.next("net").getJSONObject("data");
        assertTrue(data.getBoolean("available"));
        assertFalse(data.has("reachable"));

        // The stub is listening on this port, so the probe finds it reachable.
        mEvent.network_reachability("{\"address\":\"127.0.0.1\",\"port\":" + mServer.getPort() + "}", "up");
        assertTrue(mPage.next("up").getJSONObject("data").getBoolean("reachable"));

        mEvent.network_reachability("{\"address\":\"127.0.0.1\",\"port\":" + closedPort() + "}", "down");
        assertFalse(mPage.next("down").getJSONObject("data").getBoolean("reachable"));
    }

    @Test
    public void requestAnswersSuccessAndFailure() throws Exception {
        // a GET with the page's params and headers, to an API the host app named
        HJAPIConfig.addAPI("echo", new HJAPI(mServer.url(""), "http://beta.invalid", "http://release.invalid"));
        // The param values hold '&', '+' and '=' on purpose: the test splits the raw query at '&'
        // and URL-decodes each pair, so "salt&pepper" survives only if sent as salt%26pepper, and
        // "1+1=2" only if its '+' is sent as %2B, because the decoder turns a bare '+' into a
        // space.
        mEvent.network_request("{\"host\":\"echo\",\"path\":\"/items\",\"method\":\"GET\",\"params\":{\"page\":\"2\",\"q\":\"salt&pepper\",\"v\":\"1+1=2\"},"
                + "\"headers\":{\"X-Page\":\"yes\"},\"success\":\"ok\",\"failure\":\"bad\",\"complete\":\"done\"}", "req");
        JSONObject echo = mPage.next("ok");
        assertEquals("GET", echo.getString("method"));
        assertEquals("/items", echo.getString("path"));
        List<String> query = new ArrayList<>();
        for (String pair : echo.getString("query").split("&")) {
            query.add(URLDecoder.decode(pair, "UTF-8"));
        }
        assertTrue(query.toString(), query.containsAll(Arrays.asList("page=2", "q=salt&pepper", "v=1+1=2")));
        assertTrue(echo.getJSONObject("headers").toString().contains("yes"));
        // The complete callback receives the same payload as the success callback.
        assertEquals(echo.toString(), mPage.next("done").toString());

        // a body goes as JSON, to the host as given
        mEvent.network_request("{\"host\":\"" + mServer.url("") + "\",\"path\":\"/save\",\"method\":\"POST\","
                + "\"body\":\"{\\\"name\\\":\\\"a\\\\\\\\b\\\"}\",\"success\":\"saved\"}", "req");
        echo = mPage.next("saved");
        assertEquals("POST", echo.getString("method"));
        // The body passes two JSON levels: the outer request parses it to {"name":"a\\b"}, and
        // parsing that yields a\b, so a single backslash must reach the server unchanged.
        assertEquals("a\\b", new JSONObject(echo.getString("body")).getString("name"));

        // This route answers 500 with a JSON message, giving the bridge a server error to report.
        mServer.route("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.respond(exchange, 500, "application/json", "{\"message\":\"boom\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        mEvent.network_request("{\"host\":\"" + mServer.url("") + "\",\"path\":\"/broken\",\"method\":\"DELETE\","
                + "\"failure\":\"bad\",\"complete\":\"done\"}", "req");
        JSONObject failure = mPage.next("bad");
        // The failure answer carries the HTTP status and takes msg from the body's "message"
        // field, while complete receives the raw response body.
        assertEquals(500, failure.getInt("status"));
        assertEquals("boom", failure.getString("msg"));
        assertEquals("{\"message\":\"boom\"}", mPage.next("done").toString());
        // A failed request is also written as a BI event to the file in the app's files directory,
        // naming the event and the path.
        String events = new String(Files.readAllBytes(new File(mApp.getFilesDir(), BIIntruder.EVENT_FILE).toPath()), StandardCharsets.UTF_8);
        assertTrue(events.contains("js_sdk_network_request_error") && events.contains("/broken"));

        // A refused connection has no HTTP status, and the failure answer reports -1.
        mEvent.network_request("{\"host\":\"http://127.0.0.1:" + closedPort() + "\",\"path\":\"/x\",\"method\":\"GET\","
                + "\"failure\":\"unreachable\"}", "req");
        assertEquals(-1, mPage.next("unreachable").getInt("status"));
        // With no host and no failure name, the -1 failure goes to the callback passed as the
        // call's second argument.
        mEvent.network_request("{\"path\":\"/x\"}", "noHost");
        assertEquals(-1, mPage.next("noHost").getInt("status"));
    }

    @Test
    public void bodyGoesWithItsMethod() throws Exception {
        // A body and headers are sent with PUT and DELETE just as with POST.
        for (String method : new String[]{"PUT", "DELETE"}) {
            mEvent.network_request("{\"host\":\"" + mServer.url("") + "\",\"path\":\"/save\",\"method\":\"" + method + "\","
                    + "\"headers\":{\"X-Page\":\"yes\"},\"body\":\"{}\",\"success\":\"saved\"}", "req");
            JSONObject echo = mPage.next("saved");
            assertEquals(method, echo.getString("method"));
            assertEquals("{}", echo.getString("body"));
            assertTrue(echo.getJSONObject("headers").toString().contains("yes"));
        }

        // the same through the RestVolley call a host app may make
        NetworkRequestData data = new NetworkRequestData();
        data.setHost(mServer.url(""));
        data.setPath("/save");
        data.setMethod("PUT");
        data.setBody("{}");
        // A one-element array lets the anonymous callback store its result in a local the test can
        // read afterwards.
        final String[] answer = new String[1];
        NetworkAPI.request(data, new RestVolleyCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                answer[0] = data;
            }

            @Override
            public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                answer[0] = message;
            }
        });
        // Idles the main looper every 10 ms, up to about 10 s, as JSPage.next does, and stops as
        // soon as either callback has stored an answer.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject echo = new JSONObject(answer[0]);
        assertEquals("PUT", echo.getString("method"));
        assertEquals("{}", echo.getString("body"));
    }
}
