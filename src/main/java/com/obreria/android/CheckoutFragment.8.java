package com.obreria.android;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.RadioGroupPlus;
import com.obreria.android.extensions.ContextExtensionsKt;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.CustomerAddress;
import com.obreria.android.rest.models.OCAPI.CustomerAddressResult;
import com.obreria.android.rest.models.OCAPI.OrderAddress;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.rest.models.OCAPI.ShippingMethod;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Checkout screen for the current basket. Selection state (basket, chosen shipping and billing
 * addresses, shipping method) is held in static fields, so it is shared by every instance and
 * persists across fragment recreation until reset.
 */
public class CheckoutFragment extends BaseFragment implements TaxInfoPopupListener {
    public static Basket basket;
    private static OrderAddress selectedBillingAddress;
    private static CustomerAddress selectedAddress;
    private static String selectedAddressId;
    private static String selectedBillingAddressId;
    private static ShippingMethod selectedShipping;
    private static boolean addressChange = false;
    private ArrayList<com.obreria.android.rest.models.OCAPI.CustomerAddress> customerAddresses = new ArrayList<>();

    private CheckBox shipping_saveCheckbox;
    private FormTextField shipping_nicknameInput;
    private View shipping_addressForm;
    private View billing_addressForm;
    BillingViewHolder billingViewHolderInstance;

    /**
     * Builds the saved-address pickers for shipping and billing. The checkoutFragment field must
     * be set before either update method runs, since both dereference it without a null check.
     */
    public static class ShippingViewHolder extends Fragment {
        CheckoutFragment checkoutFragment;
        private LinearLayout addressList;
        private LinearLayout shipToHomeList;
        View view;

        /**
         * Reloads the signed-in customer's saved addresses for billing. Clears any previous
         * billing selection and shows the manual form only when the customer has no saved
         * addresses. Guests always get the manual form.
         */
        public void updateBillingAddresses() {

            if (AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")) {
                String customerId = AccountManager.getInstance().getShopCustomerId();
                // An empty customer id makes no request and leaves the form in whatever state it
                // already had.
                if (!customerId.equals("")) {
                    // Customer logged in
                    OCAPIManager.getInstance().getCustomerAddresses(customerId, new Callback<CustomerAddressResult>() {
                        @Override
                        public void onResponse(Call<CustomerAddressResult> call, Response<CustomerAddressResult> response) {
                            CustomerAddressResult customerAddressResult = response.body();
                            // The response can arrive after the screen has gone away. Touching
                            // views or getActivity() then would fail, so the result is dropped.
                            if (customerAddressResult == null || !ContextExtensionsKt.isAvailable(getActivity())) {
                                return;
                            }

                            List<CustomerAddress> customerAddresses;
                            // A null data list is treated like an empty one, which makes the
                            // manual address form show.
                            if (customerAddressResult.getData() != null) {
                                customerAddresses = customerAddressResult.getData();
                            } else {
                                customerAddresses = new ArrayList<>();
                            }

                            selectedBillingAddress = null;
                            selectedBillingAddressId = null;
                            // This list is shared with the shipping picker. Replacing it here also
                            // changes what the billing list shows.
                            checkoutFragment.customerAddresses.clear();
                            checkoutFragment.customerAddresses.addAll(customerAddresses);
                            checkoutFragment.billingViewHolderInstance.updateAddressList();

                            if(!customerAddresses.isEmpty()){
                                checkoutFragment.billing_addressForm.setVisibility(View.GONE);
                            }else{
                                checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                            }
                            checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                        }

                        @Override
                        public void onFailure(Call<CustomerAddressResult> call, Throwable t) {
                            Timber.e(t,"updateBillingAddresses error");
                        }
                    });
                }

            } else {
                // Customer NOT logged in
                if(checkoutFragment.billing_addressForm != null) {
                    checkoutFragment.billing_addressForm.setVisibility(View.VISIBLE);
                    checkBillingButtonEnabled(checkoutFragment.billing_addressForm, checkoutFragment);
                }
            }
        }

