/*
 * Listens for download broadcasts and, when a finished download's uid starts with UPDATE, opens
 * the downloaded file with the Android package installer. onReceive builds a download manager for
 * DOWNLOAD_AUTHORITY and passes completion broadcasts to mp3DownloadComplete, which looks up the
 * status by uid; notification-click broadcasts are ignored.
 */
package com.quavivik.contentframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.hjlib.download.DownloadStatus;
import com.hjlib.download.HJDownloadManage;

import java.io.File;

public class DownloadNotifyRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("DownloadNotifyReceiver", intent.getAction().toString());
        HJDownloadManage dm = HJDownloadManage.newInstance(context,ConstantData.DOWNLOAD_AUTHORITY);
        // 下载完成的广播
        if(intent.getAction().equals("android.intent.action.hj.download.complete.v2")){
            String uid = intent.getStringExtra("extra_click_download_uid");
            mp3DownloadComplete(uid, dm, context);
        } else if (intent.getAction().equals("android.intent.action.hj.notify.click.v2")) {
            // 通知栏点击不做处理
        }
    }

    private void mp3DownloadComplete(String uid, HJDownloadManage dm,
            Context context) {
        // A null status, as for an unknown uid, goes to the logging branch instead of the install
        // step.
        DownloadStatus.Status status = dm.getStatusByUid(uid);
       
        // 状态8表示下载成功
        if (status != null && status.mStatus == 8L) {
            // Only uids with the UPDATE prefix are handled as app update packages; every other
            // completed download is just logged.
            if (uid.startsWith("UPDATE")) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW); 
                // A receiver's context has no activity task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                installIntent.setDataAndType(Uri.fromFile(new File(status.mFileName)), "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            } else {
                Log.e("downloadTest", "3");
            }
        }else{
            Log.e("status---->", ""+status);
        }
    }

}
