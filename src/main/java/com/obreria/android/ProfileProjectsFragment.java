/*
 * Shows one profile tab of projects, or an empty-state message when there are none. The layout is
 * chosen once from the combined count of published and local projects, so local projects alone are
 * enough to bring up the list layout. resetProjects asks AccountManager whether the profile
 * belongs to the signed-in API user. Only then are local projects listed ahead of published ones,
 * and published projects get an edit button that opens the project editor. Each row's height is
 * set to the container width captured in onCreateView.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.local.models.LocalProject;
import com.obreria.android.rest.models.Project;
import com.obreria.android.rest.models.User;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ProfileProjectsFragment extends Fragment {

    List<Project> projects = new ArrayList<>();
    /**
     * Counted in the empty check, but drawn only when the profile's user equals the signed-in API
     * user.
     */
    List<LocalProject> localProjects = new ArrayList<>();
    User user;
    int profileType = ProfileFragment.PROFILE_EMPTY;
    LinearLayout linearLayoutProjects;
    int containerWidth;

    public ProfileProjectsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // Example: 0 published and 2 local projects give 2, so the list layout is inflated;
        // resetProjects then decides which rows appear.
        int projectSize = projects.size() + localProjects.size();
        if (projectSize == 0) {
            rootView = inflater.inflate(R.layout.fragment_profile_empty_tab, container, false);

            final TextView textViewEmptyTab = (TextView) rootView.findViewById(R.id.textViewEmptyTab);
            final FancyButton buttonEmptyTab = (FancyButton) rootView.findViewById(R.id.buttonEmptyTab);

            if (profileType == ProfileFragment.PROFILE_SELF) {
                textViewEmptyTab.setText(R.string.profile_projects_empty_text);
                buttonEmptyTab.setText(R.string.profile_projects_empty_button);
                buttonEmptyTab.setIcon(R.drawable.btn_add_white);
                // On the user's own profile, the empty tab's button pushes a new
                // ProjectCreateFragment to start a project.
                buttonEmptyTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectCreateFragment projectCreateFragment = new ProjectCreateFragment();
                        NavigationManager.getInstance().add(projectCreateFragment);
                    }
                });
            } else if (profileType == ProfileFragment.PROFILE_USER) {
                // user must be set for PROFILE_USER; its names fill the two placeholders.
                textViewEmptyTab.setText(getString(R.string.profile_projects_empty_text_user).replace("[FIRST_NAME]", user.getFirstName()).replace("[LAST_NAME]", user.getLastName()));
                buttonEmptyTab.setVisibility(View.GONE);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_profile_projects, container, false);

            linearLayoutProjects = (LinearLayout) rootView.findViewById(R.id.linearLayoutProjects);
            containerWidth = container.getWidth();
            resetProjects();
        }
        return rootView;
    }

    void resetProjects() {
        // Stays false when no API user is signed in, so only published projects are listed and
        // none of them get the edit action.
        boolean shouldOverride = false;
        if (AccountManager.getInstance().getApiUser() != null) {
            // Ownership is decided by User.equals, and the result gates both the local rows and
            // the edit buttons.
            shouldOverride = AccountManager.getInstance().getApiUser().equals(user);
        }
        // Clearing first stops repeated calls from stacking duplicate rows.
        linearLayoutProjects.removeAllViews();
        if (shouldOverride) {
            final int localProjectsSize = localProjects.size();
            for (int p = 0; p < localProjectsSize; p++) {
                // Local projects are added first, so they appear above every published project.
                View projectView = ViewFactory.getLocalProjectView(localProjects.get(p), getActivity(), getContext(), linearLayoutProjects, false);
                projectView.getLayoutParams().height = containerWidth;
                linearLayoutProjects.addView(projectView);
            }
        }

        final int projectsSize = projects.size();
        for (int p = 0; p < projectsSize; p++) {
            final Project project = projects.get(p);
            View projectView = ViewFactory.getProjectView(project, getActivity(), getContext(), linearLayoutProjects, null);
            ImageButton imageButtonProject = (ImageButton) projectView.findViewById(R.id.imageButtonProject);
            if (shouldOverride) {
                imageButtonProject.setImageResource(R.drawable.btn_edit_white);
                imageButtonProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectCreateProjectFragment fragment = new ProjectCreateProjectFragment();
                        // The editor is configured through static fields, so these assignments
                        // must run before the fragment is pushed, and they replace any state left
                        // from an earlier editor session.
                        ProjectCreateProjectFragment.localProject = LocalProject.fromProject(project);
                        fragment.isPublished = true;
                        // A published video URL makes this a video project; a null URL opens the
                        // editor in photo mode.
                        ProjectCreateProjectFragment.projectType = ProjectCreateProjectFragment.localProject.getPublishedVideoUrl() != null ? "video" : "photo";
                        NavigationManager.getInstance().add(fragment);
                    }
                });
            }
            // Uses the width captured in onCreateView, so rows match the container width.
            projectView.getLayoutParams().height = containerWidth;
            linearLayoutProjects.addView(projectView);
        }
    }

}
