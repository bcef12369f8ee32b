/*
 * Robolectric tests for DSPUtils.doDSPTemplateAction, which receives an entity built by ad from a
 * click type "dg" and a target "dh". In these tests type 1 opens the in-app browser with the given
 * options, type 4 fires ACTION_VIEW for a scheme URI, and type 3 downloads the file after the "|"
 * in a "package|url" target and opens the package installer. Type 3 installs at once on Wi-Fi. On
 * mobile it asks first, pauses the splash timer and returns false, and it does nothing when the
 * package is already installed. installer waits for the installer intent on the application
 * context and checks the downloaded file's size against the served copy.
 */
package com.quavivik.dsp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.dsp.AdRig;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.views.splash.DSPSplashOptions;
import com.quavivik.dsp.views.splash.DSPSplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPUtilsTest {

    /**
     * The package name before the "|" is what the installed-package check at the end of the
     * download test matches.
     */
    private static final String APP = "com.example.adapp|" + AdRig.FILES + "app.apk";

    private AdRig mRig;
    private Activity mActivity;

    @Before
    public void setUp() {
        mRig = new AdRig(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mRig.stop();
    }

    @Test
    public void webOpensBrowserWithOptionsAndSchemeOpensView() {
        DSPOptions options = new DSPOptions();
        options.mWebBrowserOptions = new WebBrowserOptions.WebBrowserOptionsBuilder().setWebBrowserTitle("Ad page").build();
        // A true result means the action was carried out directly rather than deferred to a
        // dialog.
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(1, AdRig.PAGE), options, null));
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AdRig.PAGE, web.getStringExtra("url"));
        // Building the browser activity from the started intent shows that the title set in the
        // options travels with the intent.
        JSWebViewActivity page = Robolectric.buildActivity(JSWebViewActivity.class, web).create().get();
        assertEquals("Ad page", page.getTitle().toString());

        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(4, "dspdemo://course/1006"), options, null));
        Intent scheme = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, scheme.getAction());
        assertEquals("dspdemo://course/1006", scheme.getDataString());
    }

    @Test
    public void downloadOnWifiAsksOnMobileSkipsInstalled() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(3, APP), new DSPOptions(), null));
        assertInstaller("app.apk");
        // a later download of another size installs too
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(3, "com.example.other|" + AdRig.FILES + "banner.png"), new DSPOptions(), null));
        assertInstaller("banner.png");
        // two at once: each installs its own file
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(3, APP), new DSPOptions(), null));
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(3, "com.example.other|" + AdRig.FILES + "bulb.png"), new DSPOptions(), null));
        assertEquals(new HashSet<>(Arrays.asList("app.apk", "bulb.png")), new HashSet<>(Arrays.asList(installer(), installer())));

        network(ConnectivityManager.TYPE_MOBILE);
        List<String> events = new ArrayList<>();
        DSPSplashView splash = new DSPSplashView(mActivity);
        splash.setDSPSplashOptions(new DSPSplashOptions.Builder().setSplashViewListener(AdRig.record(events)).build());
        // On mobile the action waits for the user: it returns false, pauses the splash timer and
        // starts nothing yet.
        assertFalse(DSPUtils.doDSPTemplateAction(mActivity, ad(3, APP), new DSPOptions(), splash));
        assertTrue(splash.isTimerPaused());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts the download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AdRig.pass(0);
        // The splash listener, recorded through AdRig.record, heard exactly one "dismiss" after
        // the confirmation.
        assertEquals(Arrays.asList("dismiss"), events);
        assertInstaller("app.apk");

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.adapp";
        // Once the target package counts as installed, the same action returns true without a
        // dialog and without starting anything.
        shadowOf(mActivity.getPackageManager()).installPackage(installed);
        ShadowAlertDialog.reset();
        assertTrue(DSPUtils.doDSPTemplateAction(mActivity, ad(3, APP), new DSPOptions(), splash));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    private void assertInstaller(String served) throws Exception {
        assertEquals(served, installer());
    }

    /**
     * Waits for the package installer to be opened; returns the served file it was given.
     */
    private String installer() throws Exception {
        final Intent[] started = new Intent[1];
        AdRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The installer is started from the application context, not the activity, so the
                // polling reads the rig's app.
                started[0] = shadowOf(mRig.app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        File file = new File(started[0].getData().getPath());
        // Equal sizes with the file of the same name under stubs/data/ads show that the download
        // is complete.
        assertEquals(new File("stubs/data/ads/" + file.getName()).length(), file.length());
        return file.getName();
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) mRig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given network type the active, connected network that the action's network
        // check sees.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static DSPEntity ad(int click, String target) {
        // The target is spliced into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        return new Gson().fromJson("{\"data\":{\"dg\":" + click + ",\"dh\":\"" + target + "\"}}", DSPEntity.class);
    }
}
