package com.obreria.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.utilities.FragmentHelperKt;
import com.obreria.android.utilities.NavigationManager;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;

import io.card.payment.CardIOActivity;

import kotlin.Unit;

public class CheckoutFragment extends com.obreria.android.BaseFragment implements TaxInfoPopupListener {
    CheckoutFragment instance = this;

    private static KlarnaPaymentView klarnaPaymentView;

    /**
     * Pager with three fixed pages in the order Shipping, Billing, Place Order. getCount, getItem
     * and getPageTitle must all change together, or a position will have no page or title.
     */
    class CheckoutAdapter extends FragmentPagerAdapter {
        public CheckoutAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page and links it back to this checkout fragment before the
            // pager shows it.
            switch(position){
                case 0:{
                    ShippingViewHolder thisFragment = new ShippingViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
                case 1:{
                    BillingViewHolder thisFragment = new BillingViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
                case 2:{
                    OrderViewHolder thisFragment = new OrderViewHolder();
                    thisFragment.setCheckoutFragment(instance);
                    return thisFragment;
                }
            }

            // Only reached for a position outside 0 to 2, which getCount never yields while it
            // returns 3.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position){
                case 0:
                    return "Shipping";
                case 1:
                    return "Billing";
                case 2:
                    return "Place Order";
            }

            // Same as in getItem: an unknown position gets an empty title rather than an
            // exception.
            return "";
        }
    }

    /**
     * Billing page. setCheckoutFragment must be called before onCreateView, since onCreateView
     * uses checkoutFragment straight away.
     */
    public static class BillingViewHolder extends Fragment {
        CheckoutFragment checkoutFragment;
        View view;

        /**
         * Also registers this page with the parent. If the pager builds the page again, the newest
         * instance replaces the earlier one.
         */
        public void setCheckoutFragment(CheckoutFragment checkoutFragment){
            this.checkoutFragment = checkoutFragment;

            checkoutFragment.setBillingViewHolderInstance(this);
        }

        private LinearLayout addressList, otherAddressList, emailLayout, contactLayout, obreriaLayout, giftCardForm, giftCardLayout, appliedGiftCards, creditCardList;
        private LinearLayout linearPaymentKlarna, linearPaymentCard;
        private RadioGroupPlus billingGroup, savedBillingGroup;
        private TextView  privacyButton, savedAddressText, sufficientPaymentText, giftCardText, giftCardCardErrorText, taxLabel;
        private CheckBox emailCheckbox, mailCheckbox, textCheckbox, obreriaExpander, giftCardExpander;
        private FancyButton addGiftCardButton, giftCardApplyButton, giftCardBalanceButton;
        private RadioButton rbPaymentTypeKlarna,rbPaymentTypeCard;
        private Button giftCardScanButton;
        private FormTextField giftCardNumberInput, giftCardPinInput;
        private ImageView taxIcon;

        private int selectedMonth, selectedYear;
        private boolean zipChange = false;

        /**
         * Identifies the card scan result when it comes back to this fragment.
         */
        public static final int CARD_SCAN_REQUEST_CODE = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_checkout_billing, container, false);
            addressList = (LinearLayout)view.findViewById(R.id.addressList);
            otherAddressList = (LinearLayout)view.findViewById(R.id.otherAddressList);
            savedAddressText = (TextView)view.findViewById(R.id.savedAddressText);
            emailCheckbox = (CheckBox)view.findViewById(R.id.emailCheckbox);
            mailCheckbox = (CheckBox)view.findViewById(R.id.mailCheckbox);
            textCheckbox = (CheckBox)view.findViewById(R.id.textCheckbox);
            privacyButton = (TextView)view.findViewById(R.id.privacyButton);
            emailLayout = (LinearLayout)view.findViewById(R.id.emailLayout);
            contactLayout = (LinearLayout)view.findViewById(R.id.contactLayout);
            obreriaLayout = (LinearLayout)view.findViewById(R.id.obreriaLayout);
            obreriaExpander = view.findViewById(R.id.obreriaExpander);
            addGiftCardButton = view.findViewById(R.id.addGiftCardButton);
            giftCardForm = view.findViewById(R.id.giftCardForm);
            giftCardLayout = view.findViewById(R.id.giftCardLayout);
            giftCardExpander = view.findViewById(R.id.giftCardExpander);
            giftCardText = view.findViewById(R.id.giftCardText);
            appliedGiftCards = view.findViewById(R.id.appliedGiftCards);
            sufficientPaymentText = view.findViewById(R.id.sufficientPaymentText);
            creditCardList = view.findViewById(R.id.creditCardList);
            giftCardCardErrorText = view.findViewById(R.id.giftCardCardErrorText);
            giftCardScanButton = view.findViewById(R.id.giftCardScanButton);
            giftCardNumberInput = view.findViewById(R.id.giftCardNumberInput);
            giftCardPinInput = view.findViewById(R.id.pinInput);
            giftCardApplyButton = view.findViewById(R.id.applyButton);
            giftCardBalanceButton = view.findViewById(R.id.balanceButton);
            taxLabel = view.findViewById(R.id.taxLabel);
            taxIcon = view.findViewById(R.id.imgTaxIcon);
            linearPaymentKlarna = view.findViewById(R.id.linear_payment_klarna);
            linearPaymentCard = view.findViewById(R.id.linear_payment_card);
            rbPaymentTypeKlarna = view.findViewById(R.id.rb_payment_type_klarna);
            rbPaymentTypeCard = view.findViewById(R.id.rb_payment_type_card);
            // This field is static, so every newly created billing view overwrites it and it
            // always refers to the most recently inflated Klarna view.
            klarnaPaymentView = view.findViewById(R.id.klarnaPaymentView);

            // Hardware acceleration for the window and the Klarna payment view
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            // Gives the Klarna view its own hardware layer, on top of the window-wide hardware
            // acceleration set just above.
            klarnaPaymentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            Button scanButton = view.findViewById(R.id.scanButton);
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the card.io scanner with its logo hidden and without the PayPal
                    // action bar icon. The result returns under CARD_SCAN_REQUEST_CODE.
                    Intent scanIntent = new Intent(getContext(), CardIOActivity.class);
                    scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                    scanIntent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);

                    startActivityForResult(scanIntent, CARD_SCAN_REQUEST_CODE);
                }
            });

            // The first block sets up the checkout. The second is the fallback, which opens the
            // shop instead. Both return Unit.INSTANCE because they are Kotlin functions that
            // return Unit.
            FragmentHelperKt.runSafely(checkoutFragment, () -> {
                checkoutFragment.setUpCheckoutFragment(checkoutFragment);
                return Unit.INSTANCE;
            }, () -> {
                NavigationManager.getInstance().openShop();
                return Unit.INSTANCE;
            });

            return view;
        }

    }

}
