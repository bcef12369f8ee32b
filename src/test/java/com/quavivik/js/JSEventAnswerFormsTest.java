/*
 * Sends one JSON text through each of JSEvent's five static answer forms and decodes it back from
 * the captured URL. The text holds a quote, backslashes, a newline, a percent sign, a closing
 * script tag, U+2028 and an accented letter. group first requires the URL to start with
 * javascript: and to contain no %, raw newline, U+2028 or </, then returns a regex group. literal
 * reads that group as a JS string literal with Gson.
 */
package com.quavivik.js;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every answer form of JSEvent carries any JSON text intact through a javascript: URL.
 */
@RunWith(RobolectricTestRunner.class)
public class JSEventAnswerFormsTest {

    /**
     * Each of these characters is one a javascript: URL cannot carry raw without changing or
     * breaking the script.
     */
    private static final String JSON = "{\"s\":\"q\\\" b\\\\ n\\n 100% </script> \u2028 \u00e9\",\n \"n\":[1, 2]}";

    private static String group(String regex, String url) {
        assertTrue(url, url.startsWith("javascript:") && url.indexOf('%') < 0 && url.indexOf('\n') < 0
                && url.indexOf('\u2028') < 0 && !url.contains("</"));
        Matcher m = Pattern.compile(regex).matcher(url);
        assertTrue(url, m.find());
        return m.group(1);
    }

    private static String literal(String regex, String url) {
        return new Gson().fromJson(group(regex, url), String.class);
    }

    @Test
    public void formsKeepTheArgumentIntact() {
        final List<String> urls = new ArrayList<>();
        JSCallback page = new JSCallback() {
            @Override
            public void onCallJS(String url) {
                urls.add(url);
            }
        };
        JSEvent.callJSMethod(page, "app.done", JSON);
        JSEvent.callJSMethod(page, "app.done", JSON, true);
        JSEvent.callOriginalJSMethod(page, "app.done", JSON);
        JSEvent.callJSFireEvent(page, "app.done", JSON);
        JSEvent.callOriginalJSMethodByNoQuotationOutsideOfArgument(page, "app.done", JSON);
        assertEquals(JSON, literal("\\(\"app\\.done\",(\".*\"),false\\)$", urls.get(0)));
        assertEquals(JSON, literal("\\(\"app\\.done\",(\".*\"),true\\)$", urls.get(1)));
        assertEquals(JSON, literal("^javascript:app\\.done\\((\".*\")\\)$", urls.get(2)));
        assertEquals(JSON, literal("\\(\"app\\.done\",\\{detail:(\".*\")\\}\\)\\)$", urls.get(3)));
        // The last form passes the JSON unquoted, so it is compared as a parsed JSON tree rather
        // than as a string.
        assertEquals(JsonParser.parseString(JSON), JsonParser.parseString(group("^javascript:app\\.done\\((.*)\\)$", urls.get(4))));
    }
}
