package com.obreria.android.utilities;

import com.obreria.android.local.models.LocalStory;

/**
 * Helper class to manage saved local story.
 */
public class LocalStoryManager {

    /**
     * Process-wide singleton; initializeInstance must run before getInstance.
     */
    private static LocalStoryManager instance;

    private LocalStoryManager() {

    }

    /**
     * Repeat calls keep the first instance.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new LocalStoryManager();
        }
    }

    public static synchronized LocalStoryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(LocalStoryManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Returns saved local story.
     *
     * @return saved local story, otherwise null
     */
    public LocalStory getSavedLocalStory() {
        LocalStory localStory = null;
        // Returns null when nothing is saved under the key.
        if (PreferencesManager.getInstance().contains("SAVED_LOCAL_STORY")) {
            localStory = PreferencesManager.getInstance().getObject("SAVED_LOCAL_STORY",
                    LocalStory.class);
        }

        return localStory;
    }

    /**
     * Saves local story to preferences or overwrites an old local story.
     *
     * @param localStory local story to save.
     */
    public void saveLocalStory(LocalStory localStory) {
        // Only one story is kept; this replaces any earlier one.
        PreferencesManager.getInstance().putObject("SAVED_LOCAL_STORY", localStory);

        localStory.getEventInfo();
    }

    /**
     * Deletes local story from preferences.
     */
    public void deleteLocalStory() {
        // Removing an absent key leaves nothing to delete; later reads return null.
        PreferencesManager.getInstance().remove("SAVED_LOCAL_STORY");
    }
}
