/*
 * Shows one order's details: the order date, number and total, the billing address, a row for each
 * payment, the cost breakdown, and a list of shipments and products. The caller passes the order
 * in through setOrder before the view is created. onCreateView then runs setLabels and
 * displayOrder, which fill the header and summary views and load sortedOrderItems. The nested
 * ShipmentAdapter renders those items, fetching product details on demand into a shared cache. The
 * toolbar close button and the hardware back button both run one exit routine, which shows the
 * navigation bar again after setupToolBar hid it.
 */
package com.obreria.android;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OrderAddress;
import com.obreria.android.rest.models.OrderDetail;
import com.obreria.android.rest.models.OrderFulfilledProduct;
import com.obreria.android.rest.models.OrderPayment;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.ViewFactory;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MyAccountOrderDetailsFragment extends BaseFragment {

    /**
     * Set only through setOrder. If it is still null when the view is built, setLabels shows an
     * error and pops this screen, and the adapter reports zero rows.
     */
    OrderDetail order;
    /**
     * Holds objects of several model classes from getSortedItemsV2. ShipmentAdapter picks the row
     * type for each entry from its runtime class.
     */
    List<Object> sortedOrderItems;
    RecyclerView recyclerView;

    ShipmentAdapter shipmentAdapter = new ShipmentAdapter();
    LinearLayout paymentLayout, shippingLayout;
    TextView textViewOrderPlaced, textViewOrderNumber, textViewBillingAddress, textViewSubtotal, textViewDiscount, textViewShipping, textViewTax, textViewTotal, txt_orderid, txt_orderdate, txt_ordertotal;
    LinearLayout linearLayoutPayments, linearLayoutDiscount;

    /**
     * Cache of fetched product details keyed by item ID. It lives as long as the fragment, so a
     * product is looked up again only until its first fetch lands here.
     */
    HashMap<String, Product> productHashMap = new HashMap<>();


    CheckBox paymentSummaryExpander;
    private CheckBox billingDetailsExpander;

    LinearLayout paymentSummaryContent;
    private LinearLayout billingDetailsContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideMenu = true;

    }

    @Override
    public void setupToolBar() {
        super.setupToolBar();
        ToolBar.getInstance().disableLeftNav();
        // The close button and the back handler share exitRunnable, so both ways out restore the
        // navigation bar hidden at the end of this method.
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitRunnable.run();
            }
        });
        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                exitRunnable.run();
            }
        });
        ((MainActivity) getActivity()).hideNavigationBar(true);
    }

    /**
     * Shows the navigation bar before popping. The null check covers the fragment having already
     * detached from MainActivity.
     */
    private Runnable exitRunnable = new Runnable(){
        @Override
        public void run() {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.showNavigationBar();
            }
            ToolBar.getInstance().hideKeyboardAndPop();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_account_order_detail, container, false);

        textViewOrderPlaced = v.findViewById(R.id.textViewOrderPlaced);
        textViewOrderNumber = v.findViewById(R.id.textViewOrderNumber);
        textViewBillingAddress = v.findViewById(R.id.textViewBillingAddress);
        linearLayoutPayments = v.findViewById(R.id.linearLayoutPayments);
        textViewSubtotal = v.findViewById(R.id.textViewSubtotal);
        linearLayoutDiscount = v.findViewById(R.id.linearLayoutDiscount);
        textViewDiscount = v.findViewById(R.id.textViewDiscount);
        textViewShipping = v.findViewById(R.id.textViewShipping);
        textViewTax = v.findViewById(R.id.textViewTax);
        textViewTotal = v.findViewById(R.id.textViewTotal);
        recyclerView = v.findViewById(R.id.recyclerView);
        shippingLayout = v.findViewById(R.id.shippingLayoutOrderDetails);
        txt_orderdate = v.findViewById(R.id.txt_orderdate);
        txt_orderid = v.findViewById(R.id.txt_orderid);
        txt_ordertotal = v.findViewById(R.id.txt_ordertotal);
        billingDetailsExpander = (CheckBox) v.findViewById(R.id.billingDetailsExpander);
        billingDetailsContent = v.findViewById(R.id.billingDetailsContent);
        paymentLayout = v.findViewById(R.id.paymentLayout);
        paymentSummaryExpander = (CheckBox) v.findViewById(R.id.paymentSummaryExpander);
        paymentSummaryContent = (LinearLayout) v.findViewById(R.id.paymentSummaryContent);

        // The adapter is attached before displayOrder fills sortedOrderItems. displayOrder ends
        // with notifyDataSetChanged so the list picks up the items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(shipmentAdapter);

        // setLabels runs first. With a null order it is the only step that does anything, because
        // displayOrder returns early.
        setLabels();
        displayOrder();

        // Billing details and the payment summary are built only when a billing address exists.
        if(order != null) {
            if(order.getBillingAddress() != null){
                ViewFactory.displayBillingDetailsInOrderHistory(v, order.getBillingAddress());
                ViewFactory.setupPaymentSummaryOrderHistory(v, order);
            }
        }


        // The payment view is filled only when a payments list exists.
        if(order != null) {
            if(order.getPayments() != null){
                ViewFactory.setUpOrderSummaryPaymentViewOrderHistory(getContext(), getActivity(), order, paymentLayout);
            }
        }

        // The checkbox state drives the section's visibility, so unchecking collapses it again.
        paymentSummaryExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if(!checked){
                    paymentSummaryContent.setVisibility(View.GONE);
                } else {
                    paymentSummaryContent.setVisibility(View.VISIBLE);
                    // The 50 ms delay gives the layout pass a chance to run after the section
                    // turns VISIBLE. Without it the width and height could still be 0 and the
                    // scroll request would do nothing.
                    paymentSummaryContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect(0,0, paymentSummaryContent.getWidth(), paymentSummaryContent.getHeight());
                            paymentSummaryContent.requestRectangleOnScreen(rect, false);
                        }
                    }, 50);
                }
            }
        });

        // Works the same way as the payment summary expander, but for the billing details section.
        billingDetailsExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if(!checked){
                    billingDetailsContent.setVisibility(View.GONE);
                } else {
                    billingDetailsContent.setVisibility(View.VISIBLE);
                    billingDetailsContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect(0,0, billingDetailsContent.getWidth(), billingDetailsContent.getHeight());
                            billingDetailsContent.requestRectangleOnScreen(rect, false);
                        }
                    }, 50);
                }
            }
        });


        return v;
    }


    /**
     * Fills the short header (date, ID, total). With no order, it shows an error whose action
     * restores the navigation bar and pops the back stack.
     */
    private void setLabels(){
        if(order != null) {

            String strdateformat = "";
            String strdate = "00";
            String strmonth = "00";
            String stryear = "0000";
            if(order.getCreationDate() != null) {
                // Expects a creation date of the form month/day/year. For "3/15/yyyy", index 3 - 1
                // = 2 picks the short name for March, giving "Mar 15, yyyy".
                String[] separated = order.getCreationDate().split("/");
                strmonth = new DateFormatSymbols().getShortMonths()[Integer.valueOf(separated[0]) - 1];
                strdate = separated[1];
                stryear = separated[2];
                strdateformat = strmonth + " " + strdate + ", " + stryear;
                txt_orderdate.setText(strdateformat);
            } else{
                txt_orderdate.setText("");
            }

            txt_orderid.setText("Order ID: "+order.getOrderNo());

            // Defaults to "0.00" so the total view always gets a value even if the order has no
            // total.
            String ordertotal = "0.00";
            if(order.getTotal() != null){
                ordertotal = order.getTotal();
            }
            OCAPIUtils.check$SymbolAvailable(txt_ordertotal, ordertotal, "", "");


        } else {
            DialogManager.getInstance().showErrorMessage("Sorry, there was an issue with your order. Some information may not display. Please try again.", new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = (MainActivity) getActivity();
                    if(activity != null) {
                        activity.showNavigationBar();
                        NavigationManager.getInstance().getFragmentManager().popBackStack();
                    }
                }
            });
        }
    }


    /**
     * Must be called before onCreateView, which reads the order only once, while it builds the
     * view.
     */
    public void setOrder(OrderDetail order){
        this.order = order;
    }

    /**
     * Fills the fuller summary: placed date, order number, billing block, payment rows and the
     * money breakdown. It then tells the adapter to render sortedOrderItems.
     */
    void displayOrder() {
        if (order == null)
            return;

        sortedOrderItems = order.getSortedItemsV2();
        title = getString(R.string.str_summary_title);
        textViewOrderPlaced.setText("Order Placed " + order.getCreationDate());
        textViewOrderNumber.setText("Order #: " + order.getOrderNo());
        // The second address line is added on its own line only when it is non-empty, so a blank
        // address2 leaves no empty line.
        OrderAddress ordeAddress = order.getBillingAddress();
        String address2 = ordeAddress.getAddress1();
        if(ordeAddress.getAddress2() != null && !ordeAddress.getAddress2().isEmpty()){
            address2 += "\n" + ordeAddress.getAddress2();
        }
        textViewBillingAddress.setText(String.format("%s %s\n%s\n%s, %s %s\nPhone: %s\nEmail: %s", ordeAddress.getFirstName(), ordeAddress.getLastName(), address2, ordeAddress.getCity(), ordeAddress.getState(), ordeAddress.getZip(),ordeAddress.getPhone(), ordeAddress.getEmail()));
        // Clears old payment rows so that calling this method again does not duplicate them.
        linearLayoutPayments.removeAllViews();
        for(OrderPayment payment : order.getPayments()) {
            // Klarna payments, matched case-insensitively against the string resource, get their
            // own layout. It shows only the billing holder's name.
            if( payment.getCardType().equalsIgnoreCase(getString(R.string.klarna))){
                View view =    getLayoutInflater().inflate(R.layout.display_klarna_payment, linearLayoutPayments, false);
                TextView tv_name          = view.findViewById(R.id.tv_name);
                TextView tv_user          = view.findViewById(R.id.tv_user);
                TextView tv_email         = view.findViewById(R.id.tv_email);
                tv_name.setVisibility(View.GONE);
                tv_email.setVisibility(View.GONE);
                // Any exception while filling the Klarna row is logged, and the row is still added
                // below.
                try {
                    OrderAddress orderAddressVAL   =     order.getBillingAddress();
                    if (!order.getPayments().isEmpty()) {
                            tv_user.setText(Html.fromHtml(String.format("%s %s",  orderAddressVAL.getFirstName(), orderAddressVAL.getLastName())));
                        // The amount is written into tv_name, which was hidden above, so it does
                        // not show.
                        OCAPIUtils.check$SymbolAvailable(tv_name,payment.getAmount(), "Amount: ", "");
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                linearLayoutPayments.addView(view);
            } else{
                View view = getLayoutInflater().inflate(R.layout.recycler_item_order_payment, linearLayoutPayments, false);
                ImageView imageViewPaymentImage = view.findViewById(R.id.imageViewPaymentImage);
                TextView textViewPaymentDetails = view.findViewById(R.id.textViewPaymentDetails);
                TextView textViewPaymentAmount = view.findViewById(R.id.textViewPaymentAmount);
                textViewPaymentAmount.setVisibility(View.GONE);
                // An id of -1 means no drawable matches this card type, so the layout's default
                // image stays.
                int id = OCAPIUtils.getCreditCardDrawableId(payment.getCardType());
                if (id != -1) {
                    imageViewPaymentImage.setImageDrawable(ContextCompat.getDrawable(linearLayoutPayments.getContext(), id));
                }
                //GiftCard
                if (payment.getCardType().toLowerCase().equals("giftcard")) {
                    imageViewPaymentImage.setImageDrawable(ContextCompat.getDrawable(linearLayoutPayments.getContext(), R.drawable.gift_card));
                    textViewPaymentDetails.setText("Gift Card");
                } else
                {
                    // Html.fromHtml turns the <br/> and <b> tags into a line break and a bold card
                    // number.
                    textViewPaymentDetails.setText(Html.fromHtml(String.format("%s %s<br/>Ending in <b>%s</b>", payment.getFirstName(), payment.getLastName(), payment.getCardNumber())));
                }
                linearLayoutPayments.addView(view);
            }
        }
        OCAPIUtils.check$SymbolAvailable(textViewSubtotal, order.getSubtotal(), "", "");
        // Only the exact string "0.00" hides the discount row. The discount text is still written
        // into the hidden view.
        if(order.getDiscount().equals("0.00")){
            linearLayoutDiscount.setVisibility(View.GONE);
        }
        OCAPIUtils.check$SymbolAvailable(textViewDiscount, order.getDiscount(), "", "");
        OCAPIUtils.check$SymbolAvailable(textViewShipping, order.getShipping(), "", "");
        OCAPIUtils.check$SymbolAvailable(textViewTax, order.getTax(), "", "");
        OCAPIUtils.check$SymbolAvailable(textViewTotal, order.getTotal(), "", "");

        //Shipping Lyout visiblity
        shippingLayout.setVisibility(View.GONE);
        // Checks the text that check$SymbolAvailable just wrote into textViewShipping, so this
        // must run after that call. The section shows unless the text is "$0.00" or "$0".
        if(!(textViewShipping.getText().equals("$0.00")||textViewShipping.getText().equals("$0"))){
            shippingLayout.setVisibility(View.VISIBLE);
        }




        shipmentAdapter.notifyDataSetChanged();
    }

    //region Nested Classes
    class ShipmentAdapter extends RecyclerView.Adapter {
        /**
         * Each constant is the view type for one item class: OrderShipment, OrderProduct,
         * OrderFulfilledProduct and OrderAddressPickupDetails. getItemViewType, onCreateViewHolder
         * and onBindViewHolder must keep this mapping in step.
         */
        static final int LOCATION_TYPE = 0;
        static final int PRODUCT_TYPE = 1;
        static final int SHIPMENT_TYPE = 2;
        static final int SHIPMENT_ADDRESS =3;



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case LOCATION_TYPE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_location, parent, false);
                    return new ViewHolderOrderLocation(v);

                case PRODUCT_TYPE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_product, parent, false);
                    return new ViewHolderOrderProduct(v);
                case SHIPMENT_TYPE:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_shipment, parent, false);
                    return new ViewHolderOrderShipment(v);

                case SHIPMENT_ADDRESS:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_shippingaddress, parent, false);
                    return new ViewHolderShippingAddress(v);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Each case casts the item at this position to the class that getItemViewType matched
            // for it.
            switch (getItemViewType(position)) {
                case LOCATION_TYPE:
                    ((ViewHolderOrderLocation) holder).bindData(holder, (OrderShipment) sortedOrderItems.get(position), order.getOrderNo());
                    break;

                case PRODUCT_TYPE:
                    final OrderProduct product = ((OrderProduct) sortedOrderItems.get(position));
                    Product productDetails = productHashMap.get(product.getItemID());
                    // On a miss the holder is still bound just below with null details.
                    // initializeProductListeners skips a null product, so the review and reorder
                    // buttons get no listener until the fetch completes.
                    if(productDetails == null){
                        // On a cache miss the product is fetched into productHashMap. The callback
                        // rebinds this holder if it still shows this position and calls
                        // notifyItemChanged, so the next bind finds the cached entry and takes the
                        // else branch.
                        OCAPIManager.getProduct(product.getItemID(), productHashMap, () -> {
                            // The position check keeps a holder that was recycled for another row
                            // from being filled with this product.
                            if (holder.getAdapterPosition() == position) {
                                Product fetchedProductDetails = productHashMap.get(product.getItemID());
                                ViewHolderOrderProduct viewHolderOrderProduct = (ViewHolderOrderProduct) holder;
                                initializeProductListeners(viewHolderOrderProduct, fetchedProductDetails);
                                viewHolderOrderProduct.bindData(holder, product, fetchedProductDetails);
                            }
                            shipmentAdapter.notifyItemChanged(position);
                        });
                    } else{
                        ViewHolderOrderProduct viewHolderOrderProduct = (ViewHolderOrderProduct) holder;
                        initializeProductListeners(viewHolderOrderProduct, productDetails);
                    }
                    ((ViewHolderOrderProduct) holder).bindData(holder, product, productDetails);
                    break;
                case SHIPMENT_TYPE:
                    ((ViewHolderOrderShipment) holder).bindData(holder, (OrderFulfilledProduct) sortedOrderItems.get(position));
                    break;
                case SHIPMENT_ADDRESS:

                    ((ViewHolderShippingAddress) holder).bindData(holder, (OrderAddressPickupDetails) sortedOrderItems.get(position));

                    break;
            }
        }

        /**
         * The write-review and reorder buttons both open the product detail screen for this
         * product.
         */
        private void initializeProductListeners(ViewHolderOrderProduct viewHolderOrderProduct, Product productDetails) {
            if(productDetails == null) {
                return;
            }
            View.OnClickListener onClickListener = view -> ShopPDPFragment.addInstance(productDetails, "Order History");

            viewHolderOrderProduct.setOnWriteReviewListener(onClickListener);
            viewHolderOrderProduct.setOnReOrderListener(onClickListener);
        }


        @Override
        public int getItemCount() {
            // Checks order rather than sortedOrderItems. It relies on displayOrder having run for
            // any non-null order before the list lays out.
            if(order == null) {
                return 0;
            }
            return sortedOrderItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object v = sortedOrderItems.get(position);
            if (v instanceof OrderShipment)
                return LOCATION_TYPE;
            else if (v instanceof OrderProduct)
                return PRODUCT_TYPE;
            else if (v instanceof OrderFulfilledProduct)
                return SHIPMENT_TYPE;
            else if (v instanceof OrderAddressPickupDetails)
                return SHIPMENT_ADDRESS;
            // An item of any other class gets the base adapter's default view type.
            return super.getItemViewType(position);
        }
    }

}
