/*
 * A tappable tile that inflates an icon and a text label and shows whether it is chosen by
 * swapping its background and label colors. It keeps no selection flag; callers call select or
 * deselect and can read the label back with getText to tell tiles apart. It starts on the
 * unselected background, and once attached it sets 4 dp side margins, which works only inside a
 * LinearLayout.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

public class CurbsideCarView extends FrameLayout {
    int gray;
    int textGray;
    int black;
    int vehicleSelectedColor;
    private TextView textView;
    private ImageView imageView;

    public CurbsideCarView(Context context) {
        super(context);
        init();
    }

    public CurbsideCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurbsideCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gray = ContextCompat.getColor(getContext(), R.color.shadowGray);
        textGray = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
        black = ContextCompat.getColor(getContext(), R.color.primary);
        vehicleSelectedColor = ContextCompat.getColor(getContext(), R.color.vehicleSelectedColor);

        // Starts on the unselected background; the label keeps the layout's own color until
        // deselect is called.
        setBackgroundColor(gray);

        // getLayoutParams is only set once the view has been added to a parent, so the margin
        // change is posted; the cast assumes that parent is a LinearLayout.
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.setMargins(ViewFactory.dpToPx(4), 0, ViewFactory.dpToPx(4), 0);
                setLayoutParams(params);
            }
        });

        inflate(getContext(), R.layout.curbside_car_view, this);
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
    }

    public void setImage(int resId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Selected look: highlight background with the primary label color; deselect restores gray and
     * the inactive label color.
     */
    public void select() {
        setBackgroundColor(vehicleSelectedColor);
        textView.setTextColor(black);
    }

    public void deselect() {
        setBackgroundColor(gray);
        textView.setTextColor(textGray);
    }
}