        /**
         * Reloads saved addresses into a radio group. Each saved address gets id 101, 102, ...,
         * and "Enter New Address" is always id 100. The address matching the basket's shipment is
         * preselected, otherwise the first one is.
         */
        public void updateShippingAddresses() {
            if (AccountManager.getInstance().isSignedIn() && PreferencesManager.getInstance().contains("SHOP_CUSTOMER_ID")) {
                // The nickname field and save checkbox only apply to signed-in customers, who can
                // store the address they enter.
                checkoutFragment.shipping_nicknameInput.setVisibility(View.VISIBLE);
                checkoutFragment.shipping_saveCheckbox.setVisibility(View.VISIBLE);

                String customerId = AccountManager.getInstance().getShopCustomerId();
                if (!customerId.equals("")) {
                    // Customer logged in

                    OCAPIManager.getInstance().getCustomerAddresses(customerId, new Callback<CustomerAddressResult>() {
                        @Override
                        public void onResponse(Call<CustomerAddressResult> call, Response<CustomerAddressResult> response) {
                            CustomerAddressResult customerAddressResult = response.body();
                            if (customerAddressResult == null || !ContextExtensionsKt.isAvailable(getActivity())) {
                                return;
                            }

                            List<CustomerAddress> customerAddresses;
                            if (customerAddressResult.getData() != null) {
                                customerAddresses = customerAddressResult.getData();
                            } else {
                                customerAddresses = new ArrayList<>();
                            }

                            // Clear the old selection so a stale address from an earlier load
                            // can't survive when nothing matches.
                            selectedAddress = null;
                            selectedAddressId = null;

                            RadioGroupPlus rg = new RadioGroupPlus(getContext());
                            int count = 1;
                            checkoutFragment.customerAddresses.clear();
                            checkoutFragment.customerAddresses.addAll(customerAddresses);
                            checkoutFragment.billingViewHolderInstance.updateAddressList();

                            for (CustomerAddress addr : customerAddresses) {
                                View addressLayout = getLayoutInflater().inflate(R.layout.radio_button_address, addressList, false);
                                RadioButton radioButton = addressLayout.findViewById(R.id.radioButton);
                                // Ids start at 101 so they never collide with 100, the "Enter New
                                // Address" button. With three addresses the ids are 101, 102 and
                                // 103.
                                radioButton.setId(100 + count);
                                // The tag carries the address object, so the checked id can be
                                // resolved back to its address.
                                radioButton.setTag(addr);

                                ViewFactory.displayAddress(addressLayout, addr);
                                addressLayout.setPadding(0, 0, 0, ViewFactory.dpToPx(20));
                                rg.addView(addressLayout);

                                // If basket has address, select the address
                                if (isBasketAddress(basket, addr)) {
                                    selectedAddress = addr;
                                    addressChange = false;
                                    rg.check(100 + count);
                                }

                                count++;
                            }

                            // Nothing matched the basket, so default to the first address and push
                            // it to the basket right away. When a basket address did match, only
                            // the shipping methods are refreshed.
                            if (selectedAddress == null && !customerAddresses.isEmpty()) {

                                rg.check(101); // First address, default selection

                                // The tag is read back from the checked view rather than taken
                                // from the list, so the selection stays tied to the radio button.
                                selectedAddress = (CustomerAddress) rg.findViewById(rg.getCheckedRadioButtonId()).getTag();
                                selectedAddressId = selectedAddress.getAddressId();
                                OrderAddress shippingAddress = checkoutFragment.getShippingAddress(false);
                                if (shippingAddress != null) {
                                    checkoutFragment.shipping_addressForm.setVisibility(View.GONE);
                                    addShippingAddress(checkoutFragment, shippingAddress);
                                }

                            } else {
                                updateAvailableShippingMethods(checkoutFragment);
                            }

                            // This is added after the listener-free checks above, so preselecting
                            // never fires onCheckedChanged during setup.
                            RadioButton radioButtonNew = ViewFactory.buildRadioButton(getContext(), 100, "Enter New Address", null, R.style.RadioButton);
                            rg.addView(radioButtonNew);

                            // Choosing a saved address writes it to the basket right away.
                            // Choosing "Enter New Address" clears the address and shipping method
                            // and empties the method list until the form is completed.
                            rg.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                                    if (group.getCheckedRadioButtonId() == radioButtonNew.getId()) {

                                        checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);

                                        // User clicked "Enter New Address" radio button
                                        selectedAddress = null;
                                        selectedAddressId = null;
                                        selectedShipping = null;
                                        shipToHomeList.removeAllViews();
                                    } else {
                                        selectedAddress = (CustomerAddress) group.findViewById(group.getCheckedRadioButtonId()).getTag();
                                        selectedAddressId = selectedAddress.getAddressId();
                                        OrderAddress shippingAddress = checkoutFragment.getShippingAddress(false);
                                        if (shippingAddress != null) {
                                            checkoutFragment.shipping_addressForm.setVisibility(View.GONE);

                                            addShippingAddress(checkoutFragment, shippingAddress);
                                        }
                                    }
                                    checkShippingButtonEnabled(checkoutFragment);
                                }
                            });

                            // Inserted at index 0 so the picker sits above any other children of
                            // addressList.
                            addressList.addView(rg, 0);
                            // With no saved addresses the new-address option is forced on and the
                            // form is shown, leaving the shipping method unset.
                            if (customerAddresses.isEmpty()) {
                                rg.check(100); // Enter New Address radio button
                                checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);
                                selectedAddress = null;
                                selectedAddressId = null;
                                selectedShipping = null;
                                shipToHomeList.removeAllViews();
                            }
                            checkShippingButtonEnabled(checkoutFragment);
                        }

