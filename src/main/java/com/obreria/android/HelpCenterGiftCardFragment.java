/*
 * Checks a gift card balance from a card number and PIN form. As the user types, the card number
 * is rewritten into groups of four digits separated by spaces, with at most sixteen digits. The
 * balance button validates both fields, hides the keyboard, starts a spinner and sends the digits
 * and PIN to the v2 REST service. The reply string is shown as a balance or as an error message,
 * and the button is re-enabled on every path.
 */
package com.obreria.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.GiftCardBalanceRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpCenterGiftCardFragment extends BaseFragment {
    private FormTextField giftCardNumberInput, pinInput;
    private FancyButton applyButton, balanceButton;
    private TextView giftCardResultText;

    private Button giftCardScanButton;

    //-------------------------------------------------------------
    // FRAGMENT SETUP
    //-------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Gift Card Balance";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_help_center_gift_card, container, false);
        //lookup
        giftCardResultText = (TextView) view.findViewById(R.id.giftCardCardErrorText);
        giftCardScanButton = (Button) view.findViewById(R.id.giftCardScanButton);
        giftCardNumberInput = (FormTextField) view.findViewById(R.id.giftCardNumberInput);
        pinInput = (FormTextField) view.findViewById(R.id.pinInput);
        applyButton = (FancyButton) view.findViewById(R.id.applyButton);
        balanceButton = (FancyButton) view.findViewById(R.id.balanceButton);

        // The layout includes an apply button that this screen hides; only the balance button is
        // shown.
        applyButton.setVisibility(View.GONE);
        balanceButton.setVisibility(View.VISIBLE);

        giftCardNumberInput.addTextChangedListener(creditCardNumberFormatter);

        //check balance
        balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalance();
            }
        });

        return view;
    }

    //-------------------------------------------------------------
    // MAIN STUFF
    //-------------------------------------------------------------
    void checkBalance() {
        //validate
        if (validateGiftCard()) {
            //prepare
            ToolBar.getInstance().hideKeyboard();
            //disable
            balanceButton.startSpinner();
            //get call
            GiftCardBalanceRequest params = new GiftCardBalanceRequest();
            // Spaces added by the formatter are removed, so only digits are sent.
            params.setCardNumber(giftCardNumberInput.getTextString().replace(" ", ""));
            params.setPin(pinInput.getTextString());
            Call<String> call = ObreriaRestClient.getV2Service().getGiftCardBalance(params);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String amount = response.body();
                    if (amount == null) {
                        showGiftCardError();
                    } else {
                        // null, "0.0", "ERROR" and "INVALID" all show the same error text. Any
                        // other reply is shown to two decimals, so "25.5" appears as "$25.50".
                        switch (amount) {
                            case "0.0":
                            case "ERROR":
                            case "INVALID":
                                //show error
                                showGiftCardError();
                                break;
                            default:
                                // A dollar sign the amount already carries is removed before parsing,
                                // so it shows once; Double.valueOf still needs the rest to parse as
                                // a number, or it throws.
                                showMessage(getGiftCardString() + " has a remaining balance of $" + String.format("%.2f", Double.valueOf(amount.replace("$", ""))) + ".");
                                break;
                        }
                    }
                    //enable
                    balanceButton.stopSpinner();
                    balanceButton.setEnabled(true);

                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    //enable
                    showGiftCardError();
                    // Network failures reuse the zero-balance message, so the user sees one error
                    // text for all cases.
                    balanceButton.stopSpinner();
                    balanceButton.setEnabled(true);
                }
            });
        }
    }

    void showGiftCardError() {
        showMessage(getGiftCardString() + " has a zero balance or the system may be unavailable at this time.");
    }

    void showMessage(String message) {
        giftCardResultText.setVisibility(View.VISIBLE);
        giftCardResultText.setText(message);
    }

    /**
     * Both fields are checked before returning, so an empty PIN and an empty card number each show
     * their error at the same time.
     */
    boolean validateGiftCard() {
        boolean isValid = true;
        if (pinInput.getTextString() == null || pinInput.getTextString().length() == 0) {
            isValid = false;
            pinInput.showError();
        }
        if (giftCardNumberInput.getTextString() == null || giftCardNumberInput.getTextString().length() == 0) {
            isValid = false;
            giftCardNumberInput.showError();
        }
        return isValid;
    }

    /**
     * Builds the label used in messages from the digits-only card number and the PIN.
     */
    String getGiftCardString() {
        return "Your Gift Card (" + giftCardNumberInput.getTextString().replace(" ", "") + ":" + pinInput.getTextString() + ")";
    }

    //To format the credit card number
    TextWatcher creditCardNumberFormatter = new TextWatcher() {

        // Length limit on the field's text, used by isInputCorrect.
        private static final int TOTAL_SYMBOLS = 23;
        // Digits kept when the text is rebuilt; any further digits are dropped.
        private static final int TOTAL_DIGITS = 16;
        // Every fifth character, at indices 4, 9 and 14, must be the divider.
        private static final int DIVIDER_MODULO = 5;
        // A divider follows every fourth digit when the string is rebuilt.
        private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
        private static final char DIVIDER = ' ';

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only malformed text is rewritten. The replace fires afterTextChanged again, and the
            // rebuilt text passes the check, so the rewriting stops. For example, "12345" fails
            // because index 4 is not a space, and is rebuilt as "1234 5".
            if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                s.replace(0, s.length(), buildCorrectString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
            }
        }

        private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
            // Every character is checked even after a failure; the result is true only if the
            // length and every position are correct.
            boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
            for (int i = 0; i < s.length(); i++) { // check that every element is right
                if (i > 0 && (i + 1) % dividerModulo == 0) {
                    isCorrect &= divider == s.charAt(i);
                } else {
                    isCorrect &= Character.isDigit(s.charAt(i));
                }
            }
            return isCorrect;
        }

        private String buildCorrectString(char[] digits, int dividerPosition, char divider) {
            final StringBuilder formatted = new StringBuilder();

            for (int i = 0; i < digits.length; i++) {
                // Slots not filled by getDigitArray hold the char value 0 and are skipped, so a
                // short input gives no trailing dividers.
                if (digits[i] != 0) {
                    formatted.append(digits[i]);
                    // The i < 15 check stops a divider after the sixteenth digit, so sixteen
                    // digits give "1234 5678 9012 3456".
                    if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                        formatted.append(divider);
                    }
                }
            }

            return formatted.toString();
        }

        private char[] getDigitArray(final Editable s, final int size) {
            char[] digits = new char[size];
            int index = 0;
            // Any non-digit, including old dividers, is skipped, and copying stops once sixteen
            // digits are collected.
            for (int i = 0; i < s.length() && index < size; i++) {
                char current = s.charAt(i);
                if (Character.isDigit(current)) {
                    digits[index] = current;
                    index++;
                }
            }
            return digits;
        }
    };
}
