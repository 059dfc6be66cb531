/*
 * Draws an order's status as a horizontal bar from an inflated layout. Reached steps turn green, a
 * cancelled step turns red and steps not yet reached stay light gray, while one of four labels is
 * shown bold. init looks up every child view and resolves colors and drawables once. Each public
 * state method then repaints only the views it touches, several of them by first calling an
 * earlier state method and overriding from there. The two label methods switch between a
 * three-step and a four-step bar and set label text apart from the state methods.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;

public class OrderStatusProgressBar extends FrameLayout {

    /**
     * Segments and dividers are the pieces the state methods recolor; progress5 is the end cap,
     * whose background the state methods set to endEmpty or endComplete.
     */
    private ImageView progressDivider1;
    private FrameLayout progress2;
    private ImageView progressDivider2;
    private FrameLayout progress3;
    private ImageView progressDivider3;
    private FrameLayout progress4;
    private FrameLayout progress5;

    /**
     * One label per step, plus the X and checkmark icons that the cancel and final states show or
     * hide.
     */
    private TextView progressText1;
    private ImageView progressX1;
    private TextView progressText2;
    private ImageView progressX2;
    private TextView progressText3;
    private ImageView progressX3;
    private TextView progressText4;
    private ImageView progressCheckmark;
    
    /**
     * Container hidden by useShipLabels and shown again by useBopisLabels.
     */
    private LinearLayout fourthlay;

    /**
     * Drawables are fetched once in init and reused by every state call, so repainting never
     * reloads resources.
     */
    private Drawable endEmpty;
    private Drawable endError;
    private Drawable endComplete;
    private Drawable grayArrow;
    private Drawable greenArrow;
    private Drawable redArrow;

    /**
     * Color ints resolved in init; updateTypeface uses black and gray for labels, the rest paint
     * segments and dividers.
     */
    private int black;
    private int lightGray;
    private int gray;
    private int green;
    private int red;

    public OrderStatusProgressBar(Context context) {
        super(context);
        init();
    }

    public OrderStatusProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderStatusProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every field is set here, so this must run before any state method; the layout is inflated
     * without a parent and then added, which lets findViewById on this frame reach its children.
     */
    private void init(){
        addView(View.inflate(getContext(), R.layout.progress_bar_order_status, null));
        progressDivider1 = findViewById(R.id.progressDivider1);
        progress2 = findViewById(R.id.progress2);
        progressDivider2 = findViewById(R.id.progressDivider2);
        progress3 = findViewById(R.id.progress3);
        progressDivider3 = findViewById(R.id.progressDivider3);
        progress4 = findViewById(R.id.progress4);
        progress5 = findViewById(R.id.progress5);
        progressText1 = findViewById(R.id.progressText1);
        progressX1 = findViewById(R.id.progressX1);
        progressText2 = findViewById(R.id.progressText2);
        progressX2 = findViewById(R.id.progressX2);
        progressText3 = findViewById(R.id.progressText3);
        progressCheckmark = findViewById(R.id.progressCheckmark);
        progressX3 = findViewById(R.id.progressX3);
        progressText4 = findViewById(R.id.progressText4);
        fourthlay = findViewById(R.id.fourth_lay);

        black = ContextCompat.getColor(getContext(), R.color.primaryDark);
        gray = ContextCompat.getColor(getContext(), R.color.inactiveMedium);
        red = ContextCompat.getColor(getContext(), R.color.primaryRed);
        green = ContextCompat.getColor(getContext(), R.color.primaryGreen);
        lightGray = ContextCompat.getColor(getContext(), R.color.shadowGray);

        grayArrow = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_arrow_gray);
        greenArrow = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_arrow_green);
        redArrow = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_arrow_red);
        endEmpty = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_end_empty);
        endError = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_end_error);
        endComplete = ContextCompat.getDrawable(getContext(), R.drawable.order_status_progress_end_filled);
    }
    
    /**
     * Resets every segment and divider to light gray with gray arrows, sets the end cap to empty
     * and makes label 1 the only bold one. Label texts and the X and checkmark icons are not
     * reset, so they keep whatever an earlier call set.
     */
    public void setProgressToPlaced(){
        updateTypeface(progressText1);
        progressDivider1.setBackgroundColor(lightGray);
        progress2.setBackgroundColor(lightGray);
        progressDivider2.setBackgroundColor(lightGray);
        progressDivider2.setImageDrawable(grayArrow);
        progress3.setBackgroundColor(lightGray);
        progressDivider3.setBackgroundColor(lightGray);
        progressDivider3.setImageDrawable(grayArrow);
        progress4.setBackgroundColor(lightGray);
        progress5.setBackgroundColor(lightGray);
        progress5.setBackground(endEmpty);
    }

    /**
     * Marks step 2 reached: the first divider and second segment go green, and the next arrow
     * turns green on a light gray background. Later segments keep whatever colors they had.
     */
    public void setProgressToProcessing(){
        updateTypeface(progressText2);
        progress2.setBackgroundColor(green);
        progressDivider1.setBackgroundColor(green);
        progressDivider2.setImageDrawable(greenArrow);
        progressDivider2.setBackgroundColor(lightGray);
    }

    /**
     * Builds on setProgressToProcessing, then fills step 3 and turns the last arrow green. The
     * bold label moves from 2 to 3 because updateTypeface resets all labels on each call.
     */
    public void setProgressToReady(){
        setProgressToProcessing();
        updateTypeface(progressText3);
        progress3.setBackgroundColor(green);
        progressDivider2.setBackgroundColor(green);
        progressDivider3.setImageDrawable(greenArrow);
        progressDivider3.setBackgroundColor(lightGray);
    }

    /**
     * Paints steps 2 and 3 like setProgressToReady, then loads a checkmark into progressX2, shows
     * it and completes the end cap. With useShipLabels the fourth segment and third divider are
     * hidden, so every segment this class controls that stays visible ends up green.
     */
    public void setProgressToShipping(){
        setProgressToProcessing();
        updateTypeface(progressText3);
        progress3.setBackgroundColor(green);
        progressX2.setImageResource(R.drawable.checkmark);
        progressX2.setVisibility(VISIBLE);
        progressDivider2.setBackgroundColor(green);
        progressDivider3.setImageDrawable(greenArrow);
        progressDivider3.setBackgroundColor(lightGray);
        progress5.setBackground(endComplete);
    }

    /**
     * Chains through Ready and Processing, then paints step 4 and the last divider green,
     * completes the end cap and swaps label 4's X for the checkmark.
     */
    public void setProgressToPickedUp(){
        setProgressToReady();
        progressX3.setVisibility(GONE);
        progressCheckmark.setVisibility(VISIBLE);
        updateTypeface(progressText4);
        progress4.setBackgroundColor(green);
        progress5.setBackground(endComplete);
        progressDivider3.setBackgroundColor(green);
    }

    /**
     * Cancellation at step 2: the first divider and second segment go red, the next arrow turns
     * red and the first X is shown. It calls no earlier state method, so other segments keep their
     * current colors.
     */
    public void setCanceledToProcessing(){
        progressText2.setText("Cancelled");
        updateTypeface(progressText2);
        progressDivider1.setBackgroundColor(red);
        progress2.setBackgroundColor(red);
        progressDivider2.setImageDrawable(redArrow);
        progressDivider2.setBackgroundColor(lightGray);
        progressX1.setVisibility(VISIBLE);
    }

    /**
     * setProgressToProcessing first paints step 2 green, then step 3 is relabeled, turned red with
     * a red arrow, and progressX2 is shown. After this call segment 2 is green and segment 3 red.
     */
    public void setCanceledToReady(){
        setProgressToProcessing();
        progressText3.setText("Cancelled");
        updateTypeface(progressText3);
        progress3.setBackgroundColor(red);
        progressDivider3.setImageDrawable(redArrow);
        progressDivider3.setBackgroundColor(lightGray);
        progressX2.setVisibility(VISIBLE);
    }

    /**
     * Cancelled at step 4: progressText4 is replaced with "Cancelled" and gets the bold style.
     */
    public void setCanceledToPickedUp(){
        // setProgressToReady paints steps 2 and 3 green first, so only step 4 turns red. The
        // checkmark that setProgressToPickedUp may have shown is hidden, so the X appears alone.
        setProgressToReady();
        progressText4.setText("Cancelled");
        updateTypeface(progressText4);
        progress4.setBackgroundColor(red);
        progress5.setBackground(endComplete);
        progressX3.setVisibility(VISIBLE);
        progressCheckmark.setVisibility(GONE);
    }

    /**
     * Shrinks the bar to three steps by hiding step 4's segment, its divider and its label
     * container, then relabels steps 3 and 4. A later cancel method still overwrites these texts
     * with Cancelled.
     */
    public void useShipLabels(){
        fourthlay.setVisibility(GONE);
        progressDivider3.setVisibility(GONE);
        progress4.setVisibility(GONE);
        progressText3.setText("Shipped");
        progressText4.setText("Completed");
    }

    /**
     * Shows again the views useShipLabels hid and restores the four-step labels, overwriting any
     * Cancelled text on labels 3 and 4.
     */
    public void useBopisLabels(){
        fourthlay.setVisibility(VISIBLE);
        progressDivider3.setVisibility(VISIBLE);
        progress4.setVisibility(VISIBLE);
        progressText3.setText("Ready");
        progressText4.setText("Picked-Up");
    }

    /**
     * Every label first goes back to the regular typeface and gray, then only the given one gets
     * bold and black, so after each call the passed label is the only emphasized one.
     */
    private void updateTypeface(TextView label){
        progressText1.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        progressText2.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        progressText3.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        progressText4.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

        progressText1.setTextColor(gray);
        progressText2.setTextColor(gray);
        progressText3.setTextColor(gray);
        progressText4.setTextColor(gray);

        label.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        label.setTextColor(black);
    }
}
