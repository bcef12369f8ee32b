/*
 * Samples the microphone level at fixed intervals for the page. process opens a 16-bit mono 8 kHz
 * AudioRecord and starts it; on failure the recorder is released and the page gets a failure
 * answer. A MicWatch then registers itself under the callback and posts itself on the main-looper
 * handler. Each run reads one buffer, answers the level in decibels and posts itself again. This
 * goes on until cancel, from the stop processor or the timeout, clears the handler and stops and
 * releases the recorder.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;

import java.util.HashMap;
import java.util.Map;

/**
 * device_startWatchMicVolume: samples the microphone every interval and answers the level in dB
 * (0 silence, about 90 the loudest), {@code {"volume":62}}, until stopped or timed out.
 */
public class DeviceStartWatchMicVolumeDataProcessor implements BaseDataProcessor {

    /**
     * Running microphone watches keyed by page callback, shared with
     * DeviceStopWatchMicVolumeDataProcessor.
     */
    static final Map<String, DeviceWatch> WATCHES = new HashMap<>();

    private static final int SAMPLE_RATE = 8000;
    private static final long DEFAULT_INTERVAL = 200;

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        DeviceStartWatchMicVolumeData watchData = (DeviceStartWatchMicVolumeData) data;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, SAMPLE_RATE / 5 * 2));
            // A recorder the platform could not set up is turned into an exception, so the catch
            // below releases it and reports the failure in one place.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone unavailable");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) {
                record.release();
            }
            JSAnswer.fail(jsCallback, callback, JSEvent.FAIL + ": " + e.getMessage());
            return;
        }
        // An interval of 0 or less falls back to 200 ms.
        long interval = watchData.getInterval() > 0 ? watchData.getInterval() : DEFAULT_INTERVAL;
        new MicWatch(record, interval, callback, jsCallback).start(watchData.getTimeout());
    }

    private static class MicWatch extends DeviceWatch implements Runnable {

        private final AudioRecord mRecord;
        private final long mInterval;
        private final short[] mBuffer;

        MicWatch(AudioRecord record, long interval, String callback, JSCallback jsCallback) {
            super(WATCHES, callback, jsCallback);
            mRecord = record;
            mInterval = interval;
            // each sample measures 50 ms of sound
            mBuffer = new short[SAMPLE_RATE / 20];
        }

        @Override
        void start(long timeout) {
            super.start(timeout);
            // The first reading waits one interval after recording starts.
            mHandler.postDelayed(this, mInterval);
        }

        @Override
        public void run() {
            int read = mRecord.read(mBuffer, 0, mBuffer.length);
            if (read > 0) {
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (double) mBuffer[i] * mBuffer[i];
                }
                // The RMS of the samples is taken in dB relative to one sample unit. Full scale,
                // 32767, gives 20·log10(32767) ≈ 90. An RMS under 1 is reported as 0 rather than
                // as a negative value.
                double rms = Math.sqrt(sum / read);
                int volume = rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
                answer(JSONUtil.getInstance().addExtraData("volume", volume).build());
            }
            // Posts again even when nothing was read, so an empty read skips only one answer.
            mHandler.postDelayed(this, mInterval);
        }

        @Override
        protected void release() {
            mRecord.stop();
            mRecord.release();
        }
    }
}
