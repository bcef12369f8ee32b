/*
 * Robolectric tests of JSWebViewActivity started through its static start overloads. Each test
 * reads the Intent that start queued on the application, builds and resumes the screen from it,
 * then drives the WebView's shadow clients by hand. The first test covers the default start and
 * the legacy overload with a given bridge event and a close listener. The second builds full
 * WebBrowserOptions and checks the window, the action bar look, title precedence, the progress and
 * debug views, share, the three-step back order and the lifecycle callbacks.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivik.js.JSEvent;
import com.quavivik.js.JSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewActivityTest {

    /**
     * Records each callback in the order it fires; each test compares the whole list as one string
     * at the end.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * The value the back callback returns. True means the callback consumed the back press, and
     * the second test flips it to false to reach history and close.
     */
    private boolean mHandleBack = true;

    /** Takes the screen the last start() asked for and runs it up to resumed. */
    static ActivityController<JSWebViewActivity> startedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails unless the last queued start targets JSWebViewActivity, so callers must call start
        // just before this.
        assertEquals(JSWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume, so the returned screen is already resumed.
        ActivityController<JSWebViewActivity> controller = Robolectric.buildActivity(JSWebViewActivity.class, intent).setup();
        // Drains tasks posted to the main looper during start-up so the checks see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static ShadowWebView web(JSWebViewActivity screen) {
        return shadowOf(screen.getWebView());
    }

    @Test
    public void defaultAndLegacyStarts() {
        Application app = RuntimeEnvironment.getApplication();
        JSWebViewActivity.start(app, "http://127.0.0.1/a.html");
        JSWebViewActivity screen = startedScreen().get();
        assertEquals("http://127.0.0.1/a.html", web(screen).getLastLoadedUrl());
        assertTrue(web(screen).getJavascriptInterface(JSWebViewActivity.JS_INTERFACE_NAME) instanceof WebBrowserJSEvent);
        assertTrue(screen.getActionBar().isShowing());
        // The default screen has a visible action bar with exactly one options menu item.
        assertEquals(1, shadowOf(screen).getOptionsMenu().size());

        JSEvent event = new WebBrowserJSEvent();
        // Legacy overload: the asserts below show that this combination of flags hides the action
        // bar and leaves no menu items.
        JSWebViewActivity.start(app, "http://127.0.0.1/b.html", event, false, true, false, new JSWebViewActivityListener() {
            @Override
            public void onShare(Activity activity, String url, String title) {
                mCalls.add("share");
            }

            @Override
            public void onClose(Activity activity) {
                mCalls.add("close");
            }
        });
        screen = startedScreen().get();
        assertSame(event, web(screen).getJavascriptInterface(JSWebViewActivity.JS_INTERFACE_NAME));
        assertFalse(screen.getActionBar().isShowing());
        assertEquals(0, shadowOf(screen).getOptionsMenu().size());
        // pass-back: a link of another scheme goes to the system
        assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(screen.getWebView(), "market://details?id=x"));
        // The non-http link was handed to the system as an ACTION_VIEW start, not loaded in the
        // WebView.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        // action bar hidden: the close button shows while loading
        web(screen).getWebViewClient().onPageStarted(screen.getWebView(), "http://127.0.0.1/b.html", null);
        // The tests depend on the order of children in the content FrameLayout: index 1 is the
        // progress view, 2 the close button and 3 the debug panel.
        View close = ((FrameLayout) shadowOf(screen).getContentView()).getChildAt(2);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Clicking close finishes the screen and calls onClose exactly once; onShare is never
        // called in this test.
        assertTrue(screen.isFinishing());
        assertEquals("[close]", mCalls.toString());
    }

    @Test
    public void optionsShareBackAndCallbacks() {
        JSEvent given = new WebBrowserJSEvent();
        WebBrowserOptions options = new WebBrowserOptions.WebBrowserOptionsBuilder()
                .setWebBrowserTitle("Help")
                .setIsSupportFullScreen(true)
                .setStatusBarColor(0xff112233)
                .setActionBarOptions(new ActionBarOptions.ActionBarOptionsBuilder()
                        .setHeight(40).setBackgroundColor(0xff000080).setTitleColor(0xffff0000).build())
                .setShareCallback(new HJWebBrowserSDK.ShareCallback() {
                    @Override
                    public void onShare(Activity activity, String url, String title) {
                        mCalls.add("share " + url + " " + title);
                    }
                })
                .setWebViewCallback(new HJWebBrowserSDK.WebViewCallback() {
                    @Override
                    public void onPageStarted(WebView webView, String url) {
                        mCalls.add("started");
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        mCalls.add("finished");
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    }
                })
                .setBackPressedCallback(new HJWebBrowserSDK.BackPressedCallback() {
                    @Override
                    public boolean onBackPressed(Activity activity, WebView webView) {
                        mCalls.add("back");
                        return mHandleBack;
                    }
                })
                .setWebBrowserLifeCycleCallback(new WebBrowserLifeCycleCallback() {
                    @Override
                    public void onCreate(Activity activity) {
                        mCalls.add("create");
                    }

                    @Override
                    public void onResume(Activity activity) {
                        mCalls.add("resume");
                    }

                    @Override
                    public void onPause(Activity activity) {
                        mCalls.add("pause");
                    }

                    @Override
                    public void onDestroy(Activity activity) {
                        mCalls.add("destroy");
                    }
                })
                .setDebugPanelVisible(true)
                .build();
        JSWebViewActivity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1/c.html", given, options);
        ActivityController<JSWebViewActivity> controller = startedScreen();
        JSWebViewActivity screen = controller.get();
        // A bridge event given together with options is registered as the JavaScript interface
        // itself, not wrapped or replaced.
        assertSame(given, web(screen).getJavascriptInterface(JSWebViewActivity.JS_INTERFACE_NAME));
        // The full-screen option shows up as FLAG_FULLSCREEN in the window attributes.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0xff112233, screen.getWindow().getStatusBarColor());
        // The action bar view is found by the platform's own id. Its height must be 40 dp
        // converted with the display density, so for example 80 px at density 2.
        View bar = screen.getWindow().getDecorView().findViewById(screen.getResources().getIdentifier("action_bar", "id", "android"));
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, screen.getResources().getDisplayMetrics()),
                bar.getLayoutParams().height);
        CharSequence title = screen.getActionBar().getTitle();
        assertEquals("Help", title.toString());
        // The title is a Spanned whose first ForegroundColorSpan carries the configured title
        // color.
        assertEquals(0xffff0000, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // the option's title wins over the page's
        web(screen).getWebChromeClient().onReceivedTitle(screen.getWebView(), "Page");
        assertEquals("Help", screen.getActionBar().getTitle().toString());

        // page events, progress bar while loading; the debug panel shows the bridge's lines
        View progress = ((FrameLayout) shadowOf(screen).getContentView()).getChildAt(1);
        web(screen).getWebViewClient().onPageStarted(screen.getWebView(), "http://127.0.0.1/c.html", null);
        // The progress view is shown from onPageStarted until onPageFinished hides it, and each
        // event also reaches the WebViewCallback.
        assertEquals(View.VISIBLE, progress.getVisibility());
        web(screen).getWebViewClient().onPageFinished(screen.getWebView(), "http://127.0.0.1/c.html");
        assertEquals(View.GONE, progress.getVisibility());
        // Calls the bridge method the way the page would, with JSON arguments and a callback name.
        given.ui_toast("{\"message\":\"hi\"}", "cb");
        // Drains the main looper so the debug line is on the panel before it is read; the line
        // names the UIToast model.
        shadowOf(Looper.getMainLooper()).idle();
        TextView debug = (TextView) ((FrameLayout) shadowOf(screen).getContentView()).getChildAt(3);
        assertTrue(debug.getText().toString().contains("method:UIToast"));

        Menu menu = shadowOf(screen).getOptionsMenu();
        screen.onOptionsItemSelected(menu.getItem(0));
        // back: callback first (handles it), then history, then close
        screen.onBackPressed();
        // The callback returned true, so neither history nor finish was used.
        assertFalse(screen.isFinishing());
        mHandleBack = false;
        web(screen).pushEntryToHistory("http://127.0.0.1/c.html");
        web(screen).pushEntryToHistory("http://127.0.0.1/d.html");
        // The callback is asked again and now returns false. History has two entries, so goBack
        // runs once and the screen stays open.
        screen.onBackPressed();
        assertEquals(1, web(screen).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        web(screen).setCanGoBack(false);
        // With no history left, the third back press finishes the screen; the callback was still
        // consulted first.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Stop has no lifecycle callback, so only pause and destroy are added to the log here.
        controller.pause().stop().destroy();
        // Traced order: create and resume from setup, started and finished from the page events,
        // the share, one "back" for each of the three presses, then pause and destroy.
        assertEquals("[create, resume, started, finished, share http://127.0.0.1/c.html Help, back, back, back, pause, destroy]",
                mCalls.toString());
        // After destroy the JSSDK singleton no longer holds a debug info listener.
        assertNull(JSSDK.getInstance().getOnDebugInfoListener());
    }
}
