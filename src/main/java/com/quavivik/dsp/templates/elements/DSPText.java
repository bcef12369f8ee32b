/*
 * Text element that renders a TextView from template attributes. onRenderSelf applies the basic
 * attributes, sets the text from the data_bind tag, then applies line counts, size and color only
 * when those attributes are present; style and gravity are always set, falling back to normal and
 * START, and end ellipsizing is applied only for "omit".
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;

import java.util.HashMap;

public class DSPText extends BaseElement {

    public Context mContext;
    private TextView mTextView;

    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String SEPARATOR = "|";

    public static final String ELLIPSIZE_OMIT = "omit";
    public static final String ELLIPSIZE_CROP = "crop";

    public static final String FONT_STYLE_NORMAL = "normal";
    public static final String FONT_STYLE_BOLD = "bold";
    public static final String FONT_STYLE_ITALIC = "italic";

    /**
     * Static and filled once in the class initializer; it maps each single align keyword to its
     * Gravity constant and is only read afterwards.
     */
    private static HashMap<String, Integer> sGravityMap = new HashMap<>();

    static {
        sGravityMap.put(ALIGN_LEFT, Gravity.LEFT);
        sGravityMap.put(ALIGN_RIGHT, Gravity.RIGHT);
        sGravityMap.put(ALIGN_TOP, Gravity.TOP);
        sGravityMap.put(ALIGN_BOTTOM, Gravity.BOTTOM);
        sGravityMap.put(ALIGN_CENTER, Gravity.CENTER);
    }

    public DSPText(Context context) {
        this.mContext = context;
        mTextView = new TextView(mContext);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    protected void onRenderSelf() {
        if (mTextView == null) {
            return;
        }

        TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);
        // A missing tag becomes an empty string rather than "null", and a non-string tag is shown
        // through String.valueOf.
        String data_bind = mTextView.getTag(R.id.data_bind) == null ? "" : String.valueOf(mTextView.getTag(R.id.data_bind));
        String fontSize = getAttributeSet().getAttribute("font_size");
        String fontColor = getAttributeSet().getAttribute("font_color");
        String fontStyle = getAttributeSet().getAttribute("font_style");
        String align = getAttributeSet().getAttribute("align");
        String ellipsize = getAttributeSet().getAttribute("ellipsize");
        String lines = getAttributeSet().getAttribute("lines");
        String maxLines = getAttributeSet().getAttribute("max_lines");

        mTextView.setText(data_bind);
        if (!TextUtils.isEmpty(lines)) {
            int lineNumber = TemplatesUtils.toInt(lines);
            // Zero or negative results are ignored, so the TextView keeps its current line
            // setting; "3" gives exactly three lines.
            if (lineNumber > 0) {
                mTextView.setLines(lineNumber);
            }

        }

        if (!TextUtils.isEmpty(maxLines)) {
            int maxLinesNumber = TemplatesUtils.toInt(maxLines);
            if (maxLinesNumber > 0) {
                mTextView.setMaxLines(maxLinesNumber);
            }
        }


        if (!TextUtils.isEmpty(fontSize)) {

            // The one-argument setTextSize uses scaled pixels, so "14" means 14 sp.
            mTextView.setTextSize(TemplatesUtils.toInt(fontSize));
        }

        if (!TextUtils.isEmpty(fontColor)) {
            mTextView.setTextColor(TemplatesUtils.parseColor(fontColor));
        }

        // Style is always set, so an absent or unknown font_style resets the typeface to normal.
        if (TextUtils.equals(fontStyle, FONT_STYLE_BOLD)) {
            mTextView.setTypeface(null, Typeface.BOLD);
        } else if (TextUtils.equals(fontStyle, FONT_STYLE_ITALIC)){
            mTextView.setTypeface(null, Typeface.ITALIC);
        } else {
            mTextView.setTypeface(null, Typeface.NORMAL);
        }

        mTextView.setGravity(covertAlign2Gravity(align));

        // Only "omit" changes ellipsizing, truncating at the end; "crop" and any other value leave
        // the TextView's current ellipsize setting.
        if (TextUtils.equals(ellipsize, ELLIPSIZE_OMIT)) {
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }


    /**
     * Accepts one keyword or two joined by "|". "left|top" gives LEFT|TOP. An empty align gives
     * START, as does a "|" form that does not split into exactly two parts, or a keyword not in
     * the map.
     */
    private static int covertAlign2Gravity(String align) {
        int gravity = Gravity.START;
        if (!TextUtils.isEmpty(align)) {
            if (align.contains(SEPARATOR)) {
                // The separator is escaped because split takes a regular expression, where a bare
                // "|" is an alternation of empty patterns and would split between every character.
                String[] aligns = align.split("\\" + SEPARATOR);
                if (aligns.length == 2 && sGravityMap.containsKey(aligns[0]) && sGravityMap.containsKey(aligns[1])) {
                    gravity = sGravityMap.get(aligns[0]) | sGravityMap.get(aligns[1]);
                }
            } else if (sGravityMap.containsKey(align)) {
                gravity = sGravityMap.get(align);
            }
        }
        return gravity;
    }

}
