/*
 * Renders one shipment of an order inside a RecyclerView row: the shipping or store address, the
 * names of the people picking it up, a status progress bar, a curbside pickup entry, and a link to
 * the tracking page. Each call to bindData first calls resetView, because holders are recycled and
 * leftover state from an earlier shipment would otherwise show through. For shipments ready for
 * pickup, bindData chains two network lookups: a redemption code, then store hours. The results
 * are written into the shared curbsideOrderInfo, which the curbside click handler later passes to
 * the pickup screen. A bind counter lets these callbacks drop their results when the holder has
 * since been rebound to another shipment.
 */
package com.obreria.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.OrderStatusProgressBar;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.rest.models.CurbsideCode;
import com.obreria.android.rest.models.CurbsideHours;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.obreria.android.rest.models.OrderAddress;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.FlyBuyManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.UtcDateTypeAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ViewHolderOrderLocation extends RecyclerView.ViewHolder {
    TextView textViewShipping;
    TextView textViewAddressLabel;
    TextView textViewAddressText;
    TextView textViewPickupLabel;
    TextView textViewPickupText;
    TextView textViewReadyText;
    LinearLayout layoutCurbsidePickup;
    LinearLayout linearlayoutShipment;
    LinearLayout trackingLayout;
    TextView textViewTrackingNumber;

    Drawable homeImage;
    Drawable bopisImage;
    Drawable checkedImage;
    Drawable uncheckedImage;
    Drawable canceledImage;

    /**
     * A single instance per holder, kept across rebinds. The curbside click hands over this same
     * object, so the pickup screen sees whatever the latest bind and its callbacks stored in it.
     */
    CurbsideOrderInfo curbsideOrderInfo = new CurbsideOrderInfo();

    OrderStatusProgressBar orderStatusProgressBar;
    View view;

    /**
     * Status texts a shipment can report. bindData compares the upper-cased status against string
     * literals equal to these values.
     */
    static final String STATUS_PLACED = "ORDER PLACED";
    static final String STATUS_PROCESSING = "ORDER PROCESSING";
    static final String STATUS_PARTIALLY_SHIPPED = "PARTIALLY SHIPPED";
    static final String STATUS_ORDER_SHIPPED = "ORDER SHIPPED";
    static final String STATUS_PCIKEDUP = "ORDER PICKED UP";
    static final String STATUS_READY = "READY FOR PICK-UP";
    static final String STATUS_CANCELED = "CANCELED";

    ViewHolderOrderLocation(View orderView) {
        super(orderView);
        view = orderView;
        textViewShipping = orderView.findViewById(R.id.textViewShipping);
        textViewAddressLabel = orderView.findViewById(R.id.textViewAddressLabel);
        textViewAddressText = orderView.findViewById(R.id.textViewAddressText);
        textViewPickupLabel = orderView.findViewById(R.id.textViewPickupLabel);
        textViewPickupText = orderView.findViewById(R.id.textViewPickupText);
        layoutCurbsidePickup = orderView.findViewById(R.id.layoutCurbsidePickup);
        linearlayoutShipment = orderView.findViewById(R.id.layoutShipment);
        orderStatusProgressBar = orderView.findViewById(R.id.bopisProgressBar);
        textViewReadyText = orderView.findViewById(R.id.textViewReadyText);

        // This holder only shows location and status, so the item summary part of the shared row
        // layout is always hidden.
        orderView.findViewById(R.id.orderItemSummary).setVisibility(View.GONE);

        layoutCurbsidePickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come within 1500 ms of the last accepted tap, so a double tap
                // does not open two pickup screens. For example, a tap at 10000 ms is accepted and
                // a tap at 11200 ms is dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500 /*ms */) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                CurbsidePickUpHomeFragment fragment = new CurbsidePickUpHomeFragment();

                fragment.setShowNavOnBack(false);
                fragment.setCurbsideOrderInfo(curbsideOrderInfo);
                NavigationManager.getInstance().slideUp(fragment);
            }
        });
        trackingLayout = orderView.findViewById(R.id.trackingLayout);
        textViewTrackingNumber = orderView.findViewById(R.id.textViewTrackingNumber);
    }

    /**
     * Returns every view to the ship-to-home default with all optional sections hidden. It uses
     * homeImage, which only bindData loads, so it must run after the drawables are set.
     */
    void resetView() {
        textViewShipping.setText("Shipped To Home");
        textViewShipping.setCompoundDrawablesWithIntrinsicBounds(homeImage, null, null, null);
        textViewAddressLabel.setText("Shipped To:");
        textViewAddressText.setText("");
        textViewPickupLabel.setText("");
        textViewPickupLabel.setVisibility(View.GONE);
        textViewPickupText.setText("");
        textViewPickupText.setVisibility(View.GONE);
        layoutCurbsidePickup.setVisibility(View.GONE);
        linearlayoutShipment.setVisibility(View.GONE);
        textViewReadyText.setVisibility(View.GONE);
        orderStatusProgressBar.setProgressToPlaced();
        trackingLayout.setVisibility(View.GONE);
        // Drops any tracking click handler left over from a previous shipment bound to this
        // recycled holder.
        trackingLayout.setOnClickListener(null);
        textViewTrackingNumber.setText("");
        textViewTrackingNumber.setPaintFlags(textViewTrackingNumber.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        textViewTrackingNumber.setVisibility(View.GONE);
    }

    /**
     * Fills the row from one shipment. The order of work is: load drawables, reset the views,
     * write the address, pick ship or store-pickup labels, set the progress stage, then attach the
     * tracking link. The order number is only stored for store pickups, where the curbside screen
     * needs it.
     */
    void bindData(@NonNull RecyclerView.ViewHolder holder, OrderShipment shipment, final String orderNumber) {

        // Initialize and load resources
        final Context context = holder.itemView.getContext();
        // Loaded before resetView because that method puts homeImage on the shipping label.
        homeImage = ContextCompat.getDrawable(context, R.drawable.shipping_home);
        bopisImage = ContextCompat.getDrawable(context, R.drawable.shipping_bopis_gray);
        checkedImage = ContextCompat.getDrawable(context, R.drawable.checkbox_checked);
        uncheckedImage = ContextCompat.getDrawable(context, R.drawable.ic_rounded_checkbox_unchecked);
        canceledImage = ContextCompat.getDrawable(context, R.drawable.ic_x_order_cancelled);

        // Reset the holder values
        resetView();
        // Each bind gets a new number. The async callbacks below capture it and give up if the
        // holder has been bound again before they finish.
        final int bindGeneration = ++mBindGeneration;

        // Set the address line
        OrderAddress address = shipment.getShippingAddress();
        // Address2 goes on its own line only when it is non-null and non-empty. For example,
        // address1 "A1", address2 "A2", city C, state S and zip Z give "A1\nA2\nC, S Z". Without
        // address2 the result is "A1\nC, S Z".
        String addressText = address.getAddress1();
        if (address.getAddress2() != null && !address.getAddress2().isEmpty()) {
            addressText += "\n" + address.getAddress2();
        }
        textViewAddressText.setText(String.format("%s\n%s, %s %s", addressText, address.getCity(), address.getState(), address.getZip()));

        // Set the address label (shipped to address)
        if (shipment.getCustom() == null || shipment.getCustom().getFromStoreId() == null || shipment.getCustom().getFromStoreId().toLowerCase().equals("me")) {
            // A missing custom block, a missing store id, or the store id "me" in any letter case
            // counts as a home delivery.
            orderStatusProgressBar.useShipLabels();     // Keeps the shipping status labels
        }
        else {
            orderStatusProgressBar.useBopisLabels();     // Uses BOPIS status labels
            textViewShipping.setText(
                    "Pick Up In " + address.getCity() + ", " + address.getState());
            textViewShipping.setCompoundDrawablesWithIntrinsicBounds(bopisImage, null, null, null);
            textViewAddressLabel.setText("Store Location:");

            // The section appears when either the main or the alternate pickup first name is
            // non-empty. Each name is shown as first plus last name.
            if (!shipment.getCustom().getPickupFirstName().isEmpty() ||
                    !shipment.getCustom().getAltPickupFirstName().isEmpty()) {
                textViewPickupLabel.setText("Person Picking Up Order:");
                textViewPickupLabel.setVisibility(View.VISIBLE);
                String pickupText = "";
                if (!shipment.getCustom().getPickupFirstName().isEmpty()) {
                    pickupText = shipment.getCustom().getPickupFirstName() + " " +
                            shipment.getCustom().getPickupLastName();
                }
                if (!shipment.getCustom().getAltPickupFirstName().isEmpty()) {
                    // A newline separator is only added when a main name already exists, so an
                    // alternate-only pickup has no blank first line.
                    pickupText += pickupText.isEmpty() ? "" : "\n";
                    pickupText += shipment.getCustom().getAltPickupFirstName() + " " +
                            shipment.getCustom().getAltPickupLastName();
                }
                textViewPickupText.setText(pickupText);
                textViewPickupText.setVisibility(View.VISIBLE);
            }
            // Only store-pickup shipments fill curbsideOrderInfo, which is the data the curbside
            // screen reads.
            this.curbsideOrderInfo.setOrderNumber(orderNumber);
            this.curbsideOrderInfo.setShipment(shipment);
        }

        // Check to see if we set the status (Show shipped information and or the Status Progress bar
        if (shipment.getCustom() != null && shipment.getCustom().getFromStoreId() != null) {
            // This is BOPIS so set the Status Progress Bar to correct indicator
            if (shipment.getStatus().toUpperCase().equals("CANCELED")) {
                // This runs whenever a store id is present, including "me". Without a store id the
                // bar stays at the placed stage set by resetView.
                orderStatusProgressBar.setCanceledToProcessing();
            } else if (shipment.getStatus().toUpperCase().equals("READY FOR PICK-UP")) {
                orderStatusProgressBar.setProgressToReady();
                // The curbside entry is shown at once with an empty code and " - " as the hours.
                // The lookups below only refine these defaults.
                textViewReadyText.setVisibility(View.VISIBLE);
                // The user order is ready to be picked up
                curbsideOrderInfo.setFlyBuyRedemptionCode("");

                // Default hours until the store hours are loaded
                curbsideOrderInfo.setHours(" - ");
                layoutCurbsidePickup.setVisibility(View.VISIBLE);

                // Get the flyBuy redemption code
                List<String> shipmentKeys = shipment.getShipmentKeys();
                // With no shipment keys, no lookup is made and the defaults set above stay in
                // place. Only the first key is used.
                if (shipmentKeys.size() > 0) {
                    FlyBuyManager.getFlyBuyRedemptionCodeFromShipmentKey(shipmentKeys.get(0), new Callback<CurbsideCode>() {
                        @Override
                        public void onResponse(Call<CurbsideCode> call, Response<CurbsideCode> response) {
                            if (bindGeneration != mBindGeneration) {
                                return;
                            }
                            if (response.body() != null &&
                                    response.body().getRedemptionCode() != null) {
                                // The hours request is only sent after a redemption code arrives,
                                // so a failed code lookup also leaves the hours at " - ".
                                curbsideOrderInfo.setFlyBuyRedemptionCode(response.body().getRedemptionCode());

                                // Get the Hours of Operation
                                FlyBuyManager.getFlyBuyStoreHours(shipment.getCustom().getFromStoreId(),
                                new Callback<CurbsideHoursResponse>() {
                                    @Override
                                    public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> hoursResponse) {
                                        if (bindGeneration != mBindGeneration) {
                                            return;
                                        }
                                        if (hoursResponse.body() != null &&
                                                hoursResponse.body().getRegularHours() != null &&
                                                hoursResponse.body().getRegularHours().size() > 0) {
                                            // Only the first entry of the regular hours is shown.
                                            // Its open and close times are converted to 12-hour
                                            // form and joined with " - ".
                                            CurbsideHours hours = hoursResponse.body().getRegularHours().get(0);
                                            curbsideOrderInfo.setHours(
                                                    UtcDateTypeAdapter.parseTimeTo12Hours(hours.getOpen()) +
                                                            " - " +
                                                            UtcDateTypeAdapter.parseTimeTo12Hours(hours.getClose()));
                                            layoutCurbsidePickup.setVisibility(View.VISIBLE);
                                        } else {
                                            // An empty body or an empty hours list falls back to
                                            // the same " - " placeholder used before loading.
                                            curbsideOrderInfo.setHours(" - ");
                                            layoutCurbsidePickup.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {
                                        if (bindGeneration != mBindGeneration) {
                                            return;
                                        }
                                        curbsideOrderInfo.setHours(" - ");
                                        layoutCurbsidePickup.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {
                                // A reply without a body or without a code resets the code to
                                // empty, so the pickup screen gets no stale value.
                                curbsideOrderInfo.setFlyBuyRedemptionCode("");
                                curbsideOrderInfo.setHours(" - ");
                                layoutCurbsidePickup.setVisibility(View.VISIBLE);
                            }
                        }

                        // When the code lookup fails, nothing is changed, so the defaults set
                        // before the request remain.
                        @Override
                        public void onFailure(Call<CurbsideCode> call, Throwable t) {
                        }
                    });
                }
            } else if (shipment.getStatus().toUpperCase().equals("PARTIALLY SHIPPED") ||
                    shipment.getStatus().toUpperCase().equals("ORDER SHIPPED")) {
                // Both shipped states show the shipment section. They are checked before
                // isShippedInFull, so a shipment marked shipped stays at the shipping stage even
                // when it is shipped in full.
                orderStatusProgressBar.setProgressToShipping();
                linearlayoutShipment.setVisibility(View.VISIBLE);
            } else if (shipment.getStatus().toUpperCase().equals("ORDER PICKED UP") ||
                    shipment.isShippedInFull()) {
                // Reached when the status is picked up, or when the shipment reports it is shipped
                // in full but its status matched none of the earlier branches.
                orderStatusProgressBar.setProgressToPickedUp();
            } else if (shipment.getStatus().toUpperCase().equals("ORDER PROCESSING")) {
                orderStatusProgressBar.setProgressToProcessing();
            }
        }

        // Open the tracking page when a tracking number is available
        if (shipment.getTrackingNumber() != null && !shipment.getTrackingNumber().isEmpty()) {
            // The tracking URL is read when the user taps, not when the row is bound. The listener
            // goes on the shipment section, which is only visible for shipped statuses.
            View.OnClickListener navigateToUrl = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(shipment.getTrackingUrl()));
                    // Needed because the activity is started from the application context rather
                    // than an activity, and such starts must open a new task.
                    launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Resolves which activity handles a plain https link by default. That activity
                    // is then used for the tracking URL.
                    Intent intentOpenDefaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
                    ResolveInfo resolveInfo = context.getPackageManager()
                            .resolveActivity(intentOpenDefaultBrowser, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfo != null && resolveInfo.activityInfo != null) {
                        // Naming the component explicitly sends the intent straight to the
                        // resolved default browser. When nothing resolves, the intent is left
                        // implicit and the system chooses a handler.
                        launchBrowser.setComponent (new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                    }
                    Application.getContext().startActivity(launchBrowser);

                }
            };
            linearlayoutShipment.setOnClickListener(navigateToUrl);
        }
    }

    /**
     * Time of the last accepted curbside tap, in elapsed-realtime milliseconds. It is stored per
     * holder, so the debounce only covers taps on this row.
     */
    private long mLastClickTime = 0;
    /**
     * Raised on every bind. Callbacks whose captured value no longer matches it belong to an
     * earlier shipment and are ignored.
     */
    private int mBindGeneration = 0;

}
