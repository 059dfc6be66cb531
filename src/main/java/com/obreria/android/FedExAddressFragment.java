/*
 * Shows two address options as radio rows, the address the user submitted (orderAddress) and a
 * suggested one (fedexAddress), with the suggested row preselected. When done is tapped it hands
 * one OrderAddress to onAddressSelectedListener and pops the back stack. Callers must set
 * orderAddress, fedexAddress and onAddressSelectedListener before the view is created, because
 * onCreateView, displayAddress and the done handler all read them directly. Picking the submitted
 * row keeps the submitted object but takes the suggested zip and bypasses validation. Picking the
 * suggested row builds a new address from the suggested street fields plus the submitted name,
 * phone and country.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.OCAPI.FedexResponse;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

public class FedExAddressFragment extends BaseFragment {
    /**
     * Holds the two inflated option rows, told apart by the radio ids 100 (submitted) and 101
     * (suggested).
     */
    private RadioGroupPlus addressGroup;
    /**
     * Receiver of the final address choice; it is called once per done tap, just before the
     * fragment pops itself.
     */
    public interface OnAddressSelectedListener {
        /**
         * Called when an address has been selected
         */
        void onAddressSelected(OrderAddress address);
    }

    FedExAddressFragment.OnAddressSelectedListener onAddressSelectedListener;
    OrderAddress orderAddress;
    FedexResponse.Address fedexAddress;

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().showTitleText("Please Select Your Address");
        ToolBar.getInstance().disableLeftNav();
        // The close icon pops the fragment without calling the listener, so closing here reports
        // no address.
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();            }
        });

        ((MainActivity) getActivity()).hideNavigationBar(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_fed_ex_address, container, false);

        addressGroup = (RadioGroupPlus) view.findViewById(R.id.addressGroup);
        FancyButton doneButton = (FancyButton) view.findViewById(R.id.doneButton);
        // Derives the display name shown on both rows, e.g. first "Ana" and last "Ruiz" give "Ana
        // Ruiz".
        orderAddress.setFullName(orderAddress.getFirstName() + " " + orderAddress.getLastName());

        View orderAddressRadio = inflater.inflate(R.layout.radio_button_address, container, false);
        RadioButton submittedAddressRadioButton = (RadioButton) orderAddressRadio.findViewById(R.id.radioButton);
        // Id 100 is what the done handler compares against to detect that the submitted address
        // was chosen.
        submittedAddressRadioButton.setId(100);
        // Index 0 makes displayAddress fill this row from orderAddress.
        displayAddress(orderAddressRadio, 0);

        // The 20 dp bottom padding spaces the stacked rows apart.
        orderAddressRadio.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
        addressGroup.addView(orderAddressRadio);

        View fedexAddressRadio = inflater.inflate(R.layout.radio_button_address, container, false);
        RadioButton suggestedAddressRadioButton = (RadioButton) fedexAddressRadio.findViewById(R.id.radioButton);
        suggestedAddressRadioButton.setId(101);
        displayAddress(fedexAddressRadio, 1);
        fedexAddressRadio.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
        addressGroup.addView(fedexAddressRadio);

        // Preselects the suggested row, so tapping done without changing anything sends the
        // rebuilt suggested address.
        addressGroup.check(101);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addressGroup.getCheckedRadioButtonId() == 100) {
                    orderAddress.setcBypassValidation(true);
                    // Even when the submitted address is kept, its postal code is replaced with
                    // the suggested zip.
                    orderAddress.setPostalCode(fedexAddress.getZip());
                    onAddressSelectedListener.onAddressSelected(orderAddress);
                } else {
                    // Remove extraneous data
                    OrderAddress saveAddress = new OrderAddress();
                    saveAddress.setFirstName(orderAddress.getFirstName());
                    saveAddress.setLastName(orderAddress.getLastName());
                    saveAddress.setAddress1(fedexAddress.getAddress1());
                    // Address2 is copied only when present, otherwise the new object keeps
                    // whatever OrderAddress defaults to.
                    if (fedexAddress.getAddress2() != null) saveAddress.setAddress2(fedexAddress.getAddress2());
                    saveAddress.setCity(fedexAddress.getCity());
                    saveAddress.setPostalCode(fedexAddress.getZip());
                    saveAddress.setStateCode(fedexAddress.getState());
                    saveAddress.setPhone(orderAddress.getPhone());
                    saveAddress.setCountryCode(orderAddress.getCountryCode());
                    // The suggested address is sent with validation bypass off, the opposite of
                    // the submitted branch.
                    saveAddress.setcBypassValidation(false);
                    onAddressSelectedListener.onAddressSelected(saveAddress);
                }
                // Popping happens after the listener runs, so the listener sees the choice while
                // this fragment is still on the stack.
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Fills one inflated row: index 0 reads orderAddress, and any other index reads street, city,
     * state and zip from fedexAddress. The name always comes from orderAddress.
     */
    void displayAddress(View view, int index) {
        TextView addressNameText = (TextView) view.findViewById(R.id.addressNameText);
        TextView customerNameText = (TextView) view.findViewById(R.id.customerNameText);
        TextView addressText = (TextView) view.findViewById(R.id.addressText);
        TextView addressText2 = (TextView) view.findViewById(R.id.addressText2);
        TextView cityStateZipText = (TextView) view.findViewById(R.id.cityStateZipText);
        TextView phoneText = (TextView) view.findViewById(R.id.phoneText);
        // The phone line is hidden on both rows.
        phoneText.setVisibility(View.GONE);
        addressNameText.setAllCaps(true);
        if (index == 0) {
            addressNameText.setText("Submitted Address");
            customerNameText.setText(orderAddress.getFullName());
            addressText.setText(orderAddress.getAddress1());
            // The second street line is made visible only when it is non-null and non-empty;
            // otherwise it keeps the layout's own visibility.
            if (orderAddress.getAddress2() != null && orderAddress.getAddress2().length() > 0) {
                addressText2.setVisibility(View.VISIBLE);
                addressText2.setText(orderAddress.getAddress2());
            }

            // Builds the "City, ST zip" line, e.g. city "Austin", state "TX", zip "78701" give
            // "Austin, TX 78701".
            cityStateZipText.setText(orderAddress.getCity() + ", " + orderAddress.getStateCode() + " " + orderAddress.getPostalCode());
        } else {
            addressNameText.setText("Suggested Address");
            customerNameText.setText(orderAddress.getFullName());
            addressText.setText(fedexAddress.getAddress1());
            if (fedexAddress.getAddress2() != null && fedexAddress.getAddress2().length() > 0) {
                addressText2.setVisibility(View.VISIBLE);
                addressText2.setText(fedexAddress.getAddress2());
            }
            cityStateZipText.setText(fedexAddress.getCity() + ", " + fedexAddress.getState() + " " + fedexAddress.getZip());
        }
    }
}
