/*
 * Robolectric tests of the download broadcast handling. They send real broadcasts to the
 * application and then read which activity, if any, was started. Download statuses are seeded
 * through an HJDownloadManage instance bound to the app's download authority. The UPDATE_2
 * download saved with status 8 and an APK path must start the system installer. Other uids,
 * another status, an unknown uid and a notification click must start nothing.
 */
package com.quavivik.contentframe;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.hjlib.download.HJDownloadManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotifyRecevierTest {

    private static final String COMPLETE = "android.intent.action.hj.download.complete.v2";
    private static final String CLICK = "android.intent.action.hj.notify.click.v2";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final HJDownloadManage mService = HJDownloadManage.newInstance(mApp, ConstantData.DOWNLOAD_AUTHORITY);

    /**
     * Sends the action with the uid extra, idles the main looper so the receiver runs, and returns
     * the next started activity, or null when nothing was started.
     */
    private Intent broadcast(String action, String uid) {
        mApp.sendBroadcast(new Intent(action).putExtra("extra_click_download_uid", uid));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void finishedUpdateStartsInstaller() {
        File apk = new File(mApp.getCacheDir(), "update.apk");
        mService.saveStatus("UPDATE_2", 8, apk.getPath());
        Intent install = broadcast(COMPLETE, "UPDATE_2");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // ACTION_VIEW with the APK MIME type on a file Uri is the standard request to install a
        // package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // NEW_TASK is needed because the start does not come from an activity.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherDownloadsAndClicksStartNothing() {
        mService.saveStatus("MP3_1", 8, "/sdcard/a.mp3");
        // Same kind of uid as the installer case, but saved with status 2, so the complete
        // broadcast must not install it.
        mService.saveStatus("UPDATE_3", 2, "/sdcard/b.apk");
        mService.saveStatus("UPDATE_4", 8, "/sdcard/c.apk");
        assertNull(broadcast(COMPLETE, "MP3_1"));
        assertNull(broadcast(COMPLETE, "UPDATE_3"));
        // A uid with no saved status starts nothing.
        assertNull(broadcast(COMPLETE, "UPDATE_unknown"));
        // A click broadcast starts nothing even for an UPDATE_ uid saved with status 8.
        assertNull(broadcast(CLICK, "UPDATE_4"));
    }
}
