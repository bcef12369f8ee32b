/*
 * Opens the browser screen on a local page URL and takes the JS interface object it registered on
 * its WebView. The tests then call that object's bridge methods the way a page would. Answers come
 * back as javascript: URLs loaded into the WebView. answer idles the main looper, takes the last
 * loaded URL, checks its callback name and decodes the quoted JSON argument. The tests cover
 * navigation, dialogs, device info, storage, registered events, business listeners, BI logging and
 * malformed input. resetSDK clears the business listener on the JSSDK singleton after each test.
 */
package com.quavivik.js;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;

import com.google.gson.Gson;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's calls through the browser screen's JS event, read back as the page receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class JSBridgePageTest {

    /**
     * Matches the tail of a callback URL: a closing paren followed by ("name","quoted
     * JSON",true|false). Group 1 is the callback name and group 2 is the JSON as a JS string
     * literal; the boolean is matched but not returned. Because of the $ anchor, only the final
     * call in the URL is read.
     */
    private static final Pattern HJ_FORM = Pattern.compile("\\)\\(\"(\\w*)\",(\".*\"),(true|false)\\)$");

    private JSWebViewActivity mScreen;
    private JSEvent mPage;

    @Before
    public void openScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The runtime manager is initialised in the alpha environment before the screen is
        // started.
        RunTimeManager.instance().init(app, HJEnvironment.ENV_ALPHA, "test");
        JSWebViewActivity.start(app, "http://127.0.0.1/page.html");
        // start only records an intent on the application; building from that intent creates the
        // screen with the same extras.
        mScreen = Robolectric.buildActivity(JSWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Idling runs any setup the screen posted before the interface is fetched.
        idle();
        // Looked up under the screen's interface name, so these calls reach the same object a page
        // would.
        mPage = (JSEvent) shadowOf(mScreen.getWebView()).getJavascriptInterface(JSWebViewActivity.JS_INTERFACE_NAME);
    }

    @After
    public void resetSDK() {
        JSSDK.getInstance().setOnBusinessListener(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the posted work and decodes the last javascript: URL the page got. */
    private JSONObject answer(String callback) throws Exception {
        idle();
        String url = shadowOf(mScreen.getWebView()).getLastLoadedUrl();
        Matcher m = HJ_FORM.matcher(url);
        assertTrue(url, m.find());
        assertEquals(callback, m.group(1));
        // Group 2 is a JS string literal. Gson reads it as a string, which yields the JSON text
        // that is then parsed.
        return new JSONObject(new Gson().fromJson(m.group(2), String.class));
    }

    @Test
    public void navigator() throws Exception {
        mPage.navigator_setTitle("{\"title\":\"Hello\",\"titleColour\":\"#f00\"}", "t");
        assertEquals(0, answer("t").getInt("status"));
        CharSequence title = mScreen.getActionBar().getTitle();
        assertEquals("Hello", title.toString());
        // The colour #f00 is expected as 0xffff0000 on the span covering all five characters of
        // Hello.
        assertEquals(0xffff0000, ((Spanned) title).getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());

        mPage.navigator_setAction("{\"name\":\"save\",\"params\":[\"ok\",2]}", "act");
        idle();
        Menu menu = shadowOf(mScreen).getOptionsMenu();
        assertEquals("save", menu.getItem(0).getTitle().toString());
        mScreen.onOptionsItemSelected(menu.getItem(0));
        // The menu item's callback URL ends with a true argument. answer then checks that it is
        // the act callback and that it carries the action's JSON as data.
        assertTrue(shadowOf(mScreen.getWebView()).getLastLoadedUrl().endsWith(",true)"));
        assertEquals("{\"name\":\"save\",\"params\":[\"ok\",2]}", answer("act").getJSONObject("data").toString());

        mPage.navigator_openURL("{\"url\":\"http://127.0.0.1/next.html\"}", "o");
        assertEquals("http://127.0.0.1/next.html", answer("o").getString("data"));
        Intent next = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), next.getComponent().getClassName());
        // A tel: URL is not opened in a new browser screen but with an ACTION_VIEW intent.
        mPage.navigator_openURL("{\"url\":\"tel:123\"}", "o");
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(mScreen).getNextStartedActivity().getAction());

        mPage.navigator_closeWindow("", "c");
        assertEquals(0, answer("c").getInt("status"));
        assertTrue(mScreen.isFinishing());
    }

    @Test
    public void ui() throws Exception {
        mPage.ui_loading("{\"text\":\"Wait\"}", "l");
        assertEquals(0, answer("l").getInt("status"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Wait", shadowOf((ProgressDialog) loading).getMessage().toString());
        // Type 1 closes the loading dialog opened above.
        mPage.ui_loading("{\"type\":1}", "l");
        idle();
        assertFalse(loading.isShowing());

        mPage.ui_alert("{\"title\":\"T\",\"message\":\"Done\"}", "a");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Done", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, answer("a").getInt("status"));

        mPage.ui_confirm("{\"message\":\"Sure?\",\"button\":[\"Yes\",\"No\"]}", "q");
        idle();
        // Pressing the negative button yields index 1 and the second button label.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("{\"index\":1,\"button\":\"No\"}", answer("q").getJSONObject("data").toString());

        mPage.ui_toast("{\"message\":\"Hi\"}", "s");
        assertEquals(0, answer("s").getInt("status"));
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfo() throws Exception {
        mPage.device_info("", "d");
        JSONObject data = answer("d").getJSONObject("data");
        assertEquals("android", data.getString("platform"));
        assertEquals(Build.MODEL, data.getString("model"));
        assertEquals(Build.VERSION.RELEASE, data.getString("osVersion"));
        assertEquals(mScreen.getResources().getDisplayMetrics().widthPixels, data.getInt("screenWidth"));
        assertTrue(data.has("deviceId") && data.has("appVersion") && data.has("networkType"));
    }

    @Test
    public void storageSetGetRemove() throws Exception {
        mPage.storage_set("{\"key\":\"k\",\"value\":{\"a\":1}}", "s");
        assertEquals(0, answer("s").getInt("status"));
        mPage.storage_get("{\"key\":\"k\"}", "g");
        assertEquals("{\"a\":1}", answer("g").getJSONObject("data").getString("value"));
        mPage.storage_remove("{\"key\":\"k\"}", "r");
        assertEquals(0, answer("r").getInt("status"));
        mPage.storage_get("{\"key\":\"k\"}", "g");
        // After removal, get still answers, but the value is null.
        assertTrue(answer("g").getJSONObject("data").isNull("value"));
    }

    @Test
    public void eventAndBusinessEmit() throws Exception {
        JSSDK.OnEventListener sum = new JSSDK.OnEventListener() {
            @Override
            public Object onEvent(Context context, String eventName, String params) {
                return eventName + params;
            }
        };
        JSSDK.getInstance().registerEvent("sum", sum);
        mPage.event_emit("{\"eventName\":\"sum\",\"params\":[1,2]}", "e");
        // The listener's return value, the event name followed by the raw params text, comes back
        // wrapped in a one-element array of result objects.
        assertEquals("[{\"result\":\"sum[1,2]\"}]", answer("e").getJSONArray("data").toString());
        mPage.event_emit("{\"eventName\":\"none\"}", "e");
        // An unregistered event name answers STATUS_FAIL.
        assertEquals(JSEvent.STATUS_FAIL, answer("e").getInt("status"));

        final List<String> got = new ArrayList<>();
        JSSDK.getInstance().setOnBusinessListener(new JSSDK.OnBusinessListener() {
            @Override
            public void onBusiness(Context context, String name, String params) {
                got.add(name + params);
            }
        });
        // The method name is spelled as in JSEvent. The params object reaches the listener as JSON
        // text.
        mPage.bussiness_emit("{\"name\":\"pay\",\"params\":{\"id\":3}}", "b");
        assertEquals(0, answer("b").getInt("status"));
        assertEquals("[pay{\"id\":3}]", got.toString());
    }

    @Test
    public void biEventRecorded() throws Exception {
        mPage.bi_onEvent("{\"typeId\":\"2\",\"eventId\":\"open\",\"data\":{\"x\":\"1\"},\"page\":\"p\"}", "bi");
        assertEquals(0, answer("bi").getInt("status"));
        File log = new File(mScreen.getFilesDir(), BIIntruder.EVENT_FILE);
        List<String> lines = Files.readAllLines(log.toPath());
        // The newest event is the file's last line, so only that line is parsed.
        JSONObject line = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("2", line.getString("type"));
        assertEquals("open", line.getString("event"));
        assertEquals("1", line.getJSONObject("data").getString("x"));
        // The page value is stored inside data, beside the page's own fields.
        assertEquals("p", line.getJSONObject("data").getString("page"));
    }

    @Test
    public void pageMistakesAnswerFail() throws Exception {
        // Truncated JSON still gets an answer, with fail status and a non-empty msg. ui_toast with
        // an empty object, which has no message, also fails.
        mPage.storage_get("{\"key\":", "m");
        JSONObject malformed = answer("m");
        assertEquals(JSEvent.STATUS_FAIL, malformed.getInt("status"));
        assertTrue(malformed.getString("msg").length() > 0);
        mPage.ui_toast("{}", "t");
        assertEquals(JSEvent.STATUS_FAIL, answer("t").getInt("status"));
    }
}
