/*
 * Builds a vertical form field from an inflated layout that holds a label, an EditText, a hint
 * line, an error line, and help and error icons, set up in init from the FormTextField styleable
 * attributes. Public methods forward to the inner views. When this layout gains focus,
 * onFocusChanged passes it on to the EditText. A touch listener sets focusFromTouch when the input
 * is pressed; the requestFocusWithHint listeners read it to delay their scroll and clear it when
 * focus is lost. showError sets the error state, and hideError clears it; a TextWatcher calls
 * hideError on every text change.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormTextField extends LinearLayout {
    private EditText fieldInput;
    private TextView fieldLabel, fieldHint, fieldError;
    private ImageView helpButton, errorButton;
    private boolean enabled;
    private int gray;
    private int black;
    private int red;

    private boolean hasHint = false;
    private boolean isError = false;
    /**
     * Set on ACTION_DOWN by the touch listener added in init. Cleared when the input loses focus
     * while a requestFocusWithHint listener is installed.
     */
    private boolean focusFromTouch;
    private Drawable redUnderline;
    private Drawable blackUnderline;

    public FormTextField(Context context) {
        this(context,null);
    }

    public FormTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormTextField(Context context, AttributeSet attrs, int defStyleAttr) {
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
        redUnderline = ContextCompat.getDrawable(context, R.drawable.form_text_field_underline_error);
        blackUnderline = ContextCompat.getDrawable(context, R.drawable.form_text_field_selector);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.form_text_field, this,true);

        fieldLabel = findViewById(R.id.fieldLabel);
        helpButton = findViewById(R.id.helpButton);
        errorButton = findViewById(R.id.erroricon);
        fieldInput = findViewById(R.id.fieldInput);
        fieldError = findViewById(R.id.fieldError);
        fieldHint = findViewById(R.id.fieldHint);

        TypedArray aTypedArray = context.obtainStyledAttributes(attrs, R.styleable.FormTextField, 0, 0);

        // Attribute 2 defaults to true, so a field without it starts enabled.
        setEnabled(enabled = aTypedArray.getBoolean(2,true));

        fieldLabel.setText(aTypedArray.getString(5));
        fieldError.setText(aTypedArray.getString(3));
        fieldHint.setText(aTypedArray.getString(4));
        // The -1 default means the attribute is unset, so the input's IME options change only for
        // values of 0 or more.
        int imeOption = aTypedArray.getInt(1, -1);
        if (imeOption >= 0) {
            fieldInput.setImeOptions(imeOption);
        }

        // Without attribute 0 the input is plain text.
        fieldInput.setInputType(aTypedArray.getInt(0, InputType.TYPE_CLASS_TEXT));

        // Both line counts default to 1 and are always applied, so a field with no line attributes
        // is one line high.
        int maxLines = aTypedArray.getInt(7, 1);
        fieldInput.setMaxLines(maxLines);

        int minLines = aTypedArray.getInt(8, 1);
        fieldInput.setMinLines(minLines);

        // A length of 0 or less adds no filter. For example, 50 installs a LengthFilter that
        // rejects characters past the 50th.
        int maxlength = aTypedArray.getInt(6, 0);
        if (maxlength > 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxlength);
            InputFilter[] inputFilters = new InputFilter[]{lengthFilter};
            fieldInput.setFilters(inputFilters);
        }

        // Every edit, including one made through setText, calls hideError, so a shown error clears
        // on the next change.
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

        // Returns false so the EditText still handles the touch itself. Calling setOnTouchListener
        // replaces this listener, and focusFromTouch is then no longer set.
        fieldInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The view was touched
                    focusFromTouch = true;
                }
                return false;
            }
        });

        // ensure the field input can be focusable
        fieldInput.setFocusable(true);
        fieldInput.setFocusableInTouchMode(true);

        // The hint line is shown at start only when the hint attribute holds at least one
        // character. hasHint lets hideError show it again.
        if (aTypedArray.getString(4) != null && aTypedArray.getString(4).length() > 0) {
            hasHint = true;
            fieldHint.setVisibility(View.VISIBLE);
        }
        aTypedArray.recycle();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The label and hint are first set to black and then to gray if disabled. Only the inner
     * input's enabled state changes.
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

    /**
     * Shows the help icon and sets the given listener as its click handler.
     */
    public void enableHelpButton(View.OnClickListener clickListener) {
        helpButton.setVisibility(VISIBLE);
        helpButton.setOnClickListener(clickListener);
    }

    /**
     * Works apart from showError. hideError hides the icon, so it must be enabled again after an
     * error has been cleared and shown anew.
     */
    public void enableErrorButton(boolean enable) {
        if (enable) {
            errorButton.setVisibility(VISIBLE);
        }
        else {
            errorButton.setVisibility(GONE);
        }
    }

    public void setError(String err) {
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

    public String getTextString() {
        return fieldInput.getText().toString();
    }

    public void setSelection(int selection) {
        // Clamps the position to the text length: with "abc", a selection of 10 puts the cursor at
        // 3. Negative values pass through unchanged.
        int len = fieldInput.getText().length();
        fieldInput.setSelection(Math.min(selection, len));
    }

    public void setInputType(int type) {
        fieldInput.setInputType(type);
    }

    /**
     * Adds to the current filters: an existing LengthFilter(50) plus a new filter X gives
     * [LengthFilter(50), X].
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

    public void setLengthFilter(int length) {
        // Replaces all current filters, including any added through setFilters, with one
        // LengthFilter.
        fieldInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void addTextChangedListener(TextWatcher watcher) {
        fieldInput.addTextChangedListener(watcher);
    }

    public void showError() {
        showError(true);
    }

    public void showErrorWithoutFocus() {
        showError(false);
    }

    /**
     * Hides the hint with INVISIBLE so the line keeps its space. With focus true, the requestFocus
     * call reaches the input through onFocusChanged.
     */
    public void showError(boolean focus) {
        fieldError.setVisibility(View.VISIBLE);
        fieldHint.setVisibility(View.INVISIBLE);
        fieldLabel.setTextColor(red);
        fieldInput.setBackground(redUnderline);
        isError = true;
        if (focus) {
            requestFocus();
        }
    }

    public void hideError() {
        // isError is reset first, so later text changes skip this block until showError runs
        // again.
        if (isError) {
            isError = false;
            fieldError.setVisibility(View.INVISIBLE);
            if (hasHint) {
                fieldHint.setVisibility(View.VISIBLE);
            }
            fieldLabel.setTextColor(black);
            fieldInput.setBackground(blackUnderline);
            errorButton.setVisibility(GONE);
        }
    }

    public boolean hasError() {
        return isError;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        fieldInput.setOnEditorActionListener(listener);
    }

    /**
     * Whenever the input gains focus, the ScrollView scrolls 16 dp below its current position
     * after 500 ms if the focus came from a touch, otherwise right away. This replaces any
     * listener set by setOnFocusChangeListener.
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
                            scrollView.scrollTo(0, scrollView.getScrollY() + ViewFactory.dpToPx(16));
                        }
                    }, delay);
                } else {
                    focusFromTouch = false;
                }
            }
        });
    }

    /**
     * Same behavior for a NestedScrollView, with getScrollY read when the runnable runs.
     */
    public void requestFocusWithHint(final NestedScrollView scrollView) {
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
                            scrollView.scrollTo(0, scrollView.getScrollY() + ViewFactory.dpToPx(16));
                        }
                    }, delay);
                } else {
                    focusFromTouch = false;
                }
            }
        });
    }

    @Override
    public void setOnTouchListener(@Nullable OnTouchListener l) {
        fieldInput.setOnTouchListener(l);
    }

    @Override
    public void setOnFocusChangeListener(@Nullable View.OnFocusChangeListener l) {
        fieldInput.setOnFocusChangeListener(l);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // When the layout itself gains focus, for example through showError's requestFocus, it
        // passes the focus on to the inner input.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            fieldInput.requestFocus();
        }
    }
}
