/*
 * Turns a template element's string attributes into Android view settings: a generated view id, a
 * size, padding, margins, a background color or gradient, a corner radius, alpha and
 * RelativeLayout position rules. setBasicAttribute drives the flow. It registers the id, computes
 * the size from the element's parent size, styles the view, then builds
 * RelativeLayout.LayoutParams with margins and rules and sets them on the view. IdUtils is the
 * shared state: each template id is mapped to a generated view id, and relative rules look other
 * elements up there by template id. The helpers parse dp, percent, numbers and colors, and fall
 * back to 0 or white on bad input.
 */
package com.quavivik.dsp.templates.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.MeasureSize;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.dsp.templates.containers.CornerLinearLayout;
import com.quavivik.dsp.templates.containers.CornerRelativeLayout;
import com.quavivik.imagerequest.utils.ScreenUtils;
import com.quavivik.imageselector.view.RoundedImageView;

/**
 * Static helpers only; the class keeps no state of its own.
 */
public class TemplatesUtils {

    public static final String DP = "dp";
    private static final String MATCH_PARENT = "match_parent";
    private static final String WRAP_CONTENT = "wrap_content";
    private static final String TRUE = "true";
    private static final String SUFFIX_PERCENT = "%";
    /**
     * Only the length of this value (4) is used, to spot a short color such as "#abc".
     */
    private static final String SHORT_WHITE_COLOR_VALUE = "#FFF";
    private static final String COORDINATE_X = "x";
    private static final String COORDINATE_Y = "y";
    private static final String SHARP_STRING = "#";

    /**
     * Styles the element's own view.
     */
    public static void setBasicAttribute(Context context, TemplateAttributeSet attr, BaseElement baseElement) {
        setBasicAttribute(context, attr, baseElement, baseElement.getView());
    }

    /**
     * Side-specific margin and padding values win over the general "margin" and "padding" ones.
     * When neither is set, toInt(null) gives 0. The background color is set before the gradient,
     * so a usable gradient replaces it.
     */
    public static void setBasicAttribute(Context context, TemplateAttributeSet attr, BaseElement baseElement, View renderView) {
        String id = attr.getAttribute("id");
        int idValue;
        //每个元素，都给他一个id值
        idValue = IdUtils.generateViewId();
        IdUtils.put(id, idValue);
        // This generated id is what other elements' position rules resolve to through IdUtils.
        renderView.setId(idValue);

        // Also stores the size on baseElement as its own measured size.
        MeasureSize measureSize = computeMeasureSize(context, attr, baseElement);
        // Stripping "dp" lets "8dp" and "8" both mean 8 dp. Any other suffix, such as "px", makes
        // toFloat fail and the value becomes 0.
        String margin = removeTheEndOfDP(attr.getAttribute("margin"));
        String marginTop = removeTheEndOfDP(attr.getAttribute("margin_top"));
        String marginBottom = removeTheEndOfDP(attr.getAttribute("margin_bottom"));
        String marginLeft = removeTheEndOfDP(attr.getAttribute("margin_left"));
        String marginRight = removeTheEndOfDP(attr.getAttribute("margin_right"));

        String padding = removeTheEndOfDP(attr.getAttribute("padding"));
        String paddingTop = removeTheEndOfDP(attr.getAttribute("padding_top"));
        String paddingBottom = removeTheEndOfDP(attr.getAttribute("padding_bottom"));
        String paddingLeft = removeTheEndOfDP(attr.getAttribute("padding_left"));
        String paddingRight = removeTheEndOfDP(attr.getAttribute("padding_right"));

        String backgroundColor = attr.getAttribute("background_color");
        String corner = attr.getAttribute("corner");
        String alpha = attr.getAttribute("alpha");
        String gradient = attr.getAttribute("gradient");

        if (!TextUtils.isEmpty(backgroundColor)) {
            renderView.setBackgroundColor(parseColor(backgroundColor));
        }

        boolean cornerCanBeUsed = false;
        boolean gradientCanBeUsed = false;

        if(!TextUtils.isEmpty(corner)){
            cornerCanBeUsed = true;
        }

        if(!TextUtils.isEmpty(gradient)){
            // A gradient needs at least two tokens after trimming, e.g. "x #F00 #00F". A single
            // token is ignored and the plain background color stays.
            if(gradient.trim().contains(" ")){
                gradientCanBeUsed = true;
            }
        }

        if(gradientCanBeUsed){
            // In this branch the corner radius goes onto the gradient drawable, converted with
            // dp2px.
            setGradientAndCorner(context,renderView,corner,gradient,cornerCanBeUsed);
        }else if(cornerCanBeUsed){
            // Here the corner string is passed to setCornerRadius as a plain number with no dp
            // conversion, unlike the gradient branch.
            if (renderView instanceof CornerLinearLayout) {
                ((CornerLinearLayout) renderView).setCornerRadius(toFloat(corner));
            }
            if (renderView instanceof CornerRelativeLayout) {
                ((CornerRelativeLayout) renderView).setCornerRadius(toFloat(corner));
            }
        }

        // This runs whether or not a corner was given. With no corner attribute, toFloat returns
        // 0, so the radius becomes 0.
        if (renderView instanceof RoundedImageView) {
            ((RoundedImageView) renderView).setCornerRadius(toFloat(corner));
        }

        if (!TextUtils.isEmpty(alpha)) {
            // An unparsable alpha becomes 0, which makes the view fully transparent.
            float alphaValue = toFloat(alpha);
            renderView.setAlpha(alphaValue);
        }

        // Width and height are pixel values or WRAP_CONTENT (-2). match_parent has already been
        // resolved to the parent's pixel size, and a missing size is 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(measureSize.getWidth(),
                measureSize.getHeight());

