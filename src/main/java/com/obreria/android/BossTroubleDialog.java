package com.obreria.android;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.IntentManager;

/**
 * Help for members who cannot sign in to the OBRERIA+ programme: Customer Service's phone, the
 * programme's email, and a button back to the sign-in form.
 */
public class BossTroubleDialog extends DialogFragment {

    static final String BOSS_EMAIL = "plus@rewards.example";
    static final String BOSS_EMAIL_SUBJECT = "OBRERIA+ Help";

    public static BossTroubleDialog newInstance() {
        BossTroubleDialog f = new BossTroubleDialog();

        f.setStyle(STYLE_NORMAL, R.style.FormDropDownStyle);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_boss_trouble, container, false);

        TextView alertHeadline = view.findViewById(R.id.alertHeadline);
        alertHeadline.setTypeface(FontFactory.getInstance().getAvenirNextCondBold());

        LinearLayout contactLayout = view.findViewById(R.id.contactLayout);
        View contactInfo = inflater.inflate(R.layout.contact_info, contactLayout, false);
        contactLayout.addView(contactInfo);

        final String phoneNumber = IntentManager.getInstance().contactPhoneNumber;
        TextView callTextView = contactInfo.findViewById(R.id.callTextView);
        callTextView.setText(phoneNumber);
        callTextView.setOnClickListener(v -> IntentManager.getInstance().dialPhoneNumber(getContext(), phoneNumber));
        contactInfo.findViewById(R.id.emailTextView).setVisibility(View.GONE);

        TextView emailText = view.findViewById(R.id.emailText);
        emailText.setText(BOSS_EMAIL);
        emailText.setOnClickListener(v -> IntentManager.getInstance().composeEmail(getContext(), new String[]{BOSS_EMAIL}, BOSS_EMAIL_SUBJECT));

        view.findViewById(R.id.tryAgain).setOnClickListener(v -> dismiss());

        TextView okayButton = view.findViewById(R.id.okayButton);
        okayButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        okayButton.setOnClickListener(v -> dismiss());

        return view;
    }
}
