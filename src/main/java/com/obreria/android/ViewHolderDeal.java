/*
 * Binds one Deal into a reused list row: image, title, deal and original price texts, a combined
 * description, offer type, validity dates and a buy-online button. Each optional field is shown
 * only when it is non-null and non-empty, and every branch sets visibility both ways because the
 * same row is rebound to other deals. The title, dates and description text are set on every bind.
 * For deals whose department is "classes", the button shows a dialog before opening the link;
 * otherwise it hands the Deal's sanitized link to OCAPIUtils. Sneak-peek deals and deals with no
 * link show the in-store-only text instead of the button.
 */
package com.obreria.android;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.Deal;
import com.obreria.android.utilities.DialogManager;
import com.obreria.android.utilities.OCAPIUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ViewHolderDeal extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView textViewTitle;
    private TextView textViewDeal;
    private TextView textViewOriginalDeal;
    private TextView textViewDescription;
    private TextView textViewType;
    private TextView textViewDates;
    private FancyButton buttonBuyOnline;
    private TextView textViewInStoreOnly;

    /**
     * Looks up each child view once, so that bindData can reuse the references on every rebind.
     */
    ViewHolderDeal(View view) {
        super(view);

        imageView = view.findViewById(R.id.imageView);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewDeal = view.findViewById(R.id.textViewDeal);
        textViewOriginalDeal = view.findViewById(R.id.textViewOriginalDeal);
        textViewDescription = view.findViewById(R.id.textViewDescription);
        textViewType = view.findViewById(R.id.textViewType);
        textViewDates = view.findViewById(R.id.textViewDates);
        buttonBuyOnline = view.findViewById(R.id.buttonBuyOnline);
        textViewInStoreOnly = view.findViewById(R.id.textViewInStoreOnly);
    }

    public void bindData(Context context, Deal deal) {
        // Image
        if (deal.getImage() != null && !deal.getImage().equals("")) {
            imageView.setVisibility(View.VISIBLE);
            // The image is fitted and center-cropped to the view's size. The profile drawable is
            // shown while it loads and again if loading fails.
            Picasso.get()
                    .load(deal.getImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.obreria_profile)
                    .error(R.drawable.obreria_profile)
                    .into(imageView);
        } else {
            // A deal without an image hides the image view; it is shown again for deals that
            // have an image.
            imageView.setVisibility(View.GONE);
        }



        // Title
        textViewTitle.setText(deal.getTitle());

        // Deal
        if (deal.getDeal() != null && !deal.getDeal().equals("")) {
            textViewDeal.setText(deal.getDeal());
            textViewDeal.setVisibility(View.VISIBLE);
        } else {
            textViewDeal.setVisibility(View.GONE);
        }

        // Original Price
        if (deal.getOriginalDeal() != null && !deal.getOriginalDeal().equals("")) {
            textViewOriginalDeal.setText("(" + deal.getOriginalDeal() + ")");
            textViewOriginalDeal.setVisibility(View.VISIBLE);
        } else {
            textViewOriginalDeal.setVisibility(View.GONE);
        }

        // Description
        String desc = "";
        // Description and fine print are joined with a newline. For example, "Save more" and
        // "Limit one" give "Save more\nLimit one". When only one of them is present it is used
        // alone, and when there is neither the view is hidden below.
        if (deal.getDescription() != null) desc = deal.getDescription();
        if (deal.getFinePrint() != null) {
            if (desc.equals("")) {
                desc = deal.getFinePrint();
            } else {
                desc += "\n" + deal.getFinePrint();
            }
        }
        textViewDescription.setText(desc);
        // Made visible first so that a view hidden for an earlier deal comes back, then hidden
        // again if the text is empty.
        textViewDescription.setVisibility(View.VISIBLE);
        if (desc.equals("")) {
            textViewDescription.setVisibility(View.GONE);
        }

        // Type
        if (deal.getAdditionalDealInformation() != null && !deal.getAdditionalDealInformation().equals("")) {
            textViewType.setText(deal.getAdditionalDealInformation());
            textViewType.setVisibility(View.VISIBLE);
        } else {
            textViewType.setVisibility(View.GONE);
        }

        // Dates
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("US/Central"));

        // Sale dates are treated as seconds since the epoch and multiplied by 1000 to get the
        // milliseconds that Date expects. The calculation is done in long arithmetic.
        String dateStart = sdf.format(new Date((long) deal.getSaleStartDate() * 1000L));
        String dateEnd = sdf.format(new Date((long) deal.getSaleEndDate() * 1000L));
        textViewDates.setText("Valid " + dateStart + " - " + dateEnd);

        // Buttons
        if (deal.getBuyOnlineLinkURL() != null && !deal.getBuyOnlineLinkURL().equals("")) {
            // A sneak-peek deal hides the button and shows the in-store-only text even though it
            // has a link, the same result as a deal with no link.
            if (deal.isSneakpeek()) {
                buttonBuyOnline.setVisibility(View.GONE);
                textViewInStoreOnly.setVisibility(View.VISIBLE);
            } else {
                buttonBuyOnline.hideIcon();
                buttonBuyOnline.setVisibility(View.VISIBLE);
                // The department is compared in lower case. For example, "Classes" or "CLASSES"
                // gets the "Buy Online" label with its icon, and any other department gets the
                // shop-now string without the icon.
                if(deal.getDepartments().toLowerCase().equals("classes")){
                    buttonBuyOnline.setText("Buy Online");
                    buttonBuyOnline.showIcon();
                } else {
                    buttonBuyOnline.setText(context.getString(R.string.str_shopnow));
                    buttonBuyOnline.hideIcon();
                }
                textViewInStoreOnly.setVisibility(View.GONE);

                // The listener is replaced on every bind, so a click always acts on the deal bound
                // most recently.
                buttonBuyOnline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Current details tracking
                        Map<String, String> trackingDetails = new HashMap<>();
                        trackingDetails.put("c_appAdOfferName", deal.getTitle());
                        trackingDetails.put("c_appAdOffer", deal.getDeal());
                        trackingDetails.put("c_appAdOfferStartDate", Long.toString((long)deal.getSaleStartDate() * 1000L));
                        trackingDetails.put("c_appAdOfferExpirationDate", Long.toString((long)deal.getSaleEndDate() * 1000L));
                        // Links for classes go through a DialogManager dialog, which is given the
                        // action that opens the unsanitized link. Other links are first sanitized
                        // by the Deal and then passed to processDotcomLink.
                        if(deal.getDepartments().toLowerCase().equals("classes")) {
                            Runnable mContinueAction = new Runnable() {
                                @Override
                                public void run() {
                                    OCAPIUtils.startLinkIntent(deal.getBuyOnlineLinkURL(),true);
                                }
                            };
                            DialogManager.getInstance().showContinueToDotcomClasses(mContinueAction);
                        }else {
                            OCAPIUtils.processDotcomLink(deal.sanitizeBuyOnlineLink(deal.getBuyOnlineLinkURL()));
                        }
                    }
                });

            }
        } else {
            // With no link, the button is hidden and the in-store-only text is shown.
            buttonBuyOnline.setVisibility(View.GONE);
            textViewInStoreOnly.setVisibility(View.VISIBLE);
        }
    }
}