                        @Override
                        public void onFailure(Call<CustomerAddressResult> call, Throwable t) {
                            Timber.e(t,"updateShippingAddresses error");
                        }
                    });
                }

            } else {
                // Customer NOT logged in
                checkoutFragment.shipping_addressForm.setVisibility(View.VISIBLE);
                checkShippingButtonEnabled(checkoutFragment);
            }
        }

        /**
         * True when any shipment in the basket already uses a method with the same id. Shipments
         * with a null method or null id are skipped. shippingMethod must not be null.
         */
        private boolean isBasketShippingMethod(Basket basket, ShippingMethod shippingMethod) {
            List<Shipment> shipments = basket.getShipments();
            if (shipments != null && !shipments.isEmpty()) {
                for (Shipment shipment : shipments) {
                    ShippingMethod basketShippingMethod = shipment.getShippingMethod();
                    if (basketShippingMethod != null && basketShippingMethod.getId() != null) {
                        if (basketShippingMethod.getId().equals(shippingMethod.getId())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * True when any shipment's address1 exactly equals the candidate's (case-sensitive).
         * Shipments without an address1 are skipped.
         */
        private boolean isBasketAddress(Basket basket, CustomerAddress address) {
            List<Shipment> shipments = basket.getShipments();
            if (shipments != null && !shipments.isEmpty()) {
                for (Shipment shipment : shipments) {
                    OrderAddress shippingAddress = shipment.getShippingAddress();
                    if (shippingAddress != null && shippingAddress.getAddress1() != null) {
                        if (shippingAddress.getAddress1().equals(address.getAddress1())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * One basket line in the checkout or confirmation item list. setActivity must be called before
     * bindData, because the colors and the navigation cast depend on the activity.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        CheckoutFragment checkoutFragment;
        CheckoutConfirmationFragment confirmationFragment;
        Product item;
        ProductItem productItem;

        private ImageView itemThumb;
        private TextView nameText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView quantityText;
        private LinearLayout container;
        private TextView discountText;
        private TextView precutText;
        private LinearLayout precutDescriptionLayout;

        int red, black;

        public ProductViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            itemThumb = itemView.findViewById(R.id.itemThumb);
            nameText = itemView.findViewById(R.id.nameText);
            discountText = itemView.findViewById(R.id.discountText);
            priceText = itemView.findViewById(R.id.priceText);
            originalPriceText = itemView.findViewById(R.id.originalPriceText);
            quantityText = itemView.findViewById(R.id.quantityText);
            precutText = itemView
                    .findViewById(R.id.precutText);
            precutDescriptionLayout = itemView
                    .findViewById(R.id.preCutDescriptionLayout);

            container.setPadding(
                    ViewFactory.dpToPx(16), ViewFactory.dpToPx(16), ViewFactory.dpToPx(16),
                    0
            );
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
            // Cached once because bindData runs for every row. Both stay 0 (transparent) until
            // this is called.
            red = ContextCompat.getColor(activity, R.color.primaryRed);
            black = ContextCompat.getColor(activity, R.color.primaryDark);
        }

        public void bindData(ProductItem productItem, final Product item) {
            this.item = item;
            this.productItem = productItem;

            nameText.setText(productItem.getProductName());

            quantityText.setText(String.valueOf(productItem.getQuantity()));

            // The pre-cut description appears only for multi-piece cuts. For example, qty 3 with
            // size 2 reads "3 - 2 YD Cuts". Otherwise the quantity takes the bottom padding
            // instead.
            if ((productItem.getPrecutQty() != null && productItem.getPrecutCutSize() != null) && productItem
                    .getPrecutQty() > 1) {
                precutDescriptionLayout.setVisibility(View.VISIBLE);
                precutText.setText(String.format("%s - %s YD Cuts", productItem
                        .getPrecutQty(), productItem.getPrecutCutSize()));
            } else {
                quantityText.setPadding(0,0,0, ViewFactory.dpToPx(16));
                precutDescriptionLayout.setVisibility(View.GONE);
            }

            if (productItem.getPriceAdjustments() != null
                    && productItem.getPriceAdjustments().size() > 0) {
                // Only the first price adjustment is considered, and only a custom (coupon) one
                // shows its code. The text view is not hidden otherwise, so a recycled view can
                // keep an earlier row's code.
                if (productItem.getPriceAdjustments().get(0).getCustom()) {
                    String code = "Code Applied: " + productItem
                            .getPriceAdjustments().get(0).getCouponCode();
                    discountText.setText(code);
                    discountText.setVisibility(View.VISIBLE);
                }
            }

            if (item != null) {
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves checkout and opens the product page. The back-stack pop must run
                        // before the product page is added, or that page would be popped.
                        final Runnable viewItem = new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) activity).showNavigationBar();
                                NavigationManager.getInstance().getFragmentManager().popBackStack();
                                AnalyticsManager.getInstance().trackCommerceSelectEvent("Checkout", item, 1);
                                ShopPDPFragment.addInstance(item, "Checkout");
                            }
                        };
                        // From the confirmation screen the order is already placed, so the product
                        // opens with no cancel prompt.
                        if (confirmationFragment != null) {
                            confirmationFragment.closeFragment();
                            viewItem.run();
                        }
                        else {
                            // Leaving mid-checkout asks first. When confirmed, gift cards are
                            // removed before navigating, and the deletion runs viewItem
                            // afterwards. The message strings are read from checkoutFragment, so
                            // it must be non-null on this path.
                            DialogManager.getInstance().showCancelCheckout(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(checkoutFragment != null){
                                        checkoutFragment.deleteAllGiftCards(viewItem);
                                    }
                                    else{
                                        viewItem.run();
                                    }
                                }
                            },
                                    checkoutFragment.getResources().getString(R.string.shop_cancel_message),
                                    checkoutFragment.getResources().getString(R.string.shop_cancel_title));

                        }
                    }
                });

                Picasso.get()
                        .load(item.getFirstImageLink(60)).placeholder(R.drawable.imagenotfound)
                        .into(itemThumb);

                originalPriceText.setVisibility(View.GONE);

                OCAPIUtils.check$SymbolAvailable(priceText, productItem.getPriceAfterItemDiscount().toString(), "", "");
                priceText.setTextColor(black);

                // Red marks a discounted price: either a promo price exists, or the discounted
                // price differs from the list price. The struck-through original appears only when
                // a regular price is known.
                if (item.getcPromoPrice() != null
                        || (productItem.getPriceAfterItemDiscount() != null && productItem.getPrice() != null
                        && !productItem
                        .getPriceAfterItemDiscount().equals(productItem.getPrice()))) {
                    priceText.setTextColor(red);
                    // Price is different

                    if (item.getcRegPrice() != null) {
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        OCAPIUtils.check$SymbolAvailable(originalPriceText, productItem.getPrice().toString(), "", "");
                    }
                }
            }
        }
    }
}
