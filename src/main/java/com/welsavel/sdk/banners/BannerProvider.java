/*
 * Serves banner data from a local SQLite database through Android's ContentProvider interface. A
 * subclass supplies the authority through setupProvider, which builds the UriMatcher. onCreate
 * then opens the database helper, whose upgrade path wipes the tables and resets the download
 * state kept in BannerPreferences. Each URI pattern maps to one of three tables (banner,
 * banner_attribute, child_banner), optionally filtered by row id or by a column value taken from
 * the path. Reads go through SQLiteQueryBuilder, while updates and deletes go through
 * buildSelection; every write notifies observers of the request URI, and applyBatch runs its
 * operations inside one database transaction.
 */
package com.welsavel.sdk.banners;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.banners.util.SelectionBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A provider for banner data.
 *
 * This class is not useful on its own and must be inherited in order to set the authority.
 * Failure to do so will result in an {@link IllegalArgumentException}.
 */
public abstract class BannerProvider extends ContentProvider {
    private static final String tag = BannerProvider.class.getSimpleName();

    /**
     * Created in onCreate; every query and write gets its database from it, so none of them may
     * run before onCreate.
     */
    private SQLiteOpenHelper dbHelper;
    private UriMatcher uriMatcher;
    /**
     * Shared with the database helper so that a schema upgrade can reset the stored download
     * state.
     */
    private BannerPreferences preferences;

    /**
     * Set by setupProvider. onCreate refuses to start while it is null, and insert builds the
     * returned row URIs from it.
     */
    private String authority;

    private Uri bannerUri;
    private Uri bannerAttributeUri;

    /**
     * Must run before onCreate, since onCreate throws when no authority has been set. Null or
     * empty authorities are rejected here.
     */
    protected void setupProvider(String authority) {
        if (TextUtils.isEmpty(authority)) {
            // Enforce that child classes must pass in their authority.
            throw new IllegalArgumentException("You must pass in a valid authority.");
        }

        this.authority = new String(authority);

        bannerUri = BannerContract.BannerTable.getContentUri(this.authority);
        bannerAttributeUri = BannerContract.BannerAttributeTable.getContentUri(this.authority);

        // In these patterns, # matches one segment of digits and * matches any single segment. So
        // a path of banner/42 yields BANNER_ID_CODE and banner/position_name/top yields
        // POSITION_NAME_CODE. Any other path yields NO_MATCH, which query, getType and
        // buildSelection reject with IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(this.authority, "banner", BANNER_CODE);
        uriMatcher.addURI(this.authority, "banner/#", BANNER_ID_CODE);
        uriMatcher.addURI(this.authority, "banner/position_name/*", POSITION_NAME_CODE);
        uriMatcher.addURI(this.authority, "banner/banner_id/#", BANNER_BANNER_ID_CODE);
        uriMatcher.addURI(this.authority, "banner/object_id/#", BANNER_OBJECT_ID_CODE);
        uriMatcher.addURI(this.authority, "bannerattr", ATTRIBUTE_CODE);
        uriMatcher.addURI(this.authority, "bannerattr/#", ATTRIBUTE_ID_CODE);
        uriMatcher.addURI(this.authority, "bannerattr/banner_id/#", ATTRIBUTE_BANNER_ID_CODE);
        uriMatcher.addURI(this.authority, "child_banner", CHILD_CODE);
        uriMatcher.addURI(this.authority, "child_banner/#", CHILD_ID_CODE);
        uriMatcher.addURI(this.authority, "child_banner/banner_id/#", CHILD_BANNER_ID_CODE);

    }

