/*
 * Builds a vertical form field around an inflated multiline EditText, with a label, a hint line
 * and an error line, set up once in init from the FormTextField styleable attributes. Most public
 * methods forward to the inner EditText or to one of the TextViews. showError turns on the error
 * look: a red input background, a red label and a hidden hint. hideError turns it off again, and a
 * TextWatcher calls it on every text change. requestFocusWithHint and setOnFocusChangeListener
 * both set the input's single focus listener, so whichever runs last wins.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormMultilineTextField extends LinearLayout {
    private EditText fieldInput;
    private TextView fieldLabel, fieldHint, fieldError;
    /**
     * Own copy of the enabled flag. isEnabled reads this value, and setEnabled passes it only to
     * the inner input, not to this layout.
     */
    private boolean enabled;
    private int gray;

    /**
     * Set in init when the hint attribute is not empty, so hideError knows whether to show the
     * hint again.
     */
    private boolean hasHint = false;
    /**
     * Set by showError. hideError does its work only while this is true.
     */
    private boolean isError = false;
    /**
     * Input backgrounds that showError and hideError swap between. Each instance loads them once
     * in init.
     */
    private Drawable redBackground;
    private Drawable blackBackground;
    private boolean focusFromTouch;

    /**
     * These are static, so every new instance overwrites them from its own context when init runs.
     * setEnabled, showError and hideError read them.
     */
    public static int red;
    public static int black;

    public FormMultilineTextField(Context context) {
        this(context,null);
    }

    public FormMultilineTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormMultilineTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Colors are loaded and the views are found before setEnabled runs, because setEnabled colors
     * the label and hint and enables the input.
     */
    private void init(Context context, AttributeSet attrs) {

        setOrientation(LinearLayout.VERTICAL);

        red = ContextCompat.getColor(context, R.color.primaryRed);
        black = ContextCompat.getColor(context, R.color.primaryDark);
        gray = ContextCompat.getColor(context, R.color.disabledGray);
        redBackground = ContextCompat.getDrawable(context, R.drawable.form_multiline_text_field_invalid);
        blackBackground = ContextCompat.getDrawable(context, R.drawable.form_multiline_text_field);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children are added straight to this layout and
        // findViewById below can find them.
        inflater.inflate(R.layout.form_multiline_text_field, this,true);

        fieldLabel = findViewById(R.id.fieldLabel);
        fieldInput = (EditText) findViewById(R.id.fieldInput);
        fieldError = findViewById(R.id.fieldError);
        fieldHint = findViewById(R.id.fieldHint);

        TypedArray aTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FormTextField, 0, 0);

        // Assigns the field and applies it in one step. Attribute 2 defaults to true, so a field
        // without it starts enabled.
        setEnabled(enabled = aTypedArray.getBoolean(2,true));

        fieldLabel.setText(aTypedArray.getString(5));
        fieldError.setText(aTypedArray.getString(3));
        fieldHint.setText(aTypedArray.getString(4));
        // The -1 default means the attribute is unset, so the input keeps its own IME options
        // unless a value of 0 or more is given.
        int imeOption = aTypedArray.getInt(1, -1);
        if (imeOption >= 0) {
            fieldInput.setImeOptions(imeOption);
        }

        int maxLines = aTypedArray.getInt(7, -1);
        if (maxLines != -1) {
            fieldInput.setMaxLines(maxLines);
        }

        // When a minimum line count is given, the input's layout params are replaced with
        // match-parent width and wrap-content height, overriding those from the inflated layout.
        int minLines = aTypedArray.getInt(8, -1);
        if (minLines != -1) {
            fieldInput.setMinLines(minLines);
            LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fieldInput.setLayoutParams(p);
        }

        // A length of 0 or less adds no filter. For example, 200 installs a LengthFilter that
        // rejects characters past the 200th.
        int maxlength = aTypedArray.getInt(6, 0);
        if (maxlength > 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxlength);
            InputFilter[] inputFilters = new InputFilter[]{lengthFilter};
            fieldInput.setFilters(inputFilters);
        }

        // Every edit, including one made through setText, calls hideError, so a shown error clears
        // as soon as the text changes.
        fieldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hideError();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The hint line is shown at start only when the hint attribute holds at least one
        // character.
        if (aTypedArray.getString(4) != null && aTypedArray.getString(4).length() > 0) {
            hasHint = true;
            fieldHint.setVisibility(View.VISIBLE);
        }

        // Recycled only after every attribute read above. The TypedArray must not be used after
        // this call.
        aTypedArray.recycle();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The label and hint are first set to black and then to gray if disabled, so repeated toggling
     * always ends on the right color.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fieldLabel.setTextColor(black);
        fieldHint.setTextColor(black);
        if (!enabled) {
            fieldLabel.setTextColor(gray);
            fieldHint.setTextColor(gray);
        }
        fieldInput.setEnabled(enabled);
    }

    @Override
    public void setOnFocusChangeListener(@Nullable View.OnFocusChangeListener l) {
        // Registers the listener on the inner input, not on the layout, and replaces any listener
        // set by requestFocusWithHint.
        fieldInput.setOnFocusChangeListener(l);
    }

    public void setError(String err) {
        // Only sets the message text. The message becomes visible through showError.
        fieldError.setText(err);
    }

    public void setHelp(String help) {
        fieldHint.setText(help);
    }

    public void setLabel(String l) {
        fieldLabel.setText(l);
    }

    public void setText(String text) {
        fieldInput.setText(text);
    }

    public Editable getText() {
        return fieldInput.getText();
    }

    public void setSelection(int selection) {
        fieldInput.setSelection(selection);
    }

    public void setInputType(int type) {
        fieldInput.setInputType(type);
    }

    /**
     * Adds to the input's current filters instead of replacing them. With an existing
     * LengthFilter(200) and a new filter X, the input ends with [LengthFilter(200), X].
     */
    public void setFilters(InputFilter[] inputFilters) {
        InputFilter[] currentFilters = fieldInput.getFilters();
        if (currentFilters != null) {
            List<InputFilter> allFilters = new ArrayList<InputFilter>(Arrays.asList(currentFilters));
            allFilters.addAll(Arrays.asList(inputFilters));
            fieldInput.setFilters(allFilters.toArray(new InputFilter[allFilters.size()]));
        }
        else {
            fieldInput.setFilters(inputFilters);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        fieldInput.addTextChangedListener(watcher);
    }

    /**
     * Hides the hint with INVISIBLE so the line keeps its space, marks the error state and asks
     * for focus on this layout.
     */
    public void showError() {
        fieldError.setVisibility(View.VISIBLE);
        fieldHint.setVisibility(View.INVISIBLE);
        fieldLabel.setTextColor(red);
        fieldInput.setBackground(redBackground);
        isError = true;
        requestFocus();
    }

    /**
     * Shows the hint again only when init found a non-empty hint attribute.
     */
    public void hideError() {
        if (isError) {
            fieldError.setVisibility(View.INVISIBLE);
            if (hasHint) {
                fieldHint.setVisibility(View.VISIBLE);
            }
            fieldLabel.setTextColor(black);
            fieldInput.setBackground(blackBackground);
        }
    }

    public void showHint() {
        fieldHint.setVisibility(View.VISIBLE);
    }

    public void hideHint() {
        // GONE also removes the hint's space from the layout, unlike the INVISIBLE that showError
        // uses.
        fieldHint.setVisibility(View.GONE);
    }

    public void setHintColor(int color){
        fieldHint.setTextColor(color);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        fieldInput.setOnEditorActionListener(listener);
    }

    public void setActionDone() {
        fieldInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // setRawInputType changes only the type reported to the keyboard and leaves the input's
        // key listener as it is.
        fieldInput.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    /**
     * Whenever the input gains focus, the ScrollView is scrolled 16 dp below its current position.
     * The delay is 500 ms when focusFromTouch is set and 0 otherwise. Losing focus clears
     * focusFromTouch.
     */
    public void requestFocusWithHint(final ScrollView scrollView) {
        fieldInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    long delay = 0;
                    if (focusFromTouch) {
                        delay = 500;
                    }
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getScrollY is read when the runnable runs, so the 16 dp is added to
                            // wherever the view sits after the delay.
                            scrollView.scrollTo(0, scrollView.getScrollY() + ViewFactory.dpToPx(16));
                        }
                    }, delay);
                } else {
                    focusFromTouch = false;
                }
            }
        });
    }
}
