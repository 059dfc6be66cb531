/*
 * Reuses ContactUsDialog's contact block and bottom placement, but hides that block's email line
 * and shows the programme's email in its own clickable field instead.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.IntentManager;

/**
 * Help for members who cannot sign in to the OBRERIA+ programme: Customer Service's phone, the
 * programme's email, and a button back to the sign-in form.
 */
public class BossTroubleDialog extends ContactUsDialog {

    static final String BOSS_EMAIL = "plus@rewards.example";
    static final String BOSS_EMAIL_SUBJECT = "OBRERIA+ Help";

    public static BossTroubleDialog newInstance() {
        BossTroubleDialog f = new BossTroubleDialog();

        // Uses the same style as ContactUsDialog.newInstance; creating the dialog with a plain
        // constructor would skip it.
        f.setStyle(STYLE_NORMAL, R.style.FormDropDownStyle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_boss_trouble, container, false);

        TextView alertHeadline = view.findViewById(R.id.alertHeadline);
        alertHeadline.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());

        // addContactInfo also wires the phone and the okay button, so this layout must contain
        // contactLayout and okayButton.
        addContactInfo(inflater, view).findViewById(R.id.emailTextView).setVisibility(View.GONE);

        TextView emailText = view.findViewById(R.id.emailText);
        emailText.setText(BOSS_EMAIL);
        // A tap opens an email draft to the programme address with a fixed subject.
        emailText.setOnClickListener(v -> IntentManager.getInstance().composeEmail(getContext(), new String[]{BOSS_EMAIL}, BOSS_EMAIL_SUBJECT));

        // Only dismisses the dialog.
        view.findViewById(R.id.tryAgain).setOnClickListener(v -> dismiss());

        return view;
    }
}
