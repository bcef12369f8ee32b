/*
 * Checks the static launcher of the inner-page screen against a bare host activity. When the
 * listener allows showing, the host starts the page with fade-in and fade-out transitions. The
 * started page then shows both its content image and its close image, and clicking the close image
 * finishes the page. With a null listener the page still starts, but no pending transition is
 * recorded.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.quavivik.dsp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DSPInnerPageActivityTest {

    @Test
    public void startShowCloseAndFade() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DSPInnerPageActivity.init(host, new DSPInnerPageActivity.InnerPageListener() {
            @Override
            public boolean isShowInnerPage() {
                return true;
            }
        });
        ShadowActivity shadowHost = shadowOf(host);
        Intent started = shadowHost.getNextStartedActivity();
        assertEquals(DSPInnerPageActivity.class.getName(), started.getComponent().getClassName());
        // The shadow records these ids only if the launcher set a pending transition on the host.
        assertEquals(R.anim.ad_fade_in, shadowHost.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.ad_fade_out, shadowHost.getPendingTransitionExitAnimationResourceId());

        // The recorded intent is built into a real activity instance so that its layout can be
        // inspected.
        DSPInnerPageActivity page = Robolectric.buildActivity(DSPInnerPageActivity.class, started).setup().get();
        ImageView content = (ImageView) page.findViewById(R.id.ad_big_bg);
        ImageView close = (ImageView) page.findViewById(R.id.ad_cancel);
        assertNotNull(content.getDrawable());
        assertNotNull(close.getDrawable());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void nullListenerStartsWithoutFade() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DSPInnerPageActivity.init(host, null);
        ShadowActivity shadowHost = shadowOf(host);
        assertNotNull(shadowHost.getNextStartedActivity());
        // -1 is the shadow's value when no pending transition was set.
        assertEquals(-1, shadowHost.getPendingTransitionEnterAnimationResourceId());
    }
}
