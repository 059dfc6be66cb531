/*
 * Fetches catalog data over HTTP and turns the XML replies into model objects: one Product, lists
 * of ProductSummary for a category or a search term, and lists of DataCategory under a parent.
 * Each public method builds an HttpClient with connect and read timeouts and hands an HttpGet to a
 * ThreadedRequest. It then polls that request's Response field on the calling thread, rejects
 * status codes of 400 and above, and pull-parses the body. The product, category-summary and
 * category calls check an ApiCache first, store fresh results in it, and fall back to the cached
 * entry when the request or the parse throws. The calling thread stays blocked in Thread.sleep for
 * the whole wait.
 */
package com.meltevio.clients.obreria.data;

import android.text.Html;
import android.util.Log;
import android.util.Xml;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.DataCategory;
import com.meltevio.clients.obreria.model.Product;
import com.meltevio.clients.obreria.model.ProductImage;
import com.meltevio.clients.obreria.model.ProductReview;
import com.meltevio.clients.obreria.model.ProductSummary;

import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;

public class CatalogHelper {

	/**
	 * Prepended to relative ProductUrl values and to the URLs of non-default product images, so
	 * the returned Product holds absolute links.
	 */
	public static final String BASE_SITE_URL = "http://www.craftstore.example";
	
	/**
	 * Polling deadline in milliseconds for the two summary calls, three times REGULAR_TIMEOUT
	 * (30000 versus 10000); getProduct and getCategories use the shorter one.
	 */
	private static final int SUMMARIES_TIMEOUT = 30000;
	private static final int REGULAR_TIMEOUT = 10000;
	
	/**
	 * Milliseconds the calling thread sleeps between checks of thread.Response; with the 10000 ms
	 * deadline that gives about 40 checks before a TimeoutException.
	 */
	private static final int SLEEP_INTERVAL = 250;
	
	/**
	 * Built once when the class initializes, from whatever Global.getApiBase() returns at that
	 * moment; ids and query strings are appended directly to these prefixes.
	 */
	private static final String CATEGORY_PRODUCT_SUMMARIES_URL = Global.getApiBase() + "/Category/GetProducts/";
	private static final String CATEGORY_PRODUCT_SEARCH_URL = Global.getApiBase() + "/Search/Search";
	private static final String PRODUCT_URL = Global.getApiBase() + "/Product/Get/";
	private static final String CATEGORIES_URL = Global.getApiBase() + "/Category/Get/";
	
	/**
	 * Returns the product for an external id, using the cache entry under "PRODUCT_" plus the id
	 * unless forceCacheUpdate is set or that entry is missing or stale. On any exception it
	 * returns whatever the cache holds for that key, or null when no cache is passed; an ErrorCode
	 * element in the reply also gives null.
	 */
	public static Product getProduct(String externalProductId, ApiCache cache,
			boolean forceCacheUpdate) {
		if (!forceCacheUpdate && cache != null) {
			int age = cache.age("PRODUCT_" + externalProductId);
			// cache.age gives -1 for a missing key; any other value below 12 counts as fresh, so
			// an entry of age 11 is returned with no request, while one of age 12 triggers a
			// refetch.
			if (age != -1 && age < 12) {
				return (Product)cache.get("PRODUCT_" + externalProductId);
			}
		}
		
		Product product = new Product();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, REGULAR_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, REGULAR_TIMEOUT);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			URI uri = new URI(PRODUCT_URL + externalProductId);
			
			// From here this method only waits for thread.Response to become non-null; the parse
			// below reads from that response.
			ThreadedRequest thread = new ThreadedRequest(new HttpGet(uri.toString()), client);
			thread.start();
		
			// The deadline is checked only once thread.Start is set, so the elapsed time runs from
			// Start; passing REGULAR_TIMEOUT throws TimeoutException, which the catch turns into
			// the cache fallback.
			while (thread.Response == null) {
				if (thread.Start != null && Calendar.getInstance().getTimeInMillis() - thread.Start.getTimeInMillis() > REGULAR_TIMEOUT)
					throw new TimeoutException("Timeout exceeded");
				Thread.sleep(SLEEP_INTERVAL);
			}
            
