/*
 * Shows the details of one coupon. newInstance stores the Promo as a Parcelable argument, and
 * onCreateView inflates the layout, sets the toolbar title, reads the Promo back and calls
 * configureUi. configureUi fills the title, subtitle, a "Valid thru" label, the SKU, the long
 * description and the legal link text. It also loads a barcode image with Ion from the
 * supplemental barcode URL after getAugmentedUrl reworks it. Each view is set only when its source
 * value is non-null, so otherwise the layout's own content remains.
 */
package com.welsavel.obreria.sections.coupon;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.R;
import com.welsavel.sdk.promos.promo.Promo;
import com.koushikdutta.ion.Ion;
import com.nestorledon.ezapp.FragmentBase;

import java.text.DateFormatSymbols;

public class CouponDetail extends FragmentBase{

    /**
     * Bundle key shared by newInstance and onCreateView for the Promo.
     */
    private static final String ARG_PROMO = "ARG_PROMO";

    private Promo mPromo;

    private View mView;

    public static CouponDetail newInstance(Promo promo) {
        CouponDetail fragment = new CouponDetail();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROMO, promo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.coupons_details_layout, container, false);
        AppToolBarService.setTitle(getTitle());

        // Without this argument mPromo stays null and configureUi leaves the layout unfilled.
        if (getArguments() != null && getArguments().containsKey(ARG_PROMO)) {
            mPromo = (Promo) getArguments().getParcelable(ARG_PROMO);
        }

        configureUi();

        return mView;
    }

    private void configureUi() {

        // Both the promo and the inflated view are needed before any lookup; mView is set just
        // before this runs.
        if (mPromo != null && mView != null) {
            TextView titleTv = (TextView) mView.findViewById(R.id.coupon_title);
            titleTv.setTextSize(20);
            TextView subtitleViewTv = (TextView) mView.findViewById(R.id.coupon_subtitle);
            TextView dateTv = (TextView) mView.findViewById(R.id.coupon_validDate);
            TextView detailsTv = (TextView) mView.findViewById(R.id.coupon_detail_text);
            TextView smallPrintTv = (TextView) mView.findViewById(R.id.coupon_detail_smallPrint);
            ImageView barcodeIv = (ImageView) mView.findViewById(R.id.coupon_detail_barcode);
            TextView legalLinkTv = (TextView) mView.findViewById(R.id.coupon_legal_link);

            if (mPromo != null && mPromo.getProdName() != null) {
                titleTv.setText(mPromo.getProdName());
            }

            if (mPromo != null && mPromo.getShortDesc() != null) {
                subtitleViewTv.setText(mPromo.getShortDesc());
            }

            String couponDate = "";
            // The value is read only when the supplemental data holds the key; otherwise
            // couponDate stays empty.
            if (mPromo != null && mPromo.getSupplementalData() != null && mPromo.getSupplementalData().get("coupon_end_date") != null) {
                couponDate = mPromo.getSupplementalDataValue("coupon_end_date");
            }

            // "none" anywhere in the value blanks it, but "tbd" must be the whole value here,
            // unlike the list rows, which blank it anywhere.
            if (couponDate == null || couponDate.isEmpty() || couponDate.toLowerCase().contains("none") || couponDate.toLowerCase().equals("tbd")) {
                couponDate = "";
            } else {

                // Read as year-month-day; substring(0, 10) needs at least 10 characters. A month
                // text of "07" selects index 6 of the full month names, giving "Valid thru <month>
                // <day>, <year>".
                if (couponDate.length() < 20 && couponDate.contains("-")) {
                    String[] dateSplit = couponDate.substring(0, 10).split("-");
                    int month = Integer.parseInt(dateSplit[1]);
                    dateSplit[1] = (new DateFormatSymbols()).getMonths()[month - 1];
                    couponDate = dateSplit[1] + " " + dateSplit[2] + ", " + dateSplit[0];
                    couponDate = "Valid thru " + couponDate;
                } else {
                    couponDate = "Valid thru " + couponDate;
                }
            }

            dateTv.setText(couponDate);

            if (mPromo != null && mPromo.getSupplementalData() != null && mPromo.getSupplementalData().get("coupon_barcode_url") != null) {

                // The supplemental value is turned into text with toString, and Ion fetches the
                // bitmap and sets it on barcodeIv once it arrives.
                String augmentedUrl = getAugmentedUrl(mPromo.getSupplementalData().get("coupon_barcode_url").toString());
                Ion.with(getActivity())
                        .load(augmentedUrl).withBitmap()
                        .intoImageView(barcodeIv);

            }


            if (mPromo != null && mPromo.getSku() != null && !mPromo.getSku().isEmpty()) {
                detailsTv.setText(mPromo.getSku());
            }

            // Lets long small-print text scroll inside its own TextView.
            smallPrintTv.setMovementMethod(new ScrollingMovementMethod());

            if (mPromo != null && mPromo.getLongDescr() != null) {
                smallPrintTv.setText(mPromo.getLongDescr());
            }

            if (mPromo != null && mPromo.getSupplementalData() != null
                    && mPromo.getSupplementalData().get("LegalLink") != null) {
                // The link is shown as plain text in the view.
                String legalLink = mPromo.getSupplementalData().get("LegalLink").toString();
                legalLinkTv.setText(legalLink);
            }
        }
    }

    // Rebuilds known barcode service URLs with size parameters; other URLs are returned unchanged
    private String getAugmentedUrl(String oldUrl) {
        // Hosts are matched by substring. The first branch keeps the scheme, authority and path,
        // sets "s" to 14 and copies only the "d" parameter. The second keeps the path and sets
        // only "width" to 600; the other original query parameters are dropped in both.
        Uri uri = Uri.parse(oldUrl);
        String host = uri.getHost();
        String value = uri.getQueryParameter("d");
        Uri newUri = null;

        if (host.contains("qrcode.kaywa")) {
            // The leading slash is removed because the builder adds its own separator before the
            // segment.
            String path = uri.getPath().replaceFirst("/", "");
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme())
                    .authority(uri.getAuthority())
                    .appendPath(path)
                    .appendQueryParameter("s", "14")
                    .appendQueryParameter("d", value);
            newUri = builder.build();

        } else if (host.contains("barcodes4")) {
            String path = uri.getPath().replaceFirst("/", "");
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(uri.getScheme())
                    .authority(uri.getAuthority())
                    .path(path)
                    .appendQueryParameter("width", "600");
            newUri = builder.build();
        }

        return newUri != null ? newUri.toString() : oldUrl;
    }


    @Override
    public int getLayoutId() {
        // Returns 0 here, and inflate returns null, because the view is built in onCreateView.
        return 0;
    }

    @Override
    public View inflate(Context context) {
        return null;
    }

    @Override
    public String getTitle() {
        return "Coupon Detail";
    }

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }
}