        int pLeft, pTop, pRight, pBottom;

        // Example: padding "4dp" with padding_left "10dp" gives 10 dp on the left and 4 dp on the
        // other sides, each converted to pixels.
        if (TextUtils.isEmpty(paddingLeft)) {
            pLeft = dp2px(context, padding);
        } else {
            pLeft = dp2px(context, paddingLeft);
        }

        if (TextUtils.isEmpty(paddingTop)) {
            pTop = dp2px(context, padding);
        } else {
            pTop = dp2px(context, paddingTop);
        }

        if (TextUtils.isEmpty(paddingRight)) {
            pRight = dp2px(context, padding);
        } else {
            pRight = dp2px(context, paddingRight);
        }

        if (TextUtils.isEmpty(paddingBottom)) {
            pBottom = dp2px(context, padding);
        } else {
            pBottom = dp2px(context, paddingBottom);
        }

        renderView.setPadding(pLeft, pTop, pRight, pBottom);

        int left,top,right,bottom;

        if (TextUtils.isEmpty(marginLeft)) {
            left = dp2px(context, margin);
        } else {
            left = dp2px(context, marginLeft);
        }

        if (TextUtils.isEmpty(marginTop)) {
            top = dp2px(context, margin);
        } else {
            top = dp2px(context, marginTop);
        }

        if (TextUtils.isEmpty(marginRight)) {
            right = dp2px(context, margin);
        } else {
            right = dp2px(context, marginRight);
        }

        if (TextUtils.isEmpty(marginBottom)) {
            bottom = dp2px(context, margin);
        } else {
            bottom = dp2px(context, marginBottom);
        }

        params.setMargins(left, top, right, bottom);

        String toTopOf = attr.getAttribute("to_topOf");
        String toBottomOf = attr.getAttribute("to_bottomOf");
        String toLeftOf = attr.getAttribute("to_leftOf");
        String toRightOf = attr.getAttribute("to_rightOf");

        String alignTopOf = attr.getAttribute("align_topOf");
        String alignBottomOf = attr.getAttribute("align_bottomOf");
        String alignLeftOf = attr.getAttribute("align_leftOf");
        String alignRightOf = attr.getAttribute("align_rightOf");

        String alignParentTop = attr.getAttribute("align_parentTop");
        String alignParentBottom = attr.getAttribute("align_parentBottom");
        String alignParentLeft = attr.getAttribute("align_parentLeft");
        String alignParentRight = attr.getAttribute("align_parentRight");

