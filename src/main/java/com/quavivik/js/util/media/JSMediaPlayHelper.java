/*
 * Plays one audio clip at a time, either from a local file or from an http(s) URL that is first
 * downloaded into a cache file named by the URL's MD5. play(String) first resets the previous
 * caller through its completion listener and releases the old player. It then plays the cached
 * copy or starts a download. simplePlay builds a fresh MediaPlayer for each clip. Status, playing
 * path and cache directory are static and shared, and the path also serves as a guard so a
 * download finishing after a stop or a newer play is ignored.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.js.util.JSApiUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public class JSMediaPlayHelper {
    /**
     * Read by the status queries; only PLAYING lets getDuration and getCurrentPosition ask the
     * player for real values.
     */
    private static int mPlayStatus = PlayStatus.STATUS_IDLE;
    private static File mCacheDir;
    /**
     * Holds the URL for play(String) and the absolute path for play(File), so isPlaying(path),
     * isPrepare and isPause must be given the same form. It is emptied on stop, completion and
     * player error.
     */
    private static String mPlayingPath = "";

    private static JSMediaPlayHelper mInstance;
    /**
     * A new player is made for each clip and stopPlayInner releases it and sets this to null, so
     * null means nothing is loaded.
     */
    private MediaPlayer mMediaPlayer;
    private ISimpleAudioControl mUiControl;
    private static class PlayStatus {
        private static final int STATUS_IDLE = 0;
        private static final int STATUS_PREPARE = 1;
        private static final int STATUS_PLAYING = 2;
        private static final int STATUS_PAUSE = 3;
        private static final int STATUS_COMPLETED = 5;
        private static final int STATUS_ERROR = 7;
    }
    /**
     * Completion listener of the last play(String) call. The next play(String) calls it with the
     * current player, which is null once stopped, so that earlier caller can reset its state.
     */
    MediaPlayer.OnCompletionListener mPreviousOnCompletionListener;

    // 错误码定义
    public static final int ERROR_CODE_MEDIA_INVALID = 0; // 播放错误或prepare失败
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;// 文件不存在
    public static final int ERROR_CODE_PATH_INVALID = 2;// 文件路径错误
    public static final int ERROR_CODE_URL_INVALID = 3;// URL错误
    public static final int ERROR_CODE_NETWORK_ERROR = 4;// 网络错误

    private JSMediaPlayHelper(Context context) {
        // Only the first Context passed to instance sets the cache directory; buildAudioFilePath
        // needs this to have run.
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    // 单例
    public static JSMediaPlayHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (JSMediaPlayHelper.class) {
                if (mInstance == null) {
                    mInstance = new JSMediaPlayHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Accepts only http or https URLs. A non-empty cached file is reused. Otherwise the URL is
     * downloaded to the cache path and played from there, unless a stop or another play came first.
     */
    public void play(final String audioPath, final MediaPlayer.OnPreparedListener
                     onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener
                     onPlayErrorListener) {
        // Set first so that a download still running for an earlier URL sees a different path and
        // drops its result.
        mPlayingPath = audioPath;
        mPlayStatus = PlayStatus.STATUS_PREPARE;
        // 停止上一个的播放状态
        if (mPreviousOnCompletionListener != null) {
            mPreviousOnCompletionListener.onCompletion(mMediaPlayer);
        }
        // 停掉当前播放
        stopPlayInner();

        mPreviousOnCompletionListener = onCompletionListener;

        if (TextUtils.isEmpty(audioPath)) {
            // URL错误
            mPlayStatus = PlayStatus.STATUS_ERROR;
            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        }

        String lowerCasePath = audioPath.toLowerCase();
        if (!lowerCasePath.startsWith(JSApiUtils.HTTP) && !lowerCasePath.startsWith(JSApiUtils.HTTPS)) {
            mPlayStatus = PlayStatus.STATUS_ERROR;
            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
            return;
        }

        // A given URL always maps to the same cache file, so a finished download is reused by
        // later plays of that URL.
        File audioFile = new File(buildAudioFilePath(audioPath));

        // A zero-length file is treated as missing and is deleted before downloading again.
        if (audioFile.exists() && audioFile.length() > 0) {
            playLocal(audioFile, onPreparedListener, onCompletionListener,
                    onPlayErrorListener);
        } else {
            // 状态不对（文件长度为0)，删除此文件
            audioFile.delete();
            try {
                AsyncHttpClient httpClient = new AsyncHttpClient();
                // Each request carries a device identifier header and the app's user agent.
                httpClient.addHeader("pragma-uuid", DeviceUtils.getIMEI(RunTimeManager.instance().getApplicationContext()));
                httpClient.setUserAgent(RunTimeManager.instance().getUserAgent());
                httpClient.get(audioPath, new FileAsyncHttpResponseHandler(audioFile) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        // An error body or a partial download must not be taken for the cache.
                        deleteTargetFile();
                        // A stop or another play that came while it downloaded is left as it is.
                        if (!audioPath.equals(mPlayingPath)) {
                            return;
                        }
                        mPlayStatus = PlayStatus.STATUS_ERROR;
                        if (onPlayErrorListener != null) {
                            onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, statusCode);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File file) {
                        // Played only if no stop or other play came while it downloaded.
                        if (audioPath.equals(mPlayingPath)) {
                            playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
                        }
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while setting up the request end up here, with detail
                // code 0; HTTP failures arrive in onFailure with the status code.
                mPlayStatus = PlayStatus.STATUS_ERROR;
                if (onPlayErrorListener != null) {
                    onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                }
            }
        }
    }

    /**
     * Skips the URL checks and the previous-listener reset done by play(String). It still records
     * the absolute path so the path queries work for this file.
     */
    public void play(File audioFile, final MediaPlayer.OnPreparedListener
                     onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener
                     onPlayErrorListener) {
        mPlayingPath = (audioFile == null ? "" : audioFile.getAbsolutePath());
        playLocal(audioFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    /**
     * Only null is rejected here, with ERROR_CODE_PATH_INVALID; whether the file exists is not
     * checked.
     */
    private void playLocal(File audioFile, MediaPlayer.OnPreparedListener
            onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener
            onPlayErrorListener) {
        if (audioFile == null) {
            mPlayStatus = PlayStatus.STATUS_ERROR;
            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
            return;
        }

        simplePlay(audioFile.getAbsolutePath(), onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    /**
     * Builds and starts a new player for one local path. Any error either reaches the listener or
     * is followed by completion handling.
     */
    private void simplePlay(String audioFilePath, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer
            .OnCompletionListener onCompletionListener, final OnPlayErrorListener onPlayErrorListener) {

        if (TextUtils.isEmpty(audioFilePath)) {
            if (onPlayErrorListener != null) {
                mPlayStatus = PlayStatus.STATUS_ERROR;
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
            return;
        }

        // 先停掉正在播放的其他音频
        stopPlayInner();

        // play(File) does not set PREPARE itself, so it is set here for that path too.
        mPlayStatus = PlayStatus.STATUS_PREPARE;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(audioFilePath);

            // OnPrepared
            mMediaPlayer.prepareAsync();
            // start() runs only from the prepared callback, so isPlaying becomes true once
            // preparation has finished.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayStatus = PlayStatus.STATUS_PLAYING;
                    mMediaPlayer.start();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The path is cleared before the caller's listener runs, so isPlaying(path) is
                    // already false inside that callback.
                    mPlayingPath = "";
                    mPlayStatus = PlayStatus.STATUS_COMPLETED;

                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                    // 播放完成后停止播放，并停止UI
                    stopPlay();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayingPath = "";
                    mPlayStatus = PlayStatus.STATUS_ERROR;

                    if (onPlayErrorListener != null) {
                        onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, what);
                    }
                    // Returning false makes MediaPlayer call the completion listener next. After
                    // an error the status therefore ends as COMPLETED, and stopPlay releases the
                    // player.
                    return false;
                }
            });
        } catch (IOException e) {
            // setDataSource failed. Detail code -1 separates this case from MediaPlayer error
            // codes.
            e.printStackTrace();

            mPlayingPath = "";
            mPlayStatus = PlayStatus.STATUS_ERROR;

            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
            }
        }
    }

    /**
     * Rebinding the same control changes nothing, while binding a different one stops the old UI
     * first. stopPlay also stops the bound control and drops it.
     */
    public void bindUIControl(ISimpleAudioControl uiControl) {
        if (mUiControl != null && uiControl != mUiControl) {
            // 停掉前一个UI的状态
            mUiControl.stop();
        }

        mUiControl = uiControl;
    }

    public interface ISimpleAudioControl {
        void play(String localPath);

        void stop();
    }

    public static String buildAudioFilePath(String url) {

        // Example: a cache directory /x/audio gives "/x/audio/" followed by the URL's 32-character
        // MD5 string. mCacheDir is null until instance has run.
        return mCacheDir.getAbsolutePath() + File.separator + SecurityUtils.MD5.get32MD5String(url);
    }

    public boolean isPlaying() {
        // A paused or preparing player reports false here.
        return mMediaPlayer != null && mPlayStatus == PlayStatus.STATUS_PLAYING;
    }

    /**
     * 获取音频时长
     *
     * @return 时长(ms)
     */
    public int getDuration() {
        // Returns 0 while paused or preparing, not only when nothing is loaded.
        return mMediaPlayer != null && mPlayStatus == PlayStatus.STATUS_PLAYING ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 获取音频当前播放位置
     *
     * @return 播放位置(ms)
     */
    public int getCurrentPosition() {
        return mMediaPlayer != null && mPlayStatus == PlayStatus.STATUS_PLAYING ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 如果状态为播放并且audioFilePath和当前正在播放的path一样,则返回true
     */
    public boolean isPlaying(String audioFilePath) {
        //当前状态是播放状态并且path相同
        return mPlayStatus == PlayStatus.STATUS_PLAYING && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(audioFilePath);
    }

    /**
     * True from play() until the player is prepared, including the whole time the file downloads.
     */
    public boolean isPrepare(String audioFilePath) {
        //当前状态是准备播放状态并且path相同
        return mPlayStatus == PlayStatus.STATUS_PREPARE && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(audioFilePath);
    }

    /**
     * 如果状态为暂停并且audioFilePath和当前的path一样,则返回true
     */
    public boolean isPause(String audioFilePath) {
        //当前状态是暂停状态并且path相同
        return mPlayStatus == PlayStatus.STATUS_PAUSE && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(audioFilePath);
    }

    /**
     * 停止播放音频，并恢复所有播放音频的UI为初始状态
     */
    public void stopPlay() {
        // mPlayStatus is left unchanged. The queries still return false because the player is null
        // and the path is empty.
        if (mUiControl != null) {
            mUiControl.stop();
            mUiControl = null;
        }
        stopPlayInner();
        mPlayingPath = "";
    }

    /**
     * The status becomes PAUSE whenever a player exists, whatever state that player is in.
     */
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayStatus = PlayStatus.STATUS_PAUSE;
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlayStatus = PlayStatus.STATUS_PLAYING;
        }
    }

    /**
     * 内部播放状态的停止
     */
    private void stopPlayInner() {
        // Releases the native player and sets the field to null, so later calls see nothing
        // loaded.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public int getProgress() {
        // Paused or stopped gives 0 because getDuration does. Example: position 30000 ms of 120000
        // ms gives 30000*100/120000 = 25. The product is int arithmetic, so positions up to
        // 21474836 ms fit.
        if (getDuration() == 0) {
            return 0;
        } else {
            return getCurrentPosition() * 100 / getDuration();
        }

    }

    /**
     * Detail codes used here: 0 for checks made before playing, the HTTP status for download
     * failures, the MediaPlayer what value for player errors, and -1 when setDataSource throws.
     */
    public abstract static class OnPlayErrorListener {

        /**
         * @param errorCode 错误码，取值范围： {@link #ERROR_CODE_MEDIA_INVALID},
         *                  {@link #ERROR_CODE_MEDIA_NOT_EXIST}, {@link
         *                  #ERROR_CODE_PATH_INVALID}, {@link #ERROR_CODE_URL_INVALID},
         *                  {@link #ERROR_CODE_NETWORK_ERROR}
         * @param errorDetailCode 错误详细码,
         * @see MediaPlayer.OnErrorListener See MediaPlayer.OnErrorListener
         * codes
         * @see FileAsyncHttpResponseHandler#onFailure(int, Header[], Throwable, File) FileAsyncHttpResponseHandler onFailure
         * codes
         */
        public abstract void onError(final int errorCode, final int errorDetailCode);
    }
}
