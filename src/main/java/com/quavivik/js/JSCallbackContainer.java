package com.quavivik.js;

/**
 * Turns a page callback name and an argument (JSON text) into the {@code javascript:} URL that
 * runs the callback in the page. The argument is written as a JavaScript string literal (or, for
 * the form without quotes, as a literal object) with every character that could break the script
 * or the URL escaped, so the page receives the text intact. The forms:
 * <ul>
 * <li>HJ: {@code javascript:(function(n,a,k){...})("cb","{...}",false)} finds the function named
 * {@code cb} (a dotted path from window is allowed), removes it from its owner unless
 * {@code k} is true (the callback is kept for later answers) and calls it with the JSON text;</li>
 * <li>original: {@code javascript:cb("{...}")}, the callback gets the JSON text;</li>
 * <li>original without quotes: {@code javascript:cb({...})}, the callback gets the object itself;</li>
 * <li>fire event: {@code javascript:document.dispatchEvent(new CustomEvent("cb",{detail:"{...}"}))}.</li>
 * </ul>
 */
public class JSCallbackContainer {

    private static final String JS_SCHEME = "javascript:";
    private static final String HJ_INVOKER = "(function(n,a,k){var o=window,p=n.split('.'),i;"
            + "for(i=0;i<p.length-1&&o;i++){o=o[p[i]];}"
            + "var f=o&&o[p[p.length-1]];if(typeof f!=='function'){return;}"
            + "if(!k){try{delete o[p[p.length-1]];}catch(e){}}f.call(o,a);})";

    private String mCallback;
    private String mArgJsonString;

    /**
     * @param callback      the page's function (or event) name
     * @param argJsonString the argument, JSON text
     */
    public JSCallbackContainer(String callback, String argJsonString) {
        mCallback = callback;
        mArgJsonString = argJsonString == null ? "" : argJsonString;
    }

    /**
     * @return the HJ form; the callback is removed after the call
     */
    public String getRunJSMethodUrlOfHJ() {
        return getRunJSMethodUrlOfHJ(false);
    }

    /**
     * @param isKeepCallback true to keep the page's callback for further answers
     * @return the HJ form
     */
    public String getRunJSMethodUrlOfHJ(boolean isKeepCallback) {
        return JS_SCHEME + HJ_INVOKER + "(" + quote(mCallback) + "," + quote(mArgJsonString) + ","
                + isKeepCallback + ")";
    }

    /**
     * @return the original form: the callback called with the JSON text as a string
     */
    public String getRunJSMethodUrlOfOriginal() {
        return JS_SCHEME + mCallback + "(" + quote(mArgJsonString) + ")";
    }

    /**
     * @return the original form with the JSON written as a literal (the callback gets an object)
     */
    public String getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument() {
        return JS_SCHEME + mCallback + "(" + escape(mArgJsonString) + ")";
    }

    /**
     * @return a DOM CustomEvent named by the callback, its detail the JSON text
     */
    public String getRunJSMethodUrlOfFireEvent() {
        return JS_SCHEME + "document.dispatchEvent(new CustomEvent(" + quote(mCallback) + ",{detail:"
                + quote(mArgJsonString) + "}))";
    }

    /**
     * Writes text as a double-quoted JavaScript string literal.
     */
    private static String quote(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    appendSafe(sb, c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Keeps JSON text as it is but escapes what a {@code javascript:} URL or a script would change
     * (valid JSON has these characters only inside strings, where the escape means the same, and
     * raw control characters only as whitespace between tokens).
     */
    private static String escape(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x20) {
                sb.append(' ');
            } else {
                appendSafe(sb, c);
            }
        }
        return sb.toString();
    }

    /**
     * '%' would be percent-decoded by the WebView before the script runs, '<' could close a script
     * block, control and line-separator characters end a JavaScript line.
     */
    private static void appendSafe(StringBuilder sb, char c) {
        if (c == '%' || c == '<' || c < 0x20 || c == '\u2028' || c == '\u2029') {
            sb.append(String.format("\\u%04x", (int) c));
        } else {
            sb.append(c);
        }
    }
}
