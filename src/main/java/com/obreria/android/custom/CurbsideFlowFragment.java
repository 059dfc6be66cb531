/*
 * Drives one screen of a pickup order flow, for either curbside or in-store pickup, by showing,
 * hiding and filling sections of a single inflated layout according to a CurbsideState chosen
 * before the view is built. The host calls setState, setCurbsideOrderInfo and
 * setCurbsidePickUpFragment or setCurbsideInStoreFragment first, because onCreateView ends in
 * setupState, which reads all of them to choose one setup method. Each setup method sets the
 * image, texts and visibilities, then wires a footer whose call, directions and item-list taps
 * launch intents and report events to the owning fragment. In the begin state, vehicle and color
 * tiles and the two Other text fields fill selectedCarName and selectedColorName; once both are
 * non-empty, the host's bottom button is enabled and the step-one listener receives them. In the
 * complete states, star taps and comment text go straight to the owning fragment, which keeps
 * them.
 */
package com.obreria.android.custom;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obreria.android.CurbsideInStoreFragment;
import com.obreria.android.CurbsidePickUpFragment;
import com.obreria.android.MainActivity;
import com.obreria.android.OrderItemsTray;
import com.obreria.android.R;
import com.obreria.android.local.models.CurbsideOrderInfo;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.CurbsideHours;
import com.obreria.android.rest.models.CurbsideHoursResponse;
import com.obreria.android.rest.models.OrderShipment;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.UtcDateTypeAdapter;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds a reference to every section of the flow layout plus one current state. Apart from the
 * chosen car and color names, results such as button state, rating and comments are pushed to the
 * owning fragment instead of being stored here.
 */
public class CurbsideFlowFragment extends Fragment {

    /**
     * setupState has a branch for ten of these twelve screens. STATE_ENABLE_LOCATION and
     * STATE_ENABLE_NOTIFICATIONS match none of its branches, so for them the layout stays as
     * inflated.
     */
    public enum CurbsideState {
        STATE_BEGIN(0),
        STATE_ON_THE_WAY(1),
        STATE_ARRIVED(2),
        STATE_COMPLETE(3),
        STATE_CLOSED(4),
        STATE_ERROR(5),
        STATE_ENABLE_LOCATION(6),
        STATE_ENABLE_NOTIFICATIONS(7),
        STATE_IN_STORE_BEGIN(8),
        STATE_IN_STORE_ON_THE_WAY(9),
        STATE_IN_STORE_ARRIVED(10),
        STATE_IN_STORE_COMPLETE(11);

        /**
         * Numeric code equal to the constant's position, 0 through 11, returned by getState; for
         * example STATE_ARRIVED gives 2 and STATE_IN_STORE_COMPLETE gives 11.
         */
        private int state;

        private CurbsideState(int s) {
            state = s;
        }

        public int getState() {
            return state;
        }
    }
    /**
     * Vehicle tiles in display order. setupStateBegin builds one CurbsideCarView per constant,
     * using id as the drawable resource and name as the label.
     */
    public enum Cars {
        CAR (R.drawable.curbside_car_car, "Car"),
        SUV (R.drawable.curbside_car_suv, "SUV"),
        MINIVAN (R.drawable.curbside_car_minivan, "Minivan"),
        TRUCK (R.drawable.curbside_car_truck, "Truck"),
        WAGON (R.drawable.curbside_car_wagon, "Wagon"),
        VAN (R.drawable.curbside_car_van, "Van"),
        OTHER (R.drawable.curbside_car_other, "Other");

        /**
         * Drawable resource shown as the tile image.
         */
        private int id;
        /**
         * Label shown on the tile and stored as selectedCarName when the tile is chosen. OTHER's
         * label is also compared in the tap handler to reveal the free-text vehicle input.
         */
        private String name;

        Cars(int drawableId, String name) {
            this.id = drawableId;
            this.name = name;
        }
    }
    /**
     * Color tiles in display order, built the same way as Cars. The color tap handler detects
     * Other by comparing against Cars.OTHER.name, so the text of that label and of this OTHER's
     * label must stay equal.
     */
    public enum Colors {
        WHITE (R.drawable.curbside_car_color_white, "White"),
        SILVER (R.drawable.curbside_car_color_silver, "Silver"),
        GRAY (R.drawable.curbside_car_color_gray, "Gray"),
        BLACK (R.drawable.curbside_car_color_black, "Black"),
        BROWN (R.drawable.curbside_car_color_brown, "Brown"),
        YELLOW (R.drawable.curbside_car_color_yellow, "Yellow"),
        RED (R.drawable.curbside_car_color_red, "Red"),
        BLUE (R.drawable.curbside_car_color_blue, "Blue"),
        GREEN (R.drawable.curbside_car_color_green, "Green"),
        OTHER (R.drawable.curbside_car_color_other, "Other");

        /**
         * Drawable resource for the color swatch.
         */
        private int id;
        /**
         * Label shown under the swatch and stored as selectedColorName when chosen.
         */
        private String name;

        Colors(int drawableId, String name) {
            this.id = drawableId;
            this.name = name;
        }
    }

    /**
     * Target for clearFocus: moving focus here makes the Other inputs lose it, which runs their
     * focus-lost validation.
     */
    private View focusThief;
    private LinearLayout mainLayout;
    private LinearLayout mLinHeaderImage;
    private TextView textViewAlert;
    private ImageView imageView;
    private TextView headlineTextView;
    private LinearLayout storeDetailsLayout;
    private TextView pickupHoursTextView;
    private TextView instructionsTextView;
    private TextView addressTextView;
    private LinearLayout mLinVehicleTypeColor;
    private LinearLayout carLayout;
    private FormTextField otherVehicleInput;
    private LinearLayout colorLayout;
    private FormTextField otherColorInput;
    private LinearLayout enableLocationLayout;
    private FancyButton enableButton;
    private FancyButton skipButton;
    private LinearLayout footer;
    private LinearLayout footerButtonsLayout;
    private LinearLayout orderInfoLayout;
    private LinearLayout mInStoreDetailsLayout;
    private TextView orderNumberTextView;
    private TextView order_inStore_TextView;
    private TextView viewItemsButton;
    private TextView viewItemsInStoreButton;
    private LinearLayout callStoreLayout;
    private TextView issuesTextView;
    private TextView callStoreButton;
    private LinearLayout ratingLayout;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private FormMultilineTextField ratingTextField;
    private ImageButton directionsButton;
    private LinearLayout orderIdLayout;
    private TextView orderId;
    private ImageButton callStore;
    private View bottomSpace;

