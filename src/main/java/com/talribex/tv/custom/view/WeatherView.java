/*
 * Builds a weather widget from an icon and a text label inside a BaseView, both created hidden.
 * The icon has a fixed scaled size and is centred vertically; the label is centred vertically to
 * its right, in light grey at a scaled pixel size.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ViewIds;

public class WeatherView extends BaseView {

    private ImageView weatherIcon;
    private BaseTextView weatherText;

    public WeatherView(Context context) {
        super(context);

        initViews(null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        weatherIcon = new ImageView(getContext());
        addView(weatherIcon, DeviceInfo2.scale(50), DeviceInfo2.scale(52));

        // The cast relies on addView having given the child BaseLayoutParams; -1 is
        // RelativeLayout.TRUE.
        BaseLayoutParams weatherIconLp = (BaseLayoutParams) weatherIcon.getLayoutParams();
        weatherIconLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        weatherIcon.setLayoutParams(weatherIconLp);

        // The id must be set before the label's RIGHT_OF rule below reads it.
        weatherIcon.setId(ViewIds.weatherIcon);

        // Both views start GONE.
        weatherIcon.setVisibility(android.view.View.GONE);

        weatherText = new BaseTextView(getContext());
        addView(weatherText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherText.setFont(0);
        weatherText.setTextColor(0xffaeadb2);

        // COMPLEX_UNIT_PX makes the scaled value a raw pixel size rather than sp.
        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo2.scale(45));

        BaseLayoutParams weatherTextLp = (BaseLayoutParams) weatherText.getLayoutParams();
        weatherTextLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        weatherTextLp.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());

        weatherTextLp.leftMargin = DeviceInfo2.scale(5);
        weatherTextLp.rightMargin = DeviceInfo2.scale(15);

        weatherText.setLayoutParams(weatherTextLp);
        weatherText.setVisibility(GONE);
    }

}
