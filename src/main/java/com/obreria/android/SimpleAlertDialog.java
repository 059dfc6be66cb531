/*
 * Shows a message, an optional headline and one button in a dialog stretched across the bottom of
 * the screen. Callers set the text fields before showing it. The text fields are written to the
 * saved state and read back in onCreate, so a recreated dialog keeps its text, while
 * dismissAction, a Runnable, is not saved. The button runs dismissAction, if one is set, and then
 * dismisses.
 */
package com.obreria.android;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obreria.android.utilities.FontFactory;

public class SimpleAlertDialog extends DialogFragment {

    /**
     * Bundle keys for the three text fields.
     */
    private static final String STATE_MESSAGE = "simpleAlertMessage";
    private static final String STATE_HEADLINE = "simpleAlertHeadline";
    private static final String STATE_BUTTON_TEXT = "simpleAlertButtonText";

    private Dialog dialog;

    public boolean errorMessage = false;

    public String message;
    public String headline;

    public String buttonText;

    /**
     * Runs just before the dialog closes from its button; it is lost if the dialog is recreated.
     */
    public Runnable dismissAction;

    public static SimpleAlertDialog newInstance()
    {
        SimpleAlertDialog f = new SimpleAlertDialog();

        f.setStyle(STYLE_NORMAL, R.style.FormDropDownStyle);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is used as an embedded view rather than shown
        // as a dialog.
        dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Full width, natural height and pinned to the bottom edge; this is set in onStart
            // because the window exists by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Passing the field as the default keeps any value set before creation when the saved
            // key is missing.
            message = savedInstanceState.getString(STATE_MESSAGE, message);
            headline = savedInstanceState.getString(STATE_HEADLINE, headline);
            buttonText = savedInstanceState.getString(STATE_BUTTON_TEXT, buttonText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_MESSAGE, message);
        outState.putString(STATE_HEADLINE, headline);
        outState.putString(STATE_BUTTON_TEXT, buttonText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View mView = inflater.inflate(R.layout.dialog_simple_alert, container, false);

        TextView headlineTextView = (TextView) mView.findViewById(R.id.alertHeadline);
        // The headline view is filled and made visible only when a headline was set.
        if (headline != null) {
            headlineTextView.setText(headline);
            headlineTextView.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());
            headlineTextView.setVisibility(View.VISIBLE);
        }

        TextView alertText = (TextView) mView.findViewById(R.id.alertText);
        if (message != null)
        {
            // Newlines become <br/> because HTML parsing folds raw newlines into spaces; the text
            // is then rendered as HTML.
            alertText.setText(Html.fromHtml(message.replace("\n", "<br/>")));
        }
        // Lets links in the HTML message respond to taps.
        alertText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView okayButton = (TextView) mView.findViewById(R.id.okayButton);
        okayButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDialog();

            }
        });

        // Without buttonText, the layout's own label is kept.
        if(buttonText != null) {
            okayButton.setText(buttonText);
        }

        return mView;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public void setDismissAction(Runnable action) {
        dismissAction = action;
    }

    public void dismissDialog()
    {
        if(dismissAction != null) {
            dismissAction.run();
        }

        dismiss();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, where commit would throw; the show can then be lost if the activity is restored.
     */
    public static void showDialogAllowingStateLoss(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialogFragment, tag);
        ft.commitAllowingStateLoss();
    }

}
