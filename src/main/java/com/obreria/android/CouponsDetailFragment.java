/*
 * Shows one coupon: its name, type, an expiry line colored by state, an optional countdown, a
 * barcode and/or promo code chosen by type id, an apply button, the description, the legal text
 * and a save control. The coupon field is only read here, so it must be set before onCreateView;
 * if it is null, the layout is returned unfilled. Visibility is settled in order: everything is
 * hidden, then shown by type and promo code, and an expired coupon finally hides the codes and
 * disables both actions. The barcode bitmap is drawn by a layout listener once the image view has
 * a width.
 */
package com.obreria.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obreria.android.custom.CouponSaveLayout;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.StringUtils;
import com.obreria.android.utilities.ViewFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class CouponsDetailFragment extends BaseFragment {
    public CouponsDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Opaque ARGB pixel colors for set and clear barcode modules.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    Coupon coupon;
    /**
     * Null until onCreateView runs with a non-null coupon; it is exposed through
     * getCouponApplyButton.
     */
    FancyButton couponApplyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = "Coupon Detail";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_coupons_detail, container, false);

        TextView mJustYouText = (TextView) rootView.findViewById(R.id.justForYou);
        LinearLayout mTimerLayout = (LinearLayout) rootView.findViewById(R.id.linCouponsTimer);
        TextView mTxtCouponTimer = (TextView) rootView.findViewById(R.id.couponTimer);
        TextView mTxtCouponTitle = (TextView) rootView.findViewById(R.id.couponTimerTitle);
        ImageView mImgCouponTimer = (ImageView) rootView.findViewById(R.id.couponTimerImage);

        final ImageView barcodeImage = (ImageView) rootView.findViewById(R.id.couponBarcodeImage);

        final TextView couponBarcode = (TextView) rootView.findViewById(R.id.couponBarcode);
        TextView couponPromoStaticText = (TextView) rootView.findViewById(R.id.promoStaticText);
        final TextView couponPromo = (TextView) rootView.findViewById(R.id.couponPromo);

        if (coupon != null) {
            // getJustForMe is a nullable Boolean, so it is null-checked before unboxing.
            if (coupon.getJustForMe() != null && coupon.getJustForMe()) {
                mJustYouText.setVisibility(View.VISIBLE);
            }

            TextView couponName = (TextView) rootView.findViewById(R.id.couponName);
            couponName.setText(coupon.getName());

            TextView couponType = (TextView) rootView.findViewById(R.id.couponType);
            couponType.setText(coupon.getCouponType());

            final TextView couponExpireDate = (TextView) rootView.findViewById(R.id.couponExpireDate);
            // Uses the device's default locale and time zone, unlike the countdown, which fixes
            // US/Central.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");

            // The end date is multiplied by 1000, so it is in epoch seconds; the long literal
            // makes the product a long.
            String endDateString = sdf.format(new Date(coupon.getEndDate() * 1000L));

            int stringColorDefault = couponExpireDate.getCurrentTextColor();

            String resultString;

            // "Expires soon" is checked before "expired", so a coupon for which both return true
            // shows the "Expires" wording without the dimming.
            if (CouponManager.couponExpiresSoon(coupon)) {
                stringColorDefault = ContextCompat.getColor(getContext(), R.color.expiredRed);
                // Formats the ARGB color as hex and drops the first two digits, which are the
                // alpha; for example, 0xFF112233 gives FF112233 and then 112233 for the font tag.
                resultString = String.format("<font color=\"#%s\">Expires %s</font>", String.format("%X", stringColorDefault).substring(2), endDateString);
            } else if (CouponManager.couponIsExpired(coupon)) {
                stringColorDefault = ContextCompat.getColor(getContext(), R.color.expiredRed);
                ((ViewGroup) rootView).getChildAt(0).setAlpha(.50f);
                resultString = String.format("<font color=\"#%s\">Expired %s</font>", String.format("%X", stringColorDefault).substring(2), endDateString);
            } else {
                resultString = String.format("<font \"#%s\">THRU %s</font>", String.format("%X", stringColorDefault).substring(2), endDateString);
            }

            // A coupon that is not valid yet replaces whichever expiry text was built above with a
            // plain "Coming Soon!" line that has no font tag.
            if (CouponManager.couponNotValidYet(coupon)) {
                sdf = new SimpleDateFormat("EEE, MMM d, yyyy");

                String startDateString = sdf.format(new Date(coupon.getStartDate() * 1000L));

                resultString = String.format("Coming Soon! Begins %s",
                        startDateString);
            }

            if (coupon.getFlybuy() != null && coupon.getFlybuy()) {
                couponName.setText(coupon.getFlybuyTitle() + " \n" + coupon.getFlybuyDescribtion());
                mTimerLayout.setVisibility(View.VISIBLE);

                // Passes the barcode views as well, so the timer can hide them when the countdown
                // ends.
                showCouponTimer(coupon.getFlybuyDuration(), coupon.getStartedAt(), mTxtCouponTimer, mTxtCouponTitle, mImgCouponTimer, couponBarcode, barcodeImage);
            } else {
                mTimerLayout.setVisibility(View.GONE);
            }

            couponExpireDate.setText(Html.fromHtml(resultString));
            couponExpireDate.setVisibility(View.VISIBLE);

            // getGeofenceCompetitor reads an absent flag as false.
            if (coupon.getGeofenceCompetitor()) {
                couponExpireDate.setVisibility(View.GONE);
            }

            couponApplyButton = (FancyButton) rootView.findViewById(R.id.couponApplyButton);
            // The apply button stays hidden unless the promo-code branch below shows it.
            couponApplyButton.setVisibility(View.GONE);


            // All code views start hidden, and the type id and promo-code checks below choose
            // which to reveal.
            barcodeImage.setVisibility(View.GONE);
            couponBarcode.setVisibility(View.GONE);
            couponPromoStaticText.setVisibility(View.GONE);
            couponPromo.setVisibility(View.GONE);

            final String barcode = coupon.getBarcodeV2();


            // Type ids 2 and 3 show the barcode; any type except 2 that has a promo code also
            // shows the code and the apply button, so a type 3 coupon can show both.
            if (coupon.getTypeId() == 2 || coupon.getTypeId() == 3) {
                barcodeImage.setVisibility(View.VISIBLE);

                couponBarcode.setText(barcode);
                couponBarcode.setVisibility(View.VISIBLE);
            }

            if (coupon.getTypeId() != 2 && !StringUtils.isNullOrEmpty(coupon.getPromoCode())) {
                couponPromoStaticText.setVisibility(View.VISIBLE);
                couponPromo.setVisibility(View.VISIBLE);

                couponPromo.setText(coupon.getPromoCode());

                couponApplyButton.setVisibility(View.VISIBLE);

                // Hands ViewFactory the promo code and a Runnable; the Runnable gathers the
                // coupon's attributes, with the expiry converted to milliseconds.
                ViewFactory.initApplyCouponButton(couponApplyButton, coupon.getPromoCode(), new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("c_appCouponJustForYou", String.valueOf(coupon.getJustForMe()));
                        eventAttributes.put("c_appCouponExpirationDate", Long.toString(coupon.getEndDate() * 1000L));
                        eventAttributes.put("c_appCouponUsage", coupon.getCouponType());
                        eventAttributes.put("c_appCouponPromoCode", coupon.getPromoCode());
                        eventAttributes.put("c_appCouponName", coupon.getName());
                    }
                });
            }


            TextView couponDetails = (TextView) rootView.findViewById(R.id.couponDetails);

            // A null or empty description hides the details view instead of leaving a blank line.
            if (coupon.getDescription() != null && !coupon.getDescription().equals("")) {

                couponDetails.setText(coupon.getDescription());

            } else {
                couponDetails.setVisibility(View.GONE);
            }


            TextView couponLegal = (TextView) rootView.findViewById(R.id.couponLegal);
            couponLegal.setText(coupon.getLegalDisclaimer());

            ViewTreeObserver observer = barcodeImage.getViewTreeObserver();

            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int barcodeWidth = Math.round(barcodeImage.getWidth());
                    // The barcode is 17.5% as tall as it is wide: a 600 px width gives a 105 px
                    // height.
                    int barcodeHeight = Math.round(barcodeWidth * .175f);
                    BarcodeFormat format = BarcodeFormat.CODE_128;

                    try {
                        Bitmap bitmap = encodeAsBitmap(barcode, format, barcodeWidth, barcodeHeight);

                        barcodeImage.setImageBitmap(bitmap);

                        // Removed only after an encode without a WriterException; a null barcode
                        // yields a null bitmap, which still counts as done.
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException writerException) {
                        Timber.e(writerException);
                    }
                }
            });


            CouponSaveLayout saveCouponLayout = (CouponSaveLayout) rootView.findViewById(R.id.saveCouponLayout);
            // All the save-layout fields are set before refreshView, which draws from them.
            saveCouponLayout.coupon = coupon;
            saveCouponLayout.fm = getActivity().getFragmentManager();
            saveCouponLayout.isCouponSaved = CouponManager.getInstance().savedContains(coupon);
            saveCouponLayout.refreshView();


            // Runs last so it overrides the type and promo-code visibility above; the apply button
            // is disabled even when it is already hidden.
            if (CouponManager.couponIsExpired(coupon)) {
                barcodeImage.setVisibility(View.GONE);
                couponBarcode.setVisibility(View.GONE);
                couponPromoStaticText.setVisibility(View.GONE);
                couponPromo.setVisibility(View.GONE);

                couponApplyButton.setEnabled(false);
                saveCouponLayout.setEnabled(false);
            }
        }


        return rootView;
    }


    /**
     * The countdown end is startedAt plus the duration in epoch seconds, or the duration alone
     * when startedAt is null; time must be non-null because it is unboxed. Both the end and the
     * current time go through a US/Central format-and-parse round trip, which truncates them to
     * whole seconds. For example, a startedAt of 1700000000 with a duration of 3600 ends at
     * 1700003600 s.
     */
    private static void showCouponTimer(Integer time, Integer startedAt, final TextView mTxtCouponTimer, final TextView mTxtCouponTitle, final ImageView mImgCouponTimer, final TextView couponBarcode, final ImageView barcodeImage) {

        int totalTime = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("US/Central"));

        if (startedAt != null) {
            totalTime = time + startedAt;
        } else {
            totalTime = time;
        }

        String endTimeString = sdf.format(new Date(totalTime * 1000L));
        Date now = new Date();

        SimpleDateFormat nowDay = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.US);
        nowDay.setTimeZone(TimeZone.getTimeZone("US/Central"));

        String nowString = nowDay.format(now);

        try {

            Date endDate = sdf.parse(endTimeString);
            Date nowDate = sdf.parse(nowString);

            long endMillis = 0;
            long nowMillis = 0;


            if (endDate != null) {
                endMillis = endDate.getTime();
            }

            if (nowDate != null) {
                nowMillis = nowDate.getTime();
            }

            // Ticks once per second over the remaining milliseconds; Android's CountDownTimer
            // calls onFinish right away when that value is zero or less.
            new CountDownTimer(endMillis - nowMillis, 1000) {

                public void onTick(long millisUntilFinished) {

                    NumberFormat f = new DecimalFormat("00");

                    // Hours are not wrapped at 24, so 3,723,000 ms shows as 01 h : 02 m : 03 s and
                    // 26 hours shows as 26.
                    long hour = millisUntilFinished / 3600000;
                    long min = (millisUntilFinished / 60000) % 60;
                    long sec = (millisUntilFinished / 1000) % 60;

                    mTxtCouponTimer.setText(f.format(hour) + " h : " + f.format(min) + " m : " + f.format(sec) + " s");

                }

                public void onFinish() {
                    // When time runs out, the timer icon and title are hidden, the label reads
                    // "Coupon expired", and the barcode is hidden so it can no longer be scanned.
                    mImgCouponTimer.setVisibility(View.GONE);
                    mTxtCouponTitle.setVisibility(View.GONE);
                    mTxtCouponTimer.setText("Coupon expired");

                    couponBarcode.setVisibility(View.GONE);
                    barcodeImage.setVisibility(View.GONE);
                }

            }.start();

        } catch (ParseException e) {
            Timber.e(e);
        }
    }


    /**
     * Returns null if the view has not been created or was created without a coupon.
     */
    public FancyButton getCouponApplyButton() {

        return couponApplyButton;
    }

    /**
     * Returns null for null contents or for input that ZXing rejects with
     * IllegalArgumentException; a WriterException goes to the caller's catch.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            Timber.e(iae);
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Fills the pixels row by row: the index is y*width + x, so with a width of 600 the module
        // at x 5, y 1 is at index 605.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns UTF-8 only when some char is above 0xFF; otherwise it returns null and the writer
     * keeps its default character set.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
