/*
 * Keeps two tables keyed by the offer id text: favorites holds only the id, and activated adds the
 * activation time in epoch milliseconds. Every public method opens the database through the
 * helper, runs one statement and closes the cursor and the database in a finally block, so nothing
 * stays open between calls, even when a statement throws.
 */
package com.meltevio.clients.obreria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

/**
 * Local coupon state kept on the device: which coupons the user starred and when a coupon was
 * activated. Each call opens and closes the database, so instances are cheap to create.
 */
public class DBManager extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "obreria_coupons.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_FAVORITES = "favorites";
	private static final String TABLE_ACTIVATED = "activated";
	private static final String COLUMN_OFFER_ID = "offer_id";
	private static final String COLUMN_ACTIVATION_DATE = "activation_date";

	public DBManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key makes a second insert of the same id fail, which is how the add methods
		// detect duplicates.
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" + COLUMN_OFFER_ID + " TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE " + TABLE_ACTIVATED + " (" + COLUMN_OFFER_ID + " TEXT PRIMARY KEY, "
				+ COLUMN_ACTIVATION_DATE + " INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isFavoriteCoupon(String offerId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_FAVORITES, new String[] { COLUMN_OFFER_ID }, COLUMN_OFFER_ID + " = ?",
				new String[] { offerId }, null, null, null);
		try {
			// moveToFirst is false on an empty cursor, so the answer is whether any row matched.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
			db.close();
		}
	}

	/**
	 * Returns false when the coupon is already a favourite or could not be stored.
	 */
	public boolean addToFavourite(String offerId) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_OFFER_ID, offerId);
		SQLiteDatabase db = getWritableDatabase();
		try {
			// insert returns -1 when the row cannot be added, including a duplicate id, and a row
			// id otherwise.
			return db.insert(TABLE_FAVORITES, null, values) != -1;
		} finally {
			db.close();
		}
	}

	public boolean removeFromFavorite(String offerId) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// delete returns the number of rows removed, so removing an id that was not a
			// favourite gives false.
			return db.delete(TABLE_FAVORITES, COLUMN_OFFER_ID + " = ?", new String[] { offerId }) > 0;
		} finally {
			db.close();
		}
	}

	/**
	 * Records the activation time; a coupon activated before keeps its first time and this returns
	 * false.
	 */
	public boolean addToActivated(String offerId, Date activationDate) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_OFFER_ID, offerId);
		// Stored as getTime() milliseconds, the same number isActivatedCoupon turns back into a
		// Date.
		values.put(COLUMN_ACTIVATION_DATE, activationDate.getTime());
		SQLiteDatabase db = getWritableDatabase();
		try {
			return db.insert(TABLE_ACTIVATED, null, values) != -1;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns when the coupon was activated on this device, or null if it never was.
	 */
	public Date isActivatedCoupon(String offerId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_ACTIVATED, new String[] { COLUMN_ACTIVATION_DATE }, COLUMN_OFFER_ID + " = ?",
				new String[] { offerId }, null, null, null);
		try {
			// Column 0 is the activation time, the only column the query asks for.
			return cursor.moveToFirst() ? new Date(cursor.getLong(0)) : null;
		} finally {
			cursor.close();
			db.close();
		}
	}
}
