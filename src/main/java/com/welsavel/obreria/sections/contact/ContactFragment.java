/*
 * Shows the contact screen. onCreateView inflates the contact layout, sets the toolbar title and
 * calls setupUI, which wires two cards. One card dials the configured contact number and records a
 * metrics event; the other navigates to the "Send Us an Email" section. The FragmentBase hooks at
 * the end return fixed values or do nothing.
 */
package com.welsavel.obreria.sections.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavel.obreria.AppToolBarService;
import com.welsavel.obreria.Navigator;
import com.welsavel.obreria.R;
import com.welsavel.obreria.utils.Metrics;
import com.welsavel.sdk.utility.SdkUtils;
import com.nestorledon.ezapp.FragmentBase;

public class ContactFragment extends FragmentBase {

    /**
     * Root view kept from onCreateView; setupUI looks up the cards in it, so setupUI must run
     * after inflation.
     */
    private View mView;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.contactus_fragment, container, false);
        AppToolBarService.setTitle("Contact Us");

        setupUI();
        return mView;
    }

    private void setupUI() {

        View callCardView = mView.findViewById(R.id.callCard);
        callCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkUtils.dialPhoneNumber(getActivity(),
                                         getString(R.string.contact_number));
                // The metrics event is recorded after the dial request is issued.
                Metrics.trackSection("More", "Customer Help", "Call Us");
            }
        });

        View emailCardView = mView.findViewById(R.id.emailCard);
        emailCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigator.navigate().toSection(getActivity(), "Send Us an Email", null);

            }
        });

    }


    @Override
    public int getLayoutId() {
        // Returns 0 here, and inflate returns null, because the view is built in onCreateView.
        return 0;
    }

    @Override
    public String getTitle() {
        return "Contact";
    }

    @Override
    public int getIconId() {
        return R.drawable.ic_avatars;
    }

    @Override
    public void onActive() {

    }

    @Override
    public void onInactive() {

    }

    @Override
    public View inflate(Context context) {
        return null;
    }
}
