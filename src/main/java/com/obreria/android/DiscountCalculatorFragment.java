/*
 * Computes a sale price and the amount saved from a typed original price and a discount
 * percentage, which comes either from one of four preset tiles or from a custom field.
 * onCreateView inflates the layout, binds the views, fills the tile labels from a string array
 * resource, wires the listeners and registers a keyboard listener. Every preset tile writes its
 * percentage into the discount field and then hides it, so the calculate handler reads a single
 * source for the discount. Text watchers reset the result area and error styling on each edit. The
 * calculate handler parses both fields, flags empty ones through showError and computes only when
 * both values are nonzero.
 */
package com.obreria.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DecimalFilter;
import com.obreria.android.utilities.NavigationManager;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class DiscountCalculatorFragment extends BaseFragment {
    /**
     * The discount field holds the percentage for presets and custom entry alike; it is visible
     * only after the custom tile is tapped.
     */
    EditText edit_originalPrice, edit_discount_price;
    /**
     * Preset percentages come from R.array.discountValues; the tiles read indices 0 to 3, so the
     * array needs at least four entries.
     */
    String[] get_discountvalues;
    FancyButton butn_calculate;
    ImageView lin_five;
    TextView txt_disc_value, txt_disc_save_value, txt_0, txt_1, txt_2, txt_3, txt_err_original,
            txt_err_discount, txt_clear,
            txt_disc_value_2, txt_err_disc_box,txt_lbl_original,txt_lbl_discount;
    /**
     * The original and discount values are reset to zero on each calculate click before parsing.
     */
    double dbl_orignialvalue = 0.0, dbl_discount_value = 0.0, dbl_finalamount, dbl_savedValue;
    /**
     * Last text seen by the original-price watcher, compared against new text so the watcher's own
     * setText does not trigger a second rewrite.
     */
    String current = "";
    LinearLayout lin_one, lin_two, lin_three, lin_four;
    Resources res;
    private Drawable redUnderline;
    private Drawable blackUnderline;
    String title = "";

    String str_originalPrice = "", str_discountvalue = "";
    NestedScrollView parent_scroll;
    String str_final_amount = "";
    String str_savedamount = "";
    String TAG = "DiscountCalculator ";
    /**
     * Always gives two fraction digits and drops the leading zero below one, so 0.6 formats as
     * ".60" and 60 as "60.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Set through setFromMenu; decides whether leaving this screen shows the navigation bar again.
     */
    boolean isFromMenu = false;


    public DiscountCalculatorFragment() {
        // Required empty public constructor
    }

    @Override
    public void setupToolBar() {
        // The bottom navigation bar is hidden while this screen is shown and restored on exit only
        // when isFromMenu is set.
        super.setupToolBar();
        ((MainActivity) getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().hideSearchBar();
        ToolBar.getInstance().showToolbar();
        // The toolbar back icon and the hardware back button run the same logic, so a change to
        // one must be made in the other too.
        ToolBar.getInstance().enableLeftNavCustom(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromMenu)
                    ((MainActivity) getActivity()).showNavigationBar();
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                if (isFromMenu)
                    ((MainActivity) getActivity()).showNavigationBar();
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
        ToolBar.getInstance().setTitleColor(R.color.black);
        ToolBar.getInstance().showTitleText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is resolved once here and later shown by setupToolBar.
        title = getString(R.string.txt_discountcalc_title);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_calculator, container, false);
        // initialize must run first, because populateValues and handleClicks use the views it
        // binds.
        initialize(view);
        populateValues();
        handleClicks();
        initializeKeyboardListner();
        return view;
    }

    // Discount Calculation
    private void calculateDiscount(double orgValue, double disc_Value) {
        // Worked example: orgValue 80 and disc_Value 25 give A = 0.75, a final amount of 60 and a
        // saving of 20. The final amount formats as "60.00", which shows as "$60" and ".00".
        double A = 1.0 - (disc_Value / 100.0);
        dbl_finalamount = orgValue * A;
        dbl_savedValue = orgValue - dbl_finalamount;
        str_final_amount = decimalFormat.format(dbl_finalamount);
        str_savedamount = decimalFormat.format(dbl_savedValue);

        // The "#.00" pattern always emits two fraction digits after the locale's decimal
        // separator, so parts[1] exists here. Amounts under one dollar format as ".60", leaving
        // parts[0] empty and showing only the dollar sign. The split uses the formatter's own
        // separator, so locales whose separator is not a dot still yield two parts.
        String[] parts = str_final_amount.split(Pattern.quote(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())));
        txt_disc_value.setText(getString(R.string.dollarSymbol) + parts[0]);
        txt_disc_value_2.setText(getString(R.string.dotsymbol) + parts[1]);
        // The saving is shown whole, including its decimal separator, unlike the final amount,
        // which is split across two views.
        txt_disc_save_value.setText(getString(R.string.yousavecustom) + str_savedamount);

    }

    //Clear Values
    private void clearValues() {
        // Puts the result area back to its default texts, empties both fields, deselects every
        // tile and hides the custom field and all error messages.
        txt_disc_save_value.setText(R.string.yousave);
        txt_disc_value.setText(R.string.dollarzero);
        txt_disc_value_2.setText(R.string.defaultzero);
        edit_discount_price.setText("");
        edit_originalPrice.setText("");
        lin_one.setBackgroundResource(R.drawable.bg_discount_unselected);
        lin_two.setBackgroundResource(R.drawable.bg_discount_unselected);
        lin_three.setBackgroundResource(R.drawable.bg_discount_unselected);
        lin_four.setBackgroundResource(R.drawable.bg_discount_unselected);
        lin_five.setBackgroundResource(R.drawable.ic_other_discount_unselected);
        txt_0.setTextColor(Color.BLACK);
        txt_1.setTextColor(Color.BLACK);
        txt_2.setTextColor(Color.BLACK);
        txt_3.setTextColor(Color.BLACK);
        edit_discount_price.setVisibility(View.GONE);
        txt_err_original.setVisibility(View.GONE);
        txt_err_disc_box.setVisibility(View.GONE);
        txt_err_discount.setVisibility(View.GONE);
        edit_originalPrice.setText("");
        // This must come after the field clears, because each clear passes through a watcher that
        // enables the buttons.
        enableCalculateButton(false);


    }

    //Initialize views
    private void initialize(View view) {


        edit_originalPrice = (EditText) view.findViewById(R.id.fieldInput_original);
        // Only the original-price field gets the DecimalFilter here; the discount field gets no
        // input filter in this method.
        edit_originalPrice.setFilters(new InputFilter[]{new DecimalFilter()});
        edit_discount_price = (EditText) view.findViewById(R.id.fieldInput_discount);
        butn_calculate = (FancyButton) view.findViewById(R.id.btn_calculate);
        txt_clear = (TextView) view.findViewById(R.id.txt_clear);
        txt_disc_value = (TextView) view.findViewById(R.id.txt_disc_value);
        txt_disc_value_2 = (TextView) view.findViewById(R.id.txt_disc_value_2);
        txt_disc_save_value = (TextView) view.findViewById(R.id.txt_aftersale);
        txt_err_original = (TextView) view.findViewById(R.id.txt_error_original);
        txt_err_discount = (TextView) view.findViewById(R.id.txt_error_discount);
        txt_err_disc_box = (TextView) view.findViewById(R.id.txt_error_discount_box);
        txt_lbl_original = (TextView) view.findViewById(R.id.txt_lbl_original);
        txt_lbl_discount = (TextView) view.findViewById(R.id.txt_lbl_discount);
        lin_one = (LinearLayout) view.findViewById(R.id.lin_one);
        lin_two = (LinearLayout) view.findViewById(R.id.lin_two);
        lin_three = (LinearLayout) view.findViewById(R.id.lin_three);
        lin_four = (LinearLayout) view.findViewById(R.id.lin_four);
        lin_five = (ImageView) view.findViewById(R.id.lin_five);
        txt_0 = (TextView) view.findViewById(R.id.txt_0);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        txt_2 = (TextView) view.findViewById(R.id.txt_2);
        txt_3 = (TextView) view.findViewById(R.id.txt_3);
        // Both underline drawables are loaded once, and the same instances are passed to both
        // fields' setBackground calls.
        redUnderline = ContextCompat.getDrawable(getActivity(), R.drawable.form_text_field_underline_error);
        blackUnderline = ContextCompat.getDrawable(getActivity(), R.drawable.form_text_field_selector);
        parent_scroll = (NestedScrollView) view.findViewById(R.id.parent);
        // Calculate and Clear start disabled until some text is typed.
        enableCalculateButton(false);
    }

    // view click Events
    private void handleClicks() {

        edit_originalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit enables the buttons, removes the error styling and resets the result to
                // its defaults, so an old result never sits beside new input.
                enableCalculateButton(true);
              txt_lbl_original.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                edit_originalPrice.setBackground(blackUnderline);
                txt_err_original.setVisibility(View.GONE);
                txt_disc_save_value.setText(R.string.yousave);
                txt_disc_value.setText(R.string.dollarzero);
                txt_disc_value_2.setText(R.string.defaultzero);
                // The field is rewritten with this listener detached, because setText would
                // otherwise call it again. Example: typing "8" into an empty field gives s = "8"
                // with start 0, so the field becomes "$8" and the cursor goes after the digit.
                // Typing "0" then gives "$80" with start 2, which is written back unchanged.
                if (!s.toString().equals(current)) {
                    edit_originalPrice.removeTextChangedListener(this);
                    String cleanString = s.toString();
                    current = cleanString;
                    if (start == 0) {
                        edit_originalPrice.setText("$" + cleanString);
                        edit_originalPrice.setSelection(cleanString.length() + 1);//+1 for dollar symbol
                    } else {
                        edit_originalPrice.setText(cleanString);
                        edit_originalPrice.setSelection(cleanString.length());
                    }
                    edit_originalPrice.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        //Calculate Values
        butn_calculate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboardFrom(getContext(), butn_calculate);

                // Both fields are trimmed before checks; the original price may still carry the
                // "$" prefix added by its watcher.
                str_discountvalue = edit_discount_price.getText().toString().trim();
                str_originalPrice = edit_originalPrice.getText().toString().trim();
                // Values from a previous calculation must not be reused when a field is now empty
                dbl_orignialvalue = 0.0;
                dbl_discount_value = 0.0;
                // An empty field or a lone "$" is flagged as missing; otherwise the "$" is
                // stripped and the rest is parsed.
                if (str_originalPrice.equals("")) {
                    showError("O");

                } else if (str_originalPrice.equals("$")) {
                    showError("O");
                } else
                    dbl_orignialvalue = Double.parseDouble(str_originalPrice.replace("$", ""));

                // With no discount text, the error goes to the custom field when it is showing
                // ("D"); otherwise it goes to the whole tile row ("DB"), since no preset was
                // picked.
                if (!(str_discountvalue.equals(""))) {
                    dbl_discount_value = Double.parseDouble(str_discountvalue);
                } else if (edit_discount_price.isShown()) {
                    showError("D");
                } else {
                    showError("DB");
                }
                // Either value being zero, whether from an empty field or a typed 0, skips the
                // calculation, and the result keeps the defaults set by the watchers.
                if (dbl_discount_value != 0 && dbl_orignialvalue != 0) {
                    calculateDiscount(dbl_orignialvalue, dbl_discount_value);
                }
            }
        });

        edit_discount_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableCalculateButton(true);
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                edit_discount_price.setBackground(blackUnderline);
                txt_err_discount.setVisibility(View.GONE);
                txt_disc_save_value.setText(R.string.yousave);
                txt_disc_value.setText(R.string.dollarzero);
                txt_disc_value_2.setText(R.string.defaultzero);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The buttons are disabled only when the original price is empty or just "$" and
                // the discount is also empty; any one filled field keeps them enabled.
                if ((edit_originalPrice.getText().toString().equals("") || edit_originalPrice.getText().toString().equals("$")) && edit_discount_price.getText().toString().equals(""))
                    enableCalculateButton(false);
            }
        });
        txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before clearing so the reset screen is not covered.
                hideKeyboardFrom(getContext(), txt_clear);
                clearValues();
            }
        });

        // Each preset tile marks itself selected with white label text, resets the other tiles,
        // writes its value into the hidden discount field and hides that field. The four handlers
        // differ only in which tile and index they use.
        lin_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_err_disc_box.setVisibility(View.GONE);
                lin_one.setBackgroundResource(R.drawable.bg_discount_selected);
                lin_two.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_three.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_four.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_five.setBackgroundResource(R.drawable.ic_other_discount_unselected);
                txt_0.setTextColor(Color.WHITE);
                txt_1.setTextColor(Color.BLACK);
                txt_2.setTextColor(Color.BLACK);
                txt_3.setTextColor(Color.BLACK);
                // This setText fires the discount watcher, so picking a tile enables Calculate and
                // clears any shown result.
                edit_discount_price.setText(get_discountvalues[0]);
                edit_discount_price.setVisibility(View.GONE);
            }
        });
        lin_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_err_disc_box.setVisibility(View.GONE);
                lin_one.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_two.setBackgroundResource(R.drawable.bg_discount_selected);
                lin_three.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_four.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_five.setBackgroundResource(R.drawable.ic_other_discount_unselected);
                txt_0.setTextColor(Color.BLACK);
                txt_1.setTextColor(Color.WHITE);
                txt_2.setTextColor(Color.BLACK);
                txt_3.setTextColor(Color.BLACK);
                edit_discount_price.setText(get_discountvalues[1]);
                edit_discount_price.setVisibility(View.GONE);
            }
        });
        lin_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_err_disc_box.setVisibility(View.GONE);
                lin_one.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_two.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_three.setBackgroundResource(R.drawable.bg_discount_selected);
                lin_four.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_five.setBackgroundResource(R.drawable.ic_other_discount_unselected);
                txt_0.setTextColor(Color.BLACK);
                txt_1.setTextColor(Color.BLACK);
                txt_2.setTextColor(Color.WHITE);
                txt_3.setTextColor(Color.BLACK);
                edit_discount_price.setText(get_discountvalues[2]);
                edit_discount_price.setVisibility(View.GONE);
            }
        });
        lin_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_err_disc_box.setVisibility(View.GONE);
                lin_one.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_two.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_three.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_four.setBackgroundResource(R.drawable.bg_discount_selected);
                lin_five.setBackgroundResource(R.drawable.ic_other_discount_unselected);
                txt_0.setTextColor(Color.BLACK);
                txt_1.setTextColor(Color.BLACK);
                txt_2.setTextColor(Color.BLACK);
                txt_3.setTextColor(Color.WHITE);
                edit_discount_price.setText(get_discountvalues[3]);
                edit_discount_price.setVisibility(View.GONE);
            }
        });
        // The custom tile logs an analytics event, empties the discount field and makes it visible
        // for typing a percentage.
        lin_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_lbl_discount.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
                txt_err_disc_box.setVisibility(View.GONE);
                AnalyticsManager.getInstance().logEvent("discount_input", "Discount Calculator", "Button Click", "Discount Calculator");
                lin_one.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_two.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_three.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_four.setBackgroundResource(R.drawable.bg_discount_unselected);
                lin_five.setBackgroundResource(R.drawable.ic_other_discount_selected);
                txt_0.setTextColor(Color.BLACK);
                txt_1.setTextColor(Color.BLACK);
                txt_2.setTextColor(Color.BLACK);
                txt_3.setTextColor(Color.BLACK);
                edit_discount_price.setText("");
                edit_discount_price.setVisibility(View.VISIBLE);
            }
        });

    }

    // Populate values for Discount values
    private void populateValues() {
        res = getResources();
        get_discountvalues = res.getStringArray(R.array.discountValues);
        // Only the labels get the "%" suffix; get_discountvalues keeps the bare numbers that the
        // tiles write into the discount field for parsing.
        txt_0.setText(get_discountvalues[0] + "%");
        txt_1.setText(get_discountvalues[1] + "%");
        txt_2.setText(get_discountvalues[2] + "%");
        txt_3.setText(get_discountvalues[3] + "%");
    }

    public void setFromMenu(boolean isFromMenu) {
        this.isFromMenu = isFromMenu;
    }

    //Common Error Method for showing errors for each field
    private void showError(String errorCode) {
        // "O" marks the original-price field, "D" the custom discount field and "DB" every
        // discount tile; any other code does nothing.
        if (errorCode.equals("O")) {
            edit_originalPrice.setBackground(redUnderline);
            txt_err_original.setVisibility(View.VISIBLE);
            // Requesting focus moves the cursor to the field that needs input.
            edit_originalPrice.requestFocus();
        } else if (errorCode.equals("D")) {
            edit_discount_price.setBackground(redUnderline);
            txt_err_discount.setVisibility(View.VISIBLE);
            edit_discount_price.requestFocus();
        } else if (errorCode.equals("DB")) {
            lin_one.setBackgroundResource(R.drawable.bg_discount_error);
            lin_two.setBackgroundResource(R.drawable.bg_discount_error);
            lin_three.setBackgroundResource(R.drawable.bg_discount_error);
            lin_four.setBackgroundResource(R.drawable.bg_discount_error);
            // The error styling sets every label back to black, so a white selected label does not
            // stay on an error background.
            lin_five.setBackgroundResource(R.drawable.ic_other_discount_error);
            txt_0.setTextColor(Color.BLACK);
            txt_1.setTextColor(Color.BLACK);
            txt_2.setTextColor(Color.BLACK);
            txt_3.setTextColor(Color.BLACK);
            txt_err_disc_box.setVisibility(View.VISIBLE);
        }
    }

    // Enable disable Calculate button and Clear Button
    private void enableCalculateButton(boolean flag) {
        // Clear shares the enabled state of Calculate, and its text turns gray when disabled
        // because it is a plain TextView.
        butn_calculate.setEnabled(flag);
        txt_clear.setEnabled(flag);
        if (flag) {
            txt_clear.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        } else {
            txt_clear.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabledGray));
        }

    }


    //Common method for scroll until the bottom of the Fragment(during keyboard appearing)
    private void initializeKeyboardListner() {
        // The listener is registered against the activity each time the view is created.
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            // When the keyboard opens, the scroll view moves toward its bottom so
                            // the lower fields and buttons stay reachable.
                            parent_scroll.scrollTo(0, parent_scroll.getBottom());
                        }
                    }
                }
        );
    }

    // Common method for hiding the keyboard
    public static void hideKeyboardFrom(Context context, View view) {
        // The view is used only for its window token, so any attached view in this window works;
        // the method uses no fragment state.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
