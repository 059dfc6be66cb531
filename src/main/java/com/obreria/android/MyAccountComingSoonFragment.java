/*
 * Shows a placeholder screen with a body text and a tappable call-to-action row that opens ctaLink
 * in an outside viewer. Callers set title, body, ctaText and ctaLink on a new instance before
 * pushing it. onSaveInstanceState stores the three strings and onCreate restores them, so they
 * survive recreation. onCreateView then copies them into the views.
 */
package com.obreria.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyAccountComingSoonFragment extends BaseFragment {

    // This fragment has 3 things:
    // Title: From BaseFragment
    // Body
    // CTA

    //region Data

    String body;
    String ctaText;
    String ctaLink;

    //endregion Data

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        leftIcon = R.drawable.ic_back;
        leftIconDescription = "Back";
        hideMenu = true;

        // Only a recreated fragment has a bundle. A fresh instance keeps the values its creator
        // assigned directly to the fields.
        if (savedInstanceState != null) {
            body = savedInstanceState.getString("body");
            ctaText = savedInstanceState.getString("ctaText");
            ctaLink = savedInstanceState.getString("ctaLink");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("body", body);
        outState.putString("ctaText", ctaText);
        outState.putString("ctaLink", ctaLink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_coming_soon, container, false);

        // Eat the click
        view.setOnClickListener(null);

        TextView textViewBody = view.findViewById(R.id.textViewBody);
        LinearLayout linearLayoutCTA = view.findViewById(R.id.linearLayoutCTA);
        TextView textViewCTA = view.findViewById(R.id.textViewCTA);

        textViewBody.setText(body);
        textViewCTA.setText(ctaText);

        linearLayoutCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ctaLink is parsed as given and opened with ACTION_VIEW, so whatever app handles
                // that URI scheme shows it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaLink));
                // The activity is started from the application context, not an activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK for that.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Application.getContext().startActivity(i);
            }
        });

        return view;
    }

    //endregion Fragment Lifecycle
}
