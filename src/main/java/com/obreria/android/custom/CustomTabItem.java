/*
 * A two-line tab label whose activated state sets both texts to a dark color with a bold main
 * line, and whose inactive state grays them with a demi-bold main line. The enabled flag lives in
 * a field of its own: setEnabled does not call the superclass, so the view stays clickable and the
 * owning tab layout reads isEnabled to decide whether a click may select it.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;

public class CustomTabItem extends LinearLayout {
    private int black;
    private int gray;
    private TextView altTextView;
    private TextView textView;
    private boolean enabled;

    public CustomTabItem(Context context) {
        // Delegates to the two-argument constructor so init runs once.
        this(context, null);
    }

    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        black = ContextCompat.getColor(context, R.color.primaryDark);
        gray = ContextCompat.getColor(context, R.color.horizontalRule);
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_tab_item, this, true);
        altTextView = findViewById(R.id.altTextView);
        textView = findViewById(R.id.textView);
    }

    public void setText(String text, String altText) {
        textView.setText(text);
        if (altText != null) {
            altTextView.setText(altText);
        } else {
            ((LayoutParams) altTextView.getLayoutParams()).height = 0;
            altTextView.setLayoutParams(altTextView.getLayoutParams());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setActivated(boolean activated) {
        // The superclass call keeps the view's own activated state in step with the colors and
        // fonts set here.
        super.setActivated(activated);
        if (activated) {
            altTextView.setTextColor(black);
            textView.setTextColor(black);

            textView.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        } else {
            altTextView.setTextColor(gray);
            textView.setTextColor(gray);

            textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
        }
    }
}
