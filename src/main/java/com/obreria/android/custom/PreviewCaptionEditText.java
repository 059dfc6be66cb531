/*
 * Single-line white caption field on a transparent background that starts with the literal text
 * Enter Caption and clears it the first time it gains focus. Text size and padding are fixed in
 * init, and text wider than the field is cut with an ellipsis at the end.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obreria.android.utilities.ViewFactory;

public class PreviewCaptionEditText extends EditText{

    boolean textChanged = false;
    boolean resize = false;
    boolean hasMoved = false;

    String captionText;
    int editTextPadding;
    int textSize;
    int defaultTextSize;
    int minTextSize;

    public PreviewCaptionEditText(Context context) {
        super(context);
        init();
    }

    public PreviewCaptionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewCaptionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        captionText = "";

        textSize = 18;
        minTextSize = 14;
        defaultTextSize = 18;
        // Padding of 16 dp is converted to pixels through ViewFactory; the one-argument
        // setTextSize below takes its value in scaled pixels.
        editTextPadding = ViewFactory.dpToPx(16);

        this.setTextSize(defaultTextSize);
        this.setHighlightColor(Color.WHITE);
        this.setBackgroundColor(Color.alpha(0));
        this.setTextColor(Color.WHITE);
        this.setPadding(editTextPadding, editTextPadding, editTextPadding, editTextPadding);
        // This is real text, not a hint, so getText returns it until the field is first focused.
        this.setText("Enter Caption");
        // The capitalisation flag is set together with TYPE_CLASS_TEXT.
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // textChanged makes only the first focus clear the field; later focus changes keep
        // whatever the user typed.
        if (focused && !textChanged) {
            setText("");
            textChanged = true;
        }
    }

}
