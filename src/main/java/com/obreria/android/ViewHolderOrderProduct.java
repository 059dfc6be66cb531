/*
 * Fills one order line-item row in a RecyclerView list from an OrderProduct, plus an optional
 * Product catalog record. bindData first loads the theme colors, then calls resetView, which
 * clears the text and restores the default colors. It then sets the image, the color-style text,
 * the final-sale badge, the quantity and shipped labels, the prices and the status badge. It
 * finally shows or hides the review/reorder buttons. Both listener setters have to be called
 * before bindData, because the buttons only appear when both listeners are present at bind time.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.rest.models.OCAPI.Image;
import com.obreria.android.rest.models.OCAPI.Product;
import com.obreria.android.rest.models.OCAPI.VariationAttribute;
import com.obreria.android.rest.models.OCAPI.VariationAttributeValue;
import com.obreria.android.rest.models.OrderProduct;
import com.obreria.android.utilities.OCAPIUtils;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

class ViewHolderOrderProduct extends RecyclerView.ViewHolder {

    private final View view;
    private final ImageView imageViewProduct;
    private final TextView textViewProductName;
    private final TextView textViewProductId;
    private final TextView textViewProductStyle;
    private final TextView textViewQuantity;
    private final TextView textViewPrice;
    private final TextView textViewPriceReg;
    private final TextView badgeFinalSaleView;
    private final TextView textViewTotal;
    private final TextView textViewTotalReg;
    private final TextView textViewShippingStatus;
    private final ImageView img_status_icon;
    private final LinearLayout line_status_lay;
    private final TextView textViewShippedLabel;
    private final TextView textViewShippedLabelQty;
    private final TextView textViewQuantityLabel;

    private final ViewGroup groupOrderActions;
    private final Button buttonWriteReview;
    private final Button buttonReOrder;

    /**
     * Both listeners stay null until their setters are called, and setGroupOrderActions needs both
     * to be non-null.
     */
    private View.OnClickListener writeReviewListener;
    private View.OnClickListener reOrderListener;

    /**
     * These are 0 until the first bindData call loads them from resources, which it does before
     * calling resetView.
     */
    private int colorPrimary;
    private int colorPrimaryRed;

    ViewHolderOrderProduct(View view) {
        super(view);
        this.view = view;

        imageViewProduct = view.findViewById(R.id.imageViewProduct);
        textViewProductName = view.findViewById(R.id.textViewProductName);
        textViewProductId = view.findViewById(R.id.textViewProductId);
        textViewProductStyle = view.findViewById(R.id.textViewProductStyle);
        textViewQuantity = view.findViewById(R.id.textViewQuantity);
        textViewPrice = view.findViewById(R.id.textViewPrice);
        textViewPriceReg = view.findViewById(R.id.textViewPriceReg);
        badgeFinalSaleView = view.findViewById(R.id.badgeFinalSale);
        textViewTotal = view.findViewById(R.id.textViewTotal);
        textViewTotalReg = view.findViewById(R.id.textViewTotalReg);
        textViewShippingStatus = view.findViewById(R.id.textViewShippingStatus);
        img_status_icon = view.findViewById(R.id.img_status_icon);
        line_status_lay = view.findViewById(R.id.status_lay);

        textViewShippedLabel = (TextView)view.findViewById(R.id.textViewShippedLabel);
        textViewShippedLabelQty = (TextView)view.findViewById(R.id.textViewShippedLabelQty);
        textViewQuantityLabel = (TextView)view.findViewById(R.id.textViewQuantityLabel);


        groupOrderActions = view.findViewById(R.id.linearOrderActions);
        buttonWriteReview = view.findViewById(R.id.buttonWriteReview);
        buttonReOrder = view.findViewById(R.id.buttonReOrder);
    }

    /**
     * Clears the text and restores the default color on reused views. Typeface and most visibility
     * flags are left alone because bindData sets them again on each pass.
     */
    void resetView() {
        imageViewProduct.setImageDrawable(null);
        textViewProductName.setText("");
        textViewProductId.setText("");
        textViewProductStyle.setText("");
        textViewQuantity.setText("");
        textViewPrice.setText("");
        textViewPrice.setTextColor(colorPrimary);
        textViewPriceReg.setText("");
        textViewPriceReg.setVisibility(View.GONE);
        // The strike-through bit is ORed into the existing flags, so the regular price is always
        // struck through whenever it is shown. Repeated resets do not toggle it off.
        textViewPriceReg.setPaintFlags(textViewPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textViewTotal.setText("");
        textViewTotal.setTextColor(colorPrimary);
        textViewTotalReg.setText("");
        textViewTotalReg.setVisibility(View.GONE);
        textViewTotalReg.setPaintFlags(textViewTotalReg.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textViewShippingStatus.setText("");
        textViewShippedLabelQty.setText("");
    }

    /**
     * The holder parameter is used only to get a Context. orderProduct and its status must be
     * non-null, since equals is called on the status. A null product skips the image, style and
     * final-sale steps.
     */
    public void bindData(RecyclerView.ViewHolder holder, OrderProduct orderProduct, Product product) {
        Context context = holder.itemView.getContext();

        // The colors are loaded before resetView because resetView applies colorPrimary to the
        // price and total text.
        colorPrimary = ContextCompat.getColor(context, R.color.primary);
        colorPrimaryRed = ContextCompat.getColor(context, R.color.primaryRed);

        resetView();

        if (product != null) {
            Image image = product.getFirstImage();
            if (image != null) {
                String baseLink = null;
                // When the feature flag is off, a 100x100 image link is requested; otherwise the
                // link is requested with no size.
                if (!PreferencesManager.getInstance().isConstructorIOFeatureEnable()) {
                    baseLink = image.getDisBaseLink(100, 100);
                } else {
                    baseLink = image.getDisBaseLink();
                }
                // An empty or null link leaves the image blank, as resetView cleared it.
                // fit().centerInside() scales the picture to the ImageView bounds without
                // cropping.
                if (!StringUtils.isNullOrEmpty(baseLink)) {
                    Picasso.get().load(baseLink).fit().centerInside().into(imageViewProduct);
                }
            }

            // add "Color Style" if available
            List<VariationAttribute> variationAttributes = product.getVariationAttributes();
            if (variationAttributes != null) {
                for (VariationAttribute attribute : variationAttributes) {
                    // The style text is set only from the attribute named exactly "Color or
                    // Style". Within it, the value whose value string equals the product id is
                    // used; for example, value "123" with name "Navy" on product "123" gives
                    // "Color Style: Navy".
                    if (attribute.getName().equals("Color or Style")) {
                        List<VariationAttributeValue> values = attribute.getValues();
                        for (VariationAttributeValue value : values) {
                            if (value.getValue().equals(product.getId())) {
                                textViewProductStyle.setText("Color Style: " + value.getName());
                                break;
                            }
                        }
                    }
                }
            }

            // Final Sale
            if(Boolean.TRUE.equals(product.getFinalSale())) {
				badgeFinalSaleView.setVisibility(View.VISIBLE);
            } else {
				badgeFinalSaleView.setVisibility(View.GONE);
            }
        }
        

        // Quantity labels
        if(orderProduct.getStatus().equals("Canceled")){
            textViewQuantity.setVisibility(View.GONE);
            textViewShippedLabel.setVisibility(View.GONE);
            textViewQuantityLabel.setVisibility(View.GONE);
            textViewShippedLabelQty.setVisibility(View.GONE);
        }
        else {
            // Here the store id is compared without regard to case ("ME" matches too). A null
            // store id would throw NullPointerException at this point. "me" uses the shipped
            // label; any other store uses the picked-up label.
            if(orderProduct.getFromStoreId().toLowerCase().equals("me")){
                textViewQuantity.setVisibility(View.VISIBLE);
                textViewQuantityLabel.setVisibility(View.VISIBLE);
                textViewShippedLabel.setVisibility(View.VISIBLE);
                textViewShippedLabel.setText(itemView.getContext().getResources().getString(R.string.shipped));

                // For "me" lines, a picked-up status swaps the label to the picked-up text. A
                // shipped status keeps the shipped text and also shows the shipped quantity.
                if (orderProduct.getStatus().equals("Order Picked Up")) {
                    textViewQuantity.setVisibility(View.VISIBLE);
                    textViewQuantityLabel.setVisibility(View.VISIBLE);
                    textViewShippedLabel.setVisibility(View.VISIBLE);
                    textViewShippedLabel.setText(itemView.getContext().getResources().getString(R.string.picked));
                }
                else if(orderProduct.getStatus().equals("Order Shipped")) {
                    textViewQuantity.setVisibility(View.VISIBLE);
                    textViewQuantityLabel.setVisibility(View.VISIBLE);
                    textViewShippedLabel.setVisibility(View.VISIBLE);
                    textViewShippedLabelQty.setVisibility(View.VISIBLE);
                    textViewShippedLabel.setText(itemView.getContext().getResources().getString(R.string.shipped));
                }
            }
            else{
                textViewQuantity.setVisibility(View.VISIBLE);
                textViewQuantityLabel.setVisibility(View.VISIBLE);
                textViewShippedLabel.setVisibility(View.VISIBLE);
                textViewShippedLabelQty.setVisibility(View.VISIBLE);
                textViewShippedLabel.setText(itemView.getContext().getResources().getString(R.string.picked));

                if (orderProduct.getStatus().equals("Order Picked Up")) {
                    textViewQuantity.setVisibility(View.VISIBLE);
                    textViewQuantityLabel.setVisibility(View.VISIBLE);
                    textViewShippedLabel.setText(itemView.getContext().getResources().getString(R.string.picked));
                }
            }

            // The shipped count is hidden with INVISIBLE, not GONE, so the row keeps its layout
            // space. This only happens when nothing has shipped and the status is "Order
            // Processing". Otherwise the count is shown with any fraction dropped, for example 2.0
            // shows "2".
            if(orderProduct.getTotalQtyShipped()== 0 && orderProduct.getStatus().equals("Order Processing")) {
                textViewShippedLabelQty.setVisibility(View.INVISIBLE);
            }
            else {
                textViewShippedLabelQty.setVisibility(View.VISIBLE);

                String qtyShipped = String.valueOf(Double.valueOf(orderProduct.getTotalQtyShipped()).intValue());
                textViewShippedLabelQty.setText(qtyShipped);
            }

        }

        textViewProductName.setText(orderProduct.getName());
        textViewProductId.setText("Item #: " + orderProduct.getItemID());

        // The quantity goes through the same double-to-int truncation as the shipped count, so 3.0
        // displays as "3".
        String quantity = String.valueOf(Double.valueOf(orderProduct.getQuantity()).intValue());
        textViewQuantity.setText(quantity);

        // When there is a promo price, it is shown in red bold and the regular price appears
        // struck through next to it. Otherwise the regular price is shown bold in the default
        // color set by resetView. All price text is written through
        // OCAPIUtils.check$SymbolAvailable.
        if (orderProduct.getPromoPrice() != null) {
            OCAPIUtils.check$SymbolAvailable(textViewPrice, orderProduct.getPromoPrice(), "", "");
            textViewPrice.setTextColor(colorPrimaryRed);
            textViewPrice.setTypeface(null, Typeface.BOLD);

            OCAPIUtils.check$SymbolAvailable(textViewPriceReg, orderProduct.getRegPrice(), "", "");
            textViewPriceReg.setVisibility(View.VISIBLE);
        }
        else {
            OCAPIUtils.check$SymbolAvailable(textViewPrice, orderProduct.getRegPrice(), "", "");
            textViewPrice.setTypeface(null, Typeface.BOLD);
        }

        // The line total follows the same promo rule as the unit price, but it stays in its
        // default typeface.
        if (orderProduct.getPromoPriceTotal() != null) {
            OCAPIUtils.check$SymbolAvailable(textViewTotal, orderProduct.getPromoPriceTotal(), "", "");
            textViewTotal.setTextColor(colorPrimaryRed);

            OCAPIUtils.check$SymbolAvailable(textViewTotalReg, orderProduct.getRegPriceTotal(), "", "");
            textViewTotalReg.setVisibility(View.VISIBLE);
        }
        else {
            OCAPIUtils.check$SymbolAvailable(textViewTotal, orderProduct.getRegPriceTotal(), "", "");
        }

        // The status badge is set after the prices. The action buttons are set last, using
        // whichever listeners are stored at this moment.
        setstatusLabel(orderProduct);

        setGroupOrderActions();
    }

    /**
     * Maps the raw status strings to a display label, an icon and a border. Only "Canceled" gets
     * the cancel icon and red border, and its label is spelled "Cancelled". Any status not listed
     * falls back to the "Placed" label with the tick icon.
     */
    private void setstatusLabel(OrderProduct orderProduct){

        if(orderProduct.getStatus().equals("Canceled")) {
            img_status_icon.setImageResource(R.drawable.ic_img_cancel);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border_red);
            textViewShippingStatus.setText("Cancelled");
        }
        else if(orderProduct.getStatus().equals("Order Placed")){
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Placed");
        }
        else if(orderProduct.getStatus().equals("Order Processing")){
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Processing");
        }
        else if(orderProduct.getStatus().equals("Ready For Pick-Up")){
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Ready for Pickup");
        }
        else if(orderProduct.getStatus().equals("Order Picked Up")){
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Picked-Up");
        }
        else if(orderProduct.getStatus().equals("Order Shipped")){
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Shipped");
        }
        else{
            img_status_icon.setImageResource(R.drawable.ic_img_tick);
            line_status_lay.setBackgroundResource(R.drawable.status_layout_border);
            textViewShippingStatus.setText("Placed");
        }

    }

    /**
     * Listeners are reattached on every bind, so a reused row picks up the holder's current
     * listeners. If either listener is missing, the whole action group is hidden.
     */
    private void setGroupOrderActions() {
        if (writeReviewListener != null && reOrderListener != null) {
            buttonWriteReview.setOnClickListener(writeReviewListener);
            buttonReOrder.setOnClickListener(reOrderListener);
            groupOrderActions.setVisibility(View.VISIBLE);
        } else {
            groupOrderActions.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the listener, which takes effect at the next bindData call.
     */
    public void setOnWriteReviewListener(View.OnClickListener listener) {
        writeReviewListener = listener;
    }

    public void setOnReOrderListener(View.OnClickListener listener) {
        reOrderListener = listener;
    }
}
