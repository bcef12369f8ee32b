/*
 * A Robolectric test that drives DSPSmallBulbView for slot 1002, which has a campaign, and slot
 * 1008, which has none, against AdRig's stub server. For 1002 it checks that loading shows the
 * icon with the red point and journals a "show" entry. A click opens the ad page, hides the red
 * point and journals a "click", and a reload with the same image keeps the red point hidden. For
 * 1008 it follows the default-ad fallback, but only when the week condition from
 * DSPAPIDefaultAdTest holds. With the server failing, reloadData still restores the icon and click
 * target from the cached ad.
 */
package com.quavivik.dsp.views.bulb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.dsp.AdRig;
import com.quavivik.dsp.R;
import com.quavivik.dsp.utils.DSPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPSmallBulbViewTest {

    /**
     * Created inside the test, so tearDown assumes the test reached its first line.
     */
    private AdRig mRig;

    @After
    public void tearDown() {
        mRig.stop();
    }

    @Test
    public void showsAdRedPointUntilClickedAndFallsBack() throws Exception {
        mRig = new AdRig(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DSPSmallBulbView view = new DSPSmallBulbView(activity, null);
        activity.setContentView(view);
        view.init("1002");
        ImageView icon = (ImageView) view.findViewById(R.id.activity_gift);
        View redPoint = view.findViewById(R.id.red_point);
        AdRig.awaitBitmap(icon);
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // The first "show" entry carries the slot id in "b2" and 201 in "d10".
        JSONObject shown = mRig.awaitJournal("show", 1);
        assertEquals(1002, shown.getLong("b2"));
        assertEquals(201, shown.getInt("d10"));

        view.performClick();
        assertPage(activity);
        assertEquals(View.GONE, redPoint.getVisibility());
        // The click entry carries 21 in "d0".
        assertEquals(21, mRig.awaitJournal("click", 1).getLong("d0"));
        // the same image again: the red point stays hidden
        view.reloadData();
        mRig.awaitJournal("show", 2);
        assertEquals(View.GONE, redPoint.getVisibility());

        // no campaign: the default ad, once fetched with its image
        DSPSmallBulbView fallback = new DSPSmallBulbView(activity, null);
        fallback.init("1008");
        // Same condition as in DSPAPIDefaultAdTest: the default ad is only fetched from week 3 of
        // the year.
        if (DSPUtils.getCurrentWeekOffset(0) > 1) {
            // Waits until 1008's default ad has been fetched and stored, so that the reload can
            // use it.
            mRig.awaitDefaultAd("1008");
            fallback.reloadData();
            AdRig.awaitBitmap((ImageView) fallback.findViewById(R.id.activity_gift));
            fallback.performClick();
            assertPage(activity);
            // The second "click" entry belongs to the fallback slot.
            assertEquals(1008, mRig.awaitJournal("click", 2).getLong("b2"));
        }

        // the server down: today's cached ad
        mRig.failServer();
        // Clearing the drawable and the click listener means that the icon and the page check
        // below can only pass if reloadData restored both from cache.
        icon.setImageDrawable(null);
        view.setOnClickListener(null);
        view.reloadData();
        AdRig.awaitBitmap(icon);
        view.performClick();
        assertPage(activity);
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    private static void assertPage(Activity activity) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavivik.browser.JSWebViewActivity", page.getComponent().getClassName());
        assertEquals(AdRig.PAGE, page.getStringExtra("url"));
        // Exactly one activity was started per click.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
