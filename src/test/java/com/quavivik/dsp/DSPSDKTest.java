/*
 * Robolectric tests of DSP SDK setup and the event journal, with the test acting as the Android
 * host. Captured events queue start intents for DSPJournalService. runService feeds all of them to
 * one service instance, waits for its final stopSelf and destroys it. A StubServer with a
 * JournalCollector receives the uploaded batches, and helpers open the journal SQLite file
 * directly to count or seed records. The tests cover config reaching the service, record fields,
 * keeping records after a failed upload, and the 10000-record cap.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.stubserver.JournalCollector;
import com.quavivik.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SDK setup and the event journal, with the test as the host that runs the started service.
 */
@RunWith(RobolectricTestRunner.class)
public class DSPSDKTest {

    private Application mApp;
    private StubServer mServer;
    private JournalCollector mCollector;
    /**
     * Start ids keep counting across runService calls within a test, so each id is unique and the
     * newest can be matched against stopSelf.
     */
    private int mStartId;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = StubServer.start();
        mCollector = JournalCollector.start(mServer);
        mServer.proxyJvm();
        RunTimeManager.instance().init(mApp, HJEnvironment.ENV_ALPHA, "UA/1");
        DSPSDK.init(mApp, "key-1", "store", "UA/1");
        // init queues at least one service start; running it here means each test begins with no
        // pending starts.
        runService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void initUserIdAndConfigReachService() throws Exception {
        DSPSDK.setIsDebuggable(true);
        DSPSDK.setUserId(42);
        DSPJournalService.updateConfig(mApp, "market", "UA/2");
        // an event in the same run is uploaded with the new user agent
        DSPJournalCapture.instance().onShowEvent(mApp, new DSPJournalInfo.Builder(mApp, 1, "a", false, 0).build());
        runService();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("quavivik:DSPJournalService");
        // The service's last log line carries the key from init, the market argument from
        // updateConfig and user id 42.
        assertEquals("onHandlerIntent:::key-1:market:42:market", logs.get(logs.size() - 1).msg);
        assertEquals("UA/2", mCollector.batches().get(0).getString("bu"));
        // a platform that refuses the start (as from the background) reaches no caller
        DSPJournalService.updateUserId(new ContextWrapper(mApp) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("not allowed to start service");
            }
        }, 7);

        try {
            // A null Application must be rejected with IllegalArgumentException.
            DSPSDK.init(null, "key-2", "store", "UA/1");
            throw new AssertionError("null Application accepted");
        } catch (IllegalArgumentException expected) {
        }
        DSPSDK.init(mApp, "", "store", "UA/1");
        // An empty app key throws nothing but queues no service start.
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void capturedEventsArriveAtCollector() throws Exception {
        // Builder arguments 7 and "req-7" appear as b2 and b3; CAID 11 becomes d0, cost "0.5"
        // becomes dq, and size 320x50 becomes f2 as "320*50".
        DSPJournalInfo info = new DSPJournalInfo.Builder(mApp, 7, "req-7", false, 2)
                .setCAID(11).setCost("0.5").setSize(new DSPSize(320, 50)).build();
        DSPJournalCapture.instance().onShowEvent(mApp, info);
        DSPJournalCapture.instance().onClickEvent(mApp, info);
        runService();

        JSONArray log = received();
        // Both events arrive in capture order, show before click, whether they come in one batch
        // or several.
        assertEquals(2, log.length());
        assertEquals("show", log.getJSONObject(0).getString("f1"));
        assertEquals("click", log.getJSONObject(1).getString("f1"));
        JSONObject record = log.getJSONObject(1);
        assertEquals(7, record.getLong("b2"));
        assertEquals("req-7", record.getString("b3"));
        assertEquals(11, record.getLong("d0"));
        assertEquals("0.5", record.getString("dq"));
        assertEquals("320*50", record.getString("f2"));
        assertEquals("key-1", record.getString("bf"));
        // A successful upload leaves no records in the local store.
        assertEquals(0, stored(null));
    }

    @Test
    public void failedUploadKeepsRecordsForNextTry() throws Exception {
        mCollector.setFailing(true);
        DSPJournalCapture.instance().onShowEvent(mApp, new DSPJournalInfo.Builder(mApp, 1, "a", false, 0).build());
        runService();
        // One rejected request, and the record stays in the store for the next run.
        assertEquals(1, mCollector.requests());
        assertEquals(1, stored(null));

        mCollector.setFailing(false);
        DSPJournalCapture.instance().onSkipEvent(mApp, new DSPJournalInfo.Builder(mApp, 2, "b", false, 0).build());
        // In the next run the kept record "a" is uploaded first, then the new skip event, and the
        // store is emptied.
        runService();
        JSONArray log = received();
        assertEquals(2, log.length());
        assertEquals("a", log.getJSONObject(0).getString("b3"));
        assertEquals("skip", log.getJSONObject(1).getString("f1"));
        assertEquals(0, stored(null));
    }

    @Test
    public void storeKeepsAtMost10000OldestFirst() throws Exception {
        mCollector.setFailing(true);
        DSPJournalCapture.instance().onReqEvent(mApp, new DSPJournalInfo.Builder(mApp, 1, "oldest", true, -1).build());
        runService();
        // The recursive CTE counts from 1 to 9999, so 9999 placeholder rows are added after
        // "oldest", for exactly 10000 records.
        stored("WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 9999)"
                + " INSERT INTO journal (data) SELECT '{}' FROM n");
        DSPJournalCapture.instance().onReqEvent(mApp, new DSPJournalInfo.Builder(mApp, 1, "newest", true, -1).build());
        runService();
        // Adding "newest" would make 10001, so the store drops the oldest record to stay at 10000.
        assertEquals(10000, stored(null));
        SQLiteDatabase db = openStore();
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM journal WHERE data LIKE ?", new String[]{"%oldest%"}));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM journal WHERE data LIKE ?", new String[]{"%newest%"}));
        db.close();
    }

    /**
     * The records of all batches received, each batch checked for the app key and user agent.
     */
    private JSONArray received() throws Exception {
        // Also asserts that every batch carries key-1 and UA/1, so a test that changes the user
        // agent cannot use this helper.
        JSONArray records = new JSONArray();
        for (JSONObject batch : mCollector.batches()) {
            assertEquals("key-1", batch.getString("bf"));
            assertEquals("UA/1", batch.getString("bu"));
            JSONArray log = batch.getJSONArray("log");
            for (int i = 0; i < log.length(); i++) {
                records.put(log.get(i));
            }
        }
        return records;
    }

    /**
     * Runs the sql (when given) on the journal store, then counts its records.
     */
    private long stored(String sql) {
        SQLiteDatabase db = openStore();
        if (sql != null) {
            db.execSQL(sql);
        }
        long count = DatabaseUtils.queryNumEntries(db, "journal");
        db.close();
        return count;
    }

    private SQLiteDatabase openStore() {
        // OPEN_READWRITE does not create the file, so the service must already have created
        // dsp_journal.db.
        return SQLiteDatabase.openDatabase(mApp.getDatabasePath("dsp_journal.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Plays the host: runs one service instance with every started intent, waits until it stops
     * itself after the last one and destroys it.
     */
    private void runService() throws InterruptedException {
        ServiceController<DSPJournalService> controller = null;
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (controller == null) {
                // One instance, built from the first intent and reused, so the start ids
                // accumulate as they do on a device.
                controller = Robolectric.buildService(DSPJournalService.class, intent).create();
            }
            // The pre-increment makes ids start at 1 and leaves mStartId holding the newest one.
            controller.withIntent(intent).startCommand(0, ++mStartId);
        }
        long deadline = System.currentTimeMillis() + 10000;
        // as on a device, only a stop with the newest start id stops the service
        while (!shadowOf(controller.get()).isStoppedBySelf()
                || shadowOf(controller.get()).getStopSelfId() != mStartId) {
            // Fails after 10 s if the service never stops with the newest id; for example, a
            // stopSelf with id 2 after three starts keeps the loop waiting.
            assertTrue("service still busy", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Destroying the service ends the run, so the next runService call builds a fresh
        // instance.
        controller.destroy();
    }
}
