package co.ixleza.sdk;

import java.util.HashMap;
import java.util.Set;

/**
 * Applies replace and remove actions to event attribute maps.
 */
public interface EventMerger {
    void reset();

    Set<EventModification> getActions();

    void setActions(Set<EventModification> actions);

    HashMap<String, String> addEntry(HashMap<String, String> map, String key, String value);

    /**
     * Returns an entity, which may be a different instance from the one passed in.
     */
    EventEntity normalize(EventEntity entity);

    HashMap<String, String> replaceEntry(HashMap<String, String> map, String key, String value);

    HashMap<String, String> removeEntry(HashMap<String, String> map, String key, String value);

    EventEntity applyAction(EventEntity entity, EventModification action);
}
