/*
 * Shows one profile tab that lists the users this profile follows, or an empty-state message when
 * there are none. The caller sets following, user and profileType before the view is created, and
 * onCreateView picks the layout once from the list size. On the user's own profile both layouts
 * offer a way to find people: the empty tab's button opens the people-search link, and the list
 * layout's find-friends button pushes a SearchFragment. resetUsers fills the list container
 * assigned in the list branch.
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
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileFollowingFragment extends Fragment {

    List<User> following = new ArrayList<>();
    User user;
    /**
     * Only PROFILE_SELF enables the find-people actions, and any other value hides the list
     * layout's button. Values other than PROFILE_SELF and PROFILE_USER leave the empty tab as
     * inflated.
     */
    int profileType = ProfileFragment.PROFILE_EMPTY;
    LinearLayout linearLayoutFollowing;

    public ProfileFollowingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        if (following.size() == 0) {
            rootView = inflater.inflate(R.layout.fragment_profile_empty_tab, container, false);

            final TextView textViewEmptyTab = (TextView) rootView.findViewById(R.id.textViewEmptyTab);
            final FancyButton buttonEmptyTab = (FancyButton) rootView.findViewById(R.id.buttonEmptyTab);

            if (profileType == ProfileFragment.PROFILE_SELF) {
                textViewEmptyTab.setText(R.string.profile_following_empty_text);
                buttonEmptyTab.setText(R.string.profile_following_empty_button);
                buttonEmptyTab.setIcon(R.drawable.btn_profile);
                buttonEmptyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the host activity to be a MainActivity; the link text goes to
                        // its handleLink.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.handleLink("search/people");
                    }
                });
            } else if (profileType == ProfileFragment.PROFILE_USER) {
                // user must be set for PROFILE_USER; its first and last names fill the
                // [FIRST_NAME] and [LAST_NAME] placeholders.
                textViewEmptyTab.setText(getString(R.string.profile_following_empty_text_user).replace("[FIRST_NAME]", user.getFirstName()).replace("[LAST_NAME]", user.getLastName()));
                buttonEmptyTab.setVisibility(View.GONE);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_profile_following, container, false);

            linearLayoutFollowing = (LinearLayout) rootView.findViewById(R.id.linearLayoutFollowing);
            final FancyButton buttonFindFriends = (FancyButton) rootView.findViewById(R.id.buttonFindFriends);
            if (profileType == ProfileFragment.PROFILE_SELF) {
                buttonFindFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pushed directly through NavigationManager, unlike the empty tab's
                        // button, which goes through a link.
                        SearchFragment searchFragment = new SearchFragment(2);
                        NavigationManager.getInstance().add(searchFragment);
                    }
                });
            } else {
                buttonFindFriends.setVisibility(View.GONE);
            }

            resetUsers();
        }
        return rootView;
    }

    /**
     * Runs only after the list branch has assigned linearLayoutFollowing. It removes old rows
     * first, so each call leaves exactly one row per followed user, in list order.
     */
    void resetUsers() {
        linearLayoutFollowing.removeAllViews();
        final int userSize = following.size();
        for (int u = 0; u < userSize; u++) {
            View userView = ViewFactory.getUserView(following.get(u), getActivity(), getContext(), linearLayoutFollowing);
            linearLayoutFollowing.addView(userView);
        }
    }

}
