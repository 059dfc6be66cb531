/*
 * Interface for persisting EventEntity rows and their string attribute maps. It can store an
 * entity with a completion callback, load entities, mark them sent, delete them by id, flush and
 * close. initialize may throw SQLException and loadEvents may throw any Exception, so callers must
 * handle both.
 */
package co.ixleza.sdk;

import android.database.SQLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface EventDatabase {
    void storeEvent(EventEntity eventEntity, Function1<? super EventEntity, Unit> callback);

    void saveAttributes(long id, HashMap<String, String> attributes);

    HashMap<String, String> loadAttributes(int id);

    void markEventsSent(List<String> ids);

    void flush();

    void initialize() throws SQLException;

    void deleteEvents(ArrayList<String> ids);

    List<EventEntity> loadEvents() throws Exception;

    void close();
}
