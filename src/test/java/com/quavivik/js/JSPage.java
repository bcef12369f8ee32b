package com.quavivik.js;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's side of the bridge in a test: takes the javascript: URLs the bridge loads and reads
 * the answers (HJ form) back.
 */
class JSPage implements JSCallback {

    private static final Pattern HJ_CALL = Pattern.compile("\\(\"((?:[^\"\\\\]|\\\\.)*)\",\"((?:[^\"\\\\]|\\\\.)*)\",(true|false)\\)$");

    private final List<String> mUrls = new ArrayList<>();

    @Override
    public synchronized void onCallJS(String url) {
        mUrls.add(url);
    }

    /**
     * Runs the main looper until the next answer to {@code callback} arrives (10 s at most).
     */
    JSONObject next(String callback) throws JSONException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                for (int j = 0; j < mUrls.size(); j++) {
                    Matcher m = HJ_CALL.matcher(mUrls.get(j));
                    if (m.find() && unescape(m.group(1)).equals(callback)) {
                        mUrls.remove(j);
                        return new JSONObject(unescape(m.group(2)));
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no answer to " + callback + " in " + mUrls);
        return null;
    }

    /** @return how many answers nobody read yet */
    synchronized int unread() {
        shadowOf(Looper.getMainLooper()).idle();
        return mUrls.size();
    }

    private static String unescape(String literal) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            c = literal.charAt(++i);
            if (c == 'u') {
                sb.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            }
        }
        return sb.toString();
    }
}
