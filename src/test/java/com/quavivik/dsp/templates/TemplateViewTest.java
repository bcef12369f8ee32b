/*
 * Robolectric tests that drive TemplateView against AdRig's stub server for the template slots
 * 1004 and 1009 and the unknown slot 9999. show creates a view, binds a slot and a listener, puts
 * the view on screen and idles the main looper. The listener counts onSuccess in slot 0 and onFail
 * in slot 1, and await polls that count through AdRig.await. Assertions then check the built view
 * tree, the "show" and "click" entries written to the rig's journal, rendering from cache when the
 * server fails, and failure paths. answer reroutes a single server path to produce those failures.
 * setUp creates a fresh rig and activity for each test, and tearDown stops the rig.
 */
package com.quavivik.dsp.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.AdRig;
import com.quavivik.stubserver.AdServer;
import com.quavivik.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template view against the ad server's template slots 1004 and 1009 (stubs/data/ads).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateViewTest {

    /**
     * Provides the stub server, the application context and the journal of reported events; it is
     * recreated for each test and stopped after it.
     */
    private AdRig mRig;
    private Activity mActivity;

    @Before
    public void setUp() {
        mRig = new AdRig(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mRig.stop();
    }

    @Test
    public void rendersTemplateLogsShowAndClick() throws Exception {
        int[] result = new int[2];
        TemplateView view = show("1004", result);
        await(result, 1);
        // One callback has arrived and none of them is a failure, so that callback was onSuccess.
        assertEquals(0, result[1]);

        // The rendered card is the view's first child; its fixed height goes through dp, so with
        // density 1.5 it is 150 px.
        ViewGroup card = (ViewGroup) view.getChildAt(0);
        assertEquals(dp(100), card.getLayoutParams().height);
        ImageView pic = (ImageView) card.getChildAt(0);
        LinearLayout info = (LinearLayout) card.getChildAt(1);
        TextView title = (TextView) info.getChildAt(0);
        TextView desc = (TextView) info.getChildAt(1);
        assertEquals("Spring course", title.getText().toString());
        assertEquals(0xFF999999, desc.getCurrentTextColor());
        // Non-zero sizes show that a layout pass ran after setContentView and the idle in show.
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        assertTrue(desc.getWidth() > 0 && desc.getHeight() > 0);
        // The text block is placed right of the picture, aligned with its top, with an 8 dp gap.
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) info.getLayoutParams();
        assertEquals(pic.getId(), infoParams.getRule(RelativeLayout.RIGHT_OF));
        assertEquals(pic.getId(), infoParams.getRule(RelativeLayout.ALIGN_TOP));
        assertEquals(dp(8), infoParams.leftMargin);
        // The card's third child is pinned to the card's bottom edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) card.getChildAt(2).getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Waits for the first "show" entry: its "f0" array lists both creatives, the second has
        // "g2" 4002, and "b2" carries the slot id.
        JSONObject shown = mRig.awaitJournal("show", 1);
        JSONArray creatives = shown.getJSONArray("f0");
        assertEquals(2, creatives.length());
        assertEquals(4002, creatives.getJSONObject(1).getLong("g2"));
        assertEquals(1004, shown.getLong("b2"));

        // A click on the picture opens the in-app browser at the ad page and writes a "click"
        // entry with "g2" 4001 and "dh" equal to that page.
        pic.performClick();
        Intent page = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.quavivik.browser.JSWebViewActivity", page.getComponent().getClassName());
        assertEquals(AdRig.PAGE, page.getStringExtra("url"));
        JSONObject click = mRig.awaitJournal("click", 1);
        assertEquals(4001, click.getLong("g2"));
        assertEquals(AdRig.PAGE, click.getString("dh"));
    }

    @Test
    public void cacheRendersFirstAndServerFailureStillSucceeds() throws Exception {
        int[] result = new int[2];
        TemplateView view = show("1004", result);
        await(result, 1);
        // Reloading makes a second load, which must also reach onSuccess.
        view.reloadData();
        await(result, 2);
        assertEquals(0, result[1]);
        int[] unknown = new int[2];
        // A slot the server does not know yields exactly one onFail.
        show("9999", unknown);
        await(unknown, 1);
        assertEquals(1, unknown[1]);

        mRig.failServer();
        int[] cached = new int[2];
        TemplateView second = show("1004", cached);
        // The child is already present right after show's single idle, before any wait, so this
        // view rendered from the cache stored by the earlier loads.
        assertEquals(1, second.getChildCount());
        // The third "show" entry is marked in "f4" as coming from cache.
        assertTrue(mRig.awaitJournal("show", 3).getJSONObject("f4").getBoolean("cache"));
        await(cached, 1);
        // With the server failing, the cached render still ends in onSuccess and not onFail.
        assertEquals(0, cached[1]);
    }

    @Test
    public void entryWithoutElementRendersPlainText() throws Exception {
        int[] result = new int[2];
        // Slot 1009's entry has no element, so it renders as plain text rows.
        TemplateView view = show("1009", result);
        await(result, 1);
        assertEquals(0, result[1]);
        LinearLayout plain = (LinearLayout) view.getChildAt(0);
        // The plain-text layout has no click handler.
        assertFalse(plain.hasOnClickListeners());
        TextView name = (TextView) plain.getChildAt(0);
        assertEquals("", name.getText().toString());
        // The name row is empty but takes the red colour and start/top gravity, and the second row
        // has the same gravity.
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
        assertEquals(Gravity.START | Gravity.TOP, name.getGravity());
        assertEquals(Gravity.START | Gravity.TOP, ((TextView) plain.getChildAt(1)).getGravity());
    }

    @Test
    public void creativeFailureAfterTemplateIsHeard() throws Exception {
        int[] result = new int[2];
        show("1004", result);
        await(result, 1);
        // After the first load has cached content, the creative endpoint returns 404 at once; the
        // second view still succeeds.
        answer(AdServer.CREATIVE_CONTENT_API, 404, 0);
        int[] cached = new int[2];
        show("1004", cached);
        await(cached, 1);
        assertEquals(0, cached[1]);
    }

    @Test
    public void emptyTemplateAfterCreativeIsHeard() throws Exception {
        // The template answers 200 with an empty body after 500 ms, so it arrives after the
        // creative; that combination must end in one onFail.
        answer("/files/ads/template.json", 200, 500);
        int[] result = new int[2];
        show("1004", result);
        await(result, 1);
        assertEquals(1, result[1]);
    }

    @Test
    public void newIdDropsTheOldIdsAnswers() throws Exception {
        TemplateView view = show("1004", new int[2]);
        int[] result = new int[2];
        // The id is switched to 9999 right after 1004 was requested, so 1004's answers are still
        // in flight.
        view.setDspId("9999", listener(result));
        await(result, 1);
        // time for the old id's answers
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, result[1]);
        // Besides the one failure for 9999, nothing succeeded and nothing was rendered, so 1004's
        // answers were dropped.
        assertEquals(0, result[0] + view.getChildCount());
        // Nothing was stored under "creative_content" plus the new id.
        assertEquals("", PreferenceHelper.instance(mActivity).getString("creative_content9999", ""));
    }

    /**
     * Answers requests for path with status and no body, after delay ms.
     */
    private void answer(String path, final int status, final long delay) {
        mRig.server.route(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // handle may only throw IOException, so an interrupt during the delay is
                    // wrapped in one.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                StubServer.respond(exchange, status, "text/plain", new byte[0]);
            }
        });
    }

    /**
     * A template view for the slot, put on screen and laid out; result counts onSuccess, onFail.
     */
    private TemplateView show(String slot, int[] result) {
        TemplateView view = new TemplateView(mActivity);
        view.setDspId(slot, listener(result));
        mActivity.setContentView(view);
        // Runs the work posted so far, so content from cache can be on screen before show returns;
        // cacheRendersFirstAndServerFailureStillSucceeds depends on this.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static TemplateView.OnLoadListener listener(final int[] result) {
        return new TemplateView.OnLoadListener() {
            @Override
            public void onSuccess() {
                result[0]++;
            }

            @Override
            public void onFail() {
                result[1]++;
            }
        };
    }

    /**
     * Counts both outcomes, so it returns once the listener has been called the given number of
     * times in total.
     */
    private static void await(final int[] result, final int calls) throws Exception {
        AdRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] + result[1] >= calls;
            }
        });
    }

    private int dp(int dp) {
        // Rounds dp times the display density, so 8 dp at density 1.5 gives 12 px.
        return Math.round(dp * mActivity.getResources().getDisplayMetrics().density);
    }
}
