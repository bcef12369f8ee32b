/*
 * Stand-in for the ad server (DSPAPI's hosts): answers the template, splash, creative content and
 * default ad routes on StubServer from the ad-slot table stubs/data/ads/slots.json.
 */
package com.quavivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;

/**
 * Each request names its slot ("b2", or "sId" for the default ad) in its gzipped body (JSON, or a
 * form for the default ad). A slot in the table is answered with status 0; any other with status 1
 * and no data, as is a slot marked "campaign": false on every route but the default ad. The
 * splash route lists the slot's images, the default route gives the slot's click on default.png,
 * the creative route gives the slot's "creatives".
 */
public class AdServer implements HttpHandler {

    public static final String TEMPLATE_API = "/v2/appTemplate";
    public static final String SPLASH_API = "/v2/fullScreenCreativeList/";
    public static final String CREATIVE_CONTENT_API = "/v2/creativeContent";
    public static final String DEFAULT_AD_API = "/v2/defaultCreativeList/";

    private static final File SLOTS = new File(StubServer.DATA_DIR, "ads/slots.json");
    private static final String DEFAULT_IMAGE = "http://alpha-host.example/files/ads/default.png";

    private final JsonObject mSlots;

    private AdServer(JsonObject slots) {
        mSlots = slots;
    }

    /**
     * The ad server routed on {@code server}.
     */
    public static AdServer start(StubServer server) {
        try (Reader reader = new InputStreamReader(new FileInputStream(SLOTS), "UTF-8")) {
            AdServer ads = new AdServer(JsonParser.parseReader(reader).getAsJsonObject());
            server.route(TEMPLATE_API, ads);
            server.route(SPLASH_API, ads);
            server.route(CREATIVE_CONTENT_API, ads);
            server.route(DEFAULT_AD_API, ads);
            return ads;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = params(new String(StubServer.readBody(exchange), "UTF-8"));
        String slotId = string(request, path.startsWith(DEFAULT_AD_API) ? "sId" : "b2");
        JsonObject answer = new JsonObject();
        JsonElement found = slotId == null ? null : mSlots.get(slotId);
        if (found != null && !path.startsWith(DEFAULT_AD_API) && !campaign(found.getAsJsonObject())) {
            found = null;
        }
        if (found == null) {
            answer.addProperty("status", 1);
            answer.addProperty("message", "no ad for slot " + slotId);
        } else {
            JsonObject slot = found.getAsJsonObject().deepCopy();
            answer.addProperty("status", 0);
            answer.addProperty("message", "ok");
            answer.add("data", data(path, slot, Integer.parseInt(slotId), string(request, "b3")));
        }
        StubServer.respond(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    private static JsonElement data(String path, JsonObject slot, int slotId, String requestId) {
        JsonArray creatives = slot.has("creatives") ? slot.remove("creatives").getAsJsonArray() : new JsonArray();
        JsonObject data = new JsonObject();
        if (path.startsWith(CREATIVE_CONTENT_API)) {
            return creatives;
        } else if (path.startsWith(SPLASH_API)) {
            JsonArray list = new JsonArray();
            for (JsonElement image : slot.getAsJsonArray("d7")) {
                JsonObject item = new JsonObject();
                item.add("url", image.getAsJsonObject().get("d9"));
                list.add(item);
            }
            data.add("cList", list);
        } else if (path.startsWith(DEFAULT_AD_API)) {
            data.addProperty("b2", slotId);
            data.addProperty("d9", DEFAULT_IMAGE);
            data.add("dg", slot.get("dg"));
            data.add("dh", slot.get("dh"));
        } else {
            data = slot;
            data.addProperty("b2", slotId);
            data.addProperty("b3", requestId);
        }
        return data;
    }

    /**
     * The request's JSON body, or its form fields as a JSON object.
     */
    private static JsonObject params(String body) throws IOException {
        if (body.trim().startsWith("{")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject params = new JsonObject();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                params.addProperty(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        return params;
    }

    private static boolean campaign(JsonObject slot) {
        return !slot.has("campaign") || slot.get("campaign").getAsBoolean();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
