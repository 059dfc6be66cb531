package com.welsavel.obreria.utils;

import java.util.HashMap;

/**
 * Help manage resources encountered throughout the application by caching them under a key.
 */
public enum CachedResourceManager
{

	INSTANCE;

	/**
	 * Values of any type live only for the process lifetime and are never persisted. Access is not
	 * synchronized.
	 */
	private HashMap<String, Object> resourceMap;

	CachedResourceManager()
	{
		this.resourceMap = new HashMap<String, Object>();
	}

	public static CachedResourceManager getInstance()
	{
		return INSTANCE;
	}


	/**
	 * Add a new resource to the pool
	 * 
	 * @param key
	 *            the resource to add
	 * @param data
	 *            the data to add
	 */
	public void add(String key, Object data)
	{
		resourceMap.put(key, data);
	}


	/**
	 * Remove a specific ID from the pool if it exists. If it does not exist, nothing will occur.
	 * 
	 * @param key
	 *            the resource to remove
	 */
	public void remove(String key)
	{
		// The containsKey check is not required, because HashMap.remove on an absent key already
		// does nothing.
		if (resourceMap.containsKey(key)) {
			resourceMap.remove(key);
		}
	}


	/**
	 * Remove all cached resources
	 */
	public void clear()
	{
		resourceMap.clear();
	}


	/**
	 * Retrieve the backing map. Use this map to cache resources during the active
	 * session
	 * 
	 * @return the map of cached resources
	 */
	public HashMap<String, Object> getResourceMap()
	{
		// Hands out the live map, so changes made through it bypass add and remove and affect
		// every user.
		return resourceMap;
	}


	/**
	 * Determine whether a resource has been cached based on a predefined identifier
	 * 
	 * @param key
	 *            the identifier to use to looking up
	 * @return true if resource exists, otherwise false
	 */
	public boolean contains(String key)
	{
		return resourceMap.containsKey(key);
	}


	/**
	 * Return the number of resources that have been managed
	 * 
	 * @return an integer, if 0 then no resource has been cached
	 */
	public int getSize()
	{
		return resourceMap.size();
	}


	/**
	 * Return the resource cached under the given key.
	 * 
	 * @param key
	 *            the resource to retrieve
	 * @return an Object containing the backing resources otherwise null
	 */
	public Object getResource(String key)
	{
		Object result = null;
		// A null stored under a key and a missing key both return null; use contains to tell them
		// apart.
		if (resourceMap.containsKey(key)) {
			result = resourceMap.get(key);
		}
		return result;
	}

}
