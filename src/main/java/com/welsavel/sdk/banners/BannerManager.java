/*
 * Keeps a local copy of banner data for the configured positions in content provider tables and
 * reads it back as Banner objects. As an SDK feature, it runs startInit before background work,
 * then syncBanners(false) in the background, then finishInit, which records the outcome and opens
 * dataReady. A sync compares the refresh time stored in preferences with the configured interval.
 * When the data is stale, it fetches a response, writes it in one batch, stores a state and
 * timestamp, and broadcasts the state inside the app. The read methods query the banner, attribute
 * and child banner tables by position or banner ID and skip banners whose stop date has passed.
 */
package com.welsavel.sdk.banners;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.ConditionVariable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.banners.request.Banner;
import com.welsavel.sdk.banners.request.BannersRequest;
import com.welsavel.sdk.banners.request.BannersResponse;
import com.welsavel.sdk.banners.request.ChildBanner;
import com.welsavel.sdk.network.model.SdkRequestCallback;
import com.welsavel.sdk.utility.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An SdkFeature with a Boolean background result. The static helpers find the registered instance
 * through WelsavelSdk instead of holding their own reference.
 */
public class BannerManager extends SdkFeature<Boolean>
{
	private static final String TAG = BannerManager.class.getSimpleName();
	/**
	 * Shared generator used by getJitteredIntervalSecs.
	 */
	private static final Random RANDOM = new Random();


	/**
	 * Closed by startInit and opened by finishInit, so it is open once an initialization pass has
	 * ended, whether it succeeded or failed.
	 */
	private final ConditionVariable dataReady = new ConditionVariable();
	/**
	 * Holds the value passed to the latest finishInit; isInitialized reads it.
	 */
	private final AtomicBoolean initialized;


	/**
	 * Projection for banner rows. The readers look these names up by column name, so renaming one
	 * here means changing getBannerListByPosition and getBannerMapFromCursor as well.
	 */
	private static final String[] BANNER_COLUMNS = new String[] {
    "banner_id",
    "object_id",
    "script_type",
    "script_value",
    "position_name",
    "banner_type",
    "label",
    "image_md5_hash",
    "image_type",
    "stop_date",
    "stop_date_timestamp"
};

	/**
	 * Projection for attribute rows; each row is one name/value pair belonging to a banner ID.
	 */
	private static final String[] ATTRIBUTE_COLUMNS = new String[] {
    "banner_id",
    "name",
    "value"
};

	/**
	 * Projection for child banner rows, whose overlay geometry is read back as doubles.
	 */
	private static final String[] CHILD_BANNER_COLUMNS = new String[]{
    "_id",
    "banner_id",
    "script_type",
    "script_value",
    "overlay_x",
    "overlay_y",
    "overlay_width",
    "overlay_height"
};

	/**
	 * Builds a BannerConfig from the positions alone.
	 */
	public BannerManager(String ...positions)
	{
		this(new BannerConfig(positions));

	}

	/**
	 * The interval is given in minutes; freshness checks use the config's getRefreshIntervalMillis
	 * value.
	 */
	public BannerManager(int refreshIntervalInMin, String... positions)
	{
		this(new BannerConfig(refreshIntervalInMin, positions));
	}

	/**
	 * Preferences are not created here. startInit creates them, so any method reading _bannerPrefs
	 * needs startInit to have run first.
	 */
	public BannerManager(BannerConfig config)
	{
		super();
		_config = config;
		initialized = new AtomicBoolean(false);
	}

	/**
	 * Throws IllegalStateException through ensureInstance when the feature was never registered,
	 * rather than returning null.
	 */
	public static BannerManager getInstance()
	{
		ensureInstance();
		return WelsavelSdk.getSdkFeature(BannerManager.class);
	}

	protected static void ensureInstance()
	{
		BannerManager manager = WelsavelSdk.getSdkFeature(BannerManager.class);
		if (manager == null)
		{
			throw new IllegalStateException("Must start SDK Banner Feature with WelsavelSdk.with() first.");
		}
	}

	@Override
	public Context getContext()
	{
		return super.getContext();
	}

	/**
	 * Returns the state string stored in preferences; this class writes only DownloadState values
	 * there.
	 */
	public String getCurrentStatus()
	{
		return _bannerPrefs.getDownloadState();
	}

    long getLastRefreshTime()
    {
        return _bannerPrefs.getLastRefreshTime();
    }

    /**
     * Logs every state change before storing it.
     */
    @SuppressLint("CommitPrefEdits")
    void setDownloadState(String state)
    {
		WelsavelSdk.getLogger().d(TAG, "Setting banner download state to: " + state);
		_bannerPrefs.setDownloadState(state);
    }

    @SuppressLint("CommitPrefEdits")
    void setLastRefreshTime(long time)
    {
        _bannerPrefs.setLastRefreshTime(time);
    }

