/*
 * Runs a single microphone recording held in static state shared with stopRecording, which
 * FileStopRecordProcessor calls to finish it. The recorder and its file are stored only after
 * start succeeds, so a failed setup leaves no state behind and a later call can try again. Because
 * the state is static, only one recording can run at a time across all instances.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.FileStartRecordData;
import com.quavivik.js.util.media.StoreHelper;

import java.io.File;
import java.io.IOException;

/**
 * file_startRecord: records the microphone as AAC into the audio cache (or the path asked) until
 * file_stopRecord.
 */
public class FileStartRecordDataProcessor implements BaseDataProcessor {

    /**
     * Non-null exactly while a recording runs; it and sFile are set together after start and
     * cleared together in stopRecording.
     */
    private static MediaRecorder sRecorder;
    private static File sFile;

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        FileStartRecordData recordData = (FileStartRecordData) data;
        String message = null;
        // A second start while a recording runs is refused rather than replacing the running
        // recorder.
        if (sRecorder != null) {
            message = "a recording is running.";
        } else {
            File dir = TextUtils.isEmpty(recordData.getPath()) ? StoreHelper.getExternalAudioCacheDir(context)
                    : new File(recordData.getPath());
            dir.mkdirs();
            File file = new File(dir, TextUtils.isEmpty(recordData.getName())
                    ? "record_" + System.currentTimeMillis() + ".aac" : recordData.getName());
            // A quality above zero picks 44100 Hz at 128 kbps; zero or below picks 16000 Hz at 32
            // kbps.
            boolean high = recordData.getQuality() > 0;
            MediaRecorder recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder and its settings, output
            // file, prepare, start. A wrong order throws IllegalStateException, which is caught
            // here with the other runtime errors.
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(high ? 44100 : 16000);
                recorder.setAudioEncodingBitRate(high ? 128000 : 32000);
                recorder.setOutputFile(file.getAbsolutePath());
                recorder.prepare();
                recorder.start();
                sRecorder = recorder;
                sFile = file;
            } catch (IOException | RuntimeException e) {
                // Release frees the microphone and the native recorder when setup fails, since the
                // static fields never took hold of them.
                recorder.release();
                message = "recording failed: " + e.getMessage();
            }
        }
        if (message != null) {
            JSAnswer.fail(jsCallback, callback, message);
        } else {
            JSAnswer.success(jsCallback, callback);
        }
    }

    /**
     * Stops the running recording.
     *
     * @return the recording, or null when none ran or it holds no audio
     */
    static File stopRecording() {
        if (sRecorder == null) {
            return null;
        }
        // The file is read before the finally block clears sFile.
        File file = sFile;
        try {
            sRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio arrived: the file is no recording
            file.delete();
            file = null;
        } finally {
            // Release and clearing run whether stop succeeds or throws, so the next start is
            // allowed in either case.
            sRecorder.release();
            sRecorder = null;
            sFile = null;
        }
        return file;
    }
}
