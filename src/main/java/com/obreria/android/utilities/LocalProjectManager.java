package com.obreria.android.utilities;

import com.obreria.android.local.models.LocalProject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class to manage saved local projects.
 */
public class LocalProjectManager {

    /**
     * Process-wide singleton; initializeInstance must run before getInstance.
     */
    private static LocalProjectManager instance;

    private LocalProjectManager() {

    }

    /**
     * Repeat calls keep the first instance.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new LocalProjectManager();
        }
    }

    public static synchronized LocalProjectManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(LocalProjectManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Returns all saved local projects.
     *
     * @return saved local projects
     */
    public List getSavedLocalProjects() {
        ArrayList localProjectArrayList = new ArrayList<>();
        // With nothing saved, an empty mutable list is returned.
        if (PreferencesManager.getInstance().contains("SAVED_LOCAL_PROJECTS")) {
            LocalProject[] localProjects = PreferencesManager.getInstance().getObject("SAVED_LOCAL_PROJECTS",
                    LocalProject[].class);
            // Copied into an ArrayList so callers can add and remove; Arrays.asList alone is
            // fixed-size.
            localProjectArrayList = new ArrayList<>(Arrays.asList(localProjects));
        }
        return localProjectArrayList;
    }

    /**
     * Saves a new local project to preferences or overwrites an equal saved local project.
     *
     * @param localProject local project to save.
     */
    public void saveLocalProject(LocalProject localProject) {
        // The cast holds because getSavedLocalProjects always returns an ArrayList.
        ArrayList<LocalProject> localProjects = (ArrayList<LocalProject>) getSavedLocalProjects();
        // Removing an equal project first keeps one copy, moved to the end; this relies on
        // LocalProject equality.
        localProjects.remove(localProject);
        localProjects.add(localProject);
        // The whole list is rewritten on every save.
        PreferencesManager.getInstance().putObject("SAVED_LOCAL_PROJECTS", localProjects);

        localProject.getEventInfo();
    }

    /**
     * Deletes local project from preferences.
     *
     * @param localProject local project to delete.
     */
    public void deleteLocalProject(LocalProject localProject) {
        ArrayList<LocalProject> localProjects = (ArrayList<LocalProject>) getSavedLocalProjects();
        // Removes only the first equal entry; absent projects leave the list unchanged.
        localProjects.remove(localProject);
        PreferencesManager.getInstance().putObject("SAVED_LOCAL_PROJECTS", localProjects);

        localProject.getEventInfo();
    }
}