    @Override
    public boolean onCreate() {
        // A subclass that never called setupProvider fails here, when the provider starts, rather
        // than on first use.
        if (authority == null) {
            throw new IllegalArgumentException("Provider not configured.");
        }
        // The preferences learn the authority and are then handed to the helper, which resets them
        // after a schema upgrade.
        preferences = new BannerPreferences(getContext().getApplicationContext());
        preferences.setAuthority(authority);
        dbHelper = new BannerDatabaseHelper(getContext(), preferences);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] proj, String selection, String[] selectionArgs, String sortOrder) {
        WelsavelSdk.getLogger().d(tag, "query(uri=" + uri + ", proj=" + Arrays.toString(proj) +
                (!TextUtils.isEmpty(selection) ? ", selection=" + selection : "") + ")");
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Each case picks the table and, for filtered patterns, adds a fixed WHERE term.
        // SQLiteQueryBuilder ANDs that term with the caller's selection, so selection "label=?" on
        // banner/42 reads rows where _id=42 AND label matches.
        switch (uriMatcher.match(uri)) {
            case BANNER_CODE:
                qb.setTables("banner");
                break;
            case BANNER_ID_CODE:
                qb.setTables("banner");
                qb.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case POSITION_NAME_CODE:
                qb.setTables("banner");
                // The three appends build position_name='value', with appendWhereEscapeString
                // quoting and escaping the name taken from the path.
                qb.appendWhere("position_name");
                qb.appendWhere("=");
                qb.appendWhereEscapeString(BannerContract.BannerTable.getPositionName(uri));
                break;
            case BANNER_BANNER_ID_CODE:
                qb.setTables("banner");
                qb.appendWhere("banner_id=" + BannerContract.BannerTable.getBannerId(uri));
                break;
            case BANNER_OBJECT_ID_CODE:
                qb.setTables("banner");
                qb.appendWhere("object_id=" + BannerContract.BannerTable.getObjectId(uri));
                break;
            case ATTRIBUTE_CODE:
                qb.setTables("banner_attribute");
                break;
            case ATTRIBUTE_ID_CODE:
                qb.setTables("banner_attribute");
                qb.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case ATTRIBUTE_BANNER_ID_CODE:
                qb.setTables("banner_attribute");
                qb.appendWhere("banner_id=" + BannerContract.BannerAttributeTable.getBannerId(uri));
                break;
            case CHILD_CODE:
                qb.setTables("child_banner");
                break;
            case CHILD_ID_CODE:
                qb.setTables("child_banner");
                qb.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            case CHILD_BANNER_ID_CODE:
                qb.setTables("child_banner");
                qb.appendWhere("banner_id=" + BannerContract.ChildBannerTable.getBannerId(uri));
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // groupBy and having are always passed as null.
        final Cursor c = qb.query(db, proj, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor against the request URI, so later notifyChange calls for it from
        // insert, update or delete reach the cursor's observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * The dir types belong to the whole-table patterns. Every filtered pattern is reported as an
     * item type, including position_name and banner_id filters that can match several rows.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case BANNER_CODE:
                return "vnd.android.cursor.dir/vnd.com.welsavel.provider.banner";
            case BANNER_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner";
            case POSITION_NAME_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner";
            case BANNER_BANNER_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner";
            case BANNER_OBJECT_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner";
            case ATTRIBUTE_CODE:
                return "vnd.android.cursor.dir/vnd.com.welsavel.provider.banner_attribute";
            case ATTRIBUTE_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner_attribute";
            case ATTRIBUTE_BANNER_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.banner_attribute";
            case CHILD_CODE:
                return "vnd.android.cursor.dir/vnd.com.welsavel.provider.child_banner";
            case CHILD_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.child_banner";
            case CHILD_BANNER_ID_CODE:
                return "vnd.android.cursor.item/vnd.com.welsavel.provider.child_banner";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Only the three whole-table URIs are inserted into; any other URI leaves id at 0 and ends in
     * the SQLException below. insertOrThrow throws SQLException itself when SQLite rejects the
     * row, for example a banner without the NOT NULL position_name or label.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The negated result is forwarded as ContentResolver's syncToNetwork flag, so a URI
        // carrying the sync-adapter parameter does not request a network sync.
        boolean syncToNetwork = !BannerContract.hasCallerIsSyncAdapterParameter(uri);
        WelsavelSdk.getLogger().v(tag, "insert(uri=" + uri + ", values=" + values.toString() + ", syncToNetwork: " + syncToNetwork + ")");
        long id = 0;
        Uri returnContentUri = null;
        switch (uriMatcher.match(uri)) {
            case BANNER_CODE:
                id = db.insertOrThrow("banner", null, values);
                returnContentUri = BannerContract.BannerTable.getContentUri(authority);
                break;
            case ATTRIBUTE_CODE:
                id = db.insertOrThrow("banner_attribute", null, values);
                returnContentUri = BannerContract.BannerAttributeTable.getContentUri(authority);
                break;
            case CHILD_CODE:
                id = db.insertOrThrow("child_banner", null, values);
                returnContentUri = BannerContract.ChildBannerTable.getContentUri(authority);
                break;
            default:
                // If the path doesn't match any of the paths we know about, then
                // we don't know how to handle this URI. Report an error.
        }

        // For example, a banner insert that gets row id 5 returns the banner content URI with /5
        // appended, while observers are notified on the request URI itself.
        if (id > 0) {
            // Return the URI for the newly inserted item.
            final Uri rowUri = ContentUris.withAppendedId(returnContentUri, id);
            // Notify any watchers of the change
            notifyChange(uri, syncToNetwork);
            return rowUri;
        }

        // If the insert didn't succeed, then the rowID is <= 0. Throw an exception.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean syncToNetwork = !BannerContract.hasCallerIsSyncAdapterParameter(uri);
        WelsavelSdk.getLogger().v(tag, "delete(uri=" + uri + ", syncToNetwork: " + syncToNetwork + ")");
        // The filter derived from the URI is combined with the caller's selection. Observers are
        // notified below even when no row was removed.
        int rowsDeleted = buildSelection(uri).where(selection, selectionArgs).delete(db);

        // Notify any watchers of the change
        notifyChange(uri, syncToNetwork);
        return rowsDeleted;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean syncToNetwork = !BannerContract.hasCallerIsSyncAdapterParameter(uri);
        WelsavelSdk.getLogger().v(tag, "update(uri=" + uri + ", values=" + values.toString() + ", syncToNetwork: " + syncToNetwork + ")");
        // With values for banner/42 and no selection, only row _id 42 changes; the number of
        // changed rows is returned.
        int rowsUpdated = buildSelection(uri).where(selection, selectionArgs).update(db, values);
        // Notify any watchers of the change
        notifyChange(uri, syncToNetwork);
        return rowsUpdated;
    }

    /**
     * A null observer means no observer is skipped when the change is delivered.
     */
    private void notifyChange(Uri uri, boolean syncToNetwork) {
        getContext().getContentResolver().notifyChange(uri, null, syncToNetwork);
    }

    /**
     * Each operation calls back into this provider's insert, update or delete. Those get the
     * writable database from the same helper, so they all share the transaction begun here.
     * results is passed to every operation so it can back-reference earlier results. If any
     * operation throws, setTransactionSuccessful is skipped and endTransaction rolls back every
     * change.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int operationCount = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[operationCount];
            for (int i = 0; i < operationCount; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /** {@link #uriMatcher} code for the BANNER table. */
    private static final int BANNER_CODE = 0;
    /** {@link #uriMatcher} code for a single banner. */
    private static final int BANNER_ID_CODE = 1;
    /** {@link #uriMatcher} code for the POSITION_NAME column. */
    private static final int POSITION_NAME_CODE = 2;
    /** {@link #uriMatcher} code for the BANNER_ID column. */
    private static final int BANNER_BANNER_ID_CODE = 3;
    /** {@link #uriMatcher} code for the OBJECT_ID column. */
    private static final int BANNER_OBJECT_ID_CODE = 4;
    /** {@link #uriMatcher} code for the ATTRIBUTE table. */
    private static final int ATTRIBUTE_CODE = 5;
    /** {@link #uriMatcher} code for a single banner attribute. */
    private static final int ATTRIBUTE_ID_CODE = 6;
    /** {@link #uriMatcher} code for the BANNER_ID column in banner attribute table. */
    private static final int ATTRIBUTE_BANNER_ID_CODE = 7;
    /** {@link #uriMatcher} code for the CHILD table. */
    private static final int CHILD_CODE = 8;
    /** {@link #uriMatcher} code for a single child banner. */
    private static final int CHILD_ID_CODE = 9;
    /** {@link #uriMatcher} code for the BANNER_ID column in child banner table. */
    private static final int CHILD_BANNER_ID_CODE = 10;

    /**
     * Create a {@link com.welsavel.sdk.banners.util.SelectionBuilder} which only
     * contains "WHERE" expressions that match the specified {@link Uri}.
     */
    private SelectionBuilder buildSelection(Uri uri)
    {
        // Unlike query, the path values here are bound as ? arguments. For example,
        // banner/banner_id/7 yields banner_id=? with argument 7. id is the last path segment and
        // is used only by the _id patterns.
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = uriMatcher.match(uri);
        final String id = uri.getLastPathSegment();
        switch (match) {
            case BANNER_CODE:
                return builder.table("banner");
            case BANNER_ID_CODE:
                return builder.table("banner").where("_id=?", id);
            case POSITION_NAME_CODE:
                return builder.table("banner").where("position_name=?", BannerContract.BannerTable.getPositionName(uri));
            case BANNER_BANNER_ID_CODE:
                return builder.table("banner").where("banner_id=?", BannerContract.BannerTable.getBannerId(uri));
            case BANNER_OBJECT_ID_CODE:
                return builder.table("banner").where("object_id=?", BannerContract.BannerTable.getObjectId(uri));
            case ATTRIBUTE_CODE:
                return builder.table("banner_attribute");
            case ATTRIBUTE_ID_CODE:
                return builder.table("banner_attribute").where("_id=?", id);
            case ATTRIBUTE_BANNER_ID_CODE:
                return builder.table("banner_attribute").where("banner_id=?", BannerContract.BannerAttributeTable.getBannerId(uri));
            case CHILD_CODE:
                return builder.table("child_banner");
            case CHILD_ID_CODE:
                return builder.table("child_banner").where("_id=?", id);
            case CHILD_BANNER_ID_CODE:
                return builder.table("child_banner").where("banner_id=?", BannerContract.ChildBannerTable.getBannerId(uri));
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Owns the banner.db file at schema version 2; raising DATABASE_VERSION triggers onUpgrade,
     * which discards all stored banner rows.
     */
    private static class BannerDatabaseHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 2;
        private static final String DATABASE_NAME = "banner.db";

        private Context context;

        private BannerPreferences preferences;

        public BannerDatabaseHelper(Context context, BannerPreferences preferences) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
            this.preferences = preferences;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLite accepts type names such as LONG and DATETIME and stores values by type
            // affinity; last_updated defaults to the insert time. banner_id in the attribute and
            // child tables is a plain INTEGER with no foreign key.
            db.execSQL("CREATE TABLE banner (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "script_type TEXT, " +
                    "script_value TEXT, " +
                    "banner_type INTEGER, " +
                    "position_name TEXT NOT NULL, " +
                    "label TEXT NOT NULL, " +
                    "banner_id LONG, " +
                    "object_id LONG, " +
                    "image_md5_hash TEXT, " +
                    "image_type LONG, " +
                    "last_updated DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    "stop_date DATETIME, " +
                    "stop_date_timestamp LONG" +
                    ")");
            db.execSQL("CREATE TABLE banner_attribute (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "banner_id INTEGER, " +
                    "name TEXT NOT NULL, " +
                    "value TEXT NOT NULL" +
                    ")");
            db.execSQL("CREATE TABLE child_banner (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "banner_id INTEGER, " +
                    "script_type TEXT NOT NULL, " +
                    "script_value TEXT NOT NULL, " +
                    "overlay_x REAL, " +
                    "overlay_y REAL, " +
                    "overlay_width REAL, " +
                    "overlay_height REAL" +
                    ")");
        }

        /**
         * Handles any older version the same way: it drops all three tables and recreates them
         * with onCreate's schema, so cached data is lost rather than migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each drop has its own try, so a failure on one table does not stop the others from
            // being dropped and recreated.
            try {
                db.execSQL("DROP TABLE IF EXISTS banner");
            } catch (SQLException se) {
                WelsavelSdk.getLogger().w(tag, "Caught while trying to drop banner table: " + se.getMessage());
            }
            try {
                db.execSQL("DROP TABLE IF EXISTS banner_attribute");
            } catch (SQLException se) {
                WelsavelSdk.getLogger().w(tag, "Caught while trying to drop banner attribute table: " + se.getMessage());
            }
            try {
                db.execSQL("DROP TABLE IF EXISTS child_banner");
            } catch (SQLException se) {
                WelsavelSdk.getLogger().w(tag, "Caught while trying to drop child banner table: " + se.getMessage());
            }
            // These statements repeat onCreate's schema, so a column change must be made in both
            // places.
            db.execSQL("CREATE TABLE banner (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "script_type TEXT, " +
                    "script_value TEXT, " +
                    "banner_type INTEGER, " +
                    "position_name TEXT NOT NULL, " +
                    "label TEXT NOT NULL, " +
                    "banner_id LONG, " +
                    "object_id LONG, " +
                    "image_md5_hash TEXT, " +
                    "image_type LONG, " +
                    "last_updated DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    "stop_date DATETIME, " +
                    "stop_date_timestamp LONG" +
                    ")");
            db.execSQL("CREATE TABLE banner_attribute (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "banner_id INTEGER, " +
                    "name TEXT NOT NULL, " +
                    "value TEXT NOT NULL" +
                    ")");
            db.execSQL("CREATE TABLE child_banner (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "banner_id INTEGER, " +
                    "script_type TEXT NOT NULL, " +
                    "script_value TEXT NOT NULL, " +
                    "overlay_x REAL, " +
                    "overlay_y REAL, " +
                    "overlay_width REAL, " +
                    "overlay_height REAL" +
                    ")");

            // Setting the refresh time to -1, the state to first_run and data-ready to false makes
            // the stored state match the now empty tables.
            if (preferences != null) {
                preferences.setLastRefreshTime(-1L);
                preferences.setDownloadState("first_run");
                preferences.setDataReady(false);
            }
            WelsavelSdk.getLogger().d(tag, "SQL upgrade statements executed successfully, resetting banner download state and time.");
        }
    }

}
