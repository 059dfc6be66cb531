/*
 * Presents a labeled form field whose text input can neither be typed into nor focused, showing a
 * down arrow on its right and forwarding taps to the input's parent layout. Label, error text and
 * hint come from XML attributes, and the hint line is shown only when one was given. showError and
 * hideError switch the label color, underline, error line and hint between the error look and the
 * normal look; a tap on the input or any change to its text clears the error.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

public class FormDropDownField extends LinearLayout {

    private int red;
    private int black;

    private TextView fieldLabel;
    private EditText fieldInput;
    private TextView fieldError;
    private TextView fieldHint;
    private ImageView errorButton;
    private Drawable redUnderline;
    private Drawable blackUnderline;

    /**
     * True only when the hint attribute was non-empty; decides whether hideError brings the hint
     * back.
     */
    private boolean hasHint = false;
    /**
     * Set by showError; hideError does nothing unless it is true.
     */
    private boolean isError = false;

    public FormDropDownField(Context context) {
        this(context, null);
    }

    public FormDropDownField(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public FormDropDownField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Focusable so that showError's requestFocus can move focus onto the field itself.
        setFocusable(true);

        red = ContextCompat.getColor(context, R.color.primaryRed);
        black = ContextCompat.getColor(context, R.color.primaryDark);

        redUnderline = ContextCompat.getDrawable(context, R.drawable.form_text_field_underline_error);
        blackUnderline = ContextCompat.getDrawable(context, R.drawable.form_text_field_selector);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.form_text_field, this, true);

        fieldLabel = (TextView) findViewById(R.id.fieldLabel);
        fieldInput = (EditText) findViewById(R.id.fieldInput);
        fieldError = (TextView) findViewById(R.id.fieldError);
        fieldHint = (TextView) findViewById(R.id.fieldHint);
        errorButton = (ImageView) findViewById(R.id.erroricon);

        // With focus and cursor disabled on the input, taps never open the keyboard and reach the
        // click listener below.
        fieldInput.setCursorVisible(false);
        fieldInput.setFocusable(false);

        fieldInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes touch focus, clears any error, then makes the input's direct parent run
                // its own click handling.
                v.requestFocusFromTouch();
                hideError();
                ((LinearLayout)v.getParent()).performClick();
            }
        });

        fieldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including one from setText, clears the error.
                hideError();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arrow_down);

        fieldInput.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormDropDownField, 0, 0);

        // Attributes are read by position in the FormDropDownField styleable.
        fieldLabel.setText(a.getString(3));
        fieldError.setText(a.getString(1));
        fieldHint.setText(a.getString(2));

        if (a.getString(2) != null && a.getString(2).length() > 0) {
            hasHint = true;
            fieldHint.setVisibility(VISIBLE);
        }

        a.recycle();
    }

    public void enableErrorButton(boolean visible){
       if(visible){
           errorButton.setVisibility(VISIBLE);
       }
       else {
           errorButton.setVisibility(GONE);
       }
    }

    public void setLabel(String label){
        fieldLabel.setText(label);
    }

    public void setText(String text){
        fieldInput.setText(text);
    }

    public Editable getText(){
        return fieldInput.getText();
    }

    public String getTextString(){
        return fieldInput.getText().toString();
    }

    public void setSelection(int position){
        fieldInput.setSelection(position);
    }

    public void addTextChangedListener(TextWatcher textWatcher){
        fieldInput.addTextChangedListener(textWatcher);
    }

    public void showError(){
        fieldError.setVisibility(VISIBLE);
        // The hint is made INVISIBLE, keeping its space, while the error line shows.
        fieldHint.setVisibility(INVISIBLE);
        fieldLabel.setTextColor(red);
        fieldInput.setBackground(redUnderline);

        this.isError = true;
        this.requestFocus();
    }

    public void hideError(){
        if(this.isError){
            // The error line and error icon are removed, and the hint returns only if one was
            // given.
            fieldError.setVisibility(GONE);

            if(hasHint){
                fieldHint.setVisibility(VISIBLE);
            }

            fieldLabel.setTextColor(black);
            fieldInput.setBackground(blackUnderline);
            errorButton.setVisibility(View.GONE);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener){
        fieldInput.setOnEditorActionListener(onEditorActionListener);
    }
}