            // Any 4xx or 5xx status becomes an exception, so an error body is never parsed as a
            // product and the cache fallback applies.
            if (thread.Response.getStatusLine().getStatusCode() >= 400) {
            	throw new HttpResponseException(thread.Response.getStatusLine().getStatusCode(), "Bad Response");
            }
            
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the pull parser take the charset from the XML declaration.
			parser.setInput(thread.Response.getEntity().getContent(), null);
			
			int eventType = parser.getEventType();
			// The current* variables hold the image, review or attribute being built between its
			// start and end tags; child tags fill them in, and the matching END_TAG files them on
			// the product and resets them.
			ProductImage currentProductImage = null;
			ProductReview currentProductReview = null;
			String currentAttribute = null;
			List<String> currentAttributeList = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("ProductId")) {
						product.Id = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ErrorCode")) {
                    	// An ErrorCode element anywhere in the reply stops parsing and returns
                    	// null without writing to the cache.
                    	return null;
                    }
					else if (name.equalsIgnoreCase("ProductName")) {
						String nameText = parser.nextText();
						// Html.fromHtml decodes entities and drops markup, so a name sent as "A
						// &amp; B" is stored as "A & B".
						product.Name = Html.fromHtml(nameText).toString();						
					}
					else if (name.equalsIgnoreCase("Description")) {
						product.Description = parser.nextText();						
					}
					else if (name.equalsIgnoreCase("ProductUrl")) {
						product.Url = BASE_SITE_URL + parser.nextText();
					}
					else if (name.equalsIgnoreCase("ExternalProductId")) {
						product.ExternalId = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ExternalProductId")) {
						product.ExternalId = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ProductImage")) {
						currentProductImage = new ProductImage();
					}
					else if (name.equalsIgnoreCase("ProductImageId")) {
						currentProductImage.Id = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ProductImageUrl")) {
						currentProductImage.Url = parser.nextText();
					}
					else if (name.equalsIgnoreCase("DefaultImage")) {
						// Boolean.valueOf yields true only for "true" in any case; any other text,
						// empty included, gives false.
						currentProductImage.IsDefault = Boolean.valueOf(parser.nextText());
					}
					else if (name.equalsIgnoreCase("ProductAttribute")) {
						currentAttributeList = new ArrayList<String>();
					}
					else if (name.equalsIgnoreCase("Name")) {
						// Within a ProductAttribute, Name sets the key and each Value element adds
						// one entry to currentAttributeList.
						currentAttribute = Html.fromHtml(parser.nextText()).toString();
					}
					else if (name.equalsIgnoreCase("Value")) {
						currentAttributeList.add(Html.fromHtml(parser.nextText()).toString());
					}
					else if (name.equalsIgnoreCase("Review")) {
						currentProductReview = new ProductReview();
					}
					else if (name.equalsIgnoreCase("ItemRating")) {
						// Integer.valueOf throws NumberFormatException on empty or non-numeric
						// text, which sends the whole call to the cache fallback.
						currentProductReview.Rating = Integer.valueOf(parser.nextText());
					}
					else if (name.equalsIgnoreCase("Default")) {
						currentProductReview.IsDefault = Boolean.valueOf(parser.nextText());
					}
					else if (name.equalsIgnoreCase("Username")) {
						currentProductReview.Username = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ReviewCreateDate")) {
						currentProductReview.CreateDate = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ReviewHeading")) {
						currentProductReview.Heading = Html.fromHtml(parser.nextText()).toString();
					}
					else if (name.equalsIgnoreCase("ReviewText")) {
						currentProductReview.Text = Html.fromHtml(parser.nextText()).toString();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// Default images go through addDefaultImage with their URL as sent, while
					// every other image gets BASE_SITE_URL prepended before joining
					// product.Images.
					if (name.equalsIgnoreCase("ProductImage") && currentProductImage != null){
						if (currentProductImage.IsDefault) {
							product.addDefaultImage(currentProductImage);
						}
						else {
							currentProductImage.Url = BASE_SITE_URL + currentProductImage.Url;
							product.Images.add(currentProductImage);
						}
						currentProductImage = null;
					}
					else if (name.equalsIgnoreCase("Review")) {
						if (currentProductReview.IsDefault) {
							product.addDefaultReview(currentProductReview);
						}
						else {
							product.Reviews.add(currentProductReview);
						}
						currentProductReview = null;
					}
					else if (name.equalsIgnoreCase("ProductAttribute")) {
						// Files the collected values under the attribute name, then clears both so
						// the next ProductAttribute starts from nothing.
						product.Attributes.put(currentAttribute, currentAttributeList);
						currentAttribute = null;
						currentAttributeList = null;
					}
					else if (name.equalsIgnoreCase("Product")){
						// The closing Product tag ends the loop, so anything after it in the reply
						// is not read.
						done = true;
					}
					break;
				}
				eventType = parser.next();
			}
			
			// Only a fully parsed product reaches the cache, so a failure earlier leaves the
			// previous entry in place for the fallback.
			if (cache != null)
				cache.put("PRODUCT_" + externalProductId, product);
		}
		catch(Exception ex) {
			
			// Some exceptions carry no message, so a fixed text is logged instead.
			Log.e("CatalogHelper.getProduct", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			if (cache != null) {
				// Takes the cached entry whatever its age, because a stale product is preferred
				// over none.
				product = (Product) cache.get("PRODUCT_" + externalProductId);
			}
			else {
				product = null;
			}
		}
			
		return product;
	}
	
	/**
	 * Runs a search without any cache. Any failure is logged and the empty list made above is
	 * returned, so a failed search looks the same as one with no results.
	 */
	public static ArrayList<ProductSummary> getSearchProductSummaries(String search) {
		ArrayList<ProductSummary> productSummaries = new ArrayList<ProductSummary>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, REGULAR_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, REGULAR_TIMEOUT);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			// The term is URL-encoded with the platform default charset, so "red yarn & wool" is
			// sent as "red+yarn+%26+wool".
			URI uri = new URI(CATEGORY_PRODUCT_SEARCH_URL + "?term=" + URLEncoder.encode(search));
			
			ThreadedRequest thread = new ThreadedRequest(new HttpGet(uri.toString()), client);
			thread.start();
		
			while (thread.Response == null) {
				if (thread.Start != null && Calendar.getInstance().getTimeInMillis() - thread.Start.getTimeInMillis() > SUMMARIES_TIMEOUT)
					throw new TimeoutException("Timeout exceeded");
				Thread.sleep(SLEEP_INTERVAL);
			}
			
			if (thread.Response.getStatusLine().getStatusCode() >= 400) {
	        	throw new HttpResponseException(thread.Response.getStatusLine().getStatusCode(), "Bad Response");
	        }
			
			// Parse errors thrown by parseSummaryData land in the catch below, leaving the empty
			// list as the result.
			productSummaries = parseSummaryData(thread.Response.getEntity().getContent());
			
		}
		catch(Exception ex) {
			Log.e("CatalogHelper.getSearchProductSummaries", ex.getMessage() == null ? "unknown error" : ex.getMessage());
		}
			
		return productSummaries;
	}
	
	
	/**
	 * Same cache rule as getProduct under "PSUMMARY_" plus the category id. On failure it returns
	 * what the cache holds for that key, or the empty list when no cache is given.
	 */
	public static ArrayList<ProductSummary> getProductSummaries(String externalCategoryId, ApiCache cache,
			boolean forceCacheUpdate) {
		if (!forceCacheUpdate && cache != null) {
			int age = cache.age("PSUMMARY_" + externalCategoryId);
			if (age != -1 && age < 12) {
				return (ArrayList<ProductSummary>)cache.get("PSUMMARY_" + externalCategoryId);
			}
		}
		
		ArrayList<ProductSummary> productSummaries = new ArrayList<ProductSummary>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, REGULAR_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, REGULAR_TIMEOUT);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			URI uri = new URI(CATEGORY_PRODUCT_SUMMARIES_URL + externalCategoryId);
			
			ThreadedRequest thread = new ThreadedRequest(new HttpGet(uri.toString()), client);
			thread.start();
		
			while (thread.Response == null) {
				if (thread.Start != null && Calendar.getInstance().getTimeInMillis() - thread.Start.getTimeInMillis() > SUMMARIES_TIMEOUT)
					throw new TimeoutException("Timeout exceeded");
				Thread.sleep(SLEEP_INTERVAL);
			}
			
			if (thread.Response.getStatusLine().getStatusCode() >= 400) {
	        	throw new HttpResponseException(thread.Response.getStatusLine().getStatusCode(), "Bad Response");
	        }
			
			productSummaries = parseSummaryData(thread.Response.getEntity().getContent());
			
			// Only a list that parsed completely replaces the cached one.
			if (cache != null)
				cache.put("PSUMMARY_" + externalCategoryId, productSummaries);
		}
		catch(Exception ex) {
			Log.e("CatalogHelper.getProductSummaries", ex.getMessage() == null ? "unknown error" : ex.getMessage());
			
			if (cache != null) {
				productSummaries = (ArrayList<ProductSummary>) cache.get("PSUMMARY_" + externalCategoryId);
			}
		}
			
		return productSummaries;
	}
	
	/**
	 * Pull-parses ProductSummary elements from the stream, filling the current summary from its
	 * child tags and adding it on its end tag. It stops at the closing ArrayOfProductSummary or at
	 * the end of the document. Parser exceptions are thrown to the calling method, which handles
	 * them.
	 */
	private static ArrayList<ProductSummary> parseSummaryData(InputStream data) throws Exception {
		ArrayList<ProductSummary> productSummaries = new ArrayList<ProductSummary>();
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(data, null);
		
		int eventType = parser.getEventType();
		ProductSummary currentSummary = null;
		boolean done = false;
		while (eventType != XmlPullParser.END_DOCUMENT && !done){
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("ProductSummary")) {
					currentSummary = new ProductSummary();
				} else if (currentSummary != null){
					if (name.equalsIgnoreCase("ExternalProductId")) {
						currentSummary.ExternalProductId = parser.nextText();
					}
					else if (name.equalsIgnoreCase("Name")){
						currentSummary.Name = parser.nextText();
					} 
					else if (name.equalsIgnoreCase("Description")){
						currentSummary.Description = parser.nextText();
					} 
					else if (name.equalsIgnoreCase("ImageUrl")){
						// ImageUrl and ProductUrl are stored as sent, without the BASE_SITE_URL
						// prefix that getProduct adds.
						currentSummary.ImageUrl = parser.nextText();
					}
					else if (name.equalsIgnoreCase("ProductUrl")){
						currentSummary.ProductUrl = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("ProductSummary") && currentSummary != null){
					productSummaries.add(currentSummary);
				} else if (name.equalsIgnoreCase("ArrayOfProductSummary")){
					// The closing root element ends parsing even if more data follows.
					done = true;
				}
				break;
			}
			eventType = parser.next();
		}
		
		return productSummaries;
	}
	
	/**
	 * Loads the categories under a parent id, or the top-level set when parentCategoryId is null,
	 * caching under "CATEGORIES_" plus the id or plain "CATEGORIES". On failure it returns the
	 * cached list when one exists, otherwise an empty list; unlike the other methods it logs
	 * nothing.
	 */
	public static ArrayList<DataCategory> getCategories(String parentCategoryId, ApiCache cache,
			boolean forceCacheUpdate) {
		String cacheKey = parentCategoryId != null ? "CATEGORIES_" + parentCategoryId : "CATEGORIES";
		if (!forceCacheUpdate && cache != null) {
			int age = cache.age(cacheKey);
			if (age != -1 && age < 12) {
				return (ArrayList<DataCategory>)cache.get(cacheKey);
			}
		}
		
		ArrayList<DataCategory> categories = new ArrayList<DataCategory>();

		try {
			HttpParams httpParameters = new BasicHttpParams();
			
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, REGULAR_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, REGULAR_TIMEOUT);
			
			HttpClient client = new DefaultHttpClient(httpParameters);
			
			// A null parent asks for the bare Category/Get/ endpoint; parent "42" gives the URL
			// ending in Category/Get/42.
			URI uri = new URI(CATEGORIES_URL + (parentCategoryId != null ? parentCategoryId : ""));
			
			ThreadedRequest thread = new ThreadedRequest(new HttpGet(uri.toString()), client);
			thread.start();
		
			while (thread.Response == null) {
				if (thread.Start != null && Calendar.getInstance().getTimeInMillis() - thread.Start.getTimeInMillis() > REGULAR_TIMEOUT)
					throw new TimeoutException("Timeout exceeded");
				Thread.sleep(SLEEP_INTERVAL);
			}
			
			if (thread.Response.getStatusLine().getStatusCode() >= 400) {
	        	throw new HttpResponseException(thread.Response.getStatusLine().getStatusCode(), "Bad Response");
	        }
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(thread.Response.getEntity().getContent(), null);
			
			int eventType = parser.getEventType();
			DataCategory currentCategory = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done){
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("DataCategory")) {
						currentCategory = new DataCategory();
					} else if (currentCategory != null){
						if (name.equalsIgnoreCase("Url")) {
							currentCategory.Url = parser.nextText();
						}
						else if (name.equalsIgnoreCase("ExternalCategoryId")){
							currentCategory.ExternalId = parser.nextText();
						} 
						else if (name.equalsIgnoreCase("Name")){
							String nameText = parser.nextText();
							currentCategory.Name = Html.fromHtml(nameText).toString();
						} 
						else if (name.equalsIgnoreCase("ImageUrl")){
							String imageUrl = parser.nextText();
							currentCategory.ImageUrl = imageUrl;
						}
						else if (name.equalsIgnoreCase("ParentCategoryId")){
							// A "true" attribute marks a top-level category
							if (parser.getAttributeCount() > 0) {
								// Only the first attribute is checked. When it reads true, the
								// category is marked "root" and the break leaves the switch before
								// nextText, so the element's own text is never read.
								if ("true".equalsIgnoreCase(parser.getAttributeValue(0))) {
									currentCategory.ParentCategoryId = "root";
									break;
								}
							}
							currentCategory.ParentCategoryId = parser.nextText();
						}
						else if (name.equalsIgnoreCase("SortOrder")) {
							// A SortOrder that is not a number throws NumberFormatException and
							// aborts the whole list, falling back to the cache.
							currentCategory.SortOrder = Integer.valueOf(parser.nextText());
						}
						else if (name.equalsIgnoreCase("IsVisible")) {
							currentCategory.IsVisible = Boolean.valueOf(parser.nextText());
						}
						else if (name.equalsIgnoreCase("CategoryId")) {
							currentCategory.Id = parser.nextText();
						}
						else if (name.equalsIgnoreCase("iPhoneAppIcon")) {
							currentCategory.IphoneAppIcon = parser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("DataCategory") && currentCategory != null){
						categories.add(currentCategory);
					} else if (name.equalsIgnoreCase("ArrayOfDataCategory")){
						done = true;
					}
					break;
				}
				eventType = parser.next();
			}
			
			if (cache != null)
				cache.put(cacheKey, categories);
		}
		catch(Exception ex) {
			// The cached list replaces the empty one only when the cache really returns a list, so
			// callers always get a list here.
			if (cache != null) {
				ArrayList<DataCategory> cCategories = (ArrayList<DataCategory>) cache.get(cacheKey);
				if (cCategories != null)
					categories = cCategories;
			}
		}
			
		return categories;
	}
}
