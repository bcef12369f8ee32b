package com.quavivik.dsp;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.stubserver.AdServer;
import com.quavivik.stubserver.StubServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad tests' host: the stand-in ad server reached through the proxy setting, the runtime and
 * the SDK set up as a host app does, and the journal records the views send.
 */
public class AdRig {

    public static final String FILES = "http://alpha-host.example/files/ads/";
    public static final String PAGE = FILES + "page.html";

    public final Application app;
    public final StubServer server;
    private final List<JSONObject> mJournal = new ArrayList<>();

    public AdRig(Application application) {
        app = application;
        server = StubServer.start();
        AdServer.start(server);
        server.proxyJvm();
        RunTimeManager.instance().init(app, HJEnvironment.ENV_ALPHA, "UA/1");
        DSPSDK.init(app, "key-1", "store", "UA/1");
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Waits until the image view shows a bitmap.
     */
    public static void awaitBitmap(final ImageView view) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /**
     * Waits until the list holds at least size entries.
     */
    public static void awaitSize(final List<?> list, final int size) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        });
    }

    /**
     * Waits until the image of url is in the image cache.
     */
    public void awaitCached(final String url) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RestVolleyImageLoader.instance(app).isCached(url);
            }
        });
    }

    /**
     * Waits until the slot's default ad is stored and its image cached.
     */
    public void awaitDefaultAd(final String slot) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PreferencesUtil.getString("update" + slot, "").isEmpty();
            }
        });
        awaitCached(FILES + "default.png");
    }

    /**
     * Lets ms of the main looper's clock pass.
     */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The journal records of this kind sent to the journal service so far.
     */
    public List<JSONObject> journal(String event) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            DSPJournalInfo info = (DSPJournalInfo) intent.getSerializableExtra(DSPJournalService.EXTRA_DSP_JOURNAL_DATA);
            if (info != null) {
                mJournal.add(info.toJSONObject());
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : mJournal) {
            if (event.equals(record.optString("f1"))) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Waits until count journal records of this kind were sent; returns the last.
     */
    public JSONObject awaitJournal(final String event, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return journal(event).size() >= count;
            }
        });
        List<JSONObject> found = journal(event);
        return found.get(found.size() - 1);
    }

    /**
     * A splash listener that writes its calls into events.
     */
    public static DSPSplashView.SplashViewListener record(final List<String> events) {
        return new DSPSplashView.SplashViewListener() {
            @Override
            public void onLoadSuccess() {
                events.add("success");
            }

            @Override
            public void onLoadFail() {
                events.add("fail");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onClick(DSPEntity.DataBean data) {
                // a host may hand the clicked ad on as a Serializable extra
                try {
                    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                events.add("click " + data.getTargetUrl());
            }
        };
    }

    /**
     * Stops the server; the proxy setting still names its port, so requests fail on loopback.
     */
    public void failServer() {
        int port = server.getPort();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Stops the server and clears the proxy setting.
     */
    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
