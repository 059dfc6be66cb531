/*
 * Shows the signed-in user's first and last name with the email below. Tapping the call-to-action
 * row opens the edit link in a browser. The constructor stores the new fragment in a static field,
 * read through getInstance and cleared in onDestroy, so only the most recently constructed
 * fragment is reachable that way.
 */
package com.obreria.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;

/**
 * The signed-in account's name and email, with a link to edit them on the website.
 */
public class MyAccountContactInfoFragment extends BaseFragment {
    static MyAccountContactInfoFragment instance;

    static final String EDIT_LINK = "https://www.shopco.example/my-account";

    static MyAccountContactInfoFragment getInstance() {
        return instance;
    }

    public MyAccountContactInfoFragment() {
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.leftIcon = R.drawable.ic_back;
        this.leftIconDescription = "Back";
        this.title = "Profile";
        this.hideMenu = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_contact_info, container, false);

        TextView textViewNameEmail = view.findViewById(R.id.textViewNameEmail);
        User user = AccountManager.getInstance().getApiUser();
        // With no user, the text keeps its layout default.
        if (user != null) {
            textViewNameEmail.setText(user.getFirstName() + " " + user.getLastName() + "\n" + user.getEmail());
        }

        TextView textViewCTA = view.findViewById(R.id.textViewCTA);
        textViewCTA.setText("Log in to your account on shopco.example to update your contact information.");
        view.findViewById(R.id.linearLayoutCTA).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EDIT_LINK));
            // NEW_TASK is required because the intent is started from the application context
            // rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getContext().startActivity(intent);
        });

        return view;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
