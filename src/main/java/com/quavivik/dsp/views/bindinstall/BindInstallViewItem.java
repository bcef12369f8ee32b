package com.quavivik.dsp.views.bindinstall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.dsp.R;

/**
 * One selectable row of {@link BindInstallView}: a check icon and a label. It starts unselected;
 * each tap toggles its selected state and swaps the icon between the normal and the selected one
 * (dsp_icon_unselect and dsp_icon_select unless {@link #bind} gives others).
 */
public class BindInstallViewItem extends LinearLayout implements View.OnClickListener {

    private ImageView mCheckImageView;
    private TextView mLabelTextView;
    private int mSelectIcon = R.drawable.dsp_icon_select;
    private int mNormalIcon = R.drawable.dsp_icon_unselect;

    public BindInstallViewItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCheckImageView = new ImageView(context);
        mCheckImageView.setImageResource(R.drawable.dsp_icon_unselect);
        addView(mCheckImageView);
        mLabelTextView = new TextView(context);
        mLabelTextView.setTextColor(Color.parseColor("#999999"));
        addView(mLabelTextView);
        setOnClickListener(this);
    }

    /**
     * Shows {@code label} in the options' text colour, with the options' check icons.
     */
    public void bind(String label, BindInstallApdater.Options options) {
        mLabelTextView.setText(label);
        mLabelTextView.setTextColor(options.tvColor);
        mSelectIcon = options.ivChooseColor;
        mNormalIcon = options.ivNorColor;
        mCheckImageView.setImageResource(isSelected() ? mSelectIcon : mNormalIcon);
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
        mCheckImageView.setImageResource(isSelected() ? mSelectIcon : mNormalIcon);
    }
}
