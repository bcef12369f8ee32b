/*
 * Builds a button with rounded corners and a LinearLayout of item views, inflating its layout in
 * the constructor and letting callers change the button's text color, fill color and corner radius
 * afterwards. The two-argument constructor reads the style attributes once, then init() inflates
 * the layout, finds the child views, colors the text, creates the rounded background and fills the
 * item container. Each item gets an options object with the item text color and the two icon
 * references. A click on the button goes to the registered OnContinueClickListener, if one is set.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.dsp.R;

import java.util.ArrayList;
import java.util.List;

public class BindInstallView extends RelativeLayout implements View.OnClickListener{

    private LinearLayout mBindSelectLinearLayout;

    private TextView mActTextView;
    /**
     * Fill color of the button background. The btnSolidColor attribute overrides it.
     */
    private int mNextBtnBgColor = Color.parseColor("#44B336");
    private int mNextBtnTextColor = Color.parseColor("#ffffff");
    /**
     * Corner radius in pixels, used for all four corners of the button background. The btnCorners
     * attribute overrides it and is read as an integer, not as a dimension.
     */
    private int mNextBtnCorners = 10;


    private int mCheckBoxTextColor = Color.parseColor("#999999");
    private int mCheckBoxNormalReference = R.drawable.dsp_icon_select;
    private int mCheckBoxSelectReference = R.drawable.dsp_icon_unselect;

    private ShapeDrawable mShapeDrawable;


    public BindInstallView(Context context) {
        this(context, null);
    }

    public BindInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors and corners fall back to the current field values when unset. The two icon
        // references fall back to the drawables named below instead.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BindInstallAttrs);
        mNextBtnBgColor = typedArray.getColor(R.styleable.BindInstallAttrs_btnSolidColor, mNextBtnBgColor);
        mNextBtnTextColor = typedArray.getColor(R.styleable.BindInstallAttrs_btnTextColor, mNextBtnTextColor);
        mNextBtnCorners = typedArray.getInteger(R.styleable.BindInstallAttrs_btnCorners, mNextBtnCorners);


        mCheckBoxTextColor = typedArray.getColor(R.styleable.BindInstallAttrs_checkTextColor, mCheckBoxTextColor);
        mCheckBoxNormalReference = typedArray.getResourceId(R.styleable.BindInstallAttrs_checkNormal, R.drawable.dsp_icon_unselect);
        mCheckBoxSelectReference = typedArray.getResourceId(R.styleable.BindInstallAttrs_checkSelect, R.drawable.dsp_icon_select);
        // Recycled once every attribute has been read, so the array must not be used after this.
        typedArray.recycle();
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to it, so the returned
        // root is this view itself.
        RelativeLayout root = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.dsp_layout_bind_install, this);
        setGravity(Gravity.CENTER);
        mBindSelectLinearLayout = (LinearLayout) root.findViewById(R.id.bind_select_layout);
        mActTextView = (TextView) root.findViewById(R.id.bind_act_jump);
        mActTextView.setOnClickListener(this);
        // Goes through the public setter so the attribute color reaches the text view.
        setButtonTextColor(mNextBtnTextColor);

        // The drawable is kept in a field so setButtonBackground can recolor it in place.
        mShapeDrawable = createShapeDrawable();
        mActTextView.setBackgroundDrawable(mShapeDrawable);
        initViewData();
    }

    private void initViewData() {
        List<String> dataList = new ArrayList<>();
        dataList.add("dad");
        dataList.add("dad");
        dataList.add("dad");
        dataList.add("dad");
        // Creates one BindInstallViewItem per entry, four here, and binds each to its text and a
        // fresh options object.
        for (int i = 0; i < dataList.size(); i++) {
           BindInstallViewItem itemView = new BindInstallViewItem(getContext());
           itemView.bind(dataList.get(i), getAdapterOptions());
           mBindSelectLinearLayout.addView(itemView);
        }
    }

    /**
     * Builds a new options object on each call from the current check-box fields. Changing those
     * fields later does not affect items that are already bound.
     */
    private BindInstallApdater.Options getAdapterOptions() {
        BindInstallApdater.Options options = new BindInstallApdater.Options();
        options.tvColor = mCheckBoxTextColor;
        options.ivChooseColor = mCheckBoxSelectReference;
        options.ivNorColor = mCheckBoxNormalReference;
        return options;
    }

    public void setButtonTextColor(int color) {
        mNextBtnTextColor = color;
        if (null != mActTextView) {
            mActTextView.setTextColor(mNextBtnTextColor);
        }

    }

    /**
     * Recolors the existing drawable's paint and invalidates it so it redraws. The color is also
     * stored, so a later setButtonCorners keeps it.
     */
    public void setButtonBackground(int color) {
        mNextBtnBgColor = color;
        if (null != mShapeDrawable) {
            mShapeDrawable.getPaint().setColor(mNextBtnBgColor);
            mShapeDrawable.invalidateSelf();
        }
    }

    /**
     * A RoundRectShape's radii are fixed when it is built, so new corners need a rebuilt drawable
     * that uses the stored fill color. This relies on init() having already found the text view.
     */
    public void setButtonCorners(int corners) {
        mNextBtnCorners = corners;
        mShapeDrawable = createShapeDrawable();
        mActTextView.setBackgroundDrawable(mShapeDrawable);

    }

    @Override
    public void onClick(View v) {
        // Only the button has this view as its click listener. A click with no listener set does
        // nothing.
        if (v.getId() == R.id.bind_act_jump && null != mOnContinueClickListener) {
            mOnContinueClickListener.onContinueCallback();
        }
    }

    private ShapeDrawable createShapeDrawable() {
        // RoundRectShape takes eight values, an x and a y radius for each corner clockwise from
        // top-left. For example, corners 10 gives a 10 px radius on every corner. The null inner
        // rect makes the shape solid.
        float[] outerR = new float[]{mNextBtnCorners, mNextBtnCorners, mNextBtnCorners, mNextBtnCorners, mNextBtnCorners, mNextBtnCorners, mNextBtnCorners, mNextBtnCorners};

        RoundRectShape shape = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(mNextBtnBgColor);
        return shapeDrawable;
    }

    private OnContinueClickListener mOnContinueClickListener;

    public void setOnContinueClickListener(OnContinueClickListener listener) {
        mOnContinueClickListener = listener;
    }

    public interface OnContinueClickListener{
        void onContinueCallback();
    }
}
