package com.obreria.android.utilities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;

import com.obreria.android.local.models.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaManager {

	private static final LocalMediaManager INSTANCE = new LocalMediaManager();

	public static final int VIDEO_TYPE = 2;
	public static final int PHOTO_TYPE = 1;

	/**
	 * Not used by the queries; each call builds and returns its own list.
	 */
	List<MediaItem> imageItems = new ArrayList<MediaItem>();

	private LocalMediaManager() {

	}

	public static LocalMediaManager getInstance() {

		return INSTANCE;

	}

	/**
	 * Filters by bucket (album) display name, newest first by date added; the type picks the
	 * images or videos table.
	 */
	public ArrayList<MediaItem> getGalleryPhotos(ContentResolver cr, final String galleryName, int type) {
		String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
		String whereClause = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
		String[] selectionArgs = {galleryName};

		return queryMediaStore(cr, whereClause, selectionArgs, orderBy, type);
	}

	/**
	 * Query image items from {@link MediaStore}. Be sure to run on background thread.
	 *
	 * @param contentResolver The ContentResolver instance for your application's package.
	 * @param selection Filter your cursor. If null, all data. Formatted as an SQL WHERE clause. This can also contain ?s, which will be
	 *            replaced by the values in selectionArgs.
	 * @param selectionArgs You may include ?s in selectionArgs. selection, replacing them from left to right in the selection.
	 * @param sortOrder You may order the rows as you like.
	 * @param type {@link LocalMediaManager#VIDEO_TYPE} or {@link LocalMediaManager#PHOTO_TYPE}.
	 * @return {@link ArrayList} of MediaItem.
	 */
	public ArrayList<MediaItem> queryMediaStore(final ContentResolver contentResolver, final String selection, final String[] selectionArgs, final String sortOrder, final int type) {
		String[] columns = getMediaColumns(type);

		// The cursor is passed straight to handleCursor, which closes it; an unknown type gives
		// null columns and a null URI.
		return handleCursor(contentResolver.query(getExternalContentUri(type), columns, selection, selectionArgs, sortOrder), type);
	}

	/**
	 * Access the {@link Uri} for the external storage. If you pass anything but {@link LocalMediaManager#VIDEO_TYPE} or
	 * {@link LocalMediaManager#PHOTO_TYPE}, you'll get null. Be sure to check for null.
	 *
	 * @param type {@link LocalMediaManager#VIDEO_TYPE} or {@link LocalMediaManager#PHOTO_TYPE}.
	 * @return The {@link Uri} for external storage, depending on the passed parameter. It might return null.
	 */
	private Uri getExternalContentUri(final int type) {
		switch (type) {
		case PHOTO_TYPE:
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		case VIDEO_TYPE:
			return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		}

		return null;
	}

	/**
	 * Get array of fields that this app need to work properly.
	 *
	 * @param type {@link LocalMediaManager#VIDEO_TYPE} or {@link LocalMediaManager#PHOTO_TYPE}.
	 * @return Array of {@link String}.
	 */
	private String[] getMediaColumns(final int type) {
		switch (type) {
		case PHOTO_TYPE:
			return new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA };
		case VIDEO_TYPE:
			return new String[] { BaseColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION };
		}

		return null;
	}

	/**
	 * Builds one MediaItem per row and closes the cursor once all rows are read; no rows yields an
	 * empty list.
	 */
	private ArrayList<MediaItem> handleCursor(final Cursor cursor, final int type) {
		final ArrayList<MediaItem> imageItems = new ArrayList<MediaItem>();

		// Any type other than VIDEO_TYPE is labelled "photo", matching the else branch below.
		final String simpleType = (type == VIDEO_TYPE) ? "video" : "photo";

		if (cursor.moveToFirst()) {
			int pid, imgWidth, imgHeight;
			Uri uri;
			String filePath;

			do {
				final MediaItem item = new MediaItem();

				if (type == VIDEO_TYPE) {
					pid = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					imgWidth = cursor.getInt(cursor.getColumnIndex(Video.Media.WIDTH));
					imgHeight = cursor.getInt(cursor.getColumnIndex(Video.Media.HEIGHT));

					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
					// The content URI is built from the row id, e.g. id 42 gives the external
					// video URI with "/42" appended.
					uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(pid));

					long duration = cursor.getLong(cursor.getColumnIndex(Video.Media.DURATION));
					item.setDuration(duration);

					// The trim window starts at 1 ms rather than 0 and runs to the full duration
					// in milliseconds.
					item.setStartTime(1L);
					item.setEndTime(duration);

					item.setWidth(imgWidth);
					item.setHeight(imgHeight);
				}
				else {
					pid = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
					filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(pid));
				}

				item.setUriString(uri.toString());

				item.setUri(uri);
				item.setMediaID(pid);
				item.setFilePath(filePath);
				item.setSimpleType(simpleType);
				imageItems.add(item);
			}
			while (cursor.moveToNext());
		}

		// Closed only after the loop; an exception while reading rows would skip this close.
		cursor.close();

		// Returns the list built by this call.
		return imageItems;
	}
}
