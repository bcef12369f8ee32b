/*
 * Calls JSEvent's device methods directly, with a JSPage as the callback. next reads each answer
 * by callback name, and unread counts the answers still waiting. Volume is set, read back, and
 * rejected above the maximum or on broken JSON. The microphone level is sampled from a shadow
 * audio source on a timer until stopped or timed out, and shakes come from a shadow accelerometer.
 * Time is driven by idling the main looper for a given number of milliseconds.
 */
package com.quavivik.js;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSDeviceTest {

    private final JSPage mPage = new JSPage();
    private final JSEvent mEvent = new JSEvent();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Both are set before any test calls, so every answer lands in mPage.
        mEvent.registerContext(mApp);
        mEvent.setJSCallback(mPage);
    }

    @After
    public void tearDown() {
        // Clears the static audio source so that the square wave does not carry into other tests.
        ShadowAudioRecord.clearSource();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void volumeIsSetAndRead() throws Exception {
        mEvent.device_volume("{\"volume\":5}", "set");
        JSONObject answer = mPage.next("set");
        assertEquals(0, answer.getInt("status"));
        assertEquals(5, answer.getJSONObject("data").getInt("volume"));
        // max is read from the answer, so the too-loud case is one above the maximum the device
        // reports.
        int max = answer.getJSONObject("data").getInt("max");

        mEvent.device_volume("", "read");
        assertEquals(5, mPage.next("read").getJSONObject("data").getInt("volume"));

        mEvent.device_volume("{\"volume\":" + (max + 1) + "}", "tooLoud");
        // -1 is the failure status in these answers.
        assertEquals(-1, mPage.next("tooLoud").getInt("status"));
        mEvent.device_volume("{\"volume\":", "broken");
        assertEquals(-1, mPage.next("broken").getInt("status"));
    }

    @Test
    public void micLevelIsSampledUntilStoppedOrTimedOut() throws Exception {
        // the microphone hears a square wave of amplitude 1000: 60 dB
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // Alternating +1000 and -1000 has an RMS of 1000, and 20·log10(1000) is 60,
                    // which is the volume expected below.
                    data[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                }
                return size;
            }
        });
        mEvent.device_startWatchMicVolume("{\"interval\":100}", "mic");
        // Each 100 ms of idle time yields one sample at the requested interval.
        idleFor(100);
        assertEquals(60, mPage.next("mic").getJSONObject("data").getInt("volume"));
        idleFor(100);
        assertEquals(60, mPage.next("mic").getJSONObject("data").getInt("volume"));

        mEvent.device_stopWatchMicVolume("{\"jsCallback\":\"mic\"}", "stop");
        assertEquals(0, mPage.next("stop").getInt("status"));
        idleFor(500);
        // Once stopped, 500 ms more produce no samples.
        assertEquals(0, mPage.unread());
        mEvent.device_stopWatchMicVolume("{\"jsCallback\":\"mic\"}", "stopAgain");
        // Stopping a callback that is already stopped fails.
        assertEquals(-1, mPage.next("stopAgain").getInt("status"));

        mEvent.device_startWatchMicVolume("{\"interval\":100,\"timeout\":250}", "short");
        idleFor(1000);
        // With a timeout of 250 and an interval of 100, a second of idle yields exactly two
        // samples, at 100 and 200 ms, before the watch ends.
        mPage.next("short");
        mPage.next("short");
        assertEquals(0, mPage.unread());
    }

    @Test
    public void shakesAreReportedUntilStopped() throws Exception {
        SensorManager sensorManager = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        mEvent.device_startShake("{}", "noSensor");
        // With no accelerometer registered, startShake fails.
        assertEquals(-1, mPage.next("noSensor").getInt("status"));

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        mEvent.device_startShake("{\"interval\":500}", "shake");
        // Idling for 0 ms runs the posted work, so the listener is in place before readings
        // arrive.
        idleFor(0);
        // a shake, one too soon after it, a calm reading, then a second shake
        for (float[] reading : Arrays.asList(new float[]{0, 0, 30, 0}, new float[]{0, 0, 30, 100},
                new float[]{0, 0, 9.8f, 700}, new float[]{30, 5, 0, 800})) {
            // The fourth value of each reading is its time in ms, turned into a nanosecond
            // timestamp; only the first three values are the axes. Two shakes are reported: 30 at
            // 0 ms and 30 at 800 ms. The 100 ms reading falls inside the 500 ms interval, and 9.8
            // at 700 ms is calm.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(Arrays.copyOf(reading, 3)).setTimestamp((long) reading[3] * 1000000L).build());
        }
        assertEquals("shake", mPage.next("shake").getString("msg"));
        assertEquals("shake", mPage.next("shake").getString("msg"));
        assertEquals(0, mPage.unread());

        mEvent.device_stopShake("{\"jsCallback\":\"shake\"}", "stop");
        assertEquals(0, mPage.next("stop").getInt("status"));
        // Stopping unregisters the sensor listener.
        assertTrue(sensors.getListeners().isEmpty());
    }
}
