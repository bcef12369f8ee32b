/*
 * Loads an image ad for slot 1003 in a Robolectric activity, checks the journal entry the show
 * produces, then clicks through to the browser screen. It then covers two fallbacks: a second slot
 * with no campaign, and a reload after the server has been made to fail. The show callback and the
 * click listener both append to one events list, so the list's order records the order of the
 * calls. The test creates the rig, and tearDown stops it.
 */
package com.quavivik.dsp.views.image;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPImageTypeViewTest {

    private AdRig mRig;

    @After
    public void tearDown() {
        mRig.stop();
    }

    @Test
    public void showsAdCallsBackOnShowAndClickAndFallsBackToCache() throws Exception {
        mRig = new AdRig(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        DSPImageTypeView view = new DSPImageTypeView(activity, null);
        view.setOptions(new DSPImageTypeOptions.Builder()
                .setImageTypeCallback(new DSPImageTypeOptions.ImageTypeCallback() {
                    @Override
                    public void onShow(String targetUrl) {
                        events.add("show " + targetUrl);
                    }
                })
                .setClickListener(new DSPImageTypeOptions.ImageTypeClickListener() {
                    @Override
                    public void onClick(String targetUrl) {
                        events.add("click " + targetUrl);
                    }
                })
                .build());
        activity.setContentView(view);
        view.init("1003");
        ImageView image = (ImageView) view.findViewById(R.id.singleBannerImageView);
        AdRig.awaitBitmap(image);
        JSONObject shown = mRig.awaitJournal("show", 1);
        // The show entry carries the slot as a number under b2; d0 is expected to be 31 for this
        // view type.
        assertEquals(1003, shown.getLong("b2"));
        assertEquals(31, shown.getLong("d0"));

        view.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavivik.browser.JSWebViewActivity", page.getComponent().getClassName());
        // Both callbacks received the same page URL, with show first, so the list is in call
        // order.
        assertEquals(Arrays.asList("show " + AdRig.PAGE, "click " + AdRig.PAGE), events);
        assertEquals(1003, mRig.awaitJournal("click", 1).getLong("b2"));

        // no campaign: the default ad, once fetched with its image
        DSPImageTypeView fallback = new DSPImageTypeView(activity, null);
        fallback.init("1008");
        // The default-ad branch runs only when getCurrentWeekOffset(0) is greater than 1.
        // Otherwise the fallback view is only initialised and nothing is awaited for it.
        if (DSPUtils.getCurrentWeekOffset(0) > 1) {
            mRig.awaitDefaultAd("1008");
            fallback.reloadData();
            AdRig.awaitBitmap((ImageView) fallback.findViewById(R.id.singleBannerImageView));
        }

        // the server down: today's cached ad, still clickable
        mRig.failServer();
        // Clearing the drawable first means the bitmap checked next can only have come from this
        // reload.
        image.setImageDrawable(null);
        view.reloadData();
        AdRig.awaitBitmap(image);
        view.performClick();
        // The index is 2 because the show and the first click already fill entries 0 and 1.
        assertEquals("click " + AdRig.PAGE, events.get(2));
    }
}
