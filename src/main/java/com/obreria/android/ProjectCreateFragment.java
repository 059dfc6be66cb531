/*
 * Offers the first step of making a project: a choice between a video project and a photo project.
 * Both buttons call pushCreateProjectFragment, which first checks the host MainActivity's
 * write-external permission flag. Without the permission, the activity asks for it and nothing
 * opens, so the user must tap again once it is granted. With it, the static editor state on
 * ProjectCreateProjectFragment is reset and the editor is pushed. The tool bar hides the
 * navigation bar while this screen shows and brings it back on back navigation.
 */
package com.obreria.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.utilities.NavigationManager;

import java.util.HashMap;

public class ProjectCreateFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown as the tool bar title in setupToolBar.
        title = "New Project";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_project_create, container, false);

        final FancyButton videoProjectButton = (FancyButton) rootView.findViewById(R.id.videoProjectButton);
        videoProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushCreateProjectFragment("video");
            }
        });

        final FancyButton photoProjectButton = (FancyButton) rootView.findViewById(R.id.photoProjectButton);
        photoProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushCreateProjectFragment("photo");
            }
        });

        return rootView;
    }

    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).hideNavigationBar(true);
        ToolBar.getInstance().enableLeftNavBack();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText(title);
        ToolBar.getInstance().setOnNavigationTriggered(new ToolBar.OnNavigationTriggered() {
            @Override
            public void onBack() {
                MainActivity mainActivity = (MainActivity) getActivity();
                // getActivity() is null once the fragment is detached, so the navigation bar is
                // restored only while an activity is attached.
                if (mainActivity != null) {
                    mainActivity.showNavigationBar();
                }
            }
        });
    }

    public void pushCreateProjectFragment(String type) {

        if (!((MainActivity) getActivity()).permissionWriteExternal) {
            ((MainActivity) getActivity()).askForWriteExternalPermission();
            return;
        }

        ProjectCreateProjectFragment projectCreateProjectFragment = new ProjectCreateProjectFragment();
        // Clears any project left in the shared static field so the editor starts fresh.
        // projectType must also be set before the push, since both values belong to the class
        // rather than to the new instance.
        ProjectCreateProjectFragment.localProject = null;
        ProjectCreateProjectFragment.projectType = type;
        NavigationManager.getInstance().add(projectCreateProjectFragment);

        HashMap<String, Object> obj = new HashMap<String, Object>();
        obj.put("c_appProjectType", type);
    }

}
