/*
 * Stand-in for the servers the SDK talks to (ad server, journal collector, upload server, file
 * host): the base of one small HTTP server on loopback (JDK com.sun.net.httpserver). Routes are
 * added per server through route(); files under stubs/data are served at /files/; anything else is
 * echoed back as JSON.
 */
package com.quavivik.stubserver;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A loopback HTTP server for tests. Requests are routed by the longest registered path prefix of
 * their path; proxy-form requests (absolute URI, as sent when the JVM's http.proxyHost points
 * here) are routed by the URI's path too, so the code's fixed hosts reach it.
 */
public class StubServer {

    /** Folder whose files GET /files/&lt;relative path&gt; serves. */
    public static final File DATA_DIR = new File("stubs/data");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Map<String, HttpHandler> mRoutes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        route("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
    }

    /**
     * Starts a server on a free loopback port.
     */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the port the server listens on.
     */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * Returns "http://127.0.0.1:PORT" + {@code path}.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /**
     * Sends requests whose path starts with {@code path} to {@code handler} (replacing a handler
     * registered for the same prefix).
     */
    public void route(String path, HttpHandler handler) {
        mRoutes.put(path, handler);
    }

    /**
     * Points the JVM's plain-http proxy at this server, so every http URL reaches it.
     */
    public void proxyJvm() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /**
     * Stops the server and clears the proxy setting.
     */
    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * Reads the request body, un-gzipped when it says "Content-Encoding: gzip".
     */
    public static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            byte[] raw = readAll(in);
            in = raw.length == 0 ? new ByteArrayInputStream(raw) : new GZIPInputStream(new ByteArrayInputStream(raw));
        }
        return readAll(in);
    }

    /**
     * Sends the answer and closes the exchange. A text answer (text/*, JSON, XML)
     * to a request that accepts gzip is gzipped; a HEAD request gets no body.
     */
    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && body.length > 0
                && contentType.matches("(text/|application/(json|xml)).*")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(body);
            gzip.close();
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String best = null;
        for (String prefix : mRoutes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        try {
            if (best != null) {
                mRoutes.get(best).handle(exchange);
            } else {
                echo(exchange);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static void echo(HttpExchange exchange) throws IOException {
        Map<String, Object> echo = new LinkedHashMap<>();
        echo.put("method", exchange.getRequestMethod());
        echo.put("path", exchange.getRequestURI().getPath());
        echo.put("query", exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), String.join(",", header.getValue()));
        }
        echo.put("headers", headers);
        echo.put("body", new String(readBody(exchange), "UTF-8"));
        respond(exchange, 200, "application/json; charset=UTF-8", new GsonBuilder().disableHtmlEscaping().create().toJson(echo).getBytes("UTF-8"));
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        String relative = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(DATA_DIR, relative);
        if (relative.contains("..") || !file.isFile()) {
            respond(exchange, 404, "text/plain", ("no file " + relative).getBytes("UTF-8"));
            return;
        }
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        respond(exchange, 200, contentType != null ? contentType : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
