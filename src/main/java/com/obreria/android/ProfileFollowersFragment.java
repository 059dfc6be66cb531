/*
 * Shows one profile tab that lists followers, or an empty-state message when there are none. The
 * caller sets followers, user and profileType before the view is created, and onCreateView picks
 * the layout once from the list size. Only the list layout assigns linearLayoutFollowers, which
 * resetUsers then fills with one row per follower.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileFollowersFragment extends Fragment {

    List<User> followers = new ArrayList<>();
    User user;
    /**
     * Only PROFILE_SELF and PROFILE_USER change the empty tab, and both hide its button; any other
     * value leaves the text and button as inflated.
     */
    int profileType = ProfileFragment.PROFILE_EMPTY;
    LinearLayout linearLayoutFollowers;

    public ProfileFollowersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        if (followers.size() == 0) {
            rootView = inflater.inflate(R.layout.fragment_profile_empty_tab, container, false);

            final TextView textViewEmptyTab = (TextView) rootView.findViewById(R.id.textViewEmptyTab);
            final FancyButton buttonEmptyTab = (FancyButton) rootView.findViewById(R.id.buttonEmptyTab);

            if (profileType == ProfileFragment.PROFILE_SELF) {
                textViewEmptyTab.setText(R.string.profile_followers_empty_text);
                buttonEmptyTab.setVisibility(View.GONE);
            } else if (profileType == ProfileFragment.PROFILE_USER) {
                // user must be non-null here; its names replace the [FIRST_NAME] and [LAST_NAME]
                // placeholders in the resource text.
                textViewEmptyTab.setText(getString(R.string.profile_followers_empty_text_user).replace("[FIRST_NAME]", user.getFirstName()).replace("[LAST_NAME]", user.getLastName()));
                buttonEmptyTab.setVisibility(View.GONE);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_profile_followers, container, false);

            linearLayoutFollowers = (LinearLayout) rootView.findViewById(R.id.linearLayoutFollowers);
            resetUsers();
        }
        return rootView;
    }

    /**
     * Needs linearLayoutFollowers from the list branch of onCreateView. It removes the existing
     * rows before adding new ones, so a repeat call still gives one row per follower in list order
     * rather than duplicates.
     */
    void resetUsers() {
        linearLayoutFollowers.removeAllViews();
        final int userSize = followers.size();
        for (int u = 0; u < userSize; u++) {
            View userView = ViewFactory.getUserView(followers.get(u), getActivity(), getContext(), linearLayoutFollowers);
            linearLayoutFollowers.addView(userView);
        }
    }

}
