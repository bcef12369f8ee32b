package com.quavivik.js;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every answer form carries any JSON text intact through a javascript: URL.
 */
public class JSCallbackContainerTest {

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
        JSCallbackContainer c = new JSCallbackContainer("app.done", JSON);
        assertEquals(JSON, literal("\\(\"app\\.done\",(\".*\"),false\\)$", c.getRunJSMethodUrlOfHJ()));
        assertEquals(JSON, literal("\\(\"app\\.done\",(\".*\"),true\\)$", c.getRunJSMethodUrlOfHJ(true)));
        assertEquals(JSON, literal("^javascript:app\\.done\\((\".*\")\\)$", c.getRunJSMethodUrlOfOriginal()));
        assertEquals(JSON, literal("\\(\"app\\.done\",\\{detail:(\".*\")\\}\\)\\)$", c.getRunJSMethodUrlOfFireEvent()));
        assertEquals(JsonParser.parseString(JSON),
                JsonParser.parseString(group("^javascript:app\\.done\\((.*)\\)$", c.getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument())));
    }
}
