/*
 * Drives JSEvent's file, upload and playback methods against a local StubServer with upload routes
 * registered and the JVM proxied through it. Each answer is read from a JSPage by callback name.
 * The tests choose and preview an image through the browser screen, record and upload audio, and
 * upload images and files. They also play, pause and stop audio, including failed and outrun
 * downloads, and download a file. setUp initialises the runtime and upload credentials before
 * starting the server, and tearDown stops it.
 */
package com.quavivik.js;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.intruder.UploadIntruder;
import com.quavivik.js.util.media.JSMediaPlayHelper;
import com.quavivik.js.util.media.StoreHelper;
import com.quavivik.stubserver.StubServer;
import com.quavivik.stubserver.UploadServer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSFileTest {

    private final JSPage mPage = new JSPage();
    private final JSEvent mEvent = new JSEvent();
    private Application mApp;
    private StubServer mServer;

    @Before
    public void setUp() throws IOException {
        mApp = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().init(mApp, HJEnvironment.ENV_ALPHA, "js-test");
        // With these credentials uploads succeed; uploadImageAndFile later resets them to empty
        // strings to see an upload refused.
        UploadIntruder.getInstance().init("app-key", "user-token");
        mServer = StubServer.start();
        UploadServer.register(mServer);
        // Routing the JVM's HTTP through the stub server lets fetch read the URLs that uploads
        // return.
        mServer.proxyJvm();
        mEvent.registerContext(mApp);
        mEvent.setJSCallback(mPage);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private File png() throws IOException {
        File file = new File(mApp.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 4×4 bitmap compressed as PNG gives a small file that decodes as an image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Fetches a URL (a publishUrl reaches the upload stand-in through the JVM proxy). */
    private static byte[] fetch(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void chooseImageThenPreview() throws Exception {
        JSWebViewActivity.start(mApp, "http://127.0.0.1/page.html", mEvent, true, false, false, null);
        Intent start = shadowOf(mApp).getNextStartedActivity();
        JSWebViewActivity screen = Robolectric.buildActivity(JSWebViewActivity.class, start).setup().get();
        // Set again after the screen is built, so answers keep going to mPage whatever the screen
        // set during setup.
        mEvent.setJSCallback(mPage);

        mEvent.file_chooseImage("{\"sourceType\":[0],\"count\":1}", "pick");
        // The picker is started from posted work, so the looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = png();
        // The result hands back a file URI. The answer's url is a local resource URI whose mapped
        // path holds the same bytes as the photo.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject image = mPage.next("pick").getJSONObject("data").getJSONArray("images").getJSONObject(0);
        assertEquals("png", image.getString("type"));
        String localUri = image.getString("url");
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                Files.readAllBytes(new File(HJUploadResourceMap.getPath(localUri)).toPath()));

        mEvent.file_chooseImage("{\"sourceType\":[0,1]}", "again");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Asking for two source types yields a chooser intent rather than a plain content picker.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers -2, which is distinct from the -1 failure status.
        assertEquals(-2, mPage.next("again").getInt("status"));

        // The preview uses the local URI from the pick; an empty thumb is accepted when image is
        // set.
        mEvent.file_previewImage("{\"url\":{\"thumb\":\"\",\"image\":\"" + localUri + "\"}}", "show");
        assertEquals(0, mPage.next("show").getInt("status"));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(JSImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(JSImagePreviewActivity.class, preview).setup().get()
                .findViewById(android.R.id.content);
        // The preview screen's first content child is an ImageView holding a drawable.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        mEvent.file_previewImage("{\"url\":{}}", "nothing");
        // A url object with no image answers failure.
        assertEquals(-1, mPage.next("nothing").getInt("status"));
    }

    @Test
    public void recordStopThenUploadTheRecording() throws Exception {
        mEvent.file_stopRecord("", "early");
        // Stopping before any start fails.
        assertEquals(-1, mPage.next("early").getInt("status"));

        mEvent.file_startRecord("{\"name\":\"voice.aac\"}", "rec");
        assertEquals(0, mPage.next("rec").getInt("status"));
        // the microphone's part: what the recorder writes
        byte[] voice = "AAC frames".getBytes(StandardCharsets.UTF_8);
        // Writes the bytes into the external audio cache dir as voice.aac, the name given to
        // startRecord.
        Files.write(new File(StoreHelper.getExternalAudioCacheDir(mApp), "voice.aac").toPath(), voice);
        mEvent.file_stopRecord("", "stop");
        String localUri = mPage.next("stop").getJSONObject("data").getString("url");
        // The recording is returned as a local resource URI with the audioid prefix.
        assertTrue(localUri.startsWith("hjlocalresource://audioid"));

        // The upload answers twice: the status on up, then the published URL on the success
        // callback ok.
        mEvent.file_uploadAudio("{\"url\":\"" + localUri + "\",\"success\":\"ok\",\"failure\":\"bad\"}", "up");
        assertEquals(0, mPage.next("up").getInt("status"));
        // The bytes at the published URL must match the bytes written.
        assertArrayEquals(voice, fetch(mPage.next("ok").getJSONObject("data").getString("url")));
    }

    @Test
    public void uploadImageAndFile() throws Exception {
        // putImage registers the path and returns the URI that file_uploadImage takes.
        String imageUri = HJUploadResourceMap.putImage(png().getAbsolutePath());
        mEvent.file_uploadImage("{\"url\":\"" + imageUri + "\",\"success\":\"ok\",\"failure\":\"bad\"}", "up");
        assertEquals(0, mPage.next("up").getInt("status"));
        assertTrue(fetch(mPage.next("ok").getJSONObject("data").getString("url")).length > 0);

        File notes = new File(mApp.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "page notes".getBytes(StandardCharsets.UTF_8));
        mEvent.network_upload("{\"url\":\"" + notes.getAbsolutePath() + "\"}", "file");
        assertArrayEquals(Files.readAllBytes(notes.toPath()), fetch(mPage.next("file").getJSONObject("data").getString("url")));

        // A missing path fails, and so does an upload after the credentials are reset to empty
        // strings.
        mEvent.network_upload("{\"url\":\"/no/such/file\"}", "missing");
        assertEquals(-1, mPage.next("missing").getInt("status"));
        UploadIntruder.getInstance().init("", "");
        mEvent.network_upload("{\"url\":\"" + notes.getAbsolutePath() + "\"}", "refused");
        assertEquals(-1, mPage.next("refused").getInt("status"));
    }

    @Test
    public void playPauseResumeStop() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every source reports a duration of 1000 ms with no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        String url = mServer.url("/audio/song.mp3");
        String song = "{\"url\":\"" + url + "\"}";
        mEvent.file_startPlay(song, "play");
        assertEquals("start", mPage.next("play").getString("msg"));
        mEvent.file_pausePlay(song, "pause");
        assertEquals(0, mPage.next("pause").getInt("status"));
        mEvent.file_pausePlay(song, "pauseAgain");
        // Pausing while already paused fails.
        assertEquals(-1, mPage.next("pauseAgain").getInt("status"));
        // Starting the same URL after a pause answers start on the new callback.
        mEvent.file_startPlay(song, "resume");
        assertEquals("start", mPage.next("resume").getString("msg"));
        // 2 s of idle passes the 1000 ms duration, so end arrives on the first start's callback,
        // play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("end", mPage.next("play").getString("msg"));

        mEvent.file_startPlay(song, "again");
        assertEquals("start", mPage.next("again").getString("msg"));
        mEvent.file_stopPlay(song, "stop");
        assertEquals(0, mPage.next("stop").getInt("status"));
        // An ftp URL answers failure.
        mEvent.file_startPlay("{\"url\":\"ftp://127.0.0.1/a.mp3\"}", "bad");
        assertEquals(-1, mPage.next("bad").getInt("status"));
    }

    /** Waits until the server has answered {@code count} requests and the answers reached the main thread. */
    private static void awaitServed(AtomicInteger served, int count) throws InterruptedException {
        // Waits up to 1000 × 10 ms for the count, then 200 ms more for the answers to post, and
        // idles the looper to run them.
        for (int i = 0; i < 1000 && served.get() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedOrOutrunDownloadPlaysNothing() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        final byte[] song = "ID3 song".getBytes(StandardCharsets.UTF_8);
        final AtomicBoolean busy = new AtomicBoolean(true);
        final Semaphore gate = new Semaphore(0);
        final AtomicInteger served = new AtomicInteger();
        // flaky: busy once, then the song; slow-*: held until the gate opens; *fail*: always busy
        mServer.route("/audio/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                try {
                    // Slow paths block on the gate for up to 10 s, so a test can order other work
                    // before they answer.
                    if (path.contains("slow")) {
                        gate.tryAcquire(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // && binds tighter than ||. A fail path therefore always answers 503, while a
                // flaky path answers 503 only on the first request, whose getAndSet turns busy
                // false.
                if (path.contains("fail") || path.contains("flaky") && busy.getAndSet(false)) {
                    StubServer.respond(exchange, 503, "text/plain", "busy".getBytes(StandardCharsets.UTF_8));
                } else {
                    StubServer.respond(exchange, 200, "audio/mpeg", song);
                }
                // Counted after the response is sent, so awaitServed waits for requests that have
                // actually been answered.
                served.incrementAndGet();
            }
        });
        String flaky = mServer.url("/audio/flaky.mp3");
        mEvent.file_startPlay("{\"url\":\"" + flaky + "\"}", "busy");
        // The first flaky request gets a 503 and the play fails; the retry gets the song.
        assertEquals(-1, mPage.next("busy").getInt("status"));
        mEvent.file_startPlay("{\"url\":\"" + flaky + "\"}", "retry");
        assertEquals("start", mPage.next("retry").getString("msg"));
        // The song is saved at the path buildAudioFilePath gives for the flaky URL.
        assertArrayEquals(song, Files.readAllBytes(new File(JSMediaPlayHelper.buildAudioFilePath(flaky)).toPath()));

        // a download that fails after another audio started leaves that audio playing
        JSMediaPlayHelper helper = JSMediaPlayHelper.instance(mApp);
        // slow-fail is held at the gate and answered 503 only after fast has started playing.
        mEvent.file_startPlay("{\"url\":\"" + mServer.url("/audio/slow-fail.mp3") + "\"}", "outrun");
        String fast = mServer.url("/audio/fast.mp3");
        mEvent.file_startPlay("{\"url\":\"" + fast + "\"}", "fast");
        assertEquals("start", mPage.next("fast").getString("msg"));
        gate.release();
        // Four requests by now: two for flaky, one for fast, then slow-fail once the gate opens.
        awaitServed(served, 4);
        assertTrue(helper.isPlaying(fast));

        // a download that ends after the page stopped plays nothing
        mEvent.file_startPlay("{\"url\":\"" + mServer.url("/audio/slow.mp3") + "\"}", "stopped");
        // The stop comes while slow.mp3 is held at the gate. Its answer, the fifth request,
        // arrives after the stop, and nothing plays.
        mEvent.file_stopPlay("{}", "stop");
        assertEquals(0, mPage.next("stop").getInt("status"));
        gate.release();
        awaitServed(served, 5);
        assertFalse(helper.isPlaying());
    }

    @Test
    public void download() throws Exception {
        // The saved file takes its name from name. Its body is JSON whose path is /dl/data.json,
        // without the ?v=1 query.
        mEvent.file_download("{\"url\":\"" + mServer.url("/dl/data.json?v=1") + "\",\"name\":\"saved.json\"}", "dl");
        File saved = new File(mPage.next("dl").getJSONObject("data").getString("path"));
        assertEquals("saved.json", saved.getName());
        assertEquals("/dl/data.json", new JSONObject(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)).getString("path"));

        mEvent.file_download("{\"url\":\"" + mServer.url("/files/no-such-file") + "\"}", "missing");
        // A path the server does not have fails, and so does a request with no url.
        assertEquals(-1, mPage.next("missing").getInt("status"));
        mEvent.file_download("{}", "noUrl");
        assertEquals(-1, mPage.next("noUrl").getInt("status"));
    }
}
