package com.obreria.android;
import android.content.Context;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import com.obreria.android.custom.CustomTabLayout;
import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.extensions.ContextExtensionsKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.rest.models.OCAPI.ShippingMethodResult;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.AutoCompleteHelperKt;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;
import java.util.Arrays;

import kotlin.Unit;

import timber.log.Timber;

public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {

    public static TaxInfoPopupListener popupListener;
    private static CustomTabLayout tabs;

    private static boolean shippingChange = false;
    private static boolean addressChange = false;
    private static ShippingMethod selectedShipping;
    private static String selectedAddressId;
    private static CustomerAddress selectedAddress;
    private static int shippingSelectedState = -1; // Store the selected state option
    private static Context context;
    private static String taxContent = "";

    private TextView shipping_errorText;
    private View shipping_addressForm;
    private FormTextField shipping_nicknameInput, shipping_firstNameInput, shipping_lastNameInput,
            shipping_zipInput, shipping_cityInput, shipping_phoneInput, shipping_addressInput, shipping_addressInput2;
    private FormDropDownField shipping_stateInput;
    private CheckBox shipping_saveCheckbox;
    private FormMultilineTextField giftMessageInput;

    private static boolean hasShipToHomeItems = true;

    public static Basket basket;

    private final ActivityResultLauncher<Intent> startAutocomplete = AutoCompleteHelperKt.registerForPlaceSelection(
        this,
        address -> {
            updateAddressOnScreen(address);
            return Unit.INSTANCE;
        },
        () -> {
            Timber.w("Address auto-complete has been omitted");
            return Unit.INSTANCE;
        });
    private final InputFilter[] inputFilters = {new OCAPIUtils.ExcludeEmojiFilter()};

    /**
     * Nested Fragment that binds the shipping tab's views onto the outer CheckoutFragment's fields
     * and keeps shared checkout state in the outer class's static fields.
     */
    public static class ShippingViewHolder extends Fragment {

        private boolean zipChange = false;

        CheckoutFragment checkoutFragment;
        View view;

        private ImageView taxIcon;
        private TextView shippingPromoMessage;
        private LinearLayout shipToHomeList, pickupInStoreList;
        private LinearLayout shipToHomeContainer;
        private TextView taxLabel;
        private TextView taxText;
        private RadioGroup giftRadioGroup;

        /**
         * Binding order matters: every field assigned here is used later in this method by the
         * listeners and by confirmShippingForm, so the lookups have to come first.
         */
        private void setUpCheckoutFragment(CheckoutFragment checkoutFragment) {

            checkoutFragment.giftMessageInput = view.findViewById(R.id.giftMessageInput);
            checkoutFragment.shipping_addressForm = view.findViewById(R.id.addressForm);
            checkoutFragment.shipping_errorText = view.findViewById(R.id.errorText);
            checkoutFragment.shipping_nicknameInput = view.findViewById(R.id.nicknameInput);
            checkoutFragment.shipping_firstNameInput = view.findViewById(R.id.firstNameInput);
            checkoutFragment.shipping_lastNameInput = view.findViewById(R.id.lastNameInput);
            checkoutFragment.shipping_addressInput = view.findViewById(R.id.addressInput);
            checkoutFragment.shipping_addressInput2 = view.findViewById(R.id.addressInput2);
            checkoutFragment.shipping_zipInput = view.findViewById(R.id.zipInput);
            checkoutFragment.shipping_stateInput = view.findViewById(R.id.stateInput);
            checkoutFragment.shipping_cityInput = view.findViewById(R.id.cityInput);
            checkoutFragment.shipping_phoneInput = view.findViewById(R.id.phoneInput);
            checkoutFragment.shipping_saveCheckbox = view.findViewById(R.id.saveCheckbox);

            // This regex filter is replaced a few lines below, when the city field gets the shared
            // emoji filter, because setFilters swaps the whole array rather than adding to it.
            checkoutFragment.shipping_cityInput.setFilters(new InputFilter[]{new RegexInputFilter("[A-Za-z.\\-\\s]+")});
            buildStatePopup(getActivity(), checkoutFragment.shipping_stateInput, 0, new FormDropDownDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(FormDropDownDialog dialog) {
                    // The dialog returns -1 when nothing is picked. The field is cleared first, so
                    // a -1 leaves it empty instead of showing the previous state code.
                    shippingSelectedState = dialog.getSelection();
                    checkoutFragment.shipping_stateInput.setText("");
                    if (shippingSelectedState > -1) {
                        checkoutFragment.shipping_stateInput.setText(OCAPIUtils.getStateCodes()[shippingSelectedState]);
                    }
                }
            });

            TextWatcher watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit to the form means it no longer matches a saved address, so the
                    // selection is cleared. A later save is then treated as a new address.
                    selectedAddress = null;
                    selectedAddressId = null;
                    // Hide error label on any changes
                    checkoutFragment.shipping_errorText.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            checkoutFragment.shipping_nicknameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_firstNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_lastNameInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_addressInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_addressInput2.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_zipInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_cityInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.shipping_phoneInput.setFilters(checkoutFragment.inputFilters);

            checkoutFragment.shipping_nicknameInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_firstNameInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_lastNameInput.addTextChangedListener(watcher);
            // The address line gets the shared watcher through the autocomplete wrapper rather
            // than directly, so it still clears the selected address on edits.
            checkoutFragment.shipping_addressInput.addTextChangedListener(checkoutFragment.getAutocompleteListener(watcher,
                checkoutFragment.shipping_addressInput));
            checkoutFragment.shipping_addressInput2.addTextChangedListener(watcher);
            checkoutFragment.shipping_zipInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_cityInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_phoneInput.addTextChangedListener(watcher);
            checkoutFragment.shipping_stateInput.addTextChangedListener(watcher);

            checkoutFragment.shipping_nicknameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_firstNameInput));
            checkoutFragment.shipping_firstNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_lastNameInput));
            checkoutFragment.shipping_lastNameInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_addressInput));
            checkoutFragment.shipping_addressInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_addressInput2));
            checkoutFragment.shipping_addressInput2.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_zipInput));
            // Enter on the zip field skips the city and goes straight to the phone field. City is
            // usually filled from the zip lookup when the zip field loses focus.
            checkoutFragment.shipping_zipInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_phoneInput));
            checkoutFragment.shipping_cityInput.setOnEditorActionListener(ViewFactory.getActionListener(checkoutFragment.shipping_phoneInput));

            // The focus listener is attached after a 300 ms delay. Otherwise focus landing on this
            // field during layout would open place selection right away. The fragment is checked
            // again because it may be gone by the time the delay runs.
            checkoutFragment.shipping_addressInput.postDelayed(() -> {
                if (!FragmentHelperKt.isFragmentActive(checkoutFragment)) {
                    return;
                }
                checkoutFragment.shipping_addressInput.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        AutoCompleteHelperKt.launchPlaceSelection(checkoutFragment, checkoutFragment.startAutocomplete);
                    }
                });
            }, 300);

            checkoutFragment.shipping_phoneInput.addTextChangedListener(new TextWatcher() {
                boolean selfChange;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setText below fires this watcher again. The flag stops that nested call from
                    // formatting a second time and recursing without end.
                    if (selfChange) {
                        return;
                    }
                    selfChange = true;
                    // Dashes are removed and then put back, so the result is the same however the
                    // user typed them. For example, "5551234567" becomes "555-123-4567". Digits
                    // past ten are appended after the last dash and not cut off.
                    String phone = editable.toString().replaceAll("-", "");
                    if (phone.length() > 3) {
                        phone = phone.substring(0, 3) + "-" + phone.substring(3);
                    }
                    if (phone.length() > 7) {
                        phone = phone.substring(0, 7) + "-" + phone.substring(7);
                    }
                    checkoutFragment.shipping_phoneInput.setText(phone);
                    // setText moves the cursor to the start, so it is moved back to the end, where
                    // the user was typing.
                    checkoutFragment.shipping_phoneInput.setSelection(phone.length());
                    selfChange = false;
                }
            });

            checkoutFragment.shipping_phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    validatePhone(checkoutFragment.shipping_phoneInput);
                }
            });

            checkoutFragment.shipping_phoneInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmShippingForm(checkoutFragment);
                    // Returning true consumes the action and keeps the keyboard open while the
                    // phone is invalid. The form has already been submitted on the line before
                    // either way.
                    return !validatePhone(checkoutFragment.shipping_phoneInput);
                }
                return false;
            });

            checkoutFragment.shipping_zipInput.addTextChangedListener(new TextWatcher() {
                boolean selfChange;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Records that the user edited the zip. The validation on focus loss only runs
                    // when this is true. The flag is never reset here.
                    zipChange = true;
                }

                @Override public void afterTextChanged(Editable editable) {
                    if (selfChange) {
                        return;
                    }
                    selfChange = true;
                    String zip = editable.toString().replaceAll("-", "");
                    // Any hyphens are removed and one is added after five characters. For example,
                    // "123456789" becomes "12345-6789".
                    if (zip.length() > 5) {
                        zip = zip.substring(0, 5) + "-" + zip.substring(5);
                    }
                    checkoutFragment.shipping_zipInput.setText(zip);
                    checkoutFragment.shipping_zipInput.setSelection(zip.length());
                    selfChange = false;
                }
            });
            checkoutFragment.shipping_zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    AppCompatEditText zipCode = (AppCompatEditText)view;

                    // The lookup only runs for exactly five characters. A nine-digit zip is
                    // formatted to ten characters and skips the lookup, so it falls through to
                    // validation.
                    if (!hasFocus && zipCode.getText().toString().length() == 5) {

                        Address address = OCAPIUtils.getAddressForZipcode(zipCode.getText().toString());

                        if (address != null) {
                            checkoutFragment.shipping_cityInput.setText(address.getLocality());
                            String stateCode = OCAPIUtils.getStateAbbreviation(address.getAdminArea());
                            // When the admin area has no abbreviation, the country code is used
                            // instead, but only if it is itself in the state code list. This keeps
                            // the dropdown index in range.
                            if (stateCode == null && address.getCountryCode() != null && Arrays.asList(OCAPIUtils.getStateCodes()).contains(address.getCountryCode())) {
                                stateCode = address.getCountryCode();
                            }
                            if (stateCode != null) {
                                checkoutFragment.shipping_stateInput.setText(stateCode);
                                // The dropdown index is kept in step with the text, so a later
                                // dialog opens on the same state.
                                shippingSelectedState = Arrays.asList(OCAPIUtils.getStateCodes()).indexOf(stateCode);
                            }
                        }
                    } else if (!hasFocus && zipChange) {
                        validateZip(checkoutFragment.shipping_zipInput);
                    }
                }
            });
            checkoutFragment.shipping_zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Returning true consumes the action and keeps focus on the zip field
                        // while it is invalid.
                        return !validateZip(checkoutFragment.shipping_zipInput);
                    }
                    return false;
                }
            });
            // With no ship-to-home items, the shipping tab is skipped: tab 1 is enabled, selected
            // and the tab strip hidden, and billing addresses load instead.
            if (basket.getShipToHomeItems().size() > 0) {
                AnalyticsManager
                    .getInstance()
                    .trackScreenView(AnalyticsManager.PageType.CHECKOUT, "Shipping Tab");
                hasShipToHomeItems = true;
                shipToHomeContainer.setVisibility(View.VISIBLE);
                shippingPromoMessage.setVisibility(View.GONE);
                updateShippingAddresses();
            } else {
                addressChange = false;
                hasShipToHomeItems = false;
                tabs.getTabAt(1).setEnabled(true);
                tabs.selectTabAt(1);
                tabs.hideTab();
                updateBillingAddresses();
            }
            if (basket.getShipToStoreItems() != null && basket.getShipToStoreItems().size() > 0) {
                pickupInStoreList.setVisibility(View.VISIBLE);
            }

            giftRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.yesRadioButton) {
                        AnalyticsManager
                            .getInstance()
                            .logEvent("checkout_giftstatus", "Checkout", "Select Gift Status: Y", null);
                    } else {
                        AnalyticsManager
                            .getInstance()
                            .logEvent("checkout_giftstatus", "Checkout", "Select Gift Status: N", null);
                    }
                }
            });

            checkoutFragment.giftMessageInput.setFilters(checkoutFragment.inputFilters);
            checkoutFragment.giftMessageInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter shows the current length against 70. This listener only displays
                    // the count and does not enforce the limit.
                    checkoutFragment.giftMessageInput.setHelp(s.length() + "/70");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            checkoutFragment.giftMessageInput.setActionDone();

            updateSummary();
        }

        /**
         * The form is only saved when getShippingAddress returns an address, which suggests null
         * means the form is incomplete. The keyboard is hidden either way.
         */
        private void confirmShippingForm(CheckoutFragment fragment) {

            OrderAddress address = fragment.getShippingAddress(false);
            if (address != null) {
                fragment.shipping_addressForm.clearFocus();
                addShippingAddress(fragment, address);
            }
            ToolBar.getInstance().hideKeyboard();
        }

        void updateShippingPromoMessage() {
            // This needs selectedShipping to be non-null. Calling it before a method is chosen
            // would throw.
            if (selectedShipping.getShippingPromotions() != null && selectedShipping.getShippingPromotions().size() > 0) {
                shippingPromoMessage.setVisibility(View.VISIBLE);
            } else {
                shippingPromoMessage.setVisibility(View.GONE);
            }
        }

        public void updateSummary() {
            ViewFactory.setupSummaryView(getContext(), view, basket);

            //if tax is 0, update label and show price popup option
            if (!basket.getTaxTotal().toString().equals("0.00") && !basket.getTaxTotal().toString().equals("0")) {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.tax));
            } else {
                taxIcon.setVisibility(View.GONE);
                taxLabel.setText(context.getString(R.string.estimated_tax));
                taxText.setText("---");
                taxIcon.setVisibility(View.VISIBLE);
                taxIcon.setOnClickListener(view -> {
                    if (!taxContent.isEmpty()) {
                        popupListener.showPopup();
                    }
                });
            }
        }

        public void updateShippingMethods(ShippingMethodResult result) {

            // Returns early if the activity is no longer available, since the layout inflation and
            // view work below would fail.
            if (!ContextExtensionsKt.isAvailable(getActivity())) {
                return;
            }

            // The selection is reset so that a method from an earlier result is never kept. It is
            // set again from the basket below, or falls back to the first button.
            selectedShipping = null;
            shipToHomeList.removeAllViews();

            RadioGroupPlus shippingGroup = new RadioGroupPlus(getContext());
            int i = 1;
            for (ShippingMethod shippingMethod : result.getApplicableShippingMethods()) {

                // Store pickup methods are left out of the ship-to-home list, so they take no
                // index and don't advance i.
                if (shippingMethod.getCStorePickupEnabled() != null && shippingMethod.getCStorePickupEnabled()) {
                    continue;
                }

                View view = getLayoutInflater().inflate(R.layout.radio_button_shipping_method, shipToHomeList, false);
                RadioButton radioButton = view.findViewById(R.id.radioButton);
                TextView nameText = view.findViewById(R.id.nameText);
                TextView detailText = view.findViewById(R.id.detailText);
                TextView priceText = view.findViewById(R.id.priceText);
                // Button ids are 101, 102, and so on in list order. The fallback below relies on
                // 101 being the first method shown.
                int buttonId = 100 + i;
                radioButton.setId(buttonId);
                radioButton.setTag(shippingMethod);
                nameText.setText(shippingMethod.getName());
                if (shippingMethod.getDescription() != null) {
                    detailText.setText(StringUtils.capitaliseAllWords(shippingMethod.getDescription().toLowerCase()));
                }

                boolean isCurrent = isBasketShippingMethod(basket, shippingMethod);
                // For the method already on the basket, standard shipping shows the basket's
                // shipping total, which may include promotions, rather than the method's list
                // price.
                String price = (isCurrent && shippingMethod.isStandardShipping()) ? basket.getShippingTotal().toString() : shippingMethod.getPrice().toString();
                // Zero is matched as text with or without a dollar sign.
                if (price.equals("0.00") || price.equals("$0.00")) {
                    priceText.setText("FREE");
                } else {
                    OCAPIUtils.check$SymbolAvailable(priceText, price, "", "");
                }

                view.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                shippingGroup.addView(view);

                if (isCurrent) {
                    selectedShipping = shippingMethod;
                    shippingChange = false;
                    shippingGroup.check(buttonId);
                }
                i++;
            }

            //select 1st shipping method when none is set on the basket
            if (selectedShipping == null) {
                // If every method was store pickup, no button 101 exists and the view lookup below
                // returns null.
                shippingGroup.check(101);
                View view = shippingGroup.findViewById(shippingGroup.getCheckedRadioButtonId());
                TextView priceText = view.getRootView().findViewById(R.id.priceText) ;
                selectedShipping = (ShippingMethod) (view.getTag());
                // The basket is only updated for this fallback pick. When a current method was
                // matched, it is already on the basket.
                checkoutFragment.updateBasketShippingMethod(priceText);
            }

            shippingGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                    // The listener is attached after the initial check calls, so those
                    // programmatic checks don't send a basket update. Only user changes do.
                    selectedShipping = (ShippingMethod)(group.findViewById(group.getCheckedRadioButtonId()).getTag());
                    checkoutFragment.updateBasketShippingMethod(null);
                }
            });
            shipToHomeList.addView(shippingGroup);

            checkoutFragment.updateShippingCosts();
            checkShippingButtonEnabled(checkoutFragment);
        }
    }
}
