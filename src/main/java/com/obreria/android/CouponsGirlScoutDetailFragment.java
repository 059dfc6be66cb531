/*
 * Shows one loyalty-program discount card: according to couponType, it fills a program header,
 * barcode text, online promo code, details text and an apply button from CouponManager, and draws
 * a Code 128 barcode image. couponType must be set before the view is created, and any value other
 * than the 4-H, teacher, military or healthcare codes takes the Girl Scout path. The texts are
 * filled at once in onCreateView, while the barcode bitmap waits for a global layout pass so the
 * image view's measured width can size it. encodeAsBitmap turns the barcode string into a ZXing
 * bit matrix and then a black-and-white bitmap, using guessAppropriateEncoding to decide whether a
 * character-set hint is needed.
 */
package com.obreria.android;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.Coupon4H;
import com.obreria.android.rest.models.CouponGirlScout;
import com.obreria.android.rest.models.CouponMilitary;
import com.obreria.android.rest.models.CouponTeacher;
import com.obreria.android.rest.models.Loyality.CouponHealthcare;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class CouponsGirlScoutDetailFragment extends BaseFragment {

    /**
     * Bound in onCreateView and configured by ViewFactory with the selected program's online promo
     * code.
     */
    FancyButton couponApplyButton;
    /**
     * Opaque ARGB colours written into the barcode bitmap: WHITE for unset matrix cells, BLACK for
     * set ones.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    /**
     * Program code compared against the LoyaltyProgramsFragment constants in onCreateView and in
     * the layout listener; it must be assigned before onCreateView runs, and any unmatched value
     * falls through to the Girl Scout branches.
     */
    public int couponType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the toolbar title in the inherited title field, which setupToolBar later shows.
        title = "Discount Card";
    }

    @Override
    public void setupToolBar() {
        // There is no left navigation here; the only exit the toolbar offers is the right-hand
        // close icon, which pops the fragment back stack through NavigationManager.
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.x_green_accent);
        ToolBar.getInstance().enableRightNavCustom(drawable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupons_girl_scout_detail, container, false);
        TextView programName = (TextView) rootView.findViewById(R.id.programName);
        final ImageView barcodeImage = (ImageView) rootView.findViewById(R.id.couponBarcodeImage);
        TextView couponBarcode = (TextView) rootView.findViewById(R.id.couponBarcode);
        TextView couponPromo = (TextView) rootView.findViewById(R.id.couponPromo);
        TextView couponDetails = (TextView) rootView.findViewById(R.id.couponDetails);
        TextView couponLegal = (TextView) rootView.findViewById(R.id.couponLegal);
        // Girl Scout details are the default text; the program checks below replace it for the
        // other four programs.
        couponDetails.setText(getString(R.string.girl_scout_coupon_details));

        SpannableString span = new SpannableString (getString(R.string.girl_scout_legal_disclaimer));
        // Tapping the link span opens the help-center content keyed "exclusions" on top of this
        // screen via NavigationManager.add.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HelpCenterContentFragment helpCenterContentFragment = new HelpCenterContentFragment();
                helpCenterContentFragment.contentId = "exclusions";
                NavigationManager.getInstance().add(helpCenterContentFragment);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super runs first so the default link styling is applied, then its colour is
                // replaced with the app's link colour and the underline is kept.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link));
                ds.setUnderlineText(true);
            }
        };
        // Both spans use fixed character offsets into the string resource, one bold range and one
        // tappable range; each range must lie inside the text for the current locale, since
        // setSpan throws IndexOutOfBoundsException when an end exceeds the length.
        span.setSpan(new StyleSpan(Typeface.BOLD), 182, 207, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(clickableSpan, 890, 910, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponLegal.setText(span);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it the
        // link text is styled but does nothing when tapped.
        couponLegal.setMovementMethod(LinkMovementMethod.getInstance());

        // program-specific details text
        if(couponType == LoyaltyProgramsFragment.FOUR_H_CD) {
            couponDetails.setText(getString(R.string.four_h_coupon_details));
        }else if(couponType == LoyaltyProgramsFragment.TEACHER_CD) {
            couponDetails.setText(getString(R.string.teacher_coupon_details));
        }else if(couponType == LoyaltyProgramsFragment.MILITARY_CD) {
            couponDetails.setText(getString(R.string.military_coupon_details));
        }else if(couponType == LoyaltyProgramsFragment.HEALTHCARE_CD) {
            couponDetails.setText(getString(R.string.heathcare_coupon_details));
        }
        couponApplyButton = (FancyButton)rootView.findViewById(R.id.couponApplyButton);
        // The barcode needs the image view's real width, which is zero until layout, so drawing is
        // deferred to a global layout callback.
        ViewTreeObserver observer = barcodeImage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = Math.round(barcodeImage.getWidth());
                // Height is a fixed 17.5% of the measured width: a 1000 px wide view gives
                // Math.round(1000 * 0.175) = 175 px.
                float scaleAmount = .175f;
                int height = Math.round(width * scaleAmount);

                // Every program uses Code 128; only the source of the string differs, with
                // healthcare reading getBarcode and the rest getInStoreBarcode.
                BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
                if(couponType == LoyaltyProgramsFragment.FOUR_H_CD){
                    Coupon4H coupon4H = CouponManager.getInstance().get4HDiscount();
                    Bitmap bmp = null;
                    try {
                        bmp = encodeAsBitmap(coupon4H.getInStoreBarcode(), barcodeFormat, width, height);
                        barcodeImage.setImageBitmap(bmp);
                        // remove listener so we don't generate the barcode again
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException e) {
                        // On a WriterException the listener is left registered, so encoding is
                        // retried on the next global layout pass.
                        Timber.e(e);
                    }
                }else if(couponType == LoyaltyProgramsFragment.TEACHER_CD){
                    CouponTeacher couponTeacher = CouponManager.getInstance().getTeacherDiscount();
                    Bitmap bmp = null;
                    try {
                        bmp = encodeAsBitmap(couponTeacher.getInStoreBarcode(), barcodeFormat, width, height);
                        barcodeImage.setImageBitmap(bmp);
                        // remove listener so we don't generate the barcode again
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException e) {
                        Timber.e(e);
                    }
                }else if(couponType == LoyaltyProgramsFragment.MILITARY_CD){
                    CouponMilitary couponMilitary = CouponManager.getInstance().getMilitaryDiscount();
                    Bitmap bmp = null;
                    try {
                        bmp = encodeAsBitmap(couponMilitary.getInStoreBarcode(), barcodeFormat, width, height);
                        barcodeImage.setImageBitmap(bmp);
                        // remove listener so we don't generate the barcode again
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException e) {
                        Timber.e(e);
                    }
                }else if(couponType == LoyaltyProgramsFragment.HEALTHCARE_CD){
                    CouponHealthcare couponHealthcare = CouponManager.getInstance().getHealthcareDiscount();
                    Bitmap bmp = null;
                    try {
                        bmp = encodeAsBitmap(couponHealthcare.getBarcode(), barcodeFormat, width, height);
                        barcodeImage.setImageBitmap(bmp);
                        // remove listener so we don't generate the barcode again
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException e) {
                        Timber.e(e);
                    }
                }else{
                    CouponGirlScout couponGS = CouponManager.getInstance().getGirlScoutDiscount();
                    Bitmap bmp = null;
                    try {
                        // A missing Girl Scout coupon passes null, which makes encodeAsBitmap
                        // return null; the image is then cleared and the listener still removed.
                        bmp = encodeAsBitmap(couponGS == null ? null : couponGS.getInStoreBarcode(), barcodeFormat, width, height);
                        barcodeImage.setImageBitmap(bmp);
                        // remove listener so we don't generate the barcode again
                        barcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (WriterException e) {
                        Timber.e(e);
                    }
                }
            }
        });
        // Texts and the apply button are filled right away, apart from the deferred barcode image;
        // each branch reads its coupon from CouponManager again instead of sharing the listener's
        // lookup.
        if(couponType == LoyaltyProgramsFragment.FOUR_H_CD){
            final Coupon4H coupon4H = CouponManager.getInstance().get4HDiscount();
            programName.setText(getContext().getResources().getString(R.string.str_4H_header));
            programName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.loyalty_4h_white), null, null, null);
            couponBarcode.setText(coupon4H.getInStoreBarcode());
            couponPromo.setText(coupon4H.getOnlinePromoCode());
            // The promo code shown in couponPromo is the same value handed to the apply button, so
            // both come from this single read of the coupon.
            ViewFactory.initApplyCouponButton(couponApplyButton, coupon4H.getOnlinePromoCode(), new Runnable() {
                @Override
                public void run() {
                    Map<String,String> myEvent = new HashMap<String, String>();
                    myEvent.put("c_appCouponJustForYou", "true");
                    myEvent.put("c_appCouponExpirationDate", "");
                    myEvent.put("c_appCouponUsage", "In-Store and Online");
                    myEvent.put("c_appCouponPromoCode", coupon4H.getOnlinePromoCode());
                    myEvent.put("c_appCouponName", "4H-Rewards");
                }
            });
        }else if(couponType == LoyaltyProgramsFragment.TEACHER_CD){
            final CouponTeacher couponTeacher = CouponManager.getInstance().getTeacherDiscount();
            programName.setText(getContext().getResources().getString(R.string.str_teacher_header));
            programName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_teacher_white), null, null, null);
            couponBarcode.setText(couponTeacher.getInStoreBarcode());
            couponPromo.setText(couponTeacher.getOnlinePromoCode());
            ViewFactory.initApplyCouponButton(couponApplyButton, couponTeacher.getOnlinePromoCode(), new Runnable() {
                @Override
                public void run() {
                    Map<String,String> myEvent = new HashMap<String, String>();
                    myEvent.put("c_appCouponJustForYou", "true");
                    myEvent.put("c_appCouponExpirationDate", "");
                    myEvent.put("c_appCouponUsage", "In-Store and Online");
                    myEvent.put("c_appCouponPromoCode", couponTeacher.getOnlinePromoCode());
                    myEvent.put("c_appCouponName", "Teacher Rewards");
                }
            });
        }else if(couponType == LoyaltyProgramsFragment.MILITARY_CD){
            final CouponMilitary couponMilitary = CouponManager.getInstance().getMilitaryDiscount();
            programName.setText(getContext().getResources().getString(R.string.str_militiary_header));
            programName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_military_white), null, null, null);
            couponBarcode.setText(couponMilitary.getInStoreBarcode());
            couponPromo.setText(couponMilitary.getOnlinePromoCode());
            ViewFactory.initApplyCouponButton(couponApplyButton, couponMilitary.getOnlinePromoCode(), new Runnable() {
                @Override
                public void run() {
                    Map<String,String> myEvent = new HashMap<String, String>();
                    myEvent.put("c_appCouponJustForYou", "true");
                    myEvent.put("c_appCouponExpirationDate", "");
                    myEvent.put("c_appCouponUsage", "In-Store and Online");
                    myEvent.put("c_appCouponPromoCode", couponMilitary.getOnlinePromoCode());
                    myEvent.put("c_appCouponName", "Military Rewards");
                }
            });
        }else if(couponType == LoyaltyProgramsFragment.HEALTHCARE_CD){
            final CouponHealthcare couponHealthcare = CouponManager.getInstance().getHealthcareDiscount();
            programName.setText(getContext().getResources().getString(R.string.str_healthcare_header));
            programName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_healthcare_white), null, null, null);
            // Healthcare coupons expose getBarcode and getPromocode instead of the in-store and
            // online getters used by the other programs.
            couponBarcode.setText(couponHealthcare.getBarcode());
            couponPromo.setText(couponHealthcare.getPromocode());
            ViewFactory.initApplyCouponButton(couponApplyButton, couponHealthcare.getPromocode(), new Runnable() {
                @Override
                public void run() {
                    Map<String,String> myEvent = new HashMap<String, String>();
                    myEvent.put("c_appCouponJustForYou", "true");
                    myEvent.put("c_appCouponExpirationDate", "");
                    myEvent.put("c_appCouponUsage", "In-Store and Online");
                    myEvent.put("c_appCouponPromoCode", couponHealthcare.getPromocode());
                    myEvent.put("c_appCouponName", "HealthCare Worker Rewards");
                }
            });
        }else{
            final CouponGirlScout couponGS = CouponManager.getInstance().getGirlScoutDiscount();
            // Only this path checks for a missing coupon; when it is absent, the barcode and promo
            // texts keep their inflated contents and the apply button is left unconfigured, and
            // programName is not set on this path in either case.
            if(couponGS != null) {
                // A null in-store barcode is shown as an empty text.
                couponBarcode.setText(couponGS.getInStoreBarcode() == null ? "" : couponGS.getInStoreBarcode());
                couponPromo.setText(couponGS.getOnlinePromoCode());
                ViewFactory.initApplyCouponButton(couponApplyButton, couponGS.getOnlinePromoCode(), new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> myEvent = new HashMap<String, String>();
                        myEvent.put("c_appCouponJustForYou", "true");
                        myEvent.put("c_appCouponExpirationDate", "");
                        myEvent.put("c_appCouponUsage", "In-Store and Online");
                        myEvent.put("c_appCouponPromoCode", couponGS.getOnlinePromoCode());
                        myEvent.put("c_appCouponName", "Girl Scout Rewards");
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * Returns null instead of a bitmap when contents is null or when ZXing rejects the request
     * with IllegalArgumentException; only WriterException reaches the caller. The requested width
     * and height go to the writer, and the bitmap takes the matrix's own dimensions.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }
        // Hints stay null when no character exceeds 0xFF, leaving the writer's default character
        // set; otherwise a UTF-8 CHARACTER_SET hint is added.
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            Timber.w(iae);
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row: cell (x, y) goes to y * width + x, so in a 600-wide matrix
        // cell (5, 2) lands at index 1205.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        // ARGB_8888 matches the packed int colours in pixels; setPixels copies them with a stride
        // equal to the row width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" at the first character above 0xFF, and null for an empty string or one whose
     * characters are all at most 0xFF; "ABC123" gives null, while text containing the euro sign
     * gives "UTF-8".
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
