/*
 * Manages the SQLite store for events and their key/value attributes through the Android
 * SQLiteOpenHelper lifecycle. The framework calls onConfigure first, then onCreate for a new file
 * or onUpgrade when the stored version differs from DATABASE_VERSION, and onOpen after each open,
 * which hands the database to openListener. Changes to the schema are not migrated: both upgrade
 * and recreate drop the two tables and rebuild them, which discards every stored row. Creation
 * failures are reported to locator.metricsCollector instead of being thrown.
 */
package co.ixleza.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventDatabaseHelper(context: Context, dbName: String, private val locator: ServiceLocator) :
    SQLiteOpenHelper(context, dbName, null, DATABASE_VERSION) {

    /**
     * Read inside onOpen, so it has to be assigned before the database is first opened, or that
     * open sees null.
     */
    var openListener: DatabaseSchema? = null

    companion object {
        /**
         * Raising this number makes onUpgrade run on existing installs, which wipes all stored
         * events.
         */
        const val DATABASE_VERSION = 2

        const val EVENTS_TABLE = "EVENTS"
        const val ATTRIBUTES_TABLE = "ATTRIBUTES"

        const val COLUMN_ID = "id"
        const val COLUMN_VISIT_ID = "visitid"
        const val COLUMN_WEBSITE_ID = "websiteId"
        const val COLUMN_EVENT_NAME = "eventname"
        const val COLUMN_STATUS = "status"
        const val COLUMN_CREATED_AT = "createdAt"
        const val COLUMN_DEVICE_ID = "deviceId"
        const val COLUMN_DEVICE = "device"
        const val COLUMN_PAGE_VIEW_ID = "pageViewId"
        const val COLUMN_SEQUENCE_ID = "sequenceId"
        const val COLUMN_EVENT_ID = "eventId"
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
    }
    
    /**
     * Drops the tables and creates them again
     */
    fun recreate(database: SQLiteDatabase? = null) {
        // When database is null the writable database is used for both dropping and creating.
        val db = database ?: writableDatabase
        // Dropping must come first because onCreate uses IF NOT EXISTS and would otherwise keep
        // the old tables and their rows.
        dropTables(db)
        onCreate(db)
    }

    /**
     * Enables foreign key constraints
     */
    override fun onConfigure(database: SQLiteDatabase?) {
        super.onConfigure(database)
        // onConfigure runs before onCreate, onUpgrade and onOpen, so the setting is already in
        // force for each of them.
        database?.setForeignKeyConstraintsEnabled(true)
    }

    /**
     * Creates the events and attributes tables
     */
    override fun onCreate(database: SQLiteDatabase?) {
        try {
            Logger.debug("Database created.")
            database?.execSQL(
                "CREATE TABLE IF NOT EXISTS ${EVENTS_TABLE}(" +
                        "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "$COLUMN_VISIT_ID BIGINT, $COLUMN_WEBSITE_ID BIGINT," +
                        " $COLUMN_EVENT_NAME TEXT, $COLUMN_DEVICE_ID TEXT," +
                        " $COLUMN_DEVICE TEXT, $COLUMN_STATUS INTEGER," +
                        " $COLUMN_CREATED_AT BIGINT," +
                        " $COLUMN_PAGE_VIEW_ID BIGINT, $COLUMN_SEQUENCE_ID BIGINT )"
            )

            database?.execSQL(
                "CREATE TABLE IF NOT EXISTS $ATTRIBUTES_TABLE($COLUMN_EVENT_ID INTEGER, $COLUMN_KEY TEXT, $COLUMN_VALUE TEXT )"
            )

        } catch (e: java.lang.Exception) {
            // The exception is swallowed, so callers continue with tables that may be missing.
            locator.metricsCollector.reportError(SdkEvent.DatabaseConfigurationError(e.message))
        }
    }

    /**
     * Database was opened; passes it on to the listener
     */
    override fun onOpen(database: SQLiteDatabase?) {
        super.onOpen(database)
        Logger.debug("Database was opened.")
        // The fallback runs whenever the let block yields null, including when openListener is
        // null, not only when database is null.
        database?.let { db -> openListener?.createSchema(db) } ?: run {
            locator.metricsCollector.reportError(
                SdkEvent.DatabaseConfigurationError("Database was opened but with empty object.")
            )
        }
    }

    /**
     * Drops and recreates the tables when the version changes
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Logger.debug("Database starts to upgrade.")
        if (oldVersion != newVersion && database != null) {
            database.execSQL("DROP TABLE IF EXISTS $EVENTS_TABLE")
            database.execSQL("DROP TABLE IF EXISTS $ATTRIBUTES_TABLE")
            // Rebuilds empty tables with no data migration.
            onCreate(database)
        }
        Logger.debug("Database was upgraded.")
    }

    /**
     * Drops the events and attributes tables
     */
    fun dropTables(database: SQLiteDatabase? = null) {
        // With the default null argument nothing is dropped; recreate always passes a non-null
        // database.
        database?.execSQL("DROP TABLE IF EXISTS $EVENTS_TABLE")
        database?.execSQL("DROP TABLE IF EXISTS $ATTRIBUTES_TABLE")
    }
}