    /**
     * Told the vehicle and color names each time checkButtonState finds both filled; may be null,
     * in which case that step is skipped.
     */
    private OnStepOneCompletedListener onStepOneCompletedListener;
    /**
     * Host for the curbside path. The begin, on-the-way, arrived and complete states, and
     * setupFooter, call it without a null check, so it must be set for those states.
     */
    private CurbsidePickUpFragment curbsidePickUpFragment;
    /**
     * Host for the in-store path. The in-store states and setupInStoreFooter's call-store taps
     * call it without a null check. The error states use it only when the curbside host is null.
     */
    private CurbsideInStoreFragment curbsideInStoreFragment;
    public interface OnStepOneCompletedListener {
        void onStepOneCompleted(String vehicle, String color);
    }

    /**
     * Filled by setupStateBegin. Each tile tap deselects every entry here before selecting its own
     * tile, so at most one vehicle is marked at a time.
     */
    private ArrayList<CurbsideCarView> curbsideCarViews = new ArrayList<>();
    /**
     * Color counterpart of curbsideCarViews, giving single choice among the color tiles in the
     * same way.
     */
    private ArrayList<CurbsideColorView> curbsideColorViews = new ArrayList<>();

    /**
     * Set by setState before the view is created. A null value matches no branch in setupState,
     * leaving the layout as inflated.
     */
    private CurbsideState currentState;

    /**
     * Supplied by setCurbsideOrderInfo. The on-the-way and in-store states and every footer setup
     * dereference it, so it must be set before onCreateView for those states.
     */
    private CurbsideOrderInfo curbsideOrderInfo;
    /**
     * Stored by setErrorMessage; the error screens take their text from string resources instead.
     */
    private String errorMessage;

    private FancyButton callStoreOnError;

