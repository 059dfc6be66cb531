/*
 * Shows one profile tab that lists bookmarked projects, or an empty-state message when there are
 * none. The caller fills bookmarks, user and profileType before the view is created. onCreateView
 * picks the layout once from the list size, and only the list layout assigns linearLayoutBookmarks
 * and containerWidth. resetBookmarks builds the rows from the list. The shared listener calls
 * resetBookmarks again when an opened project detail reports a change.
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
import com.obreria.android.custom.GenericSearchBar;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileBookmarksFragment extends Fragment {

    /**
     * Its size when the view is created decides the layout; with zero items the list container is
     * never assigned.
     */
    List<Project> bookmarks = new ArrayList<>();
    User user;
    /**
     * Compared only against PROFILE_SELF and PROFILE_USER; any other value, including this
     * default, leaves the empty tab's text and button as inflated and hides the search bar in the
     * list layout.
     */
    int profileType = ProfileFragment.PROFILE_EMPTY;
    LinearLayout linearLayoutBookmarks;
    /**
     * Read once in onCreateView and used as every row's height, so each row is as tall as the
     * container is wide.
     */
    int containerWidth;

    /**
     * Given both to the ViewFactory rows and to each detail fragment opened from a row; a change
     * reported through it rebuilds the list from the current bookmarks.
     */
    ProjectsDetailFragment.Listener listener = new ProjectsDetailFragment.Listener() {
        @Override
        public void onProjectChanged() {
            resetBookmarks();
        }
    };

    public ProfileBookmarksFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // The branch is chosen once here; the view does not switch between the empty and list
        // layouts afterwards.
        if (bookmarks.size() == 0) {
            rootView = inflater.inflate(R.layout.fragment_profile_empty_tab, container, false);

            final TextView textViewEmptyTab = (TextView) rootView.findViewById(R.id.textViewEmptyTab);
            final FancyButton buttonEmptyTab = (FancyButton) rootView.findViewById(R.id.buttonEmptyTab);

            if (profileType == ProfileFragment.PROFILE_SELF) {
                textViewEmptyTab.setText(R.string.profile_bookmarks_empty_text);
                buttonEmptyTab.setText(R.string.profile_bookmarks_empty_button);
                buttonEmptyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the host activity to be a MainActivity, whose handleLink
                        // receives the link text.
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.handleLink("projects");
                    }
                });
            } else if (profileType == ProfileFragment.PROFILE_USER) {
                // user must be set for PROFILE_USER; its first and last names replace the
                // [FIRST_NAME] and [LAST_NAME] placeholders in the resource text.
                textViewEmptyTab.setText(getString(R.string.profile_bookmarks_empty_text_user).replace("[FIRST_NAME]", user.getFirstName()).replace("[LAST_NAME]", user.getLastName()));
                buttonEmptyTab.setVisibility(View.GONE);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_profile_bookmarks, container, false);

            final GenericSearchBar searchBarProject = (GenericSearchBar) rootView.findViewById(R.id.searchbar);
            searchBarProject.setOrnamental(true);
            // Any click listener is removed first; only the user's own profile gets one, which
            // opens the bookmarks search, and other profiles hide the bar.
            searchBarProject.setOnClickListener(null);
            if (profileType == ProfileFragment.PROFILE_SELF) {
                searchBarProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.handleLink("search/projects/bookmarks");
                    }
                });
            } else {
                searchBarProject.setVisibility(View.GONE);
            }

            linearLayoutBookmarks = (LinearLayout) rootView.findViewById(R.id.linearLayoutBookmarks);
            // Captured once here and reused by every later resetBookmarks call, including calls
            // triggered through the listener.
            containerWidth = container.getWidth();
            resetBookmarks();
        }
        return rootView;
    }

    /**
     * Needs the list layout, since linearLayoutBookmarks is assigned only in that branch. It
     * clears all rows first so repeated calls do not stack duplicates, then adds one row per
     * bookmark in list order.
     */
    void resetBookmarks() {
        linearLayoutBookmarks.removeAllViews();
        final int bookmarksSize = bookmarks.size();
        for (int b = 0; b < bookmarksSize; b++) {
            // Held in a final local so each click handler opens the project of its own row.
            final Project project = bookmarks.get(b);
            View projectView = ViewFactory.getProjectView(project, getActivity(), getContext(), linearLayoutBookmarks, listener);
            projectView.getLayoutParams().height = containerWidth;
            projectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectsDetailFragment fragment = new ProjectsDetailFragment();
                    // The detail fragment gets the same listener, so a change it reports rebuilds
                    // this list.
                    fragment.project = project;
                    fragment.setListener(listener);
                    NavigationManager.getInstance().add(fragment);

                    // For a project named Lathe, eventValue is "Open | Lathe".
                    String eventValue = "Open | " + project.getName();
                    AnalyticsManager.getInstance().logEvent("account_openbookmark", "Account", "My Bookmarks", eventValue);
                }
            });
            linearLayoutBookmarks.addView(projectView);
        }
    }

}
