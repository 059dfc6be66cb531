/*
 * Collects a new payment card and saves it to the customer's account. The card number can be
 * typed, with its maximum length set from the detected card type, or filled from a card.io scan.
 * Month and year are picked from dialogs that store zero-based indexes into the months and years
 * arrays. The save button checks the fields in order and builds a CREDIT_CARD payment instrument
 * request. On success it notifies onCardSavedListener and pops this screen.
 */
package com.obreria.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentCardRequest;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrument;
import com.obreria.android.rest.models.OCAPI.CustomerPaymentInstrumentRequest;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountSavedCardsFormFragment extends BaseFragment {
    /**
     * Number of expiration years offered, starting with the current calendar year.
     */
    static int MAX_YEARS = 16;
    /**
     * Tags the card.io scan started by startActivityForResult, so onActivityResult can tell its
     * result apart.
     */
    public static final int CARD_SCAN_REQUEST_CODE = 1;

    public interface OnCardSavedListener {
        void cardSaved();
    }

    /**
     * Set by whoever opens this form; the analytics event and cardSaved callback run only when it
     * is non-null.
     */
    OnCardSavedListener onCardSavedListener;

    FormDropDownField formDropDownMonth;
    FormDropDownField formDropDownYear;

    FormTextField formTextCardNumber;
    FormTextField formTextCardName;

    Button buttonSave;
    String str_type = "";
    InputFilter[] FilterArray;

    String[] months;
    String[] years;
    /**
     * Indexes into months and years; -1 means nothing is chosen yet and makes validation fail for
     * that field.
     */
    int selectedMonth = -1;
    int selectedYear = -1;
    /**
     * Updated from the detected card type while typing, and applied as the number field's length
     * filter.
     */
    int cred_card_maxLength = 16;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.leftIcon = R.drawable.ic_back;
        this.leftIconDescription = "Back";
        this.title = "Add a New Card";
        this.hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_account_saved_cards_form, container, false);

        formTextCardName = v.findViewById(R.id.formTextCardName);
        formTextCardNumber = v.findViewById(R.id.formTextCardNumber);
        formDropDownMonth = v.findViewById(R.id.formDropDownMonth);
        formDropDownYear = v.findViewById(R.id.formDropDownYear);
        buttonSave = v.findViewById(R.id.buttonSave);
        Button btnScanButton = v.findViewById(R.id.scanButton);

        buildMonthPopup();
        buildYearPopup();

        FilterArray = new InputFilter[1];

        // CC TYPE CHECK FILTER
        formTextCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // The type is re-detected from the whole entered text on every change, so the
                // length limit follows the digits typed so far; clearing the field keeps the last
                // limit.
                if (text.length() != 0) {
                    str_type = OCAPIManager.getInstance().getCardType(text.toString());
                    cred_card_maxLength = OCAPIManager.getInstance().getCardLength(str_type);
                    formTextCardNumber.setLengthFilter(cred_card_maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first missing field is flagged per tap, checked as name, number, month,
                // then year.
                if (formTextCardName.getText().toString().isEmpty()) {
                    formTextCardName.showError();
                } else if (formTextCardNumber.getText().toString().isEmpty()) {
                    formTextCardNumber.showError();
                } else if (selectedMonth < 0) {
                    formDropDownMonth.showError();
                } else if (selectedYear < 0) {
                    formDropDownYear.showError();
                } else {
                    CustomerPaymentInstrumentRequest cpiRequest = new CustomerPaymentInstrumentRequest();
                    CustomerPaymentCardRequest cpcRequest = new CustomerPaymentCardRequest();

                    cpcRequest.setHolder(formTextCardName.getTextString());
                    cpcRequest.setNumber(formTextCardNumber.getTextString());
                    cpcRequest.setCardType(OCAPIManager.getInstance().getCardType(formTextCardNumber.getTextString()));
                    // selectedMonth is zero-based, so index 0 ("01 - Jan") is sent as month 1.
                    cpcRequest.setExpirationMonth(selectedMonth + 1);
                    // The year is taken as the label text of the chosen option, converted to an
                    // int.
                    cpcRequest.setExpirationYear(Integer.valueOf(years[selectedYear]));

                    cpiRequest.setPaymentCard(cpcRequest);
                    cpiRequest.setPaymentMethodId("CREDIT_CARD");

                    String shopCustomerId = AccountManager.getInstance().getShopCustomerId();

                    OCAPIManager.getInstance().addCustomerCreditCard(shopCustomerId, cpiRequest, new Callback<CustomerPaymentInstrument>() {
                        @Override
                        public void onResponse(Call<CustomerPaymentInstrument> call, Response<CustomerPaymentInstrument> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // The analytics event and cardSaved fire only when a listener is
                                // set, but the screen is popped on any successful save.
                                if (onCardSavedListener != null) {
                                    String dataIn = null;
                                    String eventName = "account_add_payment";
                                    String category = "account";
                                    String productName = "Add Payment Method";
                                    AnalyticsManager.getInstance().logEvent(eventName, category, productName, dataIn);

                                    onCardSavedListener.cardSaved();
                                }
                                NavigationManager.getInstance().getFragmentManager().popBackStack();
                            } else {
                                // On an error response or a network failure the form stays open
                                // and the problem is only logged.
                                Timber.e("addCustomerCreditCard error: %s", NetworkUtilitiesKt.getErrorString(response));
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerPaymentInstrument> call, Throwable t) {
                            Timber.e(t);
                        }
                    });
                }
            }
        });

        // scan a credit card with card.io
        btnScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scanIntent = new Intent(getContext(), CardIOActivity.class);
                startActivityForResult(scanIntent, CARD_SCAN_REQUEST_CODE);
            }
        });

        return v;
    }

    /**
     * The twelve labels run January to December, so a dialog selection index plus one is the month
     * number.
     */
    private void buildMonthPopup() {
        months = new String[]{"01 - Jan", "02 - Feb", "03 - Mar", "04 - Apr", "05 - May", "06 - Jun", "07 - Jul", "08 - Aug", "09 - Sep", "10 - Oct", "11 - Nov", "12 - Dec"};

        formDropDownMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                formDropDownMonth.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(v);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Expiration Month");
                dialog.setOptions(months);
                // Opening the dialog pre-selects the current choice, or none when it is -1.
                dialog.setSelection(selectedMonth);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        // The text is cleared first, so a selection of -1 leaves the field empty.
                        selectedMonth = dialog.getSelection();
                        formDropDownMonth.setText("");
                        if (selectedMonth > -1) {
                            formDropDownMonth.setText(months[selectedMonth]);
                        }
                    }
                });
                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    private void buildYearPopup() {
        List<String> yearList = new ArrayList<String>();
        // Year options run from the current year to the current year plus 15, so index 0 is this
        // year.
        int start = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < MAX_YEARS; i++) {
            yearList.add(String.valueOf(start + i));
        }
        years = yearList.toArray(new String[]{});

        formDropDownYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                formDropDownYear.requestFocus();
                ((MainActivity) getActivity()).hideKeyboard(v);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                final FormDropDownDialog dialog = new FormDropDownDialog();
                dialog.setTitle("Expiration Year");
                dialog.setOptions(years);
                dialog.setSelection(selectedYear);
                dialog.setOnOptionSelected(new Runnable() {
                    @Override
                    public void run() {
                        selectedYear = dialog.getSelection();
                        formDropDownYear.setText("");
                        if (selectedYear > -1) {
                            formDropDownYear.setText(years[selectedYear]);
                        }
                    }
                });
                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card.io request is handled here; a missing result or missing scanResult extra
        // leaves the form unchanged.
        if (requestCode == CARD_SCAN_REQUEST_CODE) {
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard resultCard = data.getParcelableExtra("io.card.payment.scanResult");
                formTextCardName.setText(resultCard.cardholderName);
                formTextCardNumber.setText(resultCard.cardNumber);
                if (resultCard.expiryMonth > 0) {
                    // The month field shows the plain number (for example "3"), not the menu
                    // label, but the stored index still matches the menu: month 3 becomes index 2.
                    formDropDownMonth.setText(String.valueOf(resultCard.expiryMonth));
                    // Months above 12 are shown but leave selectedMonth unchanged.
                    if (resultCard.expiryMonth <= months.length) {
                        selectedMonth = resultCard.expiryMonth - 1;
                    }
                }
                if (resultCard.expiryYear > 0) {
                    formDropDownYear.setText(String.valueOf(resultCard.expiryYear));
                    // The scanned year is looked up among the offered labels; a year outside the
                    // range is shown in the field, but selectedYear keeps its previous value,
                    // which may be -1.
                    int yearIndex = Arrays.asList(years).indexOf(String.valueOf(resultCard.expiryYear));
                    if (yearIndex > -1) {
                        selectedYear = yearIndex;
                    }
                }
            }
        }
    }
}
