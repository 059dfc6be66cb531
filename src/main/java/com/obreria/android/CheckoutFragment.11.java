package com.obreria.android;
import android.content.Intent;
import android.location.Address;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.AutoCompleteHelperKt;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Fragment for the checkout billing step. Much of its state is static, so it is shared by every
 * instance and outlives any one view.
 */
public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    //List of views for Select Payment

    private ImageView img_payment_icon;
    private TextView txt_payment_lbl;

    // Billing Address Form views
    private View billing_addressForm;
    private FormTextField billing_emailInput;
    private FormTextField obreriaInput;
    private FormTextField billing_nicknameInput;
    private FormTextField billing_firstNameInput;
    private FormTextField billing_lastNameInput;
    private FormTextField billing_addressInput;
    private FormTextField billing_addressInput2;
    private FormTextField billing_zipInput;
    private FormTextField billing_cityInput;
    private FormTextField billing_phoneInput;
    private FormDropDownField billing_stateInput;
    private TextView billing_errorText;
    private CheckBox billing_saveAddressCheckbox;
    /**
     * Null whenever the billing address comes from the typed form rather than a listed or saved
     * address. Any edit to the form resets it.
     */
    private static OrderAddress selectedBillingAddress;
    private static String selectedBillingAddressId;
    /**
     * Set whenever either address radio group changes selection.
     */
    private static boolean billingAddressChange = false;
    // Billing Credit Card form views
    private View billing_creditCardForm;
    private FormTextField billing_card_nameInput;
    private FormTextField billing_card_numberInput;
    private FormDropDownField billing_card_monthInput;
    private FormDropDownField billing_card_yearInput;
    private FormTextField billing_card_securityInput;
    private TextView billing_cardErrorText;

    /**
     * When false, the billing address radio group is hidden and the Klarna status is refreshed
     * during setup.
     */
    private static boolean hasShipToHomeItems = true;

    // Member variables

    private static int billingSelectedState = -1;

    /**
     * Indexed by the month drop-down selection, so selection 0 shows 1 and selection 11 shows 12.
     */
    private static final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static Integer[] years;
    /**
     * Card type found from the first 8 digits of the card number. cred_card_maxLength is the digit
     * count for that type.
     */
    String str_type = "";
    int cred_card_maxLength = 0;


    /**
     * Set when any payment input field changes.
     */
    private static boolean paymentChange = false;

    /**
     * AutoComplete launcher
     */
    private final ActivityResultLauncher<Intent> startAutocomplete = AutoCompleteHelperKt.registerForPlaceSelection(
            this,
            address -> {
                // A picked place fills the billing form through updateAddressOnScreen.
                updateAddressOnScreen(address);
                return Unit.INSTANCE;
            },
            () -> {
                Timber.w("Address auto-complete has been omitted");
                return Unit.INSTANCE;
            }
    );

    /**
     * An empty list, like being signed out, makes "Use a different address" show the typed form
     * instead of the saved address list.
     */
    private ArrayList<CustomerAddress> customerAddresses = new ArrayList<>();

    private final InputFilter[] inputFilters = {
            new OCAPIUtils.ExcludeEmojiFilter()
    };

    // Billing step methods

    public static class BillingViewHolder extends Fragment {

        View view;

        private LinearLayout addressList;
        private LinearLayout otherAddressList;
        private RadioGroupPlus billingGroup;
        private RadioGroupPlus savedBillingGroup;
        private CheckBox emailCheckbox;
        private CheckBox mailCheckbox;
        private TextView privacyButton;
        private CheckBox obreriaExpander;
        private LinearLayout obreriaLayout;

        private LinearLayout giftCardLayout;
        private CheckBox giftCardExpander;
        private FormTextField giftCardNumberInput;
        private FormTextField giftCardPinInput;
        private FancyButton giftCardApplyButton;

        private LinearLayout giftCardForm;
        private FancyButton addGiftCardButton;
        private int selectedMonth;
        private int selectedYear;

        private boolean zipChange = false;

        /**
         * Setup order matters. Views are found first, then filters and watchers are attached, and
         * only then are the radio groups checked. Checking a group fires its listener, which reads
         * those views.
         */
        private void setUpCheckoutFragment(final CheckoutFragment checkoutFragment) {
            //Find PaymentMethod UI views
            checkoutFragment.txt_payment_lbl = (TextView) view.findViewById(R.id.payment_lbl);
            checkoutFragment.img_payment_icon = (ImageView) view.findViewById(R.id.img_icon);

            // Find Billing Address Form UI views
            checkoutFragment.billing_addressForm = view.findViewById(R.id.addressForm);
            checkoutFragment.billing_emailInput = (FormTextField) view.findViewById(R.id.emailInput);

            // Find obreria Id view
            checkoutFragment.obreriaInput = (FormTextField) view.findViewById(R.id.obreriaInput);
            // Find Payment Form UI views
            checkoutFragment.billing_creditCardForm = view.findViewById(R.id.creditCardForm);
            checkoutFragment.billing_errorText = (TextView) view.findViewById(R.id.errorText);
            checkoutFragment.billing_nicknameInput = (FormTextField) view.findViewById(R.id.nicknameInput);
            checkoutFragment.billing_firstNameInput = (FormTextField) view.findViewById(R.id.firstNameInput);
            checkoutFragment.billing_lastNameInput = (FormTextField) view.findViewById(R.id.lastNameInput);
            checkoutFragment.billing_addressInput = (FormTextField) view.findViewById(R.id.addressInput);
            checkoutFragment.billing_addressInput2 = (FormTextField) view.findViewById(R.id.addressInput2);
            checkoutFragment.billing_zipInput = (FormTextField) view.findViewById(R.id.zipInput);
            checkoutFragment.billing_stateInput = (FormDropDownField) view.findViewById(R.id.stateInput);
            checkoutFragment.billing_cityInput = (FormTextField) view.findViewById(R.id.cityInput);
            checkoutFragment.billing_phoneInput = (FormTextField) view.findViewById(R.id.phoneInput);
            checkoutFragment.billing_saveAddressCheckbox = checkoutFragment.billing_addressForm.findViewById(R.id.saveCheckbox);
            // Runs only when no item ships to home.
            if(!hasShipToHomeItems) {
                checkoutFragment.updateKlarnaStatus();
            }
            // The nickname field and the save-address box are shown only to a signed-in user with
            // a stored shop customer id.
            if(AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")){
                checkoutFragment.billing_nicknameInput.setVisibility(View.VISIBLE);
                checkoutFragment.billing_saveAddressCheckbox.setVisibility(View.VISIBLE);
            }
            checkoutFragment.billing_cardErrorText = (TextView) view.findViewById(R.id.cardErrorText);
            checkoutFragment.billing_card_nameInput = (FormTextField) view.findViewById(R.id.nameInput);
            checkoutFragment.billing_card_numberInput = (FormTextField) view.findViewById(R.id.numberInput);
            checkoutFragment.billing_card_monthInput = (FormDropDownField) view.findViewById(R.id.monthInput);
            checkoutFragment.billing_card_yearInput = (FormDropDownField) view.findViewById(R.id.yearInput);
            checkoutFragment.billing_card_securityInput = (FormTextField) view.findViewById(R.id.securityInput);

            // Build drop down editors
            buildStatePopup(
                    getActivity(),
                    checkoutFragment.billing_stateInput,
                    1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        // A selection of -1 or less leaves the state field empty.
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            billingSelectedState = dialog.getSelection();
                            checkoutFragment.billing_stateInput.setText("");
                            if (billingSelectedState > -1) {
                                checkoutFragment.billing_stateInput.setText(OCAPIUtils.getStateCodes()[billingSelectedState]);
                            }
                        }
                    }
            );

            buildMonthPopup(
                    getActivity(),
                    checkoutFragment.billing_card_monthInput,
                    -1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            selectedMonth = dialog.getSelection();
                            checkoutFragment.billing_card_monthInput.setText("");
                            // A negative selection leaves the month field empty.
                            if (selectedMonth > -1) {
                                checkoutFragment.billing_card_monthInput.setText(String.valueOf(months[selectedMonth]));
                            }
                        }
                    }
            );

            buildYearPopup(
                    getActivity(),
                    checkoutFragment.billing_card_yearInput,
                    -1,
                    new FormDropDownDialog.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(FormDropDownDialog dialog) {
                            selectedYear = dialog.getSelection();
                            checkoutFragment.billing_card_yearInput.setText("");
                            if (selectedYear > -1) {
                                // Uses the static years array, so it must be filled before a year
                                // can be chosen.
                                checkoutFragment.billing_card_yearInput.setText(String.valueOf(years[selectedYear]));
                            }
                        }
                    }
            );

            // Build watcher for billing address/payment input fields
            TextWatcher addressChangeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int offset, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int offset, int after) {
                    // Any typed change means the form no longer matches a chosen saved address, so
                    // the selection is dropped and the form's values are used.
                    selectedBillingAddress = null;
                    selectedBillingAddressId = null;
                    checkoutFragment.billing_errorText.setVisibility(View.GONE);
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // add inputFilters to text fields in billing address
            checkoutFragment.billing_firstNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_lastNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_addressInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_addressInput2.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_zipInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_cityInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.billing_phoneInput.setFilters(checkoutFragment.inputFilters);

            // Attach watcher to billing address input fields
            checkoutFragment.billing_nicknameInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_firstNameInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_lastNameInput.addTextChangedListener(addressChangeWatcher);
            // The address line gets the same watcher wrapped by getAutocompleteListener.
            checkoutFragment.billing_addressInput.addTextChangedListener(checkoutFragment.getAutocompleteListener(addressChangeWatcher, checkoutFragment.billing_addressInput));
            checkoutFragment.billing_addressInput2.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_zipInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_cityInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_phoneInput.addTextChangedListener(addressChangeWatcher);
            checkoutFragment.billing_stateInput.addTextChangedListener(addressChangeWatcher);


            // Set enter key press listeners for billing address input fields
            checkoutFragment.billing_nicknameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_firstNameInput));
            checkoutFragment.billing_firstNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_lastNameInput));
            checkoutFragment.billing_lastNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_addressInput));
            checkoutFragment.billing_addressInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_addressInput2));
            checkoutFragment.billing_addressInput2.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_zipInput));

            // Enter on zip jumps straight to phone, skipping city and state.
            checkoutFragment.billing_zipInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_phoneInput));
            checkoutFragment.billing_cityInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_phoneInput));

            // Launch auto-complete on focus
            checkoutFragment.billing_addressInput.postDelayed(() -> {
                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) {
                    return;
                }
                checkoutFragment.billing_addressInput.setOnFocusChangeListener((view, hasFocus) -> {
                    if(hasFocus) {
                        AutoCompleteHelperKt.launchPlaceSelection(checkoutFragment,checkoutFragment.startAutocomplete);
                    }
                });
            }, 300);

            // Configure credit card input filters
            checkoutFragment.billing_card_nameInput.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z\\.\\-' ]+")});

            // Build watcher for payment input fields
            TextWatcher paymentChangeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int offset, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int offset, int after) {
                    paymentChange = true;
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // Attach watcher to payment input fields
            checkoutFragment.billing_card_nameInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_numberInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_monthInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_yearInput.addTextChangedListener(paymentChangeWatcher);
            checkoutFragment.billing_card_securityInput.addTextChangedListener(paymentChangeWatcher);

            // Set enter key press listener on the card name input field
            checkoutFragment.billing_card_nameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.billing_card_numberInput));


            // Formats the number into groups of four digits split by spaces. One instance serves
            // both the card and gift card fields, so a length set by checkCardType applies to
            // both.
            TextWatcher cardNumberWatcher = new TextWatcher() {

                // The defaults allow 16 digits and 23 symbols until checkCardType sets limits for
                // the card type.
                private int TOTAL_SYMBOLS = 23;
                private int TOTAL_DIGITS = 16;
                private static final int DIVIDER_MODULO = 5;
                private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;
                private static final char DIVIDER = ' ';

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable newCreditCardNumber) {
                    // The type is looked up once the count reaches exactly 8 digits, spaces
                    // ignored. Later digits do not look it up again.
                    if (newCreditCardNumber.toString().replace(" ", "").length() == 8) {
                        checkCardType(newCreditCardNumber.toString().replace(" ", ""));
                    }

                    if (!isInputCorrect(newCreditCardNumber, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                        // Replacing the text fires this watcher again. The rebuilt text then
                        // passes isInputCorrect, which ends the loop.
                        newCreditCardNumber.replace(0, newCreditCardNumber.length(), buildCorrectString(getDigitArray(newCreditCardNumber, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
                    }
                }

                private void checkCardType(String newCreditCardNumber) {
                    checkoutFragment.str_type = OCAPIManager.getInstance().getCardType(newCreditCardNumber);
                    checkoutFragment.cred_card_maxLength = OCAPIManager.getInstance().getCardLength(checkoutFragment.str_type);
                    // The digit limit follows the card type even when the symbol limit below stays
                    // unchanged for a length other than 15, 16 or 19.
                    TOTAL_DIGITS = checkoutFragment.cred_card_maxLength;
                    if (checkoutFragment.cred_card_maxLength == 16) {
                        // 16 digits in four groups with 3 spaces make 19 symbols, as in "1234 5678
                        // 9012 3456".
                        TOTAL_SYMBOLS = 19;
                    } else if (checkoutFragment.cred_card_maxLength == 19) {
                        // 19 digits with 4 spaces make 23 symbols.
                        TOTAL_SYMBOLS = 23;
                    } else if (checkoutFragment.cred_card_maxLength == 15) {
                        // 15 digits grouped 4-4-4-3 with 3 spaces make 18 symbols.
                        TOTAL_SYMBOLS = 18;
                    }
                }

                // Every fifth character (index 4, 9, 14, ...) must be the divider and every other
                // one a digit, within totalSymbols in all. Empty text passes.
                private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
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
                        // Unused slots of the array hold char 0 and are skipped, so fewer digits
                        // give shorter output.
                        if (digits[i] != 0) {
                            formatted.append(digits[i]);
                            // A divider follows every fourth digit except the last slot of the
                            // array, so a full number never ends in a space.
                            if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                                formatted.append(divider);
                            }
                        }
                    }

                    return formatted.toString();
                }

                // Keeps digits only, in order, up to size. Extra digits are dropped, and the rest
                // of the array stays filled with char 0.
                private char[] getDigitArray(final Editable s, final int size) {
                    char[] digits = new char[size];
                    int index = 0;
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

            //Credit card autoformatting
            checkoutFragment.billing_card_numberInput.addTextChangedListener(cardNumberWatcher);
            giftCardNumberInput.addTextChangedListener(cardNumberWatcher);

            //Phone number autoformatting
            checkoutFragment.billing_phoneInput.addTextChangedListener(new TextWatcher() {
                // Guards against re-entry, because the setText below calls this watcher again.
                boolean selfChange;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (selfChange) return;
                    selfChange = true;
                    // The text is rebuilt from digits alone on every edit. For example,
                    // "5551234567" becomes "555-123-4567".
                    String arg = s.toString().replaceAll("-", "");

                    if (arg.length() > 3) {
                        arg = arg.substring(0, 3) + "-" + arg.substring(3);
                    }

                    if (arg.length() > 7) {
                        // Index 7 counts the first hyphen, so the second hyphen falls after the
                        // sixth digit.
                        arg = arg.substring(0, 7) + "-" + arg.substring(7);
                    }

                    checkoutFragment.billing_phoneInput.setText(arg);
                    // The cursor goes to the end, since setText would otherwise move it.
                    checkoutFragment.billing_phoneInput.setSelection(arg.length());
                    selfChange = false;
                }
            });

            checkoutFragment.billing_phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (!hasFocus) {
                        validatePhone(checkoutFragment.billing_phoneInput);
                    }
                }
            });

            checkoutFragment.billing_phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                    if (keyCode == EditorInfo.IME_ACTION_DONE) {
                        checkoutFragment.billing_addressForm.clearFocus();
                        // Returning true consumes the action when the phone is invalid.
                        return !validatePhone(checkoutFragment.billing_phoneInput);
                    }
                    return false;
                }
            });

            //Zip Code validation and auto-fill
            checkoutFragment.billing_zipInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Marks a zip edit so leaving the field runs validation only when the zip
                    // changed.
                    zipChange = true;
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            checkoutFragment.billing_zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    AppCompatEditText zipField = (AppCompatEditText) view;

                    // Only a 5-character zip is looked up. Any other length that was edited is
                    // validated instead.
                    if (!hasFocus && (zipField.getText().toString().length() == 5)) {
                        Address location = OCAPIUtils.getAddressForZipcode(zipField.getText().toString());
                        if (location != null) {
                            checkoutFragment.billing_cityInput.setText(location.getLocality());

                            String stateAbv = OCAPIUtils.getStateAbbreviation(location.getAdminArea());
                            // When the admin area has no abbreviation, the country code is used
                            // only if it is itself in the state code list.
                            if (stateAbv == null && location.getCountryCode() != null && Arrays.asList(OCAPIUtils.getStateCodes()).contains(location.getCountryCode())) {
                                stateAbv = location.getCountryCode();
                            }
                            if (stateAbv != null) {
                                checkoutFragment.billing_stateInput.setText(stateAbv);
                                // The index stays in line with the state drop-down so a later
                                // selection matches the text shown.
                                billingSelectedState = Arrays.asList(OCAPIUtils.getStateCodes()).indexOf(stateAbv);
                            }
                        }
                    } else if (!hasFocus && zipChange) {
                        validateZip(checkoutFragment.billing_zipInput);
                    }
                }
            });

            checkoutFragment.billing_zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
                    if (keyCode == EditorInfo.IME_ACTION_NEXT) {
                        // Returning true on Next keeps focus on an invalid zip.
                        return !validateZip(checkoutFragment.billing_zipInput);
                    }
                    return false;
                }
            });
            // addressList views and setup
            billingGroup = new RadioGroupPlus(getContext());
            savedBillingGroup = new RadioGroupPlus(getContext());

            // Id 100 marks "Use a different address". updateSelectedAddress adds the listed
            // addresses to the group before this button is added.
            final RadioButton rb = ViewFactory.buildRadioButton(getContext(), 100, "Use a different address", null, R.style.RadioButton);
            billingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    if (group.getCheckedRadioButtonId() == rb.getId()) {
                        otherAddressList.setVisibility(View.VISIBLE);
                        // Signed-out users and users with no saved addresses get the typed form
                        // directly.
                        if(!AccountManager.getInstance().isSignedIn() || checkoutFragment.customerAddresses.size() == 0) {
                            checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                            selectedBillingAddress = null;
                            selectedBillingAddressId = null;
                        }else{
                            if(savedBillingGroup.getLastRadioId() != null) {
                                // Checking 300 first and then the last id forces the saved group's
                                // listener to run even when that id is already checked.
                                savedBillingGroup.check(300);
                                savedBillingGroup.check(savedBillingGroup.getLastRadioId());
                            }
                        }
                    } else {
                        otherAddressList.setVisibility(View.GONE);
                        // Each listed address button carries its OrderAddress as its tag.
                        selectedBillingAddress = (OrderAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag();
                        selectedBillingAddressId = selectedBillingAddress.getId();
                    }
                    billingAddressChange = true;
                    showEmailField();
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }
            });

            updateSelectedAddress();

            billingGroup.addView(rb);

            // A count of 1 means only the "different address" button exists, so it is checked.
            // Otherwise id 101, taken to be the first listed address, is selected.
            if (billingGroup.getChildCount() == 1) {
                billingGroup.check(100);
            } else {
                billingGroup.check(101);
            }

            if (hasShipToHomeItems) {
                addressList.addView(billingGroup, 0);
            } else {
                billingGroup.setVisibility(View.GONE);
            }

            // saved addressList views and setup
            final RadioButton srb = ViewFactory.buildRadioButton(getContext(), 300, "Enter New Address", null, R.style.RadioButton);
            savedBillingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    if (group.getCheckedRadioButtonId() == srb.getId()) {
                        checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                        selectedBillingAddress = null;
                        selectedBillingAddressId = null;
                    } else {
                        checkoutFragment.billing_addressForm.setVisibility(View.GONE);
                        // Saved address buttons carry a CustomerAddress tag, which is turned into
                        // an order address plus its address id.
                        selectedBillingAddress = ((CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag()).toOrderAddress();
                        selectedBillingAddressId = ((CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag()).getAddressId();
                    }
                    billingAddressChange = true;
                    showEmailField();
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }
            });

            savedBillingGroup.addView(srb);

            showEmailField();
            checkoutFragment.billing_emailInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm,checkoutFragment);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Prefills email from the signed-in API user when one exists.
            if (AccountManager.getInstance().getApiUser() != null) {
                checkoutFragment.billing_emailInput.setText(AccountManager.getInstance().getApiUser().getEmail());
            }
            //Email and privacy views and setup
            emailCheckbox.setChecked(true);
            mailCheckbox.setChecked(true);

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpCenterContentFragment contentFragment = new HelpCenterContentFragment();
                    contentFragment.contentId = "privacy-policy";

                    NavigationManager.getInstance().slideUp(contentFragment);
                }
            });

            // obreria views and setup

            checkoutFragment.obreriaInput.setText("L");

            if (AccountManager.getInstance().isSignedIn() && AccountManager.getInstance().getShopCustomer() != null) {
                // The loyalty section is shown only for a signed-in shop customer who has a
                // loyalty id.
                if (AccountManager.getInstance().getShopCustomer().getcLoyaltyId() != null) {
                    obreriaLayout.setVisibility(View.VISIBLE);
                    obreriaExpander.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkbox = (CheckBox) v;
                            if (!checkbox.isChecked()) {
                                checkoutFragment.obreriaInput.setVisibility(View.GONE);
                            } else {
                                checkoutFragment.obreriaInput.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    checkoutFragment.obreriaInput.setText(AccountManager.getInstance().getShopCustomer().getcLoyaltyId());
                }
            }

            checkoutFragment.obreriaInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field restores "L" with the cursor after it. setText calls this
                    // watcher again, which now sees a leading "L" and stops.
                    if (s.length() == 0) {
                        checkoutFragment.obreriaInput.setText("L");
                        checkoutFragment.obreriaInput.setSelection(1);
                    } else if (!String.valueOf(s.charAt(0)).equals("L")) {
                        // When the first character is not "L", that first character is dropped.
                        checkoutFragment.obreriaInput.setText(s.subSequence(1, s.length()).toString());
                        checkoutFragment.obreriaInput.setSelection(s.length() - 1);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            updateUIEventForPaymentMethod();

            // gift card views and setup

            giftCardNumberInput.setOnEditorActionListener(ViewFactory.getActionListener(giftCardPinInput));

            giftCardExpander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkbox = (CheckBox) v;
                    if (!checkbox.isChecked()) {
                        giftCardLayout.setVisibility(View.GONE);
                    } else {
                        giftCardLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            giftCardApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyGiftCard();
                    AnalyticsManager.getInstance().logEvent("checkout_giftcard", "Checkout", "Click to Apply Gift Card", null);
                }
            });

            addGiftCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGiftCardButton.setVisibility(View.GONE);
                    giftCardForm.setVisibility(View.VISIBLE);
                }
            });

            //Load old data
            updateGiftCards(false);
            updateCreditCards();
            updateSummary();

        }
    }
}
