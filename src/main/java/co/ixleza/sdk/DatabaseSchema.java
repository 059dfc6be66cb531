/*
 * Interface with one method that builds the schema on a supplied SQLiteDatabase.
 */
package co.ixleza.sdk;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseSchema {
    void createSchema(SQLiteDatabase database);
}
