/*
 * Shows a full-screen inner-page ad with a close button in its own activity, which has no title
 * bar. Callers start it through the static init, which can also apply a fade transition on the
 * launching activity. In onTouchEvent, down presses that land outside the window are consumed
 * before the default handling sees them.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;

import com.quavivik.dsp.R;

public class DSPInnerPageActivity extends Activity {
    private ImageView mIvContent;//内容的图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dsp_layout_innerpage);
        mIvContent = (ImageView) findViewById(R.id.ad_big_bg);

        ImageView btnClose = (ImageView) findViewById(R.id.ad_cancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Starts the activity from the given context. The fade pair is applied only when a listener is
     * given and returns true. In that case the context is cast to Activity, so it must be one.
     */
    public static void init(Context context,InnerPageListener innerPageListener) {
        context.startActivity(new Intent(context, DSPInnerPageActivity.class));

        if(innerPageListener != null && innerPageListener.isShowInnerPage()) {
            ((Activity) context).overridePendingTransition(R.anim.ad_fade_in,
                    R.anim.ad_fade_out);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(this, event))
                || super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the window, so a point is outside only when it lies more than
     * the scaled window touch slop beyond the decor view's edges; e.g. with a slop of 16 px and a
     * width of 1080, x = 1097 counts as outside but x = 1096 does not.
     */
    private boolean isOutOfBounds(Activity activity, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        final View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public interface InnerPageListener {
        boolean isShowInnerPage();
    }
}
