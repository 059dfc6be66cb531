/*
 * Shows the signed-in user's rewards card: it reads the cached discount record from CouponManager,
 * fills in the barcode text, loyalty number and legal text, and draws a CODE_128 barcode once the
 * image view has a width. A spend summary is inflated into a layout that a button shows or hides.
 * When the cached record is more than 24 whole hours old, a REST email lookup runs in the
 * background. If that lookup returns an acceptable record, it is saved, read back into the shared
 * coupon field, and both updateBarcode and updateSummary run again.
 */
package com.obreria.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CouponsBossDetailFragment extends BaseFragment {
    public CouponsBossDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Opaque ARGB values written per module when the barcode matrix is turned into a bitmap: black
     * for set bits, white for clear ones.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    ImageView barcodeImage;
    TextView couponBarcode;
    TextView couponLoyaltyNumber;
    LinearLayout summaryLayout;
    /**
     * Assigned in onCreateView and replaced by the lookup callback after a successful refresh;
     * updateBarcode and updateSummary read it without a null check.
     */
    CouponBoss coupon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the view exists so setupToolBar can show it as the toolbar title.
        title = "Rewards Card";



    }

    @Override
    public void setupToolBar()
    {
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);

        Context context = getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.x_green_accent);

        // The custom right icon works as a close button, and the left navigation is disabled
        // above.
        ToolBar.getInstance().enableRightNavCustom(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the top back-stack entry from the fragment manager held by
                // NavigationManager.
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_coupons_boss_detail, container, false);

        // Must be read before updateBarcode and updateSummary, because both dereference coupon.
        coupon = CouponManager.getInstance().getBossDiscount();

        barcodeImage = (ImageView) rootView.findViewById(R.id.couponBarcodeImage);
        couponBarcode = (TextView) rootView.findViewById(R.id.couponBarcode);
        couponLoyaltyNumber = (TextView) rootView.findViewById(R.id.couponLoyaltyNumber);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.summaryLayout);


        // At this point the image view has not been laid out, so its width is zero; this call sets
        // only the text views, and the layout listener below draws the bitmap.
        updateBarcode();

        updateSummary();


        final Button spendSummaryButton = (Button) rootView.findViewById(R.id.spendSummaryButton);
        // The tag holds the toggle state: "closed" matches the initial label and the summary's
        // starting visibility, and each click flips the text, the visibility and the tag together.
        spendSummaryButton.setTag("closed");
        spendSummaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (spendSummaryButton.getTag().equals("closed")) {

                    spendSummaryButton.setText("Hide Spend Summary");
                    summaryLayout.setVisibility(View.VISIBLE);
                    spendSummaryButton.setTag("open");
                } else {
                    spendSummaryButton.setText("Show Spend Summary");
                    summaryLayout.setVisibility(View.GONE);
                    spendSummaryButton.setTag("closed");
                }
            }
        });




        TextView couponDetails = (TextView) rootView.findViewById(R.id.couponDetails);



        TextView couponLegal = (TextView) rootView.findViewById(R.id.couponLegal);

        String htmlDescription;
        // The loyalty id is passed as a format argument to the string resource, and Html.fromHtml
        // renders any markup the resource contains.
        htmlDescription = getResources().getString(R.string.boss_legal_disclaimer, coupon.getLoyaltyId());

        couponLegal.setText(Html.fromHtml(htmlDescription));

        ViewTreeObserver observer = barcodeImage.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                int barcodeWidth = Math.round(barcodeImage.getWidth());
                // The barcode height is 17.5% of the measured width, so a 800 px wide view gives a
                // 140 px tall code.
                int barcodeHeight = Math.round(barcodeWidth * .175f);
                BarcodeFormat format = BarcodeFormat.CODE_128;

                try
                {
                    Bitmap bitmap = encodeAsBitmap(coupon.getBarcode(), format, barcodeWidth, barcodeHeight);

                    barcodeImage.setImageBitmap(bitmap);

                    // The listener is removed only after the encode returns without a
                    // WriterException; if one is thrown, the listener stays and tries again on the
                    // next layout pass.
                    barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                catch (WriterException writerException)
                {
                    Timber.e(writerException);
                }
            }
        });

        return rootView;
    }



    /**
     * Both the image and the text end up visible; the bitmap is drawn here only when the view
     * already has a width, as happens when the refresh callback calls this after layout.
     */
    private void updateBarcode() {
        couponBarcode.setTypeface(FontFactory.getInstance().getAvenirNextBold());

        barcodeImage.setVisibility(View.GONE);
        couponBarcode.setVisibility(View.GONE);


            barcodeImage.setVisibility(View.VISIBLE);
            couponBarcode.setVisibility(View.VISIBLE);

            couponBarcode.setText(coupon.getBarcode());
            couponLoyaltyNumber.setText(coupon.getLoyaltyId());

            // Before the first layout the width is zero and the layout listener draws the image.
            int barcodeWidth = barcodeImage.getWidth();
            if (barcodeWidth > 0) {
                try {
                    // Uses the same 17.5% height ratio as the layout listener, so a redraw after a
                    // refresh matches the first drawing.
                    barcodeImage.setImageBitmap(encodeAsBitmap(coupon.getBarcode(), BarcodeFormat.CODE_128, barcodeWidth, Math.round(barcodeWidth * .175f)));
                } catch (WriterException writerException) {
                    Timber.e(writerException);
                }
            }

    }

    private void updateSummary() {
        // This method is also called from the asynchronous lookup callback, so nothing is done
        // when the fragment is no longer attached, and that includes the staleness check below.
        if (getActivity() != null) {
            // attachToRoot is false, so the parent only supplies the layout params; the view is
            // added by hand after the old content is cleared.
            View spendSummaryView = getActivity().getLayoutInflater().inflate(R.layout.coupons_boss_spend_summary, summaryLayout, false);
            TextView mSinceMemberTextView = (TextView) spendSummaryView.findViewById(R.id.memberTextView);

            mSinceMemberTextView.setText("Member Since " + CouponManager.getInstance().getDemandwareUser().getMembershipYear());


            TextView currentHeadline = (TextView) spendSummaryView.findViewById(R.id.currentHeadline);
            TextView previousHeadline = (TextView) spendSummaryView.findViewById(R.id.previousHeadline);
            TextView totalHeadline = (TextView) spendSummaryView.findViewById(R.id.totalHeadline);

            TextView currentAmount = (TextView) spendSummaryView.findViewById(R.id.currentAmount);
            TextView previousAmount = (TextView) spendSummaryView.findViewById(R.id.previousAmount);
            TextView totalAmount = (TextView) spendSummaryView.findViewById(R.id.totalAmount);

            TextView currentRewards = (TextView) spendSummaryView.findViewById(R.id.currentRewards);
            TextView previousRewards = (TextView) spendSummaryView.findViewById(R.id.previousRewards);


            // The amounts are the getter values joined after a dollar sign with no number
            // formatting; the total line shows the year-to-date rewards paid.
            currentAmount.setText("$" + coupon.getCurrQtrSpend());
            previousAmount.setText("$" + coupon.getPrevQtrSpend());
            totalAmount.setText("$" + coupon.getYTDRewardsPaid());

            String currentRewardString = "Rewards Earned: $" + coupon.getCurrQtrRewards();
            currentRewards.setText(currentRewardString);

            String previousRewardString = "Rewards Earned: $" + coupon.getPrevQtrRewards();
            previousRewards.setText(previousRewardString);

            // replace any summary shown before a refresh
            summaryLayout.removeAllViews();
            summaryLayout.addView(spendSummaryView);

            Long timeSinceUpdate = new Date().getTime();

            timeSinceUpdate = timeSinceUpdate - coupon.getLastUpdated();

            // Converts the age from milliseconds to whole hours with truncating integer division.
            // For example, 25.9 hours becomes 25, which triggers a refresh, while 24.9 hours
            // becomes 24, which does not.
            timeSinceUpdate = timeSinceUpdate / 1000 / 60 / 60;

            // refresh the discount data when it is older than a day
            if (timeSinceUpdate > 24) {

                lookUpEmail(coupon.getEmail());
            }
        }
    }

    /**
     * Sends an asynchronous lookup for the given email. On success, the first returned record may
     * replace the cached discount and refresh the screen; on failure, the cached data stays on
     * screen.
     */
    private void lookUpEmail(final String email) {

        Callback callback = new Callback<List<CouponBoss>>() {
            @Override
            public void onResponse(Call<List<CouponBoss>> call, Response<List<CouponBoss>> response) {

                // A missing or empty body leaves the current coupon and UI unchanged.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }

                List<CouponBoss> responseCoupons = new ArrayList<>();
                responseCoupons.addAll(response.body());

                // Only the first record in the response is considered.
                CouponBoss newCoupon = responseCoupons.get(0);

                // The record is accepted only when its status code is 0, it is marked as signed
                // up, it is not marked for removal, and its barcode is non-empty; equals is called
                // on each string getter, so each one must be non-null.
                if (newCoupon.getStatusCode() == 0 && newCoupon.getAlreadySignedUp().equals("Y") && !newCoupon.getRemovalStatus().equals("Y") && !newCoupon.getBarcode().equals("")) {

                    CouponManager.getInstance().saveBossDiscount(newCoupon);
                    // Read back from the manager after saving, so the field holds whatever the
                    // manager stores rather than the raw response object.
                    coupon = CouponManager.getInstance().getBossDiscount();

                    //update UI
                    updateBarcode();
                    // updateSummary clears summaryLayout before adding the new view, so the
                    // refreshed summary replaces the old one instead of stacking under it.
                    updateSummary();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {

                Timber.e(t);
            }
        };

        Call call = LoyaltyRestClient.getValidBossService().lookupEmailBoss(email);

        call.enqueue(callback);
    }

    /**
     * Returns null for null contents or when ZXing rejects the input with
     * IllegalArgumentException; a WriterException is passed to the caller, and the callers log it.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        // A character-set hint is added only for text that has a character above 0xFF; otherwise
        // the hints map stays null and the writer uses its default encoding.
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
        // The bitmap takes the matrix's own dimensions, not the requested ones.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so with a width of 800 the module at x 3, y 2 lands at
            // index 2*800+3 = 1603.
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
     * Any char above 0xFF, which is outside the ISO-8859-1 range, selects UTF-8; text such as
     * "ABC123" returns null and leaves the default encoding in place.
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
