/*
 * Shows a completed order's confirmation screen. onCreateView reads the basket stored under
 * "LAST_BASKET" to fill the item list, the total, the payment views and the shipping section's
 * visibility. It then uses the order field, which a caller sets before the view is built, for the
 * order number, date and billing details. Four checkbox expanders show or hide their sections and
 * scroll each opened section into view. The done button and the toolbar close icon both go through
 * goToHome, while hardware back pops only this screen.
 */
package com.obreria.android;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.OCAPI.Order;
import com.obreria.android.rest.models.OCAPI.Shipment;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class OrderSummaryFragment extends BaseFragment {
    private RecyclerView rcView;
    /**
     * Read only in onCreateView, so it has to be assigned before the view is created; when null,
     * the number, date and billing fields are left unfilled.
     */
    Order order;
    private CheckBox policyExpander,
            paymentSummaryExpander;
    private CheckBox billingDetailsExpander;
    private CheckBox orderSummaryExpander;
    private Button doneButton;
    private LinearLayout policyListView;
    private LinearLayout paymentSummaryContent;
    private LinearLayout billingDetailsContent;
    private LinearLayout paymentLayout;
    private TextView customerNameText,addressText,addressText2,phoneText,emailText,cardName,cardNumber,infoTextView;
    private ImageView cardImage;
    private LinearLayout orderSummaryContent,infoView;
    private LinearLayout shippingLayout;

    /**
     * Set to true by goToHome when the user leaves for the home screen.
     */
    private boolean submitted = false;
    /**
     * Passed unchanged to ViewFactory.setUpOrderSummaryPaymentView; stays 0 unless a caller sets
     * it first.
     */
    public int paymentType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);

        doneButton = (Button) view.findViewById(R.id.doneButton);
        policyExpander = (CheckBox) view.findViewById(R.id.policyExpander);
        paymentSummaryExpander = (CheckBox) view.findViewById(R.id.paymentSummaryExpander);
        billingDetailsExpander = (CheckBox) view.findViewById(R.id.billingDetailsExpander);
        billingDetailsContent = (LinearLayout) view.findViewById(R.id.billingDetailsContent);
        policyListView = (LinearLayout) view.findViewById(R.id.policyListView);
        paymentSummaryContent = (LinearLayout) view.findViewById(R.id.paymentSummaryContent);
        customerNameText = (TextView) view.findViewById(R.id.customerNameText);
        paymentLayout = (LinearLayout) view.findViewById(R.id.paymentLayout);

        addressText = (TextView) view.findViewById(R.id.addressText);
        addressText2 = (TextView) view.findViewById(R.id.addressText2);
        phoneText = (TextView) view.findViewById(R.id.phoneText);
        emailText = (TextView) view.findViewById(R.id.emailText);
        cardName = (TextView) view.findViewById(R.id.cardName);
        cardNumber = (TextView) view.findViewById(R.id.cardNumber);
        cardImage = (ImageView) view.findViewById(R.id.cardImage);
        orderSummaryExpander = (CheckBox) view.findViewById(R.id.orderSummaryExpander);
        orderSummaryContent = (LinearLayout) view.findViewById(R.id.orderSummaryContent);
        infoView = (LinearLayout) view.findViewById(R.id.infoView);

        rcView = (RecyclerView) view.findViewById(R.id.rcView);
        infoTextView = (TextView) view.findViewById(R.id.infoText);
        shippingLayout = (LinearLayout) view.findViewById(R.id.shippingLayoutOrderSummary);

        rcView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView orderDate = (TextView) view.findViewById(R.id.orderDate);
        TextView orderNumber = (TextView) view.findViewById(R.id.orderNumber);
        TextView orderTotal = (TextView) view.findViewById(R.id.orderTotal);

        // When nothing is stored under this key the whole basket block is skipped, so the item
        // list gets no adapter and the total stays unfilled.
        Basket lastBasket = PreferencesManager.getInstance().getObject("LAST_BASKET", Basket.class);
        if(lastBasket != null) {

            // Sorting happens before the adapter receives the basket, so the list shows the items
            // in sorted order. The adapter is CheckoutFragment's, and its activity field is set
            // after construction.
            lastBasket.sortItemsByDestination(true);
            CheckoutFragment.OrderSummaryAdapter adapter = new CheckoutFragment.OrderSummaryAdapter(lastBasket);
            adapter.activity = getActivity();
            rcView.setAdapter(adapter);

            // The total shown is the order total minus gift cards, passed as text with two empty
            // strings.
            OCAPIUtils.check$SymbolAvailable(orderTotal,lastBasket.getOrderTotalMinusGiftCards().toString(),"","");

            ViewFactory.setupPaymentSummary(getContext(), view, lastBasket);

            // Hidden first, then shown as soon as one shipment is not a store pickup and holds
            // products. A shipment with no shipping method, or whose pickup flag is null or false,
            // counts as not a pickup. The product total is truncated by intValue, so 0.50 gives 0
            // and does not count, while 1.00 does.
            shippingLayout.setVisibility(View.GONE);
            for (Shipment shipment:lastBasket.getShipments()) {
                if((shipment.getShippingMethod() == null || !Boolean.TRUE.equals(shipment.getShippingMethod().getCStorePickupEnabled())) && shipment.getProductTotal().intValue() >= 1) {
                    shippingLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // The payment view is built only when the basket holds at least one credit card, gift
            // card or PayPal entry.
            if(lastBasket.getCreditCards().size() > 0 || lastBasket.getGiftCards().size() > 0 || lastBasket.getPayPal().size() > 0)
                ViewFactory.setUpOrderSummaryPaymentView(getContext(), getActivity(), lastBasket,paymentLayout,paymentType);
        }

        if(order != null) {
            orderNumber.setText("Order : " + order.getOrderNo().toString());

            // The stored date has its periods removed and is trimmed, then parsed as yyyy-MM-dd.
            // SimpleDateFormat.parse reads from the start and ignores text after the day, so a
            // trailing time part is dropped. A parse failure is only logged.
            DateFormat f = new SimpleDateFormat("MMM d, yyyy");
            Date d = null;
            try {
                d = new SimpleDateFormat("yyyy-MM-dd").parse(order.getCreationDate().replace(".", "").trim().toString());
            } catch (ParseException e) {
                Timber.e(e);
            }

            // Formatted as "MMM d, yyyy" in the default locale; the replace below drops any period
            // the month abbreviation carries there.
            String creationDate = f.format(d);

            creationDate = creationDate.replace(".", "");

            orderDate.setText(creationDate);

            // Billing details are filled only when the order carries a billing address.
            if(order.getBillingAddress() != null) {
                ViewFactory.displayBillingDetails(view, order);
            }
        }

        // Html.fromHtml turns the b tag into bold text for the ID sentence.
        infoTextView.setText(Html.fromHtml("We will send you an email or text when your order is ready (within 2 hours for orders placed before 5pm local time). You will have the option to use Curbside Pickup.<b> Please bring a valid government ID like a driver's license or a passport.</b> "));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        // Each expander follows the same pattern: the checkbox's state after the click sets its
        // section's visibility. An opened section is scrolled into view 50 ms later, using the
        // width and height it has by then. Passing false to requestRectangleOnScreen lets the
        // scroll be animated rather than immediate.
        policyExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean checked = ((CheckBox) view).isChecked();
                if (!checked){
                    policyListView.setVisibility(View.GONE);
                }
                else {
                    policyListView.setVisibility(View.VISIBLE);
                    policyListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect containerRect = new Rect(0, 0, policyListView.getWidth(), policyListView.getHeight());
                            policyListView.requestRectangleOnScreen(containerRect, false);
                        }
                    }, 50);
                }
            }
        });

        // Fills policyListView, the section that policyExpander toggles, with the policies menu
        // rows.
        ViewFactory.inflatePoliciesResourcesMenu(getActivity(), policyListView, false);

        paymentSummaryExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean checked = ((CheckBox) view).isChecked();
                if (!checked){
                    paymentSummaryContent.setVisibility(View.GONE);
                }
                else {
                    paymentSummaryContent.setVisibility(View.VISIBLE);
                    paymentSummaryContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect containerRect = new Rect(0, 0, paymentSummaryContent.getWidth(), paymentSummaryContent.getHeight());
                            paymentSummaryContent.requestRectangleOnScreen(containerRect, false);
                        }
                    }, 50);
                }
            }
        });

        billingDetailsExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean checked = ((CheckBox) view).isChecked();
                if (!checked){
                    billingDetailsContent.setVisibility(View.GONE);
                }
                else {
                    billingDetailsContent.setVisibility(View.VISIBLE);
                    billingDetailsContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect containerRect = new Rect(0, 0, billingDetailsContent.getWidth(), billingDetailsContent.getHeight());
                            billingDetailsContent.requestRectangleOnScreen(containerRect, false);
                        }
                    }, 50);
                }
            }
        });

        // Unlike the others, this expander also hides infoView on collapse. On expand it shows
        // infoView only if CheckoutFragment.HAS_BOPIS_ITEM is true, read inside the delayed task
        // when that task runs.
        orderSummaryExpander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean checked = ((CheckBox) view).isChecked();
                if (!checked){
                    orderSummaryContent.setVisibility(View.GONE);
                    infoView.setVisibility(View.GONE);
                }
                else {
                    orderSummaryContent.setVisibility(View.VISIBLE);
                    orderSummaryContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect containerRect = new Rect(0, 0, orderSummaryContent.getWidth(), orderSummaryContent.getHeight());
                            orderSummaryContent.requestRectangleOnScreen(containerRect, false);
                            if(CheckoutFragment.HAS_BOPIS_ITEM)
                                infoView.setVisibility(View.VISIBLE);
                            else
                                infoView.setVisibility(View.GONE);
                        }
                    }, 50);
                }
            }
        });

        return view;
    }

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().showTitleText("Order Detail");
        ToolBar.getInstance().enableLeftNavBack();
        // The close icon returns home the same way the done button does, while hardware back only
        // pops this fragment through closeFragment.
        ToolBar.getInstance().enableRightNavCustom(R.drawable.x_close_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        ToolBar.getInstance().setOnHardwareButtonTriggered(new ToolBar.OnHardwareButtonTriggered() {
            @Override
            public void onBack() {
                closeFragment();
            }
        });
    }

    /**
     * Pops a single back-stack entry from the fragment manager NavigationManager holds.
     */
    private void closeFragment() {
        NavigationManager.getInstance().getFragmentManager().popBackStack();
    }

    /**
     * Marks the order as submitted and clears the stored "OCAPI_BASKET" entry; the "LAST_BASKET"
     * entry read above stays. It then shows the navigation bar, pops three back-stack entries and
     * asks MainActivity to open the home link. popBackStack is asynchronous, so the three pops are
     * queued and carried out after this method returns.
     */
    private void goToHome(){
        submitted = true;
        PreferencesManager.getInstance().remove("OCAPI_BASKET");
        ((MainActivity) getActivity()).showNavigationBar();
        NavigationManager.getInstance().getFragmentManager().popBackStack();
        NavigationManager.getInstance().getFragmentManager().popBackStack();
        NavigationManager.getInstance().getFragmentManager().popBackStack();
        ((MainActivity) getActivity()).handleLink("home");
    }

}
