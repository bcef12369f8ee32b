/*
 * Answers the page in one of two ways. With no target it sends only the connectivity flag, at
 * once. With a target it tries a TCP connection on a TaskScheduler background task and sends both
 * flags from onPostExecuteForeground. The connectivity check runs on the calling thread and is
 * captured for the task.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.NetworkReachability;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * network_reachability: answers {@code {"available":true}} (whether a network is connected) and,
 * when an address and port are given, {@code "reachable"}: whether a TCP connection to them opens
 * within {@link #TIMEOUT_MS}.
 */
public class NetworkReachabilityDataProcessor implements BaseDataProcessor {

    /**
     * Timeout for the connect step, in milliseconds.
     */
    public static final int TIMEOUT_MS = 3000;

    @Override
    public void process(Context context, BaseJSModelData data, final String callback, final JSCallback jsCallback) {
        NetworkReachability reachability = (NetworkReachability) data;
        final boolean available = NetworkUtils.isNetWorkAvailable(context);
        // A port of zero or below means no target. Ports above 65535 get past this check, make
        // InetSocketAddress throw IllegalArgumentException, and are reported as unreachable.
        if (TextUtils.isEmpty(reachability.getAddress()) || reachability.getPort() <= 0) {
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addExtraData("available", available).build());
            return;
        }
        TaskScheduler.execute(new Task<NetworkReachability, Boolean>(reachability) {
            @Override
            protected Boolean onDoInBackground(NetworkReachability target) {
                // Without a network no socket is tried, and reachable is false.
                if (!available) {
                    return false;
                }
                Socket socket = new Socket();
                try {
                    // A host name that does not resolve leaves the address unresolved, and connect
                    // then throws UnknownHostException, an IOException.
                    socket.connect(new InetSocketAddress(target.getAddress(), target.getPort()), TIMEOUT_MS);
                    return true;
                } catch (IOException | IllegalArgumentException e) {
                    return false;
                } finally {
                    // Closing also runs after a successful connect, so the probe leaves no
                    // connection open.
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                        // nothing left to free
                    }
                }
            }

            @Override
            protected void onPostExecuteForeground(Boolean reachable) {
                JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                        .addExtraData("available", available).addExtraData("reachable", reachable).build());
            }
        });
    }
}