        String centerInParent = attr.getAttribute("center_inParent");

        if (!TextUtils.isEmpty(toTopOf)) {
            // IdUtils.get maps the referenced template id to the view id generated for that
            // element.
            params.addRule(RelativeLayout.ABOVE, IdUtils.get(toTopOf));
        }

        if (!TextUtils.isEmpty(toBottomOf)) {
            params.addRule(RelativeLayout.BELOW, IdUtils.get(toBottomOf));
        }

        if (!TextUtils.isEmpty(toLeftOf)) {
            params.addRule(RelativeLayout.LEFT_OF, IdUtils.get(toLeftOf));
        }

        if (!TextUtils.isEmpty(toRightOf)) {
            params.addRule(RelativeLayout.RIGHT_OF, IdUtils.get(toRightOf));
        }

        if (!TextUtils.isEmpty(alignTopOf)) {
            params.addRule(RelativeLayout.ALIGN_TOP, IdUtils.get(alignTopOf));
        }

        if (!TextUtils.isEmpty(alignBottomOf)) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, IdUtils.get(alignBottomOf));
        }

        if (!TextUtils.isEmpty(alignLeftOf)) {
            params.addRule(RelativeLayout.ALIGN_LEFT, IdUtils.get(alignLeftOf));
        }

        if (!TextUtils.isEmpty(alignRightOf)) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, IdUtils.get(alignRightOf));
        }

        // Only the exact string "true" enables a parent rule.
        if (TextUtils.equals(alignParentTop, TRUE)) {
            // Any other value, such as "TRUE" or "1", adds no rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        if (TextUtils.equals(alignParentBottom, TRUE)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        if (TextUtils.equals(alignParentLeft, TRUE)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }

        if (TextUtils.equals(alignParentRight, TRUE)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        if (TextUtils.equals(centerInParent, TRUE)) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }

        // Replaces any layout params the view already had.
        renderView.setLayoutParams(params);
    }

    /**
     * Reads "orientation color1 color2". Tokens after the third are ignored. An orientation other
     * than "x" or "y" applies nothing, so the earlier background color stays.
     */
    private static void setGradientAndCorner(Context context,View renderView,String corner,String gradient,boolean cornerCanBeUsed){
        // Leading, trailing and repeated spaces are dropped, so no empty token is read.
        String[] gradients = gradient.trim().split(" +");
        if(gradients.length >= 3){
            String coordinate = gradients[0];

            // A color that fails to parse becomes white, as in parseColor.
            int[] colors = new int[]{parseColor(gradients[1]),parseColor(gradients[2])};

            GradientDrawable gradientDrawable = null;

            if (TextUtils.equals(coordinate,COORDINATE_X)) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            }else if(TextUtils.equals(coordinate,COORDINATE_Y)){
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }

            if(gradientDrawable != null){
                if(cornerCanBeUsed){
                    // dp2px truncates the dp value first, so a corner of "4.5" becomes 4 dp.
                    gradientDrawable.setCornerRadius(dp2px(context,corner));
                }

                // setBackground exists only from API 16. Older devices use setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    renderView.setBackground(gradientDrawable);
                }else{
                    renderView.setBackgroundDrawable(gradientDrawable);
                }
            }
        }
    }

    @NonNull
    public static MeasureSize computeMeasureSize(Context context, TemplateAttributeSet attr, BaseElement baseElement) {
        String widthString = attr.getAttribute("width");
        String heightString = attr.getAttribute("height");

        MeasureSize measureSize = getMeasureSize(context, widthString, heightString, baseElement);

        baseElement.setSelfMeasureSize(measureSize);

        DSPLog.i("width string:" + widthString + ", width:" + measureSize.getWidth() + "height string:" + heightString
                + ",height:" + measureSize.getHeight());
        return measureSize;
    }

    /**
     * Without an element or parent size, the parent size is 0, so percent and match_parent both
     * resolve to 0.
     */
    private static MeasureSize getMeasureSize(Context context, String widthString, String heightString, BaseElement baseElement) {
        int width = 0;
        int height = 0;

        int parentWidth = 0;
        int parentHeight = 0;
        if (baseElement != null && baseElement.getParentMeasureSize() != null) {
            MeasureSize parentMeasureSize = baseElement.getParentMeasureSize();

            parentWidth = parentMeasureSize.getWidth();
            parentHeight = parentMeasureSize.getHeight();
        }

        width = getMeasure(context, widthString, width, parentWidth);
        height = getMeasure(context, heightString, height, parentHeight);

        return new MeasureSize(width, height);
    }

    /**
     * measureValue is returned unchanged when the string is empty or matches no form. A bare
     * number such as "100" matches none of them and yields the caller's 0. The "dp" suffix is
     * tested first.
     */
    private static int getMeasure(Context context, String measureString,int measureValue,int parentMeasureValue){
        if (!TextUtils.isEmpty(measureString)) {
            if (measureString.endsWith(DP)) {
                measureValue = dp2px(context, measureString.substring(0, measureString.length() - DP.length()));
            } else if (measureString.endsWith(SUFFIX_PERCENT)) {
                // toInt truncates the percent, so "12.5%" counts as 12%.
                int percent = toInt(measureString.substring(0, measureString.length() - SUFFIX_PERCENT.length()));

                // Multiplying before dividing keeps precision. Example: 33% of 1080 gives 35640 /
                // 100 = 356 after integer division.
                measureValue = (percent * parentMeasureValue) / 100;
            } else if (TextUtils.equals(measureString, MATCH_PARENT)) {
                measureValue = parentMeasureValue;
            } else if (TextUtils.equals(measureString, WRAP_CONTENT)) {
                // WRAP_CONTENT is the flag -2, not a size; the layout measures the content later.
                measureValue = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        return measureValue;
    }

    /**
     * The dp count is truncated to an int before conversion, and empty input gives 0 dp.
     */
    public static int dp2px(Context context, String content) {
        return ScreenUtils.dp2px(context, toInt(content));
    }

    /**
     * Same as dp2px but for sp units, which also follow the user's font scale.
     */
    public static int sp2px(Context context, String content) {
        return ScreenUtils.sp2px(context, toInt(content));
    }

    /**
     * The cast truncates toward zero: "2.9" gives 2 and "-2.9" gives -2.
     */
    public static int toInt(String content) {
        return TextUtils.isEmpty(content) ? 0 : (int) toFloat(content);
    }

    /**
     * Any parse failure returns 0 after logging. That includes null, since Float.parseFloat(null)
     * throws a NullPointerException. Forms like "1e2" parse to 100.
     */
    public static float toFloat(String content) {
        float value = 0;

        try {
            value = Float.parseFloat(content);
        } catch (Exception e) {
            DSPLog.e("to float error: " + content + "," + e.getMessage());
        }

        return value;
    }

    public static String removeTheEndOfDP(String content) {
        return removeTheEndString(content, DP);
    }

    /**
     * Strips the suffix once only: "8dpdp" becomes "8dp". Empty input or a non-matching suffix
     * returns content unchanged.
     */
    public static String removeTheEndString(String content, String endString) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(endString) && content.endsWith(endString)) {
            return content.substring(0, content.length() - endString.length());
        }

        return content;
    }

    /**
     * Returns white for empty or invalid input. A '#' is always prepended when missing, so a color
     * name like "red" becomes "#red", fails to parse, and gives white.
     */
    public static int parseColor(String color) {
        int colorValue = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            if (!color.startsWith(SHARP_STRING)) {
                color = SHARP_STRING + color;
            }

            // A length of 4 means '#' plus three hex digits.
            if (color.length() == SHORT_WHITE_COLOR_VALUE.length()) {
                // Each digit of a 3-character color is doubled: "#123" becomes "#112233". A
                // missing '#' was added just above, so "FFF" also takes this path.
                color = color.replaceAll("([^#])", "$1$1");
            }

            try {
                // Color.parseColor throws IllegalArgumentException on unknown formats, which
                // leaves the white default.
                colorValue = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return colorValue;
    }

}
