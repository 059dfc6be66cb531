/*
 * Shows a form that adds a new customer address or edits an existing one, and saves it through
 * OCAPIManager. When customerAddress is set before the view is built, the fields are pre-filled
 * from it and saving replaces that address under its old id; otherwise saving creates a new
 * address. The phone and zip fields reinsert dashes as the user types. Leaving the zip field with
 * five characters looks up city and state, and focusing the first address line opens a place
 * picker whose result fills the address fields. The state is tracked as an index, selectedState,
 * into OCAPIUtils.getStateCodes(), and that index is shared by the picker, the zip lookup, the
 * state dialog and save.
 */
package com.obreria.android;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.custom.FormDropDownDialog;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RegexInputFilter;
import com.obreria.android.network.NetworkUtilitiesKt;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.AutoCompleteHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;

import java.util.Arrays;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MyAccountAddressesFormFragment extends BaseFragment {

    private FormTextField formTextNickname;
    private FormTextField formTextFirstName;
    private FormTextField formTextLastName;
    private FormTextField formTextAddress1;
    private FormTextField formTextAddress2;
    private FormTextField formTextZip;
    private FormTextField formTextCity;
    FormDropDownField formDropDownState;
    /**
     * Index into OCAPIUtils.getStateCodes() for the chosen state. -1 means none, and save will not
     * proceed while it is negative.
     */
    int selectedState = -1;
    private FormTextField formTextPhone;
    /**
     * Holds the address being edited; null means add mode. Save fills and sends this same object,
     * and a failed add sets it back to null.
     */
    CustomerAddress customerAddress;
    /**
     * Notified after a successful add or replace, just before this screen pops itself. It may be
     * left null.
     */
    OnAddressSavedListener onAddressSavedListener;

    /**
     * Created as a field initializer, so the launcher already exists when the first-line focus
     * listener launches it. A picked place fills the form, and a cancelled pick is only logged.
     */
    private final ActivityResultLauncher<Intent> startAutocomplete = AutoCompleteHelperKt.registerForPlaceSelection(
            this,
            (address) -> {
                updateAddressOnScreen(address);
                return Unit.INSTANCE;
            },
            () -> {
                Timber.w("Address auto-complete has been omitted");
                return Unit.INSTANCE;
            }) ;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        title = "Add New Address";
        hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_account_addresses_form, container, false);

        formTextNickname = (FormTextField) view.findViewById(R.id.formTextNickname);
        formTextFirstName = (FormTextField) view.findViewById(R.id.formTextFirstName);
        formTextLastName = (FormTextField) view.findViewById(R.id.formTextLastName);
        formTextAddress1 = (FormTextField) view.findViewById(R.id.formTextAddress1);
        formTextAddress2 = (FormTextField) view.findViewById(R.id.formTextAddress2);
        formTextZip = (FormTextField) view.findViewById(R.id.formTextZip);
        formTextCity = (FormTextField) view.findViewById(R.id.formTextCity);
        formTextPhone = (FormTextField) view.findViewById(R.id.formTextPhone);
        formDropDownState = (FormDropDownField) view.findViewById(R.id.formDropDownState);
        Button buttonSave = (Button) view.findViewById(R.id.buttonSave);

        // Limits city input to the pattern given to RegexInputFilter: letters, periods, hyphens
        // and whitespace.
        formTextCity.setFilters(new InputFilter[]{ new RegexInputFilter("[A-Za-z.\\-\\s]+")});

        // Must run after formDropDownState has been found, since it attaches that field's click
        // handler.
        buildStatePopup();

        // Lets the anonymous focus listener below pass the fragment itself, not the listener, to
        // the launch helper.
        MyAccountAddressesFormFragment myAccountFragment = this;

        formTextPhone.addTextChangedListener(new TextWatcher() {
            // Blocks re-entry. setText inside afterTextChanged fires this watcher again, and the
            // flag makes that nested call return at once.
            boolean selfChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(selfChange)
                    return;

                selfChange = true;

                // Strips all dashes, then reinserts them after the third and sixth digits. For
                // example, 5551234567 becomes 555-1234567 and then 555-123-4567. The second split
                // is at 7 because the first dash already shifted the text by one.
                String str = s.toString();
                str = str.replaceAll("-", "");

                if(str.length() > 3)
                    str = str.substring(0, 3) + "-" + str.substring(3);

                if(str.length() > 7)
                    str = str.substring(0, 7) + "-" + str.substring(7);

                formTextPhone.setText(str);

                // Replacing the text moves the cursor, so it is put back at the end for continued
                // typing.
                formTextPhone.setSelection(str.length());

                selfChange = false;
            }
        });

        formTextZip.addTextChangedListener(new TextWatcher() {
            boolean selfChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(selfChange)
                    return;

                selfChange = true;

                // Applies the same rule for ZIP+4: 123456789 becomes 12345-6789, and five or fewer
                // digits get no dash.
                String str = s.toString();
                str = str.replaceAll("-", "");

                if(str.length() > 5)
                    str = str.substring(0, 5) + "-" + str.substring(5);

                formTextZip.setText(str);
                formTextZip.setSelection(str.length());

                selfChange = false;
            }
        });

        formTextZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AppCompatEditText editText = (AppCompatEditText) view;

                // Looks up only on focus loss and only when the text is exactly five characters. A
                // partial entry is skipped, and so is a formatted value such as 12345-6789 (ten
                // characters).
                if (b == false && editText.getText().toString().length() == 5) {
                    // lose focus event

                    Address address = OCAPIUtils.getAddressForZipcode(editText.getText().toString());

                    // A null lookup result leaves city and state as the user typed them.
                    if (address != null) {
                        formTextCity.setText(address.getLocality());

                        // The state comes from the admin area's abbreviation. When that gives
                        // null, the country code is used instead, but only if it appears in the
                        // state code list.
                        String state = OCAPIUtils.getStateAbbreviation(address.getAdminArea());

                        if (state == null && address.getCountryCode() != null) {
                            if (Arrays.asList(OCAPIUtils.getStateCodes()).contains(address.getCountryCode()))
                                state = address.getCountryCode();
                        }

                        if (state != null) {
                            formDropDownState.setText(state);

                            // Keeps selectedState in step with the displayed text, because save
                            // reads the index, not the text.
                            selectedState = getIndexForState(state);
                        }
                    }
                }
            }
        });

        // Pre-fill runs after the watchers are attached, so stored zip and phone values are
        // reformatted with dashes as they are set. An unknown or null state code gives index -1,
        // and save will then ask for a state.
        if (customerAddress != null) {
            formTextNickname.setText(customerAddress.getAddressId());
            formTextFirstName.setText(customerAddress.getFirstName());
            formTextLastName.setText(customerAddress.getLastName());
            formTextAddress1.setText(customerAddress.getAddress1());
            formTextAddress2.setText(customerAddress.getAddress2());
            formTextZip.setText(customerAddress.getPostalCode());
            formDropDownState.setText(customerAddress.getStateCode());
            selectedState = getIndexForState(customerAddress.getStateCode());
            formTextCity.setText(customerAddress.getCity());
            formTextPhone.setText(customerAddress.getPhone());
        }

        // Fires every time the first address line gains focus, so returning to that field reopens
        // the place picker.
        formTextAddress1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) { // got focus
                    AutoCompleteHelperKt.launchPlaceSelection(myAccountFragment, startAutocomplete);
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fields are checked top to bottom. The first empty one shows its error and stops
                // the save. The second address line is optional, and the state is checked last.
                if (formTextNickname.getText().toString().isEmpty() == true) {
                    formTextNickname.showError();

                    return;
                }

                if (formTextFirstName.getText().toString().isEmpty() == true) {
                    formTextFirstName.showError();

                    return;
                }

                if (formTextLastName.getText().toString().isEmpty() == true) {
                    formTextLastName.showError();

                    return;
                }

                if (formTextAddress1.getText().toString().isEmpty() == true) {
                    formTextAddress1.showError();

                    return;
                }

                if (formTextZip.getText().toString().isEmpty() == true) {
                    formTextZip.showError();

                    return;
                }

                if (formTextCity.getText().toString().isEmpty() == true) {
                    formTextCity.showError();

                    return;
                }

                if (formTextPhone.getText().toString().isEmpty() == true) {
                    formTextPhone.showError();

                    return;
                }

                if (selectedState < 0) {
                    formDropDownState.showError();

                    return;
                }

                boolean isReplacing = false;

                String addressToReplace = "";

                // In edit mode the old id is captured before the nickname overwrites it, so the
                // request targets the stored address even after a rename. Two fields on the
                // existing object are cleared before it is resent.
                if (customerAddress == null) {
                    customerAddress = new CustomerAddress();
                } else {
                    isReplacing = true;

                    customerAddress.setcBypassValidation(null);
                    customerAddress.setClassification("");
                    addressToReplace = customerAddress.getAddressId();
                }

                // Name, address and city text goes through replaceCharactersWithNothing. Zip and
                // phone are stored as typed, dashes included, and the country is always US.
                customerAddress.setAddressId(OCAPIUtils.replaceCharactersWithNothing(formTextNickname.getTextString()));
                customerAddress.setFirstName(OCAPIUtils.replaceCharactersWithNothing(formTextFirstName.getTextString()));
                customerAddress.setLastName(OCAPIUtils.replaceCharactersWithNothing(formTextLastName.getTextString()));
                customerAddress.setAddress1(OCAPIUtils.replaceCharactersWithNothing(formTextAddress1.getTextString()));
                customerAddress.setAddress2(OCAPIUtils.replaceCharactersWithNothing(formTextAddress2.getTextString()));
                customerAddress.setCity(OCAPIUtils.replaceCharactersWithNothing(formTextCity.getTextString()));
                customerAddress.setPostalCode(formTextZip.getTextString());
                // selectedState is non-negative here because of the check above, so the array
                // index is in range.
                customerAddress.setStateCode(OCAPIUtils.getStateCodes()[selectedState]);
                customerAddress.setPhone(formTextPhone.getTextString());
                customerAddress.setCountryCode("US");

                // The loading indicator is shown before the request and hidden in every response
                // and failure branch below.
                String customerNo = AccountManager.getInstance().getShopCustomerId();
                showLoadingIndicator();

                if (isReplacing == false) {
                    OCAPIManager.getInstance().addCustomerAddress(customerNo, customerAddress, new Callback<CustomerAddress>() {
                        @Override
                        public void onResponse(Call<CustomerAddress> call, Response<CustomerAddress> response) {
                            // Success needs both a successful status and a non-null body. Anything
                            // else is logged and the screen stays open.
                            if (response.isSuccessful() == true && response.body() != null) {
                                if (onAddressSavedListener != null) {
                                    onAddressSavedListener.addressSaved();
                                    AnalyticsManager.getInstance().logEvent("account_add_address", "account", "add address", null);
                                }

                                NavigationManager.getInstance().getFragmentManager().popBackStack();
                            } else {
                                Timber.w("addCustomerAddress error = %s", NetworkUtilitiesKt.getErrorString(response));
                                // Clearing the object returns the form to add mode, so the next
                                // tap builds a new address.
                                customerAddress = null;
                            }

                            hideLoadingIndicator();
                        }

                        public void onFailure(Call<CustomerAddress> call, Throwable t) {
                            hideLoadingIndicator();
                            // As in the error branch, this returns the form to add mode for the
                            // next attempt.
                            customerAddress = null;

                            Timber.w(t);
                        }
                    });
                } else {
                    OCAPIManager.getInstance().saveCustomerAddress(customerNo, addressToReplace, customerAddress, new Callback<CustomerAddress>() {
                        @Override
                        public void onResponse(Call<CustomerAddress> call, Response<CustomerAddress> response) {
                            if (response.isSuccessful() == true && response.body() != null) {
                                if (onAddressSavedListener != null) {
                                    onAddressSavedListener.addressSaved();
                                }

                                NavigationManager.getInstance().getFragmentManager().popBackStack();
                            } else {
                                // Edit mode keeps customerAddress after an error, so a retry is
                                // again sent as a replace rather than an add.
                                Timber.w("saveCustomerAddress error = %s", NetworkUtilitiesKt.getErrorString(response));
                            }

                            hideLoadingIndicator();
                        }

                        public void onFailure(Call<CustomerAddress> call, Throwable t) {
                            hideLoadingIndicator();

                            Timber.w(t);
                        }
                    });
                }
            }
        });

        return view;
    }

    private void buildStatePopup() {
        // On tap, the field takes focus, the keyboard is hidden through a cast that requires the
        // host activity to be MainActivity, and then the state dialog opens.
        formDropDownState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formDropDownState.requestFocus();

                ((MainActivity)getActivity()).hideKeyboard(view);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                FormDropDownDialog dialog = new FormDropDownDialog();

                dialog.setTitle("State");
                // Options come from getStateCodesWithName, but the chosen index is read back
                // against getStateCodes, so both lists must be in the same order.
                dialog.setOptions(OCAPIUtils.getStateCodesWithName());
                dialog.setSelection(selectedState);

                dialog.setOnOptionSelected(new Runnable(){
                    public void run() {
                        selectedState = dialog.getSelection();

                        // Cleared first so that a selection of -1 leaves the field empty.
                        formDropDownState.setText("");

                        if (selectedState > -1) {
                            formDropDownState.setText(OCAPIUtils.getStateCodes()[selectedState]);
                        }
                    }
                });

                dialog.show(ft, "FormDropDownDialog");
            }
        });
    }

    /**
     * Returns the code's position in getStateCodes, or -1 when it is absent or null, which matches
     * the "none" value of selectedState.
     */
    int getIndexForState(String state) {
        return Arrays.asList(OCAPIUtils.getStateCodes()).indexOf(state);
    }

    // Fills the form with the address picked in the place auto-complete
    private void updateAddressOnScreen(CustomerAddress address) {
        formTextAddress1.setText(address.getAddress1());
        // Cleared rather than kept, so a second line from an earlier address does not stay beside
        // the picked one.
        formTextAddress2.setText("");
        formTextCity.setText(address.getCity());
        formDropDownState.setText(address.getStateCode());
        selectedState = getIndexForState(address.getStateCode());
        // Setting the zip only runs its dash watcher; the lookup fires only on focus loss. So city
        // and state here come from the picked place.
        formTextZip.setText(address.getPostalCode());
    }

    /**
     * Implemented by whoever opens this form, to learn that an address was added or replaced.
     */
    public interface OnAddressSavedListener {
        public void addressSaved();
    }
}
