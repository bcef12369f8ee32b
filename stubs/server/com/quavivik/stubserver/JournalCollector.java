/*
 * Stand-in for the ad journal collector (a server): takes the journal service's batches on
 * StubServer and keeps them, to be read back.
 */
package com.quavivik.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers each batch with success and keeps it, or, while told to fail, answers 500 and keeps
 * nothing. Requests counts every batch sent, kept or not.
 */
public class JournalCollector implements HttpHandler {

    /**
     * The collector's path (DSPJournalUploadHandler.JOURNAL_API).
     */
    public static final String PATH = "/v2/journal";

    private final List<JSONObject> mBatches = new ArrayList<>();
    private volatile boolean mFailing;
    private int mRequests;

    /**
     * A collector routed on {@code server}.
     */
    public static JournalCollector start(StubServer server) {
        JournalCollector collector = new JournalCollector();
        server.route(PATH, collector);
        return collector;
    }

    /**
     * While true, every batch is refused with 500.
     */
    public void setFailing(boolean failing) {
        mFailing = failing;
    }

    /**
     * The batches kept so far, in arrival order: each a JSON object with the app key ("bf"), the
     * user agent ("bu") and the records ("log").
     */
    public synchronized List<JSONObject> batches() {
        return new ArrayList<>(mBatches);
    }

    /**
     * How many batches were sent, kept or refused.
     */
    public synchronized int requests() {
        return mRequests;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StubServer.readBody(exchange), "UTF-8");
        boolean failing = mFailing;
        synchronized (this) {
            mRequests++;
            if (!failing) {
                try {
                    mBatches.add(new JSONObject(body));
                } catch (JSONException e) {
                    StubServer.respond(exchange, 400, "application/json", "{\"status\":-1}".getBytes("UTF-8"));
                    return;
                }
            }
        }
        if (failing) {
            StubServer.respond(exchange, 500, "application/json", "{\"status\":-1}".getBytes("UTF-8"));
        } else {
            StubServer.respond(exchange, 200, "application/json", "{\"status\":0,\"message\":\"ok\"}".getBytes("UTF-8"));
        }
    }
}
