/*
 * An underlined button that switches the hints preference stored through PreferencesManager and
 * labels itself with the action its next click will take. hintsDisabled is read once when the
 * button is built and then updated by each click, so changes made to the preference elsewhere do
 * not show until a new button is created.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.obreria.android.utilities.PreferencesManager;

public class HintButton extends AppCompatButton implements View.OnClickListener {
    boolean hintsDisabled;

    public HintButton(Context context) {
        super(context);
        init();
    }

    public HintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // In layout preview the preference store is not queried, so the button reads "Turn Hints
        // Off".
        if(isInEditMode())
            hintsDisabled = false;
        else
            hintsDisabled = PreferencesManager.getInstance().areHintsDisabled();

        setText("Turn Hints " + (hintsDisabled?"On":"Off"));
    }

    @Override
    public void onClick(View view) {
        // Each click flips the stored preference, the label and the field together.
        if(hintsDisabled) {
            PreferencesManager.getInstance().enableHints();
            setText("Turn Hints Off");
            hintsDisabled = false;
        }else{
            PreferencesManager.getInstance().disableHints();
            setText("Turn Hints On");
            hintsDisabled = true;
        }
    }
}