    /**
     * Stores the state and the refresh time together. A time of -1 makes isDataFreshWithin report
     * stale data.
     */
    void markDownloadState(String state, long time)
    {
        setDownloadState(state);
        setLastRefreshTime(time);
    }

    /**
     * Data counts as fresh while now is at or before the last refresh plus millis. For example, a
     * refresh at 1,000,000 with millis 900,000 gives 1,900,000, so now = 1,500,000 is fresh and
     * now = 2,000,000 is stale.
     */
    boolean isDataFreshWithin(long millis)
    {
        long lastRefresh = getLastRefreshTime();
        // A stored time of -1, as written by handleDownloadError, or a non-positive interval
        // always counts as stale.
        if ((lastRefresh == -1) || (millis <= 0))
        {
            return false;
        }
        long refreshTime = lastRefresh + millis;
        long now = System.currentTimeMillis();
        WelsavelSdk.getLogger().d(TAG, String.format("" +
                        "Banner Refresh Times: " +
                        "\nMost Recent Banner Refresh Time: %s." +
                        "\nCurrent Time: %s." +
                        "\nNext Banner Refresh Time: %s"
                , TimeUtils.formatTimestamp(getLastRefreshTime())
                , TimeUtils.formatTimestamp(now)
                , TimeUtils.formatTimestamp(refreshTime))
        );
        boolean result = now <= refreshTime;
        WelsavelSdk.getLogger().d(
          TAG
          , String.format("Is Banner data fresh? %s", result ? "yes" : "no")
        );
        return result;
    }

    public boolean dbVersionUpgraded()
    {
        return _bannerPrefs.isDbVersionUpgraded();
    }

	@SuppressLint("CommitPrefEdits")
	public void setDbVersionUpgraded(boolean upgraded)
	{
		_bannerPrefs.setDbVersionUpgraded(upgraded);
	}

	@Override
	public String getVersion()
	{
		return "1.2.0";
	}

	@Override
	protected boolean onPreExecute()
	{
		// Prepares preferences and closes dataReady before the background sync; the method always
		// returns true.
		startInit();
        return true;
	}

	@Override
	protected Boolean doInBackground()
	{
		// Passes false so syncBanners does not call finishInit itself; onPostExecute or
		// onCancelled does that with the returned value.
		syncBanners(false);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success)
	{
		finishInit(success);
	}

	@Override
	protected void onCancelled(Boolean success)
	{
		finishInit(success);
	}

	/**
	 * Called on both success and failure, so threads blocked on dataReady are released even after
	 * a failed sync.
	 */
	void finishInit(boolean success)
	{
		initialized.set(success);
		dataReady.open();
	}

	/**
	 * False when the feature is not registered or the last finishInit recorded failure.
	 */
	public static boolean isInitialized()
	{
		BannerManager manager = WelsavelSdk.getSdkFeature(BannerManager.class);
		return manager != null && manager.initialized.get();
	}

	/**
	 * True whenever the feature is registered, whether or not initialization has finished.
	 */
	public static boolean isDeclaredInSdk()
	{
		return WelsavelSdk.getSdkFeature(BannerManager.class) != null;
	}

	@Override
	public String getIdentifier()
	{
		return "com.welsavel.sdk:sdk-android-banners";
	}

	private BannerPreferences _bannerPrefs;
	private BannerConfig _config;

	/**
	 * Creates preferences once, from the application context. It clears them when the config asks
	 * for a refresh, then closes dataReady until finishInit opens it.
	 */
	synchronized void startInit()
	{
		if (_bannerPrefs == null)
		{
			_bannerPrefs = new BannerPreferences(getContext().getApplicationContext());
		}
		if (_config.isRefreshed())
		{
			_bannerPrefs.reset();
		}
		dataReady.close();
	}

	/**
	 * Synchronized together with startInit, so a background sync and a re-initialisation never
	 * interleave their preference writes.
	 */
	synchronized void syncBanners(boolean broadcastResult)
	{
		// With a refreshing config, this re-runs startInit through onPreExecute. The monitor is
		// reentrant, so calling the synchronized startInit from here does not block.
		if (_config.isRefreshed())
		{
			onPreExecute();
		}
		WelsavelSdk.getLogger().d(TAG, "Current banner download state: " + getCurrentStatus());
		boolean isDataFresh = isBannerDataFresh();
		WelsavelSdk.getLogger().d(TAG, "Banner data fresh? " + isDataFresh);
		boolean canFetchBanners = canFetchBanners();
		WelsavelSdk.getLogger().d(TAG, "Can fetch banner data? " + canFetchBanners);
		// Fetches when the data is stale and canFetchBanners allows it. Stale data that cannot be
		// fetched leaves the state and broadcasts untouched.
		if (!isDataFresh && canFetchBanners)
		{
			try
			{
				// A blocking request. persistBanners catches its own write errors, so exceptions
				// reaching the catch below come from building or running the request.
				persistBanners(createRequest().getResponse(getContext()));
				// Only callers passing true get completion signalled here; the background path
				// leaves it to onPostExecute.
				if (broadcastResult)
				{
					finishInit(true);
				}
			}
			catch (Exception e)
			{
                WelsavelSdk.getLogger().w(TAG, "Caught while trying to fetch banner data during init: " + e.getMessage(), e);
				if (broadcastResult)
				{
					finishInit(false);
				}
                // set the state to error so we can try again during the next
                // interval.
                handleDownloadError();
			}
		}
		else if (isDataFresh)
		{
			// Fresh data skips the network and re-announces the finished state so listeners can
			// update.
			setDownloadState(DownloadState.STATE_FINISHED);
			broadcastDownloadState(DownloadState.STATE_FINISHED);
		}
	}

