/*
 * Fetches the home-screen carousel as JSON from the API and maps each element to a CarouselItem.
 * The HTTP request runs on a separate ThreadedRequest thread while the calling thread polls for
 * its response. The polling enforces the same 8500 ms limit used for the connect and socket
 * timeouts. Any failure, including an error status or an empty result, ends in the catch block,
 * which appends six placeholder coupon items, so the caller gets a non-empty list either way.
 */
package com.meltevio.clients.obreria.data;

import android.util.Log;

import com.meltevio.clients.obreria.Global;
import com.meltevio.clients.obreria.model.CarouselItem;
import com.meltevio.clients.obreria.model.CarouselItemLinkType;
import com.meltevio.clients.obreria.model.CarouselItemList;

import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class CarouselHelper {
	/**
	 * Built once when the class is initialised, from whatever Global.getApiBase() returns at that
	 * moment.
	 */
	private static final String CAROUSEL_URL = Global.getApiBase() + "/Carousel/Get/Android_Home";
	public static final int TIMEOUT = 8500;
	public static final int SLEEP_INTERVAL = 500;
	
	public static CarouselItemList getCarousel(){
		return getCarousel(CAROUSEL_URL);
	}
	
	private static CarouselItemList getCarousel(String endpoint){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		CarouselItemList carousel = new CarouselItemList();
		
		try{
			factory.newDocumentBuilder();

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpUriRequest rawRequest = new HttpGet(endpoint);
			rawRequest.addHeader("content-type","application/json");
			
			ThreadedRequest request = new ThreadedRequest(rawRequest, client);
			request.start();
			
			// poll until the request thread delivers a response or the timeout passes
			while(request.Response == null){
				// The timeout is only checked once the request thread has set Start; it is then
				// noticed on the first poll past 8500 ms, so up to one 500 ms sleep late.
				if(request.Start != null && (Calendar.getInstance().getTimeInMillis() - request.Start.getTimeInMillis()) > TIMEOUT)
					throw new TimeoutException("Timeout exceeded");
				
				Thread.sleep(SLEEP_INTERVAL);
			}
			
			// Any 4xx or 5xx status is treated as failure and leads to the placeholder items.
			if(request.Response.getStatusLine().getStatusCode() >= 400)
				throw new HttpResponseException(request.Response.getStatusLine().getStatusCode(), "Bad Response");
			
			ObjectMapper mapper = new ObjectMapper();
			JsonNode node = mapper.readTree(request.Response.getEntity().getContent());
			// getElements iterates the children of the top-level node; each is converted to a
			// CarouselItem with the same mapper.
			Iterator<JsonNode> i = node.getElements();
			
			while(i.hasNext()){
				JsonNode carouselItemNode = i.next();
				CarouselItem item = mapper.readValue(carouselItemNode, CarouselItem.class);
				
				if(item != null)
					carousel.addCarouselItem(item);
			}
			
			// An empty result is forced into the catch block so it gets placeholders too; this
			// Exception has no message, so the log shows 'unknown error'.
			if(carousel.getCarouselItems().size() == 0)
				throw new Exception();
		}
		catch(Exception ex){
			Log.e("CarouselHelper.getCarousel", ex.getMessage() == null ? "unknown error" : ex.getMessage());

			// fall back to placeholder items
			CarouselItem item = new CarouselItem();
			item.DisplayOrder = 1;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 1";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
			item = new CarouselItem();
			item.DisplayOrder = 2;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 2";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
			item = new CarouselItem();
			item.DisplayOrder = 3;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 3";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
			item = new CarouselItem();
			item.DisplayOrder = 4;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 4";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
			item = new CarouselItem();
			item.DisplayOrder = 5;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 5";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
			item = new CarouselItem();
			item.DisplayOrder = 6;
			item.ImageAltText = "";
			item.ImageUrl = "";
			item.Link = "coupon:1";
			item.Name = "Item 6";
			item.LinkType = CarouselItemLinkType.Coupon;
			carousel.addCarouselItem(item);
		}
		
		return carousel;
	}
}
