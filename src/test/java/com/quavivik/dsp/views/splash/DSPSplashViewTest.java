/*
 * Exercises the splash ad view against AdRig's server. showAd primes the disk cache with a first
 * launch, and a second launch then shows the cached ad, counting down on the skip button. The
 * listener records the view's callbacks into mEvents as success, dismiss, fail and click entries.
 * The tests cover pausing and restarting the countdown, skipping, a slot with no ad, and a request
 * that fails after the 2 s window. They also cover an unreadable cached image and a host activity
 * that finishes itself on dismiss. setUp gives each test a fresh rig and activity.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quavivik.dsp.AdRig;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.stubserver.AdServer;
import com.quavivik.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPSplashViewTest {

    private AdRig mRig;
    private Activity mActivity;
    /**
     * Every splash built in a test shares this list, so the tests clear it before each new phase
     * they check.
     */
    private final List<String> mEvents = new ArrayList<>();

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
    public void cachedAdCountsDownPausesEndsAndActsOnClick() throws Exception {
        DSPSplashView view = showAd();
        Button skip = (Button) view.findViewById(R.id.btn_splash_skip);
        // the server's 3 s count down on the skip button (the shown ad's fade-in takes some of them)
        String label = skip.getText().toString();
        assertTrue(label, label.matches("跳过 [23]"));
        assertTrue(skip.isShown());
        assertEquals(Color.BLACK, skip.getCurrentTextColor());
        JSONObject shown = mRig.awaitJournal("show", 1);
        assertEquals(1001, shown.getLong("b2"));
        assertEquals(11, shown.getLong("d0"));
        assertEquals(101, shown.getInt("d10"));

        // While the timer is paused, 5 s of elapsed time bring no dismiss: the list still holds
        // only success.
        view.pauseTimer();
        AdRig.pass(5000);
        assertEquals(Arrays.asList("success"), mEvents);
        view.restartTimer();
        AdRig.pass(0);
        // After the restart the label equals the one read before the pause, so the pause kept the
        // remaining count.
        assertEquals(label, skip.getText().toString());
        assertEquals(1, mEvents.size());
        // 3 s more runs out the remaining 2 or 3 s of the count, which produces dismiss.
        AdRig.pass(3000);
        assertEquals(Arrays.asList("success", "dismiss"), mEvents);

        // The click is sent to the layout around the image after dismiss, and it still opens the
        // browser screen with the ad's page in the url extra.
        view.findViewById(R.id.rl_splash_layout).performClick();
        Intent page = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.quavivik.browser.JSWebViewActivity", page.getComponent().getClassName());
        assertEquals(AdRig.PAGE, page.getStringExtra("url"));
        assertEquals("click " + AdRig.PAGE, mEvents.get(2));
        assertEquals(1001, mRig.awaitJournal("click", 1).getLong("b2"));

        // without setSkipButtonShow(true) the ad shows with no skip button
        DSPSplashView plain = splash("1001", false);
        AdRig.awaitBitmap((ImageView) plain.findViewById(R.id.iv_splash_image));
        assertEquals(View.GONE, plain.findViewById(R.id.btn_splash_skip).getVisibility());
    }

    @Test
    public void skipAndNoAdInTimeDismiss() throws Exception {
        DSPSplashView view = showAd();
        view.findViewById(R.id.btn_splash_skip).performClick();
        assertEquals(Arrays.asList("success", "dismiss"), mEvents);
        JSONObject skipped = mRig.awaitJournal("skip", 1);
        assertEquals(1001, skipped.getLong("b2"));
        assertEquals("", skipped.getJSONArray("f0").getJSONObject(0).getString("dq"));

        mEvents.clear();
        long start = SystemClock.elapsedRealtime();
        // Slot 9999 gets no ad, so fail comes first and dismiss comes only when the 2 s window
        // ends.
        splash("9999", true);
        AdRig.awaitSize(mEvents, 1);
        assertEquals("fail", mEvents.get(0));
        // Advancing to 1 ms short of 2 s after the start shows that dismiss has not come yet. The
        // next 1 ms brings it, which pins the window at exactly 2000 ms.
        AdRig.pass(start + 1999 - SystemClock.elapsedRealtime());
        assertEquals(1, mEvents.size());
        AdRig.pass(1);
        assertEquals("dismiss", mEvents.get(1));
    }

    @Test
    public void cachedAdFallbackEndsTheSplashOnce() throws Exception {
        // This first splash is used only to prime the cache; cancelling its timer keeps its events
        // out of the list that is cleared next.
        showAd().cancelTimer();
        mEvents.clear();
        // the request fails only after the 2 s window has dismissed the splash: no cached ad follows
        mRig.server.route(AdServer.TEMPLATE_API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.readBody(exchange);
                try {
                    // Sleeping 2100 ms holds the answer just past the 2000 ms window.
                    Thread.sleep(2100);
                } catch (InterruptedException e) {
                    return;
                }
                StubServer.respond(exchange, 500, "text/plain", new byte[0]);
            }
        });
        DSPSplashView late = splash("1001", true);
        // At 2 s only dismiss has arrived. The late fail follows, and 10 s more add neither a
        // second dismiss nor a cached ad's success.
        AdRig.pass(2000);
        assertEquals(Arrays.asList("dismiss"), mEvents);
        AdRig.awaitSize(mEvents, 2);
        AdRig.pass(10000);
        assertEquals(Arrays.asList("dismiss", "fail"), mEvents);
        ImageView image = (ImageView) late.findViewById(R.id.iv_splash_image);
        // The view still shows the default resource from its options, because no cached ad
        // replaced it.
        assertEquals(R.drawable.dsp_innerpage_content, shadowOf(image.getDrawable()).getCreatedFromResId());

        // a cached image that can no longer be read, with the server down: the splash still ends
        mEvents.clear();
        // Overwrites the cached splash image with a single byte, so the file no longer holds a
        // decodable image.
        FileOutputStream out = new FileOutputStream(RestVolleyImageLoader.instance(mActivity).getDiskCachePath(AdRig.FILES + "splash.png"));
        out.write(1);
        out.close();
        // Makes the shadow decoder return no bitmap for invalid bytes instead of accepting them.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        mRig.failServer();
        splash("1001", true);
        AdRig.awaitSize(mEvents, 2);
        // With the server down and the cache unreadable, both events still arrive, fail before
        // dismiss.
        assertEquals(Arrays.asList("fail", "dismiss"), mEvents);
    }

    /**
     * The README's example: a host screen putting a splash view on screen.
     */
    @Test
    public void readmeHostShowsSplashAndLeavesWhenItEnds() throws Exception {
        // Deleting the cached image means the launch has no ad ready to show at once.
        new File(RestVolleyImageLoader.instance(mActivity).getDiskCachePath(AdRig.FILES + "splash.png")).delete();
        // the prefetch fails, so it can't cache the image before the ad's answer comes
        mRig.server.route(AdServer.SPLASH_API, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.readBody(exchange);
                StubServer.respond(exchange, 500, "text/plain", new byte[0]);
            }
        });
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // no ad cached yet: no skip button
        assertEquals(View.GONE, host.findViewById(R.id.btn_splash_skip).getVisibility());
        long start = SystemClock.elapsedRealtime();
        // Polls until the host's onDismiss has called finish, failing once 5 s of elapsed time
        // pass. Each round advances 100 ms and sleeps 20 ms so that background requests can
        // answer.
        while (!host.isFinishing()) {
            assertTrue(SystemClock.elapsedRealtime() - start < 5000);
            AdRig.pass(100);
            Thread.sleep(20);
        }
    }

    /**
     * A first launch caches the splash images; the second shows the ad.
     */
    private DSPSplashView showAd() throws Exception {
        DSPSplashView first = splash("1001", true);
        ImageView image = (ImageView) first.findViewById(R.id.iv_splash_image);
        // The first launch shows the default image because nothing is cached yet.
        assertEquals(R.drawable.dsp_innerpage_content, shadowOf(image.getDrawable()).getCreatedFromResId());
        mRig.awaitCached(AdRig.FILES + "splash.png");
        AdRig.awaitSize(mEvents, 1);
        // Cancelling the first view's timer keeps its later dismiss out of the events the second
        // launch is checked against.
        first.cancelTimer();
        mEvents.clear();

        DSPSplashView view = splash("1001", true);
        // Attaching the view to the activity is what lets the skip button report isShown as true.
        mActivity.setContentView(view);
        AdRig.awaitSize(mEvents, 1);
        assertEquals("success", mEvents.get(0));
        AdRig.awaitBitmap((ImageView) view.findViewById(R.id.iv_splash_image));
        return view;
    }

    /**
     * Builds and initialises a splash view with a black skip text colour, the default image and
     * the shared recording listener. skipButton decides whether the skip button may appear, and
     * the view is left unattached.
     */
    private DSPSplashView splash(String slot, boolean skipButton) {
        DSPSplashView view = new DSPSplashView(mActivity);
        view.setDSPSplashOptions(new DSPSplashOptions.Builder()
                .setSkipButtonShow(skipButton)
                .setDefaultBtnSkipTextColor(Color.BLACK)
                .setDefaultSplashResID(R.drawable.dsp_innerpage_content)
                .setSplashViewListener(AdRig.record(mEvents))
                .build());
        view.init(slot);
        return view;
    }

    /**
     * The host screen of the README's example.
     */
    public static class SplashActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Builds its splash view with the skip button allowed, black skip text, the default
            // image and a listener whose onDismiss finishes this activity.
            super.onCreate(savedInstanceState);
            DSPSplashView splash = new DSPSplashView(this);
            splash.setDSPSplashOptions(new DSPSplashOptions.Builder()
                    .setSkipButtonShow(true)
                    .setDefaultBtnSkipTextColor(Color.BLACK)
                    .setDefaultSplashResID(R.drawable.dsp_innerpage_content)
                    .setSplashViewListener(new DSPSplashView.SplashViewListener() {
                        @Override
                        public void onLoadSuccess() {
                        }

                        @Override
                        public void onLoadFail() {
                        }

                        @Override
                        public void onDismiss() {
                            // Finishing here is what makes the test loop's isFinishing condition
                            // true.
                            finish();
                        }

                        @Override
                        public void onClick(DSPEntity.DataBean data) {
                        }
                    })
                    .build());
            setContentView(splash);
            splash.init("1001");
        }
    }
}
