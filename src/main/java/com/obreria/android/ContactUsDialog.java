/*
 * onCreateView builds the content, and onStart stretches the window to full width at the bottom of
 * the screen. addContactInfo is shared with subclasses: it inserts the contact_info layout, wires
 * the phone line and the okay button, and returns the inserted view so each caller can fill or
 * hide its email line.
 */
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
 * Bottom alert with Customer Service's phone number and email; tapping either calls or writes.
 */
public class ContactUsDialog extends DialogFragment {

    static final String CUSTOMER_SERVICE_EMAIL = "customerservice@shop.example";
    static final String CUSTOMER_SERVICE_SUBJECT = "Customer Service";

    public static ContactUsDialog newInstance() {
        ContactUsDialog f = new ContactUsDialog();

        // setStyle must run before the dialog is created, which is why newInstance applies it.
        f.setStyle(STYLE_NORMAL, R.style.FormDropDownStyle);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Size and gravity are set after super.onStart, once the dialog's window exists; getDialog
        // is null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact_us, container, false);

        TextView emailTextView = addContactInfo(inflater, view).findViewById(R.id.emailTextView);
        emailTextView.setText(CUSTOMER_SERVICE_EMAIL);
        emailTextView.setOnClickListener(v -> IntentManager.getInstance().composeEmail(getContext(), new String[]{CUSTOMER_SERVICE_EMAIL}, CUSTOMER_SERVICE_SUBJECT));

        return view;
    }

    /**
     * Puts the contact info with Customer Service's phone into the view's contactLayout, makes its
     * okay button dismiss, and gives the contact info.
     */
    View addContactInfo(LayoutInflater inflater, View view) {
        LinearLayout contactLayout = view.findViewById(R.id.contactLayout);
        // Inflated with attachToRoot false so the call returns the contact_info root, which is
        // then added by hand.
        View contactInfo = inflater.inflate(R.layout.contact_info, contactLayout, false);
        contactLayout.addView(contactInfo);

        // Read once when the view is built, so the number shown and the number dialled are the
        // same.
        final String phoneNumber = IntentManager.getInstance().contactPhoneNumber;
        TextView callTextView = contactInfo.findViewById(R.id.callTextView);
        callTextView.setText(phoneNumber);
        callTextView.setOnClickListener(v -> IntentManager.getInstance().dialPhoneNumber(getContext(), phoneNumber));

        // Looked up in the whole dialog view, not in contactInfo.
        TextView okayButton = view.findViewById(R.id.okayButton);
        okayButton.setTypeface(FontFactory.getInstance().getAvenirNextBold());
        okayButton.setOnClickListener(v -> dismiss());

        return contactInfo;
    }
}
