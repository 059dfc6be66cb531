/*
 * Material bottom sheet whose body is inflated from dialog_bottom_sheet. init hides the border,
 * title bar and close icon, and each enable method reveals and wires up its own part. The add
 * methods build a view, convert dp margins to pixels through ViewFactory.dpToPx, append the view
 * to contentLayout and return it so the caller can keep a reference. Views appear top to bottom in
 * the order the add calls are made. Both constructors run init first, since every other method
 * relies on the views it looks up.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

import java.util.Map;

/**
 * Bottom sheet counterpart of TopSheetDialog. Title, nav items, close button and border stay
 * hidden until one of the enable methods shows them, and content is stacked in contentLayout.
 */
public class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    /**
     * Root of the inflated layout. The nav text views and the close icon are looked up from it on
     * each call rather than kept in fields.
     */
    View contentView;
    LinearLayout contentLayout;
    RelativeLayout titleBar;
    View border;

    public BottomSheetDialog(Context context) {
        super(context);
        init();
    }

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        contentView = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        border = contentView.findViewById(R.id.border);
        titleBar = contentView.findViewById(R.id.titleBar);
        contentLayout = contentView.findViewById(R.id.contentLayout);
        border.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        contentView.findViewById(R.id.ic_close).setVisibility(View.GONE);

        // setContentView must come before the background change that follows: contentView has no
        // parent until the dialog wraps it, and that parent is what gets the transparent
        // background.
        setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * state is a BottomSheetBehavior state constant and is passed through unchanged.
     */
    public void setBehaviorState(int state) {
        getBehavior().setState(state);
    }

    /**
     * color is a resource id, not a packed colour int, because it goes to setBackgroundResource.
     */
    public void enableTopBorder(int color) {
        border.setBackgroundResource(color);
        border.setVisibility(View.VISIBLE);
    }

    /**
     * Calling this again replaces the earlier click listener.
     */
    public void enableCloseButton(View.OnClickListener onClickListener) {
        View close = contentView.findViewById(R.id.ic_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(onClickListener);
    }

    /**
     * Each nav and title method makes the title bar visible, because init hid it, and then shows
     * only its own text view.
     */
    public void enableRightNav(String text, View.OnClickListener onClickListener) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = contentView.findViewById(R.id.textViewNavRight);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    public void enableLeftNav(String text, View.OnClickListener onClickListener) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = contentView.findViewById(R.id.textViewNavLeft);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setOnClickListener(onClickListener);
    }

    public void enableTitle(String text) {
        titleBar.setVisibility(View.VISIBLE);

        TextView textView = contentView.findViewById(R.id.textViewTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Takes a resource id, as enableTopBorder does.
     */
    public void setContentBackground(int color) {
        contentLayout.setBackgroundResource(color);
    }

    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    /**
     * The index counts every view added to contentLayout in call order, spacers and buttons
     * included; an index out of range gives null.
     */
    public View getChildAt(int index) {
        return contentLayout.getChildAt(index);
    }

    /**
     * height is in dp and is converted by ViewFactory.dpToPx; the spacer always spans the full
     * width.
     */
    public void addContentVerticalSpacer(int height) {
        View spacer = new View(getContext());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewFactory.dpToPx(height)));
        contentLayout.addView(spacer);
    }

    /**
     * One radio button a map entry, in the map's order: the value is its text and the key its tag.
     */
    public RadioGroupPlus addRadioGroupPlus(Map<String, String> options) {
        // The group gets 16 dp side margins and no top or bottom margin.
        RadioGroupPlus radioGroup = new RadioGroupPlus(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ViewFactory.dpToPx(16), 0, ViewFactory.dpToPx(16), 0);
        radioGroup.setLayoutParams(layoutParams);
        for (Map.Entry<String, String> option : options.entrySet()) {
            // Each button gets a freshly generated id so RadioGroupPlus can track it. The entry
            // key goes in the tag, so callers read the chosen key from the checked button's tag,
            // not from its id.
            RadioButton radioButton = ViewFactory.buildRadioButton(getContext(), View.generateViewId(), option.getValue(), null, R.style.RadioButton);
            radioButton.setTag(option.getKey());
            radioGroup.addView(radioButton);
        }
        contentLayout.addView(radioGroup);
        return radioGroup;
    }

    public FancyButton addContentPrimaryButton(String text, int marginLeft, int marginTop,
                                               int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        FancyButton fancyButton = FancyButton.createPrimary(getContext(), text);
        // FancyButton.createPrimary must already have given the button LinearLayout.LayoutParams,
        // or this cast fails. setMargins changes that object, and setLayoutParams applies it
        // again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fancyButton.getLayoutParams();
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        fancyButton.setLayoutParams(layoutParams);
        fancyButton.setOnClickListener(onClickListener);

        contentLayout.addView(fancyButton);
        return fancyButton;
    }

    public FancyButton addContentSecondaryButton(String text, int marginLeft, int marginTop,
                                                 int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        // Same steps as addContentPrimaryButton, using the secondary style.
        FancyButton fancyButton = FancyButton.createSecondary(getContext(), text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fancyButton.getLayoutParams();
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        fancyButton.setLayoutParams(layoutParams);
        fancyButton.setOnClickListener(onClickListener);

        contentLayout.addView(fancyButton);
        return fancyButton;
    }

    /**
     * fontSize is in sp and textColor is a color resource id; the margins are in dp.
     */
    public TextView addContentTextView(CharSequence text, int fontSize, int textColor, int marginLeft,
                                       int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        TextView textView = new TextView(getContext());
        // Regular weight is set here; the Medium and Demi variants replace it after this method
        // returns.
        textView.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // textColor is resolved through ContextCompat.getColor, so it must be a colour resource
        // id; a raw colour int fails the lookup.
        textView.setTextColor(ContextCompat.getColor(getContext(), textColor));
        textView.setText(text);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ViewFactory.dpToPx(marginLeft), ViewFactory.dpToPx(marginTop), ViewFactory.dpToPx(marginRight), ViewFactory.dpToPx(marginBottom));
        textView.setLayoutParams(layoutParams);

        textView.setOnClickListener(onClickListener);

        contentLayout.addView(textView);
        return textView;
    }

    public TextView addContentTextViewMedium(CharSequence text, int fontSize, int textColor, int marginLeft,
                                             int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        // The view is built and already added to contentLayout by addContentTextView; only its
        // typeface is changed afterwards.
        TextView textView = addContentTextView(text, fontSize, textColor, marginLeft, marginTop, marginRight, marginBottom, onClickListener);
        textView.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
        return textView;
    }

    public TextView addContentTextViewDemi(CharSequence text, int fontSize, int textColor, int marginLeft,
                                           int marginTop, int marginRight, int marginBottom, View.OnClickListener onClickListener) {
        TextView textView = addContentTextView(text, fontSize, textColor, marginLeft, marginTop, marginRight, marginBottom, onClickListener);
        textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
        return textView;
    }
}
