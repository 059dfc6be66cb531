/*
 * A tappable tile with an icon and a label, inflated from a layout, that marks selection by
 * putting a selected-frame drawable behind an inner frame and darkening the label. Like the car
 * tile it keeps no selection state of its own and sets 4 dp side margins once attached to a
 * LinearLayout parent. Unlike it, it is focusable in touch mode and starts with no frame
 * background.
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

public class CurbsideColorView extends FrameLayout {
    int textGray;
    int black;
    private TextView textView;
    private ImageView imageView;
    private FrameLayout frameLayout;

    public CurbsideColorView(Context context) {
        super(context);
        init();
    }

    public CurbsideColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurbsideColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textGray = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
        black = ContextCompat.getColor(getContext(), R.color.primary);

        // Deferred until the view has layout params from its parent; the cast needs a LinearLayout
        // parent.
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.setMargins(ViewFactory.dpToPx(4), 0, ViewFactory.dpToPx(4), 0);
                setLayoutParams(params);
            }
        });

        setFocusable(true);
        // Being focusable in touch mode means the first tap on an unfocused tile can be spent
        // taking focus instead of firing a click.
        setFocusableInTouchMode(true);
        inflate(getContext(), R.layout.curbside_color_view, this);
        frameLayout = findViewById(R.id.frameLayout);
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

    public void select() {
        // The selected frame is drawn on the inner frame, not on this view, so this view's own
        // background is left alone.
        frameLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.curbside_car_color_selected));
        textView.setTextColor(black);
    }

    public void deselect() {
        // Clearing the background removes the selected frame entirely.
        frameLayout.setBackground(null);
        textView.setTextColor(textGray);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