	/**
	 * Not fresh and not fetching: sets and broadcasts downloading, returns true. Fetching: sets
	 * and broadcasts finished, returns false. Fresh and not fetching: changes nothing, returns
	 * false.
	 */
	boolean beginDownloadIfNeeded(boolean isFetching)
	{
		boolean isDataFresh = isBannerDataFresh();
		WelsavelSdk.getLogger().d(TAG, "Banners synced recently: " + (isDataFresh ? "yes" : "no"));
		boolean needToFetchData = !isDataFresh && !isFetching;
		if (needToFetchData)
		{
			setDownloadState(DownloadState.STATE_DOWNLOADING);
			broadcastDownloadState(DownloadState.STATE_DOWNLOADING);
		}
		else if (isFetching)
		{
			setDownloadState(DownloadState.STATE_FINISHED);
			broadcastDownloadState(DownloadState.STATE_FINISHED);
		}
		return needToFetchData;
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app process registered for
	 * this action get it, with the state under the download_state extra.
	 */
	void broadcastDownloadState(final String state)
	{
		WelsavelSdk.getLogger().d(TAG, "Locally broadcast banner download state: " + state);
		Intent intent = new Intent("com.welsavel.sdk.banners.action.SYNCING_DATA");
		intent.putExtra("download_state", state);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	void persistBanners(BannersResponse response)
	{
		// A null response is ignored, so the previous state and refresh time remain.
		if (response != null)
		{
			try
			{
				ContentResolver contentResolver = getContext().getContentResolver();
				String authority = getAuthority();
				String status;
                // apply operations in batch
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();

				// Every row for the response goes into a single applyBatch call on the stored
				// authority.
				operations.addAll(new BannerOperationsBuilder(this).buildOperations(null, response.getBannerMap()));
				contentResolver.applyBatch(authority, operations);
				// The upgrade flag is cleared by the first successful batch after a database
				// upgrade.
				if (dbVersionUpgraded())
				{
					setDbVersionUpgraded(false);
					setDownloadState(DownloadState.STATE_DOWNLOADING);
					WelsavelSdk.getLogger().d(TAG, "Banner DB was upgraded, maintaining download state.");
				}
                // notify observers
                contentResolver.notifyChange(getBannerTableUri(), null, false);
                // Tells observers of the banner and attribute tables to re-query; cursors from
                // mergeBannerData watch the banner table URI.
                contentResolver.notifyChange(getBannerAttrTableUri(), null, false);

				status = DownloadState.STATE_FINISHED;
                // Stamping the current time starts the freshness window checked by
                // isDataFreshWithin.
                markDownloadState(status, System.currentTimeMillis());
				broadcastDownloadState(status);
			}

			catch (Exception e)
			{
                // Any failure while writing moves to the error state, so the stored time becomes
                // -1 and the next sync treats the data as stale.
                WelsavelSdk.getLogger().e(TAG, "Caught while trying to persist incoming banner data: " + e.getMessage(), e);
                handleDownloadError();
			}
		}
	}

	/**
	 * Records the error state with refresh time -1, which isDataFreshWithin treats as stale, then
	 * broadcasts the error.
	 */
	void handleDownloadError()
	{
		final String state = DownloadState.STATE_ERROR;
        markDownloadState(state, -1);
		broadcastDownloadState(state);
	}

	/**
	 * Throws through ensureInstance when the feature is not registered; otherwise reads the
	 * authority from preferences.
	 */
	public String getAuthority()
	{
		ensureInstance();
		return _bannerPrefs.getAuthority();
	}

	/**
	 * The request carries the configured positions.
	 */
	BannersRequest createRequest()
	{
		return new BannersRequest(getContext(), getBannerPostionsToFetchAsArray());
	}

	/**
	 * Returns a copy, so callers can change the list without touching the config.
	 */
	public ArrayList<String> getBannerPositionsToFetch()
	{
		return new ArrayList<>(_config.getBannerPositions());
	}

	/**
	 * An empty position list yields a zero-length array.
	 */
	public String[] getBannerPostionsToFetchAsArray()
	{
		ArrayList<String> positions = getBannerPositionsToFetch();
		return positions.size() > 0 ? positions.toArray(new String[positions.size()]) : new String[0];
	}


	/**
	 * Like every query here, these URIs depend on getAuthority and so on preferences created by
	 * startInit.
	 */
	public Uri getBannerTableUri()
	{
		return BannerContract.BannerTable.getContentUri(getAuthority());
	}

	public Uri getBannerAttrTableUri()
	{
		return BannerContract.BannerAttributeTable.getContentUri(getAuthority());
	}

	public Uri getChildBannerTableUri()
	{
		return BannerContract.ChildBannerTable.getContentUri(getAuthority());
	}

	/**
	 * True when the position query returns at least one row. The finally block closes the cursor
	 * even though the try returns.
	 */
	public boolean hasBanners(String position)
	{
		ensureInstance();
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		Cursor data = null;
		try
		{
			data = contentResolver.query(BannerContract.BannerTable.buildBannerNameUri(
							authority, position
					)
					, BANNER_COLUMNS
					, null
					, null
					, null

			);
			return (data != null && data.getCount() > 0);
		}
		finally
		{
			if (data != null)
			{
				data.close();
			}
		}
	}

	/**
	 * Same check as hasBanners, keyed by banner ID.
	 */
	public boolean hasBannersForBid(long bannerId)
	{
		ensureInstance();
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		Cursor data = null;
		try
		{
			data = contentResolver.query(
					BannerContract.BannerTable.buildBannerBidUri(
							authority, Long.toString(bannerId)
					)
					, BANNER_COLUMNS
					, null
					, null
					, null
			);
			return (data != null && data.getCount() > 0);
		}
		finally
		{
			if (data != null)
			{
				data.close();
			}
		}
	}

	/**
	 * Uses the config's refresh interval as the freshness window.
	 */
	public boolean isBannerDataFresh()
	{
        return isDataFreshWithin(_config.getRefreshIntervalMillis());
	}

	public boolean canFetchBanners()
	{
		String state = getCurrentStatus();
		boolean isNotDownloading = !state.equals(DownloadState.STATE_DOWNLOADING) ||
				!state.equals(DownloadState.STATE_FIRST_RUN);
		return isNotDownloading;
	}

	/// starts service to download banners right away
	public void startBannerSyncService()
	{
		Intent intent = new Intent(getContext(), SdkBannerSyncService.class);
		getContext().startService(intent);
	}

	/**
	 * Adds a whole number of seconds in [0, maxJitterSecs) to desiredInterval, truncating the
	 * float product. For example, 3600 with 300 yields 3600 to 3899, and a jitter of 0 returns
	 * 3600 unchanged.
	 */
	public int getJitteredIntervalSecs(int desiredInterval, int maxJitterSecs)
	{
		return ((int) (RANDOM.nextFloat() * maxJitterSecs)) + desiredInterval;
	}

	/**
	 * Null or empty input gives a zero-length array rather than null.
	 */
	public Banner[] convertToArray(ArrayList<Banner> bannerList)
	{
		return bannerList != null && bannerList.size() > 0
				? bannerList.toArray(new Banner[bannerList.size()]) : new Banner[0];
	}

	/**
	 * Builds one MergeCursor and adds a constant TYPE column to each row, so
	 * getBannerMapFromCursor can tell banner, attribute and child banner rows apart.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public Cursor mergeBannerData(ArrayList<String> positionNames, boolean onlyWithImages)
	{
		List<Cursor> cursors = Lists.newArrayList();
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		// A null or empty position list skips every query and falls through to the no-results
		// cursor.
		if (positionNames != null && positionNames.size() > 0)
		{
			// get banners

			StringBuilder whereClause = new StringBuilder();

			ArrayList<String> selectionArgs = new ArrayList<>();

			// Keeps banners with a non-empty image hash; the trailing AND joins this filter to the
			// position group.
			if (onlyWithImages)
			{
				whereClause.append("image_md5_hash")
						.append(" IS NOT NULL").append(" AND ")
						.append("image_md5_hash")
						.append(" != ").append("''");
				whereClause.append(" AND ");
			}
			// Positions are joined with OR inside parentheses so the image filter applies to all
			// of them. For home and cart with images only, the clause reads: image_md5_hash IS NOT
			// NULL AND image_md5_hash != '' AND (position_name='home' OR position_name='cart').
			whereClause.append('(');
			int i = 0;
			for (String bannerPositionName : positionNames)
			{
				if (i > 0)
				{
					whereClause.append(" OR ");
				}
				whereClause.append("position_name");
				whereClause.append('=');
				// Each name is escaped and quoted as an SQL literal, so a quote inside a name
				// stays part of the value.
				DatabaseUtils.appendEscapedSQLString(whereClause, bannerPositionName);
				i++;
			}
			whereClause.append(')');
			ArrayList<String> bannerProjection = new ArrayList<>(BANNER_COLUMNS.length);
			bannerProjection.addAll(Arrays.asList(BANNER_COLUMNS));
			// The literal 'TYPE_BANNER' AS TYPE tags every banner row.
			bannerProjection.add(DatabaseUtils.sqlEscapeString("TYPE_BANNER") + " AS " + "TYPE");

			// selectionArgs is never filled, so null is passed and every value is inlined in the
			// clause.
			Cursor bannerCursor = contentResolver.query(
					BannerContract.BannerTable.getContentUri(authority)
					, bannerProjection.toArray(new String[bannerProjection.size()])
					, whereClause.toString()
					, selectionArgs.size() > 0 ? selectionArgs.toArray(new String[selectionArgs.size()]) : null
					, null
			);

			if (bannerCursor != null && bannerCursor.getCount() > 0)
			{
				while (bannerCursor.moveToNext())
				{
					cursors.add(bannerCursor);
					// stitch attribute and child banners

					long bannerId = bannerCursor.getLong(bannerCursor.getColumnIndex("banner_id"));

					// The attribute and child cursors for this banner follow it. Cursors with no
					// rows are closed and left out.
					Cursor attrCursor = getAttributeCursor(bannerId);
					if (attrCursor != null && attrCursor.getCount() > 0)
					{
						cursors.add(attrCursor);
					}
					else if (attrCursor != null)
					{
						attrCursor.close();
					}

					Cursor childBannerCursor = getChildBannerCursor(bannerId);
					if (childBannerCursor != null && childBannerCursor.getCount() > 0)
					{
						cursors.add(childBannerCursor);
					}
					else if (childBannerCursor != null)
					{
						childBannerCursor.close();
					}
				}
			}
		}
		Cursor masterCursor;
		// When nothing matched, a one-row cursor tagged TYPE_NO_RESULTS is returned instead, which
		// getBannerMapFromCursor turns into an empty map.
		if (cursors.size() > 0)
		{
			masterCursor = new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
		}
		else
		{
			masterCursor = new MergeCursor(new Cursor[]{emptyCursor()});
		}
		// Registers the banner table URI so notifyChange from persistBanners reaches whoever holds
		// this cursor.
		masterCursor.setNotificationUri(getContext().getContentResolver(), getBannerTableUri());
		return masterCursor;
	}

	/**
	 * Queries one banner's attributes with a constant TYPE of TYPE_ATTRIBUTE; the caller owns the
	 * returned cursor and must close it.
	 */
	private Cursor getAttributeCursor(long bannerId)
	{
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		ArrayList<String> attrProjection = new ArrayList<>(ATTRIBUTE_COLUMNS.length);
		attrProjection.addAll(Arrays.asList(ATTRIBUTE_COLUMNS));
		attrProjection.add(DatabaseUtils.sqlEscapeString("TYPE_ATTRIBUTE") + " AS " + "TYPE");
		return contentResolver.query(
				BannerContract.BannerAttributeTable.buildAttrBannerIdUri(
						authority
						, Long.toString(bannerId)
				)
				, attrProjection.toArray(new String[attrProjection.size()])
				, null
				, null
				, null
		);
	}

	/**
	 * Queries one banner's child banners with a constant TYPE of TYPE_CHILD_BANNER; the caller
	 * owns the returned cursor and must close it.
	 */
	private Cursor getChildBannerCursor(long bannerId)
	{
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		ArrayList<String> childBannerProjection = new ArrayList<>(CHILD_BANNER_COLUMNS.length);
		childBannerProjection.addAll(Arrays.asList(CHILD_BANNER_COLUMNS));
		childBannerProjection.add(DatabaseUtils.sqlEscapeString("TYPE_CHILD_BANNER") + " AS " + "TYPE");
		return contentResolver.query(
				BannerContract.ChildBannerTable.buildChildBannerBidUri(
						authority
						, Long.toString(bannerId)
				)
				, childBannerProjection.toArray(new String[childBannerProjection.size()])
				, null
				, null
				, null
		);
	}

	/**
	 * Single row with _id 0 and TYPE set to TYPE_NO_RESULTS.
	 */
	private MatrixCursor emptyCursor()
	{
		String[] cols = new String[]{
				"_id",
				"TYPE"
		};
		MatrixCursor matrixCursor = new MatrixCursor(cols);
		matrixCursor.addRow(new Object[]{0, "TYPE_NO_RESULTS"});
		return matrixCursor;
	}

	/**
	 * Groups the banners from a mergeBannerData cursor by position name. MergeCursor resolves
	 * column names against the cursor under the current row, so each TYPE branch can read its own
	 * table's columns.
	 */
	@Deprecated
	public HashMap<String,ArrayList<Banner>> getBannerMapFromCursor(Cursor masterCursor)
	{
		HashMap<String,ArrayList<Banner>> bannerMap = new HashMap<>();

		// a banner may come with any number of attribute and child banner rows, so these are
		// collected per banner ID and combined with the base banner afterwards.
		HashMap<Long, Banner> backingMap = new HashMap<>();	
		// Attributes and child banners are keyed by banner ID, so rows can arrive in any order
		// relative to their banner.
		HashMap<Long,HashMap<String,Object>> supplementalDataMap = new HashMap<>();
		HashMap<Long,ArrayList<ChildBanner>> childBannerMap = new HashMap<>();


		// A null or closed cursor yields an empty map.
		if (masterCursor != null && !masterCursor.isClosed())
		{
			while (masterCursor.moveToNext())
			{
				String type = masterCursor.getString(masterCursor.getColumnIndex("TYPE"));
				if (type == null)
				{
					continue;
				}
				// check valid stop date, skip if expired
				if (type.equals("TYPE_BANNER"))
				{
					// Rows without a TYPE value were skipped above.
					long bannerId = masterCursor.getLong(masterCursor.getColumnIndex("banner_id"));

                    String stopDate = masterCursor.getString(masterCursor.getColumnIndex("stop_date"));
					String scriptType = masterCursor.getString(masterCursor.getColumnIndex("script_type"));
					String scriptValue = masterCursor.getString(masterCursor.getColumnIndex("script_value"));
					String positionName = masterCursor.getString(masterCursor.getColumnIndex("position_name"));

                    // An empty stop date means the banner never expires. An expired banner is
                    // skipped, and its attribute and child rows are dropped later because only
                    // backingMap entries are emitted.
                    if (!TextUtils.isEmpty(stopDate))
                    {
                        long stopDateMillis = TimeUtils.parseDateMillis(stopDate);
                        String stopDateDNT = TimeUtils.formatDate(stopDate);
                        long currentDateMillis = TimeUtils.currentTimeMillis();
                        String currentDateDNT = TimeUtils.currentDisplayDate();
                        boolean hasStopExpired = TimeUtils.hasExpired(stopDateMillis, currentDateMillis);
                        if (hasStopExpired)
                        {
							WelsavelSdk.getLogger().d(TAG, "Current device date: "+ currentDateDNT +", local Banner stop date: "+ stopDateDNT +".");
							WelsavelSdk.getLogger().d(TAG, "Current device millisecs: "+ currentDateMillis +", local Banner stop date millisecs: "+ stopDateMillis +".");
							WelsavelSdk.getLogger().d(TAG, "Skipping BannerID "+ bannerId +" with position name \""+ positionName + "\" since it has a stop date of "+ stopDate +".");
                            continue; // don't add/create the banner
                        }
                    }

					final long objectId = masterCursor.getLong(masterCursor.getColumnIndex("object_id"));

					Banner newBanner = new Banner(
							bannerId
							, masterCursor.getString(masterCursor.getColumnIndex("label"))
							, positionName
							, masterCursor.getInt(masterCursor.getColumnIndex("banner_type"))
							, null
							, scriptType
							, scriptValue
							, stopDate
					);
					newBanner.setObjectId(objectId);
					String imageMd5Hash = masterCursor.getString(masterCursor.getColumnIndex("image_md5_hash"));

					masterCursor.getLong(masterCursor.getColumnIndex("image_type"));
					newBanner.setImageMd5Hash(imageMd5Hash);

					// A repeated banner ID replaces the earlier banner.
					backingMap.put(bannerId, newBanner);
				}
				else if (type.equals("TYPE_ATTRIBUTE"))
				{
					// Attribute rows accumulate per banner ID; a repeated name keeps the last
					// value.
					long bannerId = masterCursor.getLong(masterCursor.getColumnIndex("banner_id"));

					String name = masterCursor.getString(masterCursor.getColumnIndex("name"));
					String value = masterCursor.getString(masterCursor.getColumnIndex("value"));
					HashMap<String, Object> supplementalData = supplementalDataMap.get(bannerId);
					if (supplementalData == null)
					{
						supplementalData = new HashMap<>();
					}
					supplementalData.put(name, value);
					supplementalDataMap.put(bannerId, supplementalData);
				}
				else if (type.equals("TYPE_CHILD_BANNER"))
				{
					long bannerId = masterCursor.getLong(masterCursor.getColumnIndex("banner_id"));


					String scriptType = masterCursor.getString(masterCursor.getColumnIndex("script_type"));
					String scriptValue = masterCursor.getString(masterCursor.getColumnIndex("script_value"));

					double x = masterCursor.getDouble(masterCursor.getColumnIndex("overlay_x"));
					double y = masterCursor.getDouble(masterCursor.getColumnIndex("overlay_y"));
					double width = masterCursor.getDouble(masterCursor.getColumnIndex("overlay_width"));
					double height = masterCursor.getDouble(masterCursor.getColumnIndex("overlay_height"));

					ArrayList<ChildBanner> childBanners = childBannerMap.get(bannerId);
					if (childBanners == null)
					{
						childBanners = new ArrayList<>();
					}

					// The banner ID is narrowed to int for ChildBanner.
					ChildBanner childBanner = new ChildBanner((int) bannerId, scriptType, scriptValue);
					childBanner.setScriptType(scriptType);
					childBanner.setScriptValue(scriptValue);
					childBanner.setX(x);
					childBanner.setY(y);
					childBanner.setWidth(width);
					childBanner.setHeight(height);

					childBanners.add(childBanner);
					childBannerMap.put(bannerId, childBanners);
				}
				else if (type.equals("TYPE_NO_RESULTS"))
				{
					// The no-results marker returns an empty map at once and discards anything
					// read earlier.
					return new HashMap<>();
				}
			}
		}
		// Attaches the collected attributes and child banners, then appends each banner to its
		// position's list. The loop follows HashMap order, so list order need not match cursor
		// order.
		for (Map.Entry<Long, Banner> bannerEntry : backingMap.entrySet())
		{
			Banner banner = bannerEntry.getValue();
			// add supplemental data, if exists
			HashMap<String, Object> refinedSupplementalMap = supplementalDataMap.get(bannerEntry.getKey());
			if (refinedSupplementalMap != null && refinedSupplementalMap.size() > 0)
			{
				banner.setSupplementalDataMap(refinedSupplementalMap);
			}

			// merge child banners
			ArrayList<ChildBanner> childBanners = childBannerMap.get(bannerEntry.getKey());
			if (childBanners != null && childBanners.size() > 0)
			{
				ChildBanner[] b = childBanners.toArray(new ChildBanner[childBanners.size()]);
				banner.setChildBanners(b);
			}

			ArrayList<Banner> banners = bannerMap.get(banner.getPosition());
			if (banners == null)
			{
				banners = new ArrayList<>();
			}
			banners.add(banner);
			bannerMap.put(banner.getPosition(), banners);

		}
		return bannerMap;
	}

	/**
	 * Array form of getBannerListByPosition.
	 */
	public Banner[] getBannersByPosition(String position, boolean withImagesOnly)
	{
		ArrayList<Banner> banners = getBannerListByPosition(position, withImagesOnly);
		return banners.toArray(new Banner[banners.size()]);
	}
	
	/**
	 * Queries one position, optionally limited to banners with a non-empty image hash. Each
	 * unexpired banner triggers two more queries, so n kept banners cost 1 + 2n queries. A null
	 * cursor yields an empty list.
	 */
	public ArrayList<Banner> getBannerListByPosition(String position, boolean withImagesOnly)
	{
		ensureInstance();
		String authority = getAuthority();
		ContentResolver contentResolver = getContext().getContentResolver();
		Cursor data = contentResolver.query(
				BannerContract.BannerTable
						.buildBannerNameUri(authority, position)
				, BANNER_COLUMNS
				, withImagesOnly ? "image_md5_hash"
						+ " IS NOT NULL AND " +
						"image_md5_hash" +
						" != ''" : null
				, null
				, null
		);
		ArrayList<Banner> banners = new ArrayList<>();
		if (data != null)
		{
			try
			{
				while (data.moveToNext())
				{
					long bannerId = data.getLong(data.getColumnIndex("banner_id"));
                    String stopDate = data.getString(data.getColumnIndex("stop_date"));
                    String scriptType = data.getString(data.getColumnIndex("script_type"));
                    String scriptValue = data.getString(data.getColumnIndex("script_value"));
                    String positionName = data.getString(data.getColumnIndex("position_name"));
                    // Same expiry rule as getBannerMapFromCursor, except that unexpired banners
                    // are logged too.
                    if (!TextUtils.isEmpty(stopDate))
                    {
                        long stopDateMillis = TimeUtils.parseDateMillis(stopDate);
                        String stopDateDNT = TimeUtils.formatDate(stopDate);
                        long currentDateMillis = TimeUtils.currentTimeMillis();
                        String currentDateDNT = TimeUtils.currentDisplayDate();
                        boolean hasStopExpired = TimeUtils.hasExpired(stopDateMillis, currentDateMillis);
                        if (hasStopExpired)
                        {
                            WelsavelSdk.getLogger().d(TAG, "Current device date: "+ currentDateDNT +", local Banner stop date: "+ stopDateDNT +".");
                            WelsavelSdk.getLogger().d(TAG, "Current device millisecs: "+ currentDateMillis +", local Banner stop date millisecs: "+ stopDateMillis +".");
                            WelsavelSdk.getLogger().d(TAG, "Skipping BannerID "+ bannerId +" with position name \""+ positionName + "\" since it has a stop date of "+ stopDate +".");
                            continue; // don't add/create the banner
                        }
                        else
                        {
                            WelsavelSdk.getLogger().d(TAG, "Current device date: "+ currentDateDNT +", local Banner stop date: "+ stopDateDNT +".");
                            WelsavelSdk.getLogger().d(TAG, "Current device millisecs: "+ currentDateMillis +", local Banner stop date millisecs: "+ stopDateMillis +".");
                            WelsavelSdk.getLogger().d(TAG, "BannerID "+ bannerId +" with position name \""+ positionName +"\" is still fresh since it has a stop date of "+ stopDate +".");
                        }
                    }

					final long objectId = data.getLong(data.getColumnIndex("object_id"));

					data.getLong(data.getColumnIndex("image_type"));

					Banner banner = new Banner(
							bannerId
							, data.getString(data.getColumnIndex("label"))
							, positionName
							, data.getInt(data.getColumnIndex("banner_type"))
							, null
							, scriptType
							, scriptValue
							, stopDate
					);

					banner.setObjectId(objectId);

					banner.setImageMd5Hash(data.getString(data.getColumnIndex("image_md5_hash")));

					/// get attributes
					Cursor bannerAttributes = contentResolver.query(
							BannerContract.BannerAttributeTable
									.buildAttrBannerIdUri(
											authority
											, Long.toString(bannerId)
									), ATTRIBUTE_COLUMNS
							, null
							, null
							, null);
					assert bannerAttributes != null;

					// Every kept banner gets an attribute map, empty when it has none; a duplicate
					// name keeps the last value.
					HashMap<String, Object> attrMap = new HashMap<>();
					while (bannerAttributes.moveToNext())
					{
						attrMap.put(
								bannerAttributes.getString(
										bannerAttributes.getColumnIndex("name")
								)
								, bannerAttributes.getString(
										bannerAttributes.getColumnIndex("value")
								)
						);
					}
					bannerAttributes.close();
					banner.setSupplementalDataMap(attrMap);

					// get related child banners, if any
					Cursor childBannerData = contentResolver.query(
							BannerContract.ChildBannerTable
									.buildChildBannerBidUri(
											authority,
											Long.toString(bannerId)
									)
							, CHILD_BANNER_COLUMNS
							, null
							, null
							, null

					);

					assert childBannerData != null;

					// Every kept banner gets a child banner array, zero-length when none exist.
					ArrayList<ChildBanner> childBanners = new ArrayList<>(childBannerData.getCount());

					while (childBannerData.moveToNext())
					{
						String childBannerScriptType = childBannerData.getString(childBannerData.getColumnIndex("script_type"));

						String childBannerScriptValue = childBannerData.getString(childBannerData.getColumnIndex("script_value"));

						double x = childBannerData.getDouble(childBannerData.getColumnIndex("overlay_x"));
						double y = childBannerData.getDouble(childBannerData.getColumnIndex("overlay_y"));
						double width = childBannerData.getDouble(childBannerData.getColumnIndex("overlay_width"));
						double height = childBannerData.getDouble(childBannerData.getColumnIndex("overlay_height"));

						ChildBanner childBanner = new ChildBanner((int) bannerId, childBannerScriptType, childBannerScriptValue);
						childBanner.setScriptType(childBannerScriptType);
						childBanner.setScriptValue(childBannerScriptValue);
						childBanner.setX(x);
						childBanner.setY(y);
						childBanner.setWidth(width);
						childBanner.setHeight(height);

						childBanners.add(childBanner);
					}

					childBannerData.close();
					banner.setChildBanners(childBanners.toArray(new ChildBanner[childBanners.size()]));
					banners.add(banner);
				}
			}
			finally
			{
				// The banner cursor is closed even when a nested query or conversion throws.
				data.close();
			}
		}
		return banners;
	}


    /// helper constants
    public static final class DownloadState
    {
        /**
         * These strings are stored in preferences and sent as the download_state extra.
         */
        public static final String STATE_FIRST_RUN = "first_run";
		public static final String STATE_DOWNLOADING = "downloading";
        public static final String STATE_ERROR = "error";
        public static final String STATE_FINISHED = "finished";
    }

    /**
     * Asynchronous request whose result goes to callback and the returned Future. Unlike
     * createRequest, it passes no positions, and nothing is persisted.
     */
    public Future<BannersResponse> fetchBanners(SdkRequestCallback<BannersResponse> callback)
    {
        return new BannersRequest(getContext()).make(getContext(), callback);
    }

    /**
     * Blocking variant that returns the response without persisting it or changing the download
     * state.
     */
    public BannersResponse getBanners()  throws Exception
    {
        return new BannersRequest(getContext()).getResponse();
    }
}
