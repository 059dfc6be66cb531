/*
 * Holds a mutable set of EventModification actions. normalize and applyAction each take an
 * EventEntity and return one. The three entry helpers each take a map, a key and a second string,
 * and return a map.
 */
package co.ixleza.sdk;

import java.util.HashMap;
import java.util.Set;

/**
 * Applies replace and rename actions to event attribute maps.
 */
public interface EventMerger {
    void reset();

    Set<EventModification> getActions();

    void setActions(Set<EventModification> actions);

    HashMap<String, String> modifyEntry(HashMap<String, String> map, String key, String value);

    EventEntity normalize(EventEntity entity);

    HashMap<String, String> replaceEntry(HashMap<String, String> map, String key, String value);

    HashMap<String, String> renameEntry(HashMap<String, String> map, String key, String newKey);

    EventEntity applyAction(EventEntity entity, EventModification action);
}
