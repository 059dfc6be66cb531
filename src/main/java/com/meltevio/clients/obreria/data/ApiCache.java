/*
 * Keeps Serializable objects as files under a subdirectory of the app cache, one file per
 * Uri-encoded id, so put, get and age all resolve an id to the same file. Creating an instance
 * first deletes files older than 28 days, then makes sure the directory exists.
 */
package com.meltevio.clients.obreria.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ApiCache {
	
	public static final int CATEGORY = 0;
	public static final int PRODUCT_SUMMARY = 1;
	public static final int PRODUCT = 2;
	public static final int COUPON = 3;

	public static final int NOT_IN_CACHE = -1;
	
	public static final String ALLCOUPONS = "ALLCOUPONS";
	public static final String WALLET = "WALLET";
	public static final String SUMMARY_PREFIX = "PSUMMARY_";
	public static final String PRODUCT_PREFIX = "PRODUCT_";
	public static final String CATEGORIES = "CATEGORIES";
	
	private File cacheDir;
	
	public ApiCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "ObreRiaCache");
		
		if(cacheDir.exists())
			clearOld();
		
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	public void put(String id, Serializable object) {
		try{
			// Uri.encode escapes characters such as '/', so each id becomes a single file name
			// directly inside cacheDir. Any failure is only logged, so callers get no signal that
			// the write was lost.
			FileOutputStream fileStream = new FileOutputStream(new File(cacheDir, Uri.encode(id)));
			ObjectOutputStream out = new ObjectOutputStream(fileStream);
			out.writeObject(object);
			out.close();
		}
		catch(Exception ex) {
			Log.d("woops", "couldn't write to cache");
		}
	}
	
	public Serializable get(String id) {
		Serializable object = null;
		
		try{
			FileInputStream fileStream = new FileInputStream(new File(cacheDir, Uri.encode(id)));
			ObjectInputStream in = new ObjectInputStream(fileStream);
			// Returns null when the file is missing or cannot be read, so null means a cache miss
			// to the caller.
			object = (Serializable)in.readObject();
			in.close();
		}
		catch(Exception ex) {
			Log.d("woops", "couldn't write to cache");
		}
		
		return object;
	}
	
	// age of the cached entry in hours
	public int age(String id) {
		File cacheFile = new File(cacheDir, Uri.encode(id));
		
		if(cacheFile.exists())
			return new Long(((Calendar.getInstance().getTimeInMillis() - cacheFile.lastModified()) / 3600000)).intValue();
		else
			return NOT_IN_CACHE;
	}
	
	// deletes entries older than four weeks
	public void clearOld() {
		File[] files = cacheDir.listFiles();
		// The L suffix keeps 86400000 * 28 = 2419200000 in long arithmetic; as an int product it
		// would exceed Integer.MAX_VALUE.
		long timeStamp = (new Date().getTime()) - (86400000L*28);
		
		for(File f: files)
			if(f.lastModified() < timeStamp)
				f.delete();
	}
}
