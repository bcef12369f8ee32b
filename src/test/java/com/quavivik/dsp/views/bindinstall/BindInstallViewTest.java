/*
 * A Robolectric test that inflates BindInstallView from an attribute set giving the button's fill
 * colour, text colour and corner radius, the row text colour and the drawable for a checked row.
 * It checks that the view has four rows, that clicking a row toggles its check icon between the
 * unselected drawable and the configured one, and that the continue button calls the listener. It
 * also checks that the three button setters restyle the button's ShapeDrawable background.
 * assertButton reads the shape's radii through reflection.
 */
package com.quavivik.dsp.views.bindinstall;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.dsp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindInstallViewTest {

    @Test
    public void rowsToggleContinueCallsBackAndSettersRestyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindInstallView view = new BindInstallView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.btnSolidColor, "#ff0000")
                .addAttribute(R.attr.btnTextColor, "#00ff00")
                .addAttribute(R.attr.btnCorners, "6")
                .addAttribute(R.attr.checkTextColor, "#0000ff")
                .addAttribute(R.attr.checkSelect, "@drawable/dsp_innerpage_close")
                .build());

        LinearLayout rows = (LinearLayout) view.findViewById(R.id.bind_select_layout);
        // The selection layout holds four rows.
        assertEquals(4, rows.getChildCount());
        BindInstallViewItem row = (BindInstallViewItem) rows.getChildAt(0);
        ImageView check = (ImageView) row.getChildAt(0);
        TextView label = (TextView) row.getChildAt(1);
        assertEquals("dad", label.getText().toString());
        // The checkTextColor "#0000ff" shows up as the opaque ARGB value 0xff0000ff.
        assertEquals(0xff0000ff, label.getCurrentTextColor());
        assertEquals(R.drawable.dsp_icon_unselect, shadowOf(check.getDrawable()).getCreatedFromResId());
        // The first click selects the row and swaps in the checkSelect drawable; the second click
        // restores the unselected icon.
        row.performClick();
        assertTrue(row.isSelected());
        assertEquals(R.drawable.dsp_innerpage_close, shadowOf(check.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals(R.drawable.dsp_icon_unselect, shadowOf(check.getDrawable()).getCreatedFromResId());

        TextView button = (TextView) view.findViewById(R.id.bind_act_jump);
        assertEquals(0xff00ff00, button.getCurrentTextColor());
        // The background fill comes from btnSolidColor, and the "6" from btnCorners becomes a 6f
        // radius.
        assertButton(button, 0xffff0000, 6f);
        final int[] clicks = {0};
        view.setOnContinueClickListener(new BindInstallView.OnContinueClickListener() {
            @Override
            public void onContinueCallback() {
                clicks[0]++;
            }
        });
        button.performClick();
        assertEquals(1, clicks[0]);

        view.setButtonTextColor(0xff0000ff);
        // The setters restyle the existing button; setButtonCorners keeps the fill set just before
        // it.
        view.setButtonBackground(0xff123456);
        assertEquals(0xff0000ff, button.getCurrentTextColor());
        assertButton(button, 0xff123456, 6f);
        view.setButtonCorners(20);
        assertButton(button, 0xff123456, 20f);
    }

    private static void assertButton(TextView button, int color, float radius) {
        ShapeDrawable background = (ShapeDrawable) button.getBackground();
        assertEquals(color, background.getPaint().getColor());
        // The shape's outer radii are read reflectively, and only the last entry of the array is
        // compared.
        float[] radii = ReflectionHelpers.getField(background.getShape(), "mOuterRadii");
        assertEquals(radius, radii[7], 0f);
    }
}
