/*
 * Builds a dialog that slides down from the top of the screen: it inflates a sheet layout with an
 * optional title bar, top and bottom borders, and a vertical content area, then places it in a
 * transparent container driven by TopSheetBehavior. When the behavior reaches its hidden state the
 * dialog dismisses itself, so a swipe closes it. Callers fill the sheet through methods that
 * append buttons or text views to the content area in call order, each with dp margins, and can
 * turn on title-bar items and borders.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

public class TopSheetDialog extends TopSheetDialogBase {

    View contentView;
    LinearLayout contentLayout;
    RelativeLayout titleBar;
    View topborder;
    View border;

    /**
     * This constructor and the themed one make the dialog cancelable and dismiss it on outside
     * touches; the protected one leaves that to the cancelable flag passed in.
     */
    public TopSheetDialog(Context context) {
        super(context);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        init();
    }

    public TopSheetDialog(Context context, int theme) {
        super(context, theme);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        init();
    }

    protected TopSheetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // Inflated with no root, so contentView has no parent until setContentView places it in
        // the dialog's container.
        contentView = View.inflate(getContext(), R.layout.dialog_top_sheet, null);
        border = contentView.findViewById(R.id.border);
        titleBar = contentView.findViewById(R.id.titleBar);
        topborder = contentView.findViewById(R.id.topborder);
        // The top border starts hidden and appears only through enableTopBorder.
        topborder.setVisibility(View.GONE);
        contentLayout = contentView.findViewById(R.id.contentLayout);

        setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundResource(android.R.color.transparent);

        // Runs after setContentView because the behavior is looked up on the container that now
        // holds contentView.
        configureTopSheetBehavior(contentView);
    }

    private void configureTopSheetBehavior(View contentView) {

        View parent = (View) contentView.getParent();
        TopSheetBehavior topSheetBehavior = TopSheetBehavior.from(parent);

        // When the container has no TopSheetBehavior, no callback is attached and the sheet is not
        // dismissed on hide.
        if (topSheetBehavior != null) {

            TopSheetBehavior.TopSheetCallback topSheetCallback = new TopSheetBehavior.TopSheetCallback() {
                @Override
                public void onStateChanged(View topSheet, int newState) {
                    // 5 is the hidden state
                    if (newState == 5) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(View topSheet, float slideOffset) {

                }
            };

            topSheetBehavior.setTopSheetCallback(topSheetCallback);
        }
    }

    /**
     * Looks the sheet up by the design_top_sheet id, so it only works after that container is part
     * of the dialog's views.
     */
    public void setBehaviorState(int state) {
        FrameLayout view = findViewById(R.id.design_top_sheet);
        TopSheetBehavior behavior = TopSheetBehavior.from(view);
        behavior.setState(state);
    }

    /**
     * Does not hide the top border, so both can show if enableTopBorder was called first.
     */
    public void enableBottomBorder(int color) {
        border.setBackgroundResource(color);
        border.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the top border hides the bottom one.
     */
    public void enableTopBorder(int color) {
        topborder.setBackgroundResource(color);
        topborder.setVisibility(View.VISIBLE);
        border.setVisibility(View.GONE);
    }

    /**
     * Any call to a title-bar method makes the whole bar visible; items not enabled keep their
     * layout visibility.
     */
    public void enableRightNav(String text, View.OnClickListener onClickListener) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = findViewById(R.id.textViewNavRight);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    public void enableLeftNav(String text, View.OnClickListener onClickListener) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = findViewById(R.id.textViewNavLeft);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    public void enableTitle(String text, View.OnClickListener onClickListener) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = findViewById(R.id.textViewTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * Sets the title with no click handler.
     */
    public void enableTitle(String text) {
        enableTitle(text, null);
    }

    /**
     * Takes a drawable or color resource id, not a resolved color.
     */
    public void setContentBackground(int color) {
        contentLayout.setBackgroundResource(color);
    }

    /**
     * Views stack in the content layout in the order they are added.
     */
    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void clearContent() {
        contentLayout.removeAllViews();
    }

    public void removeContentView(View view) {
        contentLayout.removeView(view);
    }

    /**
     * The cast assumes createPrimary gives the button LinearLayout params. Margins are given in dp
     * and converted to pixels, so 16 becomes 16 times the screen density.
     */
    public FancyButton addContentPrimaryButton(String text, int marginLeft, int marginTop,
                                               int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        FancyButton fancyButton = FancyButton.createPrimary(getContext(), text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fancyButton.getLayoutParams();
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        fancyButton.setLayoutParams(layoutParams);
        fancyButton.setOnClickListener(onClickListener);

        contentLayout.addView(fancyButton);
        return fancyButton;
    }

    /**
     * Same as the primary variant apart from the button style.
     */
    public FancyButton addContentSecondaryButton(String text, int marginLeft, int marginTop,
                                                 int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        FancyButton fancyButton = FancyButton.createSecondary(getContext(), text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fancyButton.getLayoutParams();
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        fancyButton.setLayoutParams(layoutParams);
        fancyButton.setOnClickListener(onClickListener);

        contentLayout.addView(fancyButton);
        return fancyButton;
    }

    /**
     * fontSize is in sp and textColor is a color resource id. The view spans the full width and
     * wraps its height; a null listener adds no click handler.
     */
    public TextView addContentTextView(String text, int fontSize, int textColor, int marginLeft,
                                       int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        TextView textView = new TextView(getContext());
        textView.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        textView.setText(text);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        textView.setLayoutParams(layoutParams);

        textView.setOnClickListener(onClickListener);

        contentLayout.addView(textView);
        return textView;
    }

    public TextView addContentTextViewBold(String text, int fontSize, int textColor, int marginLeft,
                                           int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        // The base method has already added the view, so the bold typeface is applied to a view
        // that is already shown.
        TextView textView = addContentTextView(text, fontSize, textColor, marginLeft, marginTop, marginRight, marginBottom, onClickListener);
        textView.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        return textView;
    }

    public TextView addContentTextViewDemi(String text, int fontSize, int textColor, int marginLeft,
                                           int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        // Same pattern as the bold variant, with the demi-bold typeface.
        TextView textView = addContentTextView(text, fontSize, textColor, marginLeft, marginTop, marginRight, marginBottom, onClickListener);
        textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
        return textView;
    }

}
