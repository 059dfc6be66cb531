/*
 * Provides a configurable alert dialog. Callers set the headline, message, drawable, buttons, an
 * optional checkbox and flags through the setters before it is shown, and onCreateView applies
 * them to a top or bottom layout. onStart stretches the window to full width and pins it to the
 * top or bottom edge, and a post-layout check caps its height at three quarters of the screen.
 * Auto-dismiss closes the dialog after five seconds, and a registered DismissListener is told
 * whenever it goes away. Only the message text is restored from saved state.
 */
package com.obreria.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.ViewFactory;

public class BaseDialogFragment extends DialogFragment {

    Dialog dialog;

    /**
     * Created only in onCreateView when autoDismiss is set; its pending close is cleared in
     * dismiss and onDestroyView.
     */
    Handler fragmentHandler;
    /**
     * Must be set before onCreateView, which picks the layout from it, and onStart, which picks
     * the gravity.
     */
    public boolean alertAtTop = false;
    public boolean autoDismiss = false;

    LinearLayout alertContainer;
    TextView headline;
    TextView message;
    Button primaryButton;
    Button secondaryButton;
    /**
     * Built by addCheckbox and run only after the view exists, because it needs getContext and
     * alertContainer.
     */
    Runnable checkboxAdder;
    View viewBorder;
    boolean redBorder = false;

    String headlineText;
    String messageText;
    Integer messageDrawableId;
    String primaryButtonText;
    String secondaryButtonText;

    View.OnClickListener primaryListener;
    View.OnClickListener secondaryListener;

    DismissListener dismissListener;

    @Override
    public void onStart() {
        super.onStart();

        // Runs after the view is created, so setLayout here overrides the theme's window size each
        // time the dialog starts.
        dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(alertAtTop ? Gravity.TOP : Gravity.BOTTOM);
        }
    }

    /**
     * Posted from onCreateView so it runs after layout, when the decor view has a real height.
     * Example: on a 2000-pixel screen the cap is 1500, so a dialog 1800 pixels tall is set to
     * 1500, while one of 1200 keeps its wrap-content height.
     */
    void checkHeight() {
        dialog = getDialog();
        if (dialog != null) {

            // get screen height
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int windowHeight = displaymetrics.heightPixels;

            // limit the dialog to three quarters of the screen height
            int height = dialog.getWindow().getDecorView().getHeight();
            int maxAllowedHeight = (int) Math.round(windowHeight * 0.75);
            if (height > maxAllowedHeight)
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxAllowedHeight);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NORMAL, theme = R.style.FormDropDownStyle;
        setStyle(style, theme);
        // Setters are not kept across recreation, so the message is read back from saved state
        // unless a setter has already supplied one.
        if (savedInstanceState != null && messageText == null) {
            messageText = savedInstanceState.getString(KEY_MESSAGE_TEXT);
        }
    }

    private static final String KEY_MESSAGE_TEXT = "messageText";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE_TEXT, messageText);
    }

    @Override
    public void onDestroyView() {
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        if (alertAtTop) {
            view = inflater.inflate(R.layout.fragment_alert, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_alert_bottom, container, false);
        }

        alertContainer = view.findViewById(R.id.alertContainer);
        viewBorder = view.findViewById(R.id.viewBorder);
        headline = view.findViewById(R.id.headline);
        message = view.findViewById(R.id.message);
        secondaryButton = view.findViewById(R.id.secondaryButton);
        primaryButton = view.findViewById(R.id.primaryButton);

        if (redBorder) {
            viewBorder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryRed));
        }

        if (headlineText != null) {
            headline.setVisibility(View.VISIBLE);
            headline.setText(headlineText);

            // With a headline present, the message switches to the regular font; without one, it
            // keeps the layout's font.
            message.setTypeface(FontFactory.getInstance().getAvenirNextRegular());
        }

        // The message is parsed as HTML, so tags in it render as formatting.
        message.setText(Html.fromHtml(messageText));


        if (primaryButtonText != null) {
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primaryButtonText);
        }

        if (secondaryButtonText != null) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryButtonText);
        }

        // Listeners are set even on buttons that stay hidden; a null listener leaves clicks
        // unhandled.
        primaryButton.setOnClickListener(primaryListener);
        secondaryButton.setOnClickListener(secondaryListener);

        if (messageDrawableId != null) {
            message.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), messageDrawableId), null, null, null);
        }

        // The five-second close is tied to this view, and onDestroyView removes it if the view
        // goes first.
        if (autoDismiss) {
            fragmentHandler = new Handler();
            fragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseDialogFragment.this.dismiss();
                }
            }, 5000);
        }

        if (checkboxAdder != null) {
            // Posted so the checkbox is added to the container after its current layout pass,
            // below the views already in it.
            alertContainer.post(checkboxAdder);
        }

        view.post(new Runnable() {
            @Override
            public void run() {
                checkHeight();
            }
        });

        return view;
    }

    public void setAlertAtTop() {
        this.alertAtTop = true;
    }

    public void setAutoDismiss() {
        this.autoDismiss = true;
    }

    public void setRedBorder() {
        this.redBorder = true;
    }

    public void setHeadline(String headlineText) {
        this.headlineText = headlineText;
    }

    public void setMessage(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageDrawableId(int drawableId) {
        this.messageDrawableId = drawableId;
    }

    public void setPrimaryButton(String primaryButtonText, View.OnClickListener primaryListener) {
        this.primaryButtonText = primaryButtonText;
        this.primaryListener = primaryListener;
    }

    public void setSecondaryButton(String secondaryButtonText, View.OnClickListener secondaryListener) {
        this.secondaryButtonText = secondaryButtonText;
        this.secondaryListener = secondaryListener;
    }

    /**
     * Only one checkbox is kept: a second call replaces the pending runnable, and a call made
     * after onCreateView shows nothing until the view is created again.
     */
    public void addCheckbox(final String label,
                            final View.OnClickListener clickListener) {

        checkboxAdder = new Runnable() {
            @Override
            public void run() {
                CheckBox checkBox = ViewFactory.buildCheckbox(getContext(), label, clickListener);
                alertContainer.addView(checkBox);
            }
        };

    }

    /**
     * Cancels the pending auto-dismiss so it cannot fire again after a manual close.
     */
    public void dismiss() {
        super.dismiss();

        if (autoDismiss) {
            fragmentHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
