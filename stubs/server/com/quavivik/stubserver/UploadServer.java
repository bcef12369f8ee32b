/*
 * Stand-in for the file upload server (JSApiUtils' upload addresses, reached through the JVM proxy):
 * takes a multipart upload, keeps the file and answers the UploadResult JSON the SDK reads; the
 * file can then be fetched back with GET at its publishUrl.
 */
package com.quavivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST {@value #PATH} (multipart, header quavivik-app-key required) keeps the part that carries a
 * file name; GET {@value #PATH}/&lt;fileId&gt; serves it back.
 */
public class UploadServer implements HttpHandler {

    /** The path of JSApiUtils' upload addresses. */
    public static final String PATH = "/v1/file";

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Map<String, String> mTypes = new ConcurrentHashMap<>();

    /**
     * Serves uploads on {@code server} at {@value #PATH}.
     */
    public static UploadServer register(StubServer server) {
        UploadServer upload = new UploadServer();
        server.route(PATH, upload);
        return upload;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("GET".equals(method)) {
            String fileId = exchange.getRequestURI().getPath().substring(Math.min(PATH.length() + 1,
                    exchange.getRequestURI().getPath().length()));
            byte[] file = mFiles.get(fileId);
            if (file == null) {
                answer(exchange, 404, "no file " + fileId, null);
            } else {
                StubServer.respond(exchange, 200, mTypes.get(fileId), file);
            }
            return;
        }
        if (!"POST".equals(method)) {
            answer(exchange, 405, "POST a file or GET one", null);
            return;
        }
        String appKey = exchange.getRequestHeaders().getFirst("quavivik-app-key");
        if (appKey == null || appKey.isEmpty()) {
            answer(exchange, 401, "quavivik-app-key is missing", null);
            return;
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!contentType.startsWith("multipart/") || !boundary.find()) {
            answer(exchange, 400, "multipart/form-data expected", null);
            return;
        }
        JsonObject file = keepFile(StubServer.readBody(exchange), boundary.group(1),
                "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "/");
        if (file == null) {
            answer(exchange, 400, "no part with a file name", null);
        } else {
            JsonArray data = new JsonArray();
            data.add(file);
            answer(exchange, 200, "OK", data);
        }
    }

    /**
     * Keeps the first part with a file name.
     *
     * @return its UploadResult entry, or null when no part has a file name
     */
    private JsonObject keepFile(byte[] body, String boundary, String publishBase) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = FILE_NAME.matcher(headers);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
                String type = header(headers, "content-type");
                if (type == null || type.equals("application/octet-stream")) {
                    String guessed = URLConnection.guessContentTypeFromName(name.group(1));
                    type = guessed != null ? guessed : type != null ? type : "application/octet-stream";
                }
                String hash = sha256(content);
                String fileId = "uploader/" + hash;
                mFiles.put(fileId, content);
                mTypes.put(fileId, type);

                JsonObject metadata = new JsonObject();
                metadata.addProperty("isPrivate", false);
                metadata.addProperty("rawFileName", name.group(1));
                metadata.addProperty("size", content.length);
                metadata.addProperty("hash", hash);
                metadata.addProperty("contentType", type);
                metadata.addProperty("uploadTime",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date()));
                JsonObject entry = new JsonObject();
                entry.addProperty("fileId", fileId);
                entry.addProperty("publishUrl", publishBase + fileId);
                entry.add("metadata", metadata);
                return entry;
            }
            start = next + 2;
        }
        return null;
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String message, JsonArray data) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        if (data != null) {
            result.add("data", data);
        }
        StubServer.respond(exchange, status, "application/json; charset=utf-8",
                result.toString().getBytes(StandardCharsets.UTF_8));
    }
}