    /**
     * Null until a tile is picked or text is typed. Typed values are trimmed, so input made only
     * of whitespace counts as empty in the checks below.
     */
    private String selectedCarName = null;
    private String selectedColorName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curbside_flow, container, false);

        focusThief = view.findViewById(R.id.focusThief);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        mLinHeaderImage = (LinearLayout) view.findViewById(R.id.linHeaderImage);
        textViewAlert = (TextView) view.findViewById(R.id.textViewAlert);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        headlineTextView = (TextView) view.findViewById(R.id.headlineTextView);
        storeDetailsLayout = (LinearLayout) view.findViewById(R.id.storeDetailsLayout);
        pickupHoursTextView = (TextView) view.findViewById(R.id.tv_pickupHours);
        instructionsTextView = (TextView) view.findViewById(R.id.instructionsTextView);
        addressTextView = (TextView) view.findViewById(R.id.addressTextView);
        directionsButton = (ImageButton) view.findViewById(R.id.iv_direction);
        mLinVehicleTypeColor = (LinearLayout) view.findViewById(R.id.linVehicleTypeColor);
        carLayout = (LinearLayout) view.findViewById(R.id.carLayout);
        otherVehicleInput = (FormTextField) view.findViewById(R.id.otherVehicleInput);
        colorLayout = (LinearLayout) view.findViewById(R.id.colorLayout);
        otherColorInput = (FormTextField) view.findViewById(R.id.otherColorInput);
        enableLocationLayout = (LinearLayout) view.findViewById(R.id.enableLocationLayout);
        enableButton = (FancyButton) view.findViewById(R.id.enableButton);
        skipButton = (FancyButton) view.findViewById(R.id.skipButton);
        footer = (LinearLayout) view.findViewById(R.id.footer);
        footerButtonsLayout = (LinearLayout) view.findViewById(R.id.footerButtonsLayout);
        orderInfoLayout = (LinearLayout) view.findViewById(R.id.orderInfoLayout);
        mInStoreDetailsLayout = (LinearLayout) view.findViewById(R.id.inStoreDetailsLayout);
        orderNumberTextView = (TextView) view.findViewById(R.id.orderNumberTextView);
        order_inStore_TextView = (TextView) view.findViewById(R.id.order_inStore_TextView);
        viewItemsButton = (TextView) view.findViewById(R.id.viewItemsButton);
        viewItemsInStoreButton = (TextView) view.findViewById(R.id.viewItemsInStoreButton);
        callStoreLayout = (LinearLayout) view.findViewById(R.id.callStoreLayout);
        issuesTextView = (TextView) view.findViewById(R.id.issuesTextView);
        callStoreButton = (TextView) view.findViewById(R.id.callStoreButton);
        ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        ratingTextField = (FormMultilineTextField) view.findViewById(R.id.ratingTextField);
        orderIdLayout = (LinearLayout) view.findViewById(R.id.orderIdLayout);
        orderId = (TextView) view.findViewById(R.id.tv_orderId);
        callStore = (ImageButton) view.findViewById(R.id.iv_call);
        bottomSpace = view.findViewById(R.id.bottom_space);
        callStoreOnError = (FancyButton) view.findViewById(R.id.callStoreButtonOnError);

        setupState();

        return view;
    }

    /**
     * When showing, it first asks MainActivity to hide the keyboard, then tells the host 250 ms
     * later through a Handler posted on the current thread's looper. When hiding, it tells the
     * host at once. Both paths need curbsidePickUpFragment to be set.
     */
    private void showBottomBar(final boolean show) {
        if (show) {
            ((MainActivity) getActivity()).hideKeyboard(imageView);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    curbsidePickUpFragment.showBottomBar(show);
                }
            }, 250);
        }
        else {
            curbsidePickUpFragment.showBottomBar(show);
        }
    }

    /**
     * Moves focus to focusThief, taking it from any text input; a focused Other input then runs
     * its focus-lost validation.
     */
    public void clearFocus() {
        focusThief.requestFocus();
    }

    /**
     * Shared by both Other inputs. On the keyboard's Done action it hides the keyboard, clears
     * focus from the field and then moves focus to focusThief, and returns true to consume the
     * action. Any other action returns false so the default handling runs.
     */
    TextView.OnEditorActionListener doneListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ((MainActivity) getActivity()).hideKeyboard(mainLayout);
                v.clearFocus();
                clearFocus();
                return true;
            }
            return false;

        }
    };

    /**
     * Called after every edit of the vehicle field and when it loses focus. A null or empty name
     * shows the field's error, passing false to showError. A non-empty name leaves the error as
     * onTextChanged already left it, hidden. Either way the begin-state button check follows.
     */
    private void validateCarName() {
        // update the error state if the car name is an empty String
        if (selectedCarName == null || selectedCarName.length() < 1) {
            otherVehicleInput.showError(false);
        }

        // check button state
        checkButtonState(CurbsideState.STATE_BEGIN);
    }

    /**
     * Same flow as validateCarName for the color field: an empty name shows the color error, then
     * the button check runs.
     */
    private void validateColorName() {
        // update the error state if the color name is an empty String
        if (selectedColorName == null || selectedColorName.length() < 1) {
            otherColorInput.showError(false);
        }

        // check button state
        checkButtonState(CurbsideState.STATE_BEGIN);
    }

    /**
     * Acts only while currentState is STATE_BEGIN; the state argument itself is not read. Example:
     * car "SUV" with color still null gives false and disables the host button; once color becomes
     * "Red" the button is enabled and the listener receives ("SUV", "Red"). The listener is called
     * again on every later check while both names stay filled.
     */
    private void checkButtonState(CurbsideState state) {
        // enable button only when both car name and color have a value and if STATE_BEGIN
        if (currentState == CurbsideState.STATE_BEGIN) {
            // True only when both names are non-null and at least one character long after the
            // trimming done on typed input.
            boolean enableBtn = (selectedCarName != null && selectedCarName.length() > 0 && selectedColorName != null && selectedColorName.length() > 0);
            curbsidePickUpFragment.enableBottomButton(enableBtn);
            if(enableBtn && onStepOneCompletedListener != null) onStepOneCompletedListener.onStepOneCompleted(selectedCarName, selectedColorName);
        }
    }

    /**
     * Must be called before the view is created for curbside states, since setupState and the
     * footers call this host directly.
     */
    public void setCurbsidePickUpFragment(CurbsidePickUpFragment f) {
        curbsidePickUpFragment = f;
    }
    public void setCurbsideInStoreFragment(CurbsideInStoreFragment f){curbsideInStoreFragment = f;}
    /**
     * Only stores the value; nothing is redrawn. It takes effect the next time onCreateView runs
     * setupState.
     */
    public void setState(CurbsideState state) {
        currentState = state;
    }

    /**
     * Replaces the order info that the footers and store-detail states read. Click handlers read
     * it again at tap time, so later changes to the same object are picked up.
     */
    public void setCurbsideOrderInfo(CurbsideOrderInfo curbsideOrderInfo) {
        this.curbsideOrderInfo = curbsideOrderInfo;
    }

    /**
     * Dispatches to exactly one setup method for currentState, using an if-else chain, so a null
     * state or an unlisted state does nothing.
     */
    private void setupState() {
        if (currentState == CurbsideState.STATE_BEGIN) {
            setupStateBegin();
        } else if (currentState == CurbsideState.STATE_ON_THE_WAY) {
            setupStateOnTheWay();
        } else if (currentState == CurbsideState.STATE_ARRIVED) {
            setupStateArrived();
        } else if (currentState == CurbsideState.STATE_COMPLETE) {
            setupStateComplete();
        } else if (currentState == CurbsideState.STATE_CLOSED) {
            setupStateClosed();
        } else if (currentState == CurbsideState.STATE_ERROR) {
            // STATE_ERROR splits in two: if either non-null host reports a cancelled order, the
            // cancellation message is shown; otherwise the generic error is shown. A null host is
            // skipped rather than dereferenced.
            if ((curbsidePickUpFragment != null && curbsidePickUpFragment.isOrderCancelled())
                || (curbsideInStoreFragment != null && curbsideInStoreFragment.isOrderCancelled())) {
                 setupStateCancelledError();
            }
            else {
                setupStateError();
            }
        } else if(currentState == CurbsideState.STATE_IN_STORE_BEGIN){
            setupStateInStoreBegin();
        } else if (currentState == CurbsideState.STATE_IN_STORE_ON_THE_WAY){
            setupStateInStoreOnTheWay();
        } else if (currentState == CurbsideState.STATE_IN_STORE_ARRIVED){
            setupStateInStoreArrived();
        } else if (currentState == CurbsideState.STATE_IN_STORE_COMPLETE){
            setupStateInStoreComplete();
        }
    }

    /**
     * In-store version of the complete screen. It wires the star rating and comment field to
     * curbsideInStoreFragment, then shows either the already-picked-up notice or the thank-you
     * layout, depending on the host's isOrderCompleted.
     */
    private void setupStateInStoreComplete() {
        final Drawable ratingFilled = ContextCompat.getDrawable(getContext(), R.drawable.ic_stars_filled);
        final Drawable ratingEmpty = ContextCompat.getDrawable(getContext(), R.drawable.ic_empty_star);

        // A single listener shared by all five stars. It works out which star was tapped from the
        // view's tag, so each star must carry its position as text.
        View.OnClickListener ratingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stars are collected in display order on every tap, so that list index j maps
                // to the star with tag j + 1.
                List<ImageView> stars = new ArrayList<>();
                stars.add(star1);
                stars.add(star2);
                stars.add(star3);
                stars.add(star4);
                stars.add(star5);

                // Parses the tapped star's tag as an int; the tag must be a whole number in text
                // form, or parsing fails with an exception.
                int index = Integer.valueOf(v.getTag().toString());

                // The rating is stored in the in-store host only; this class keeps no copy of it.
                curbsideInStoreFragment.setRating(index);

                // Fills every star up to and including the tapped one. Example: index 3 fills
                // stars 1 to 3 (j = 0, 1, 2 satisfy 3 >= j + 1) and empties stars 4 and 5.
                for (int j = 0; j < 5; ++j) {
                    if (index >= j + 1) {
                        stars.get(j).setImageDrawable(ratingFilled);
                    } else {
                        stars.get(j).setImageDrawable(ratingEmpty);
                    }
                }
            }
        };

        star1.setOnClickListener(ratingClickListener);
        star2.setOnClickListener(ratingClickListener);
        star3.setOnClickListener(ratingClickListener);
        star4.setOnClickListener(ratingClickListener);
        star5.setOnClickListener(ratingClickListener);

        // Each change sends the whole current text to the host, so the host's comments always
        // equal the field's content.
        ratingTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                curbsideInStoreFragment.setComments(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {  }
        });

        // When the host reports the order already completed, the rating screen becomes a notice:
        // the footer is hidden and a message with a tappable support number appears.
        if (curbsideInStoreFragment.isOrderCompleted()) {
            footer.setVisibility(View.GONE);

            // show order picked up message
            textViewAlert.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_order_already_picked));

            // adjust image size
            imageView.getLayoutParams().height = ViewFactory.dpToPx(280);
            imageView.getLayoutParams().width = ViewFactory.dpToPx(240);
            imageView.requestLayout();

            headlineTextView.setVisibility(View.GONE);
            instructionsTextView.setText("Order Already Picked-Up!");

            // The support number appears in the message text and again in phoneNumber below. The
            // span offsets depend on where it sits in this text, so the message, the offset and
            // the number must change together.
            SpannableStringBuilder sb = new SpannableStringBuilder("This order has already been picked up. If you feel you’re getting this in error, " +
                    "please call customer support at 555-010-0142");
            final String phoneNumber = "555-010-0142";
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the default link styling but removes the underline, leaving the color
                    // set by setLinkTextColor.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTProBold.otf");
            // Character offset where the number begins in the message. With a 12-character number
            // the span runs from 113 to 125, which is the end of the text.
            int linkStart = 113;
            int lineEnd = linkStart + phoneNumber.length();
            CustomTypefaceSpan newFontSpan = new CustomTypefaceSpan("",typeface);
            // The bold font span is exclusive-inclusive, so text appended at its end would also be
            // bold. The click span is exclusive-exclusive and covers only the given range.
            sb.setSpan(newFontSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(clickableSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewAlert.setText(sb);
            textViewAlert.setLinkTextColor(getResources().getColor(R.color.color_text_dark));
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so
            // the number would not respond.
            textViewAlert.setMovementMethod(LinkMovementMethod.getInstance());
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mainLayout.requestLayout();


        } else {
            // Normal completion: a thank-you image and text in the regular font at 150 by 150 dp,
            // with the rating controls left visible.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_curbside_complete));
            headlineTextView.setText("Order Complete!");
            instructionsTextView.setText("Thank you for your order. We hope to see you again soon.");
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTProRegular.otf");
            instructionsTextView.setTypeface(typeface);
            // adjust image size
            imageView.getLayoutParams().height = ViewFactory.dpToPx(150);
            imageView.getLayoutParams().width = ViewFactory.dpToPx(150);
            imageView.requestLayout();
        }
        // adjust textViewAlert text size
        textViewAlert.setTextSize(16);
        textViewAlert.requestLayout();

        // adjust instructionsTextView text size
        instructionsTextView.setTextSize(18);
        instructionsTextView.requestLayout();

        // Runs in both branches, together with the visibility changes below, so the store,
        // vehicle, footer-button and location sections are hidden whether or not the order was
        // already picked up.
        ratingTextField.setActionDone();
        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        footerButtonsLayout.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
        mInStoreDetailsLayout.setVisibility(View.GONE);
    }
    /**
     * In-store arrival screen: a larger image, a message telling the customer where to go in the
     * store, and the in-store details section shown in place of the store address and order id.
     */
    private void setupStateInStoreArrived() {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cubside_instore_pickup));
        headlineTextView.setText("Welcome to Stitchworks!");

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(320);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(260);

        imageView.requestLayout();

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(60));
        mLinHeaderImage.requestLayout();

        ratingLayout.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.VISIBLE);
        instructionsTextView.setText("Just head into store and go to the checkout register to pickup your order");
        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
        footerButtonsLayout.setVisibility(View.GONE);
        mInStoreDetailsLayout.setVisibility(View.VISIBLE);

        // Wires call-store and item-list taps to the in-store host, and shows the order number
        // only for signed-in users.
        setupInStoreFooter();
    }

    /**
     * In-store begin screen: shows the store address with a directions button, the order number
     * and today's pickup hours, and hides the footer.
     */
    private void setupStateInStoreBegin() {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cubside_instore));
        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(230);
        imageView.requestLayout();

        headlineTextView.setText("Tell us when you are on your way!");

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(30));

        instructionsTextView.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        storeDetailsLayout.setVisibility(View.VISIBLE);

        orderIdLayout.setVisibility(View.VISIBLE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);

        // set address
        orderId.setText("Order: " + curbsideOrderInfo.getOrderNumber());
        addressTextView.setText(curbsideOrderInfo.getFlyBuyOrder().getSite().getFullAddress());
        // Builds a maps link with the site's latitude and longitude as the destination. The
        // coordinates are read at tap time, then the tap is reported to the in-store host as
        // "directions_tap".
        directionsButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://maps.google.com/maps?&daddr=%s,%s", curbsideOrderInfo.getFlyBuyOrder().getSite().getLatitude(), curbsideOrderInfo.getFlyBuyOrder().getSite().getLongitude())));
                getContext().startActivity(intent);
                curbsideInStoreFragment.trackEvent("directions_tap",null);
            }
        });
        // set pickup hours
        if (curbsideOrderInfo.isFromLink()) {
            ObreriaRestClient.getV2Service().getCurbsideHours(curbsideOrderInfo.getFlyBuyOrder().getSite().getId()).enqueue(new Callback<CurbsideHoursResponse>() {
                @Override
                public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response) {
                    if (response.body() != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
                        // dayOfWeek - 1 maps Sunday to 0. Example: on a Wednesday DAY_OF_WEEK is
                        // 4, so only the entry with id 3 matches.
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        if(response.body().getRegularHours()!=null) {
                            for (CurbsideHours hours : response.body().getRegularHours()) {
                                // Stores today's hours as open and close times in 12-hour form
                                // joined by " - ". If several entries match, the last one wins. If
                                // none match, the value held before the request is kept and shown.
                                if (hours.getId() == dayOfWeek - 1) {
                                    curbsideOrderInfo.setHours(UtcDateTypeAdapter.parseTimeTo12Hours(hours.getOpen()) + " - " + UtcDateTypeAdapter.parseTimeTo12Hours(hours.getClose()));
                                }
                            }
                        }else{
                            // With no regular hours in the response, the label shows just " - ".
                            curbsideOrderInfo.setHours(" - ");
                        }
                        // Runs on the callback thread Retrofit uses for Android, the main thread,
                        // and writes to the view that existed when the request was sent.
                        pickupHoursTextView.setText(curbsideOrderInfo.getHours());
                    }
                }

                // On a failed request nothing changes, so the label keeps its inflated text.
                @Override
                public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {

                }
            });
        } else {
            // Uses hours already stored on the order info; a null value leaves the label empty.
            pickupHoursTextView.setText(curbsideOrderInfo.getHours());
        }

        setupInStoreFooter();
    }


    /**
     * Matches the in-store begin screen, same address, directions, hours lookup and footer, but
     * with the on-the-way image, headline and a 280 by 240 dp image.
     */
    private void setupStateInStoreOnTheWay() {

        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_curbside_direction));
        headlineTextView.setText("We will see you soon!");

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(280);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(240);
        imageView.requestLayout();

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(30));

        instructionsTextView.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        storeDetailsLayout.setVisibility(View.VISIBLE);
        orderIdLayout.setVisibility(View.VISIBLE);

        mLinVehicleTypeColor.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);

        // set address
        orderId.setText("Order: " + curbsideOrderInfo.getOrderNumber());
        addressTextView.setText(curbsideOrderInfo.getFlyBuyOrder().getSite().getFullAddress());
        // Same directions handler as the in-store begin screen; the tap is reported to the
        // in-store host.
        directionsButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://maps.google.com/maps?&daddr=%s,%s", curbsideOrderInfo.getFlyBuyOrder().getSite().getLatitude(), curbsideOrderInfo.getFlyBuyOrder().getSite().getLongitude())));
                getContext().startActivity(intent);
                curbsideInStoreFragment.trackEvent("directions_tap",null);
            }
        });
        // set pickup hours
        if (curbsideOrderInfo.isFromLink()) {
            ObreriaRestClient.getV2Service().getCurbsideHours(curbsideOrderInfo.getFlyBuyOrder().getSite().getId()).enqueue(new Callback<CurbsideHoursResponse>() {
                @Override
                public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response) {
                    if (response.body() != null) {
                        Calendar calendar = Calendar.getInstance();
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        // Same day match as the in-store begin screen: today's Calendar day minus
                        // one is compared with each entry's id, and the last matching entry sets
                        // the hours.
                        if(response.body().getRegularHours()!=null) {
                            for (CurbsideHours hours : response.body().getRegularHours()) {
                                if (hours.getId() == dayOfWeek - 1) {
                                    curbsideOrderInfo.setHours(UtcDateTypeAdapter.parseTimeTo12Hours(hours.getOpen()) + " - " + UtcDateTypeAdapter.parseTimeTo12Hours(hours.getClose()));
                                }
                            }
                        }else{
                            curbsideOrderInfo.setHours(" - ");
                        }
                        pickupHoursTextView.setText(curbsideOrderInfo.getHours());
                    }
                }

                @Override
                public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {

                }
            });
        } else {
            pickupHoursTextView.setText(curbsideOrderInfo.getHours());
        }

        // Run last so its tap handlers and signed-in check apply after the store details are
        // filled.
        setupInStoreFooter();

    }

    /**
     * Builds the vehicle and color picker. It wires both Other inputs, creates one tile per Cars
     * and Colors constant and hides every section not used in this step. Each call adds new tiles
     * and listeners, and it is run once per view creation.
     */
    private void setupStateBegin() {
        otherVehicleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hide error, if any
                otherVehicleInput.hideError();
                // Typing into the vehicle field replaces any tile choice with the trimmed text;
                // afterTextChanged then validates it and rechecks the button.
                selectedCarName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) { validateCarName(); }
        });

        otherColorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hide error, if any
                otherColorInput.hideError();
                // Same as the vehicle field: the trimmed color text replaces the chosen name
                // before validation.
                selectedColorName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) { validateColorName(); }
        });

        // Losing focus without typing still validates, so leaving the field empty shows its error.
        otherVehicleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateCarName();
                }
            }
        });

        otherColorInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateColorName();
                }
            }
        });

        otherVehicleInput.setOnEditorActionListener(doneListener);
        otherColorInput.setOnEditorActionListener(doneListener);

        // set vehicle
        for (Cars car: Cars.values()) {
            final CurbsideCarView carView = new CurbsideCarView(getContext());
            carView.setImage(car.id);
            carView.setText(car.name);
            carView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loop through car views and unselect them
                    for (CurbsideCarView carView: curbsideCarViews) {
                        carView.deselect();
                    }
                    carView.select();

                    // The choice is reset before the Other field is cleared. If the field held
                    // text, clearing it runs the text watcher, which sets the name to "" and may
                    // show the error; the hideError call that follows removes it.
                    selectedCarName = null;

                    // unless car is other, hide the other car input field
                    otherVehicleInput.getText().clear();
                    otherVehicleInput.hideError();
                    otherVehicleInput.setVisibility(View.GONE);
                    // Choosing Other leaves selectedCarName empty until the user types, opens the
                    // keyboard and focuses the field. Any other tile uses its label as the name.
                    if (carView.getText().equals(Cars.OTHER.name)) {
                        otherVehicleInput.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).showKeyboard();
                        otherVehicleInput.requestFocus();
                    } else {
                        // get selected car name from TextView
                        selectedCarName = carView.getText();
                    }

                    // Runs after the name is updated, so the host button reflects this tap. A tap
                    // on Other disables it until text is entered.
                    checkButtonState(CurbsideState.STATE_BEGIN);

                    // track select_vehicle event
                    curbsidePickUpFragment.trackEvent("select_vehicle", carView.getText());
                }
            });
            carLayout.addView(carView);
            curbsideCarViews.add(carView);
        }

        // set color
        for (Colors color: Colors.values()) {
            final CurbsideColorView colorView = new CurbsideColorView(getContext());
            colorView.setImage(color.id);
            colorView.setText(color.name);
            // Color tiles react on ACTION_UP from a touch listener instead of a click listener.
            // Returning true below consumes every touch event on the tile.
            colorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Steps match the vehicle tile handler: deselect all, select this one, reset
                    // the name, clear and hide the Other input, then show it only for Other.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // loop through color views and unselect them
                        for (CurbsideColorView colorView: curbsideColorViews) {
                            colorView.deselect();
                        }
                        colorView.select();

                        selectedColorName = null;

                        // unless color is other, hide the other color input field
                        otherColorInput.getText().clear();
                        otherColorInput.hideError();
                        otherColorInput.setVisibility(View.GONE);
                        if (colorView.getText().equals(Cars.OTHER.name)) {
                            otherColorInput.setVisibility(View.VISIBLE);
                            ((MainActivity) getActivity()).showKeyboard();
                            otherColorInput.requestFocus();
                        } else {
                            // get selected color name from TextView
                            selectedColorName = colorView.getText();
                        }

                        checkButtonState(CurbsideState.STATE_BEGIN);

                        // track select_vehicle_color event
                        curbsidePickUpFragment.trackEvent("select_vehicle_color", colorView.getText());
                    }
                    // Returning true for every action, down included, means the tile also receives
                    // the matching up event and no other touch or click handling runs on it.
                    return true;
                }
            });
            colorLayout.addView(colorView);
            curbsideColorViews.add(colorView);
        }

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(180);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(180);
        imageView.requestLayout();

        // setupFooter wires the call and item-list taps, and the footer is then hidden for this
        // step. setupFooter reads curbsideOrderInfo, so that must be set even in the begin state.
        setupFooter();

        footer.setVisibility(View.GONE);
        storeDetailsLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        orderInfoLayout.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);

        // For a new order the host button starts disabled until checkButtonState enables it. A
        // previously started order keeps its current button state.
        if(!curbsidePickUpFragment.isOrderPreviouslyStarted()) {
            curbsidePickUpFragment.enableBottomButton(false);
        }

    }

    /**
     * Curbside on-the-way screen: store address, directions, order number and today's hours, with
     * the same hours lookup as the in-store screens. Events go to curbsidePickUpFragment.
     */
    private void setupStateOnTheWay() {

        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_curbside_direction));
        headlineTextView.setText("We will see you soon!");

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(280);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(240);
        imageView.requestLayout();

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(30));

        instructionsTextView.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        storeDetailsLayout.setVisibility(View.VISIBLE);

        orderIdLayout.setVisibility(View.VISIBLE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);

        // set address
        orderId.setText("Order: " + curbsideOrderInfo.getOrderNumber());
        addressTextView.setText(curbsideOrderInfo.getFlyBuyOrder().getSite().getFullAddress());
        // Directions taps are reported to the curbside host as "directions_tap"; the destination
        // uses the site's coordinates read at tap time.
        directionsButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://maps.google.com/maps?&daddr=%s,%s", curbsideOrderInfo.getFlyBuyOrder().getSite().getLatitude(), curbsideOrderInfo.getFlyBuyOrder().getSite().getLongitude())));
                getContext().startActivity(intent);
                curbsidePickUpFragment.trackEvent("directions_tap",null);
            }
        });
        // set pickup hours
        if (curbsideOrderInfo.isFromLink()) {
            ObreriaRestClient.getV2Service().getCurbsideHours(curbsideOrderInfo.getFlyBuyOrder().getSite().getId()).enqueue(new Callback<CurbsideHoursResponse>() {
                @Override
                public void onResponse(Call<CurbsideHoursResponse> call, Response<CurbsideHoursResponse> response) {
                    if (response.body() != null) {
                        Calendar calendar = Calendar.getInstance();
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        if(response.body().getRegularHours()!=null) {
                            for (CurbsideHours hours : response.body().getRegularHours()) {
                                // Entry ids count from Sunday as 0, matching DAY_OF_WEEK minus
                                // one; for example a Saturday (7) matches id 6.
                                if (hours.getId() == dayOfWeek - 1) {
                                    curbsideOrderInfo.setHours(UtcDateTypeAdapter.parseTimeTo12Hours(hours.getOpen()) + " - " + UtcDateTypeAdapter.parseTimeTo12Hours(hours.getClose()));
                                }
                            }

                        }else{
                            curbsideOrderInfo.setHours(" - ");
                        }
                        pickupHoursTextView.setText(curbsideOrderInfo.getHours());
                    }
                }

                @Override
                public void onFailure(Call<CurbsideHoursResponse> call, Throwable t) {

                }
            });
        } else {
            pickupHoursTextView.setText(curbsideOrderInfo.getHours());
        }

        // Wires the curbside footer, including the signed-in check that hides order details, after
        // the store section is filled.
        setupFooter();
    }

    /**
     * Curbside arrival screen: welcome headline, a message that staff will bring the order, no
     * store or vehicle sections, and the bottom spacer left visible.
     */
    private void setupStateArrived() {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_curbside_arrived));
        headlineTextView.setText("Welcome to Stitchworks!");

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(290);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(230);

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(30));

        ratingLayout.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.VISIBLE);
        instructionsTextView.setText("We will be right out with your order!");
        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);
        // This is the only state here that makes bottomSpace visible; the others hide it.
        bottomSpace.setVisibility(View.VISIBLE);

        setupFooter();
    }

    /**
     * Curbside version of the complete screen. It matches setupStateInStoreComplete but sends
     * rating and comments to curbsidePickUpFragment and also resets the header padding.
     */
    private void setupStateComplete() {
        final Drawable ratingFilled = ContextCompat.getDrawable(getContext(), R.drawable.ic_stars_filled);
        final Drawable ratingEmpty = ContextCompat.getDrawable(getContext(), R.drawable.ic_empty_star);

        View.OnClickListener ratingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageView> stars = new ArrayList<>();
                stars.add(star1);
                stars.add(star2);
                stars.add(star3);
                stars.add(star4);
                stars.add(star5);

                // The star's tag must parse as a whole number; the value, 1 to 5 for the five
                // stars, is passed to the host as the rating.
                int index = Integer.valueOf(v.getTag().toString());

                curbsidePickUpFragment.setRating(index);

                // Example: tapping the star tagged 5 fills all five, and tapping 1 afterwards
                // leaves only the first filled.
                for (int j = 0; j < 5; ++j) {
                    if (index >= j + 1) {
                        stars.get(j).setImageDrawable(ratingFilled);
                    } else {
                        stars.get(j).setImageDrawable(ratingEmpty);
                    }
                }
            }
        };

        star1.setOnClickListener(ratingClickListener);
        star2.setOnClickListener(ratingClickListener);
        star3.setOnClickListener(ratingClickListener);
        star4.setOnClickListener(ratingClickListener);
        star5.setOnClickListener(ratingClickListener);

        ratingTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { curbsidePickUpFragment.setComments(s.toString()); }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // An order already picked up gets the notice with the tappable support number instead of
        // the rating prompt.
        if (curbsidePickUpFragment.isOrderCompleted()) {
            footer.setVisibility(View.GONE);

            // show order picked up message
            textViewAlert.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_order_already_picked));
            headlineTextView.setVisibility(View.GONE);
            instructionsTextView.setText("Order Already Picked-Up!");

            SpannableStringBuilder sb = new SpannableStringBuilder("This order has already been picked up. If you feel you’re getting this in error, " +
                    "please call customer support at 555-010-0142");
            final String phoneNumber = "555-010-0142";
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTProBold.otf");
            // Offset of the number in the message; with its 12 characters the span covers
            // positions 113 to 125, the end of the text.
            int linkStart = 113;
            int lineEnd = linkStart + phoneNumber.length();
            CustomTypefaceSpan newFontSpan = new CustomTypefaceSpan("",typeface);
            sb.setSpan(newFontSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(clickableSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewAlert.setText(sb);
            textViewAlert.setLinkTextColor(getResources().getColor(R.color.color_text_dark));
            textViewAlert.setMovementMethod(LinkMovementMethod.getInstance());
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mainLayout.requestLayout();

            // adjust image size
            imageView.getLayoutParams().height = ViewFactory.dpToPx(280);
            imageView.getLayoutParams().width = ViewFactory.dpToPx(240);
            imageView.requestLayout();

        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_curbside_complete));
            headlineTextView.setText("Order Complete!");
            instructionsTextView.setText("Thank you for your order. We hope to see you again soon.");
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTProRegular.otf");
            instructionsTextView.setTypeface(typeface);
            // adjust image size
            imageView.getLayoutParams().height = ViewFactory.dpToPx(150);
            imageView.getLayoutParams().width = ViewFactory.dpToPx(150);
            imageView.requestLayout();
        }

        // adjust textViewAlert text size
        textViewAlert.setTextSize(16);
        textViewAlert.requestLayout();

        // adjust instructionsTextView text size
        instructionsTextView.setTextSize(18);
        instructionsTextView.requestLayout();

        ratingTextField.setActionDone();

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, 0);
        mLinHeaderImage.requestLayout();

        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        footerButtonsLayout.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);
    }

    /**
     * Closed screen: image and closed message from a string resource, larger instruction text and
     * a white background. The footer, headline, store and vehicle sections are hidden. It reads
     * neither host nor order info.
     */
    private void setupStateClosed() {
        // show closed message
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_store_closed));
        textViewAlert.setVisibility(View.VISIBLE);
        textViewAlert.setText(R.string.flybuy_closed_store_msg);
        textViewAlert.setTextSize(16);
        instructionsTextView.setTextSize(18);
        instructionsTextView.setText("Pick-up is currently closed");
        instructionsTextView.requestLayout();
        bottomSpace.setVisibility(View.GONE);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mainLayout.requestLayout();

        footer.setVisibility(View.GONE);
        headlineTextView.setVisibility(View.GONE);

        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);

        enableLocationLayout.setVisibility(View.GONE);
    }

    /**
     * Shown for STATE_ERROR when a host reports the order cancelled. It shows an apology with a
     * tappable support number, hides every flow section and shows the host's done button.
     */
    private void setupStateCancelledError() {
        textViewAlert.setVisibility(View.VISIBLE);
        instructionsTextView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_order_cancelled));

        // The phone number here must stay at the offset used below. Changing the wording before it
        // moves the position and would leave the span on the wrong characters.
        SpannableStringBuilder sb = new SpannableStringBuilder("Your order for store pickup has been canceled and unfortunately cannot be fulfilled. We apologize for any inconvenience this may have caused. Please contact customer support at 555-010-0142 with any" +
                " additional questions.");
        final String phoneNumber = "555-010-0142";
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextLTProBold.otf");
        // Character offset where the number begins in this longer message; 177 + 12 gives the span
        // end, 189.
        int linkStart = 177;
        int lineEnd = linkStart + phoneNumber.length();
        CustomTypefaceSpan newFontSpan = new CustomTypefaceSpan("",typeface);
        sb.setSpan(newFontSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(clickableSpan, linkStart, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewAlert.setTextSize(16);
        textViewAlert.setText(sb);
        textViewAlert.setLinkTextColor(getResources().getColor(R.color.color_text_dark));
        textViewAlert.setMovementMethod(LinkMovementMethod.getInstance());

        instructionsTextView.setTextSize(18);
        instructionsTextView.setText("Oops! Something Went Wrong");

        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mainLayout.requestLayout();

        headlineTextView.setVisibility(View.GONE);
        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);

        footer.setVisibility(View.GONE);

        // The curbside host is used when set. Otherwise the in-store host must be non-null, since
        // it is called without a check.
        if (curbsidePickUpFragment != null) {
            curbsidePickUpFragment.showDoneButton(true);
        }
        else {
            curbsideInStoreFragment.showDoneButton(true);
        }
    }

    /**
     * Generic error screen: an error image and messages from string resources, the error call
     * button, and the error footer, which may show in-store order details. Then the host's done
     * button is shown.
     */
    private void setupStateError() {
        textViewAlert.setVisibility(View.VISIBLE);
        textViewAlert.setText(R.string.flybuy_error_msg);
        callStoreOnError.setVisibility(View.VISIBLE);

        // requireContext throws if the fragment is not attached, whereas the other states use
        // getContext.
        imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flybuy_error));

        // adjust image size
        imageView.getLayoutParams().height = ViewFactory.dpToPx(280);
        imageView.getLayoutParams().width = ViewFactory.dpToPx(220);

        //adjust headerLayout
        mLinHeaderImage.setPadding(0, 12, 0, ViewFactory.dpToPx(15));

        headlineTextView.setVisibility(View.GONE);
        instructionsTextView.setVisibility(View.VISIBLE);
        instructionsTextView.setText(R.string.something_went_wrong);
        instructionsTextView.setTextSize(18);
        storeDetailsLayout.setVisibility(View.GONE);
        mLinVehicleTypeColor.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        enableLocationLayout.setVisibility(View.GONE);
        bottomSpace.setVisibility(View.GONE);

        // Wires the error call button and hides or shows the in-store details, depending on
        // whether a shipment is known.
        setupErrorFooter();

        // Same host choice as the cancelled screen: curbside host first, in-store host otherwise.
        if (curbsidePickUpFragment != null) {
            curbsidePickUpFragment.showDoneButton(true);
        }
        else {
            curbsideInStoreFragment.showDoneButton(true);
        }
    }

    /**
     * Footer for curbside states. The call-store controls are shown only when the order has a
     * store phone number. Order number and item list are wired only for signed-in users; tap
     * events go to curbsidePickUpFragment.
     */
    private void setupFooter() {
        if(curbsideOrderInfo.getStorePhoneNumber() != null) {
            // ORs the underline flag into the existing paint flags, so other flags already set are
            // kept.
            callStoreButton.setPaintFlags(callStoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            callStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ACTION_VIEW intent with a tel: URI opens the dialer with the store
                    // number; the number is read again at tap time.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + curbsideOrderInfo.getStorePhoneNumber()));
                    getContext().startActivity(intent);
                    curbsidePickUpFragment.trackEvent("call_store_tap", null);
                }
            });
            // The icon button does the same as the text button: opens the dialer and reports
            // "call_store_tap".
            callStore.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + curbsideOrderInfo.getStorePhoneNumber()));
                getContext().startActivity(intent);
                curbsidePickUpFragment.trackEvent("call_store_tap", null);
            });
        } else {
            // Without a store number both call controls are hidden instead of left without
            // handlers.
            callStore.setVisibility(View.GONE);
            callStoreLayout.setVisibility(View.GONE);
        }

        // Signed-out users skip everything below, so the order number is not set and the item-list
        // button gets no handler.
        if (!AccountManager.getInstance().isSignedIn()) {
            orderInfoLayout.setVisibility(View.GONE);
            return;
        }
        orderNumberTextView.setText(curbsideOrderInfo.getOrderNumber());
        viewItemsButton.setPaintFlags(viewItemsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shipment is checked at tap time, so a shipment supplied later by
                // updateShipment becomes viewable without rebuilding the view. With no shipment
                // the tap does nothing.
                if (curbsideOrderInfo.getShipment() != null) {
                    OrderItemsTray orderItemsTray = new OrderItemsTray(getContext());
                    orderItemsTray.setProducts(curbsideOrderInfo.getShipment().getProductLineItems());
                    orderItemsTray.setOrderNumber(curbsideOrderInfo.getOrderNumber());
                    orderItemsTray.show();
                    //Event Analytics
                    curbsidePickUpFragment.trackEvent("view_items_tap", null);
                }
            }
        });

    }
    /**
     * In-store footer: same call-store and signed-in rules as setupFooter, but it fills the
     * in-store order number and item button and reports to curbsideInStoreFragment.
     */
    private void setupInStoreFooter(){
        if(curbsideOrderInfo.getStorePhoneNumber() != null) {
            callStoreButton.setPaintFlags(callStoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            callStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + curbsideOrderInfo.getStorePhoneNumber()));
                    getContext().startActivity(intent);
                    curbsideInStoreFragment.trackEvent("call_store_tap",null);
                }
            });
            callStore.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + curbsideOrderInfo.getStorePhoneNumber()));
                getContext().startActivity(intent);
                curbsideInStoreFragment.trackEvent("call_store_tap",null);
            });
        } else {
            callStore.setVisibility(View.GONE);
            callStoreLayout.setVisibility(View.GONE);
        }

        if (!AccountManager.getInstance().isSignedIn()) {
            orderInfoLayout.setVisibility(View.GONE);
            return;
        }
        order_inStore_TextView.setText(curbsideOrderInfo.getOrderNumber());
        viewItemsInStoreButton.setPaintFlags(viewItemsInStoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewItemsInStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curbsideOrderInfo.getShipment() != null) {
                    OrderItemsTray orderItemsTray = new OrderItemsTray(getContext());
                    orderItemsTray.setProducts(curbsideOrderInfo.getShipment().getProductLineItems());
                    orderItemsTray.setOrderNumber(curbsideOrderInfo.getOrderNumber());
                    orderItemsTray.show();
                    //Event Analytics
                    if (curbsideInStoreFragment != null) {
                        curbsideInStoreFragment.trackEvent("view_items_tap", null);
                    }
                }
            }
        });
    }

    /**
     * Footer for the generic error screen. The error call button dials the store, or the support
     * number when the store has none. The normal order-info and call sections are hidden, and the
     * in-store details appear only when a shipment is known.
     */
    private void setupErrorFooter() {
        if(curbsideOrderInfo.getStorePhoneNumber() != null) {
            callStoreOnError.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + curbsideOrderInfo.getStorePhoneNumber()));
                // The button may be tapped after the fragment is detached, so the dialer starts
                // only while a context exists. The event is still reported to whichever host is
                // non-null, in-store first.
                if(getContext() != null) {
                    getContext().startActivity(intent);
                }
                if (curbsideInStoreFragment != null) {
                    curbsideInStoreFragment.trackEvent("call_store_tap", null);
                } else if (curbsidePickUpFragment != null) {
                    curbsidePickUpFragment.trackEvent("call_store_tap", null);
                }
            });
        } else {
            // With no store number the button is relabelled and dials the fixed support number
            // instead.
            callStoreOnError.setText("CALL SUPPORT");
            callStoreOnError.setOnClickListener(v -> {
                Intent callIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + "555-010-0142"));
                if(getContext() != null){
                getContext().startActivity(callIntent);
                }
                if (curbsideInStoreFragment != null) {
                    curbsideInStoreFragment.trackEvent("call_store_tap", null);
                } else if (curbsidePickUpFragment != null) {
                    curbsidePickUpFragment.trackEvent("call_store_tap", null);
                }
            });
        }

        // The standard order-info and call-store sections are hidden on the error screen; the
        // order number, if shown, comes from the in-store details section below.
        orderInfoLayout.setVisibility(View.GONE);
        callStoreLayout.setVisibility(View.GONE);

        // Without a shipment there are no items to list, so the in-store details are hidden. Both
        // branches set the main background to white.
        if(curbsideOrderInfo.getShipment() == null) {
            mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            mInStoreDetailsLayout.setVisibility(View.GONE);
        }else{
            mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            // With a shipment, the details section gets the divider color and 10 dp of bottom
            // padding before it is shown with the order number.
            mInStoreDetailsLayout.setBackgroundColor(getContext().getResources().getColor(R.color.curbside_divider_color));
            mInStoreDetailsLayout.setPadding(0,0,0, ViewFactory.dpToPx(10));

            mInStoreDetailsLayout.setVisibility(View.VISIBLE);
            order_inStore_TextView.setText(curbsideOrderInfo.getOrderNumber());

            viewItemsInStoreButton.setPaintFlags(viewItemsInStoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The shipment is checked again at tap time. The event goes to the in-store host if
            // set, otherwise to the curbside host.
            viewItemsInStoreButton.setOnClickListener( v -> {
                if (curbsideOrderInfo.getShipment() != null) {
                    OrderItemsTray orderItemsTray = new OrderItemsTray(getContext());
                    orderItemsTray.setProducts(curbsideOrderInfo.getShipment().getProductLineItems());
                    orderItemsTray.setOrderNumber(curbsideOrderInfo.getOrderNumber());
                    orderItemsTray.show();
                    //Event Analytics
                    if (curbsideInStoreFragment != null) {
                        curbsideInStoreFragment.trackEvent("view_items_tap", null);
                    }
                    else if (curbsidePickUpFragment != null) {
                        curbsidePickUpFragment.trackEvent("view_items_tap", null);
                    }
                }
            });
        }
    }

    /**
     * Called from checkButtonState each time both names are filled, not only once; null turns that
     * call off.
     */
    public void setOnStepOneCompletedListener(OnStepOneCompletedListener listener) {
        onStepOneCompletedListener = listener;
    }

    /**
     * Only stored; the error screens shown here read their text from resources.
     */
    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    /**
     * Writes the shipment into the shared order info that the item-list taps read, so
     * curbsideOrderInfo must already be set. The screen is not redrawn, so sections hidden for
     * lack of a shipment stay hidden until the view is rebuilt.
     */
    public void updateShipment(OrderShipment shipment) {
        curbsideOrderInfo.setShipment(shipment);
    }
}
