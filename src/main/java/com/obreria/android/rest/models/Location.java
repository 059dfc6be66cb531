/*
 * Describes one store: address, phone, coordinates and distance as strings, open and close times
 * for each day, holiday hours, feature flags, an app message, notes and a client key. Most members
 * are plain getters and setters, and three build derived values. getCompleteAddress joins the
 * address parts into three or two lines, comingSoonDate turns a new store's opening date into
 * display text while that date is still ahead, and getClientkey left-pads the stored key with
 * zeros to at least four characters. comingSoonDate writes back to grandopendate, so later reads
 * see the slash form.
 */
package com.obreria.android.rest.models;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class Location {

	private String name;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String postalcode;
	private String phone;
	private String grandopendate;
	private String latitude;
	private String longitude;
	private String hours;
	/**
	 * Each day has an open value and a close value kept as raw text; nothing here parses or checks
	 * them.
	 */
	private String monopen;
	private String monclose;
	private String tueopen;
	private String tueclose;
	private String wedopen;
	private String wedclose;
	private String thuopen;
	private String thuclose;
	private String friopen;
	private String friclose;
	private String satopen;
	private String satclose;
	private String sunopen;
	private String sunclose;
	private String holidayhours;
	/**
	 * The first four Boolean flags from here are left null by the constructor while the rest start
	 * false, so on a fresh object only these four can unbox to a NullPointerException.
	 */
	private Boolean edudemos;
	private Boolean customframing;
	private Boolean buyonline;
	private Boolean vikingsewinggallery;
	private Boolean sewingstudio;
	private Boolean glowforge;
	private Boolean customshop;
	private Boolean projectlinus;
	private Boolean petfriendly;
	private Boolean netnewstore;
	private Boolean temporarilyclosed;
	private String appmessage;
	/**
	 * Distance and its unit are separate strings with no conversion, and combining them for
	 * display is left to callers.
	 */
	private String distance;
	private String distanceuom;
	private Boolean nearest;
	private String notes;
	private String clientkey;

	/**
	 * Sets eight of the Boolean flags to false, so their getters do not return null on a fresh
	 * object and comingSoonDate can unbox netnewstore without a NullPointerException. Calling
	 * setNetnewstore(null) undoes that and makes comingSoonDate throw.
	 */
	public Location() {
		sewingstudio = false;
		glowforge = false;
		customshop = false;
		projectlinus = false;
		petfriendly = false;
		netnewstore = false;
		temporarilyclosed = false;
		nearest = false;
	}

	public Boolean getNearest() {
		return nearest;
	}

	public void setNearest(Boolean nearest) {
		this.nearest = nearest;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistanceuom() {
		return distanceuom;
	}

	public void setDistanceuom(String distanceuom) {
		this.distanceuom = distanceuom;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	/**
	 * A null or empty address2 skips its line. The result has the form "1 Main St\nSuite 2\nCity,
	 * ST 12345".
	 */
	public String getCompleteAddress() {
		// A null address1 becomes the text "null" once concatenated, and String.format likewise
		// prints "null" for a missing city, state or postal code.
		String address = getAddress1();
		if (getAddress2() != null && !getAddress2().equals("")) {
			address += "\n" + getAddress2();
		}
		address += String.format("\n%s, %s %s", getCity(), getState(), getPostalcode());
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMonopen() {
		return monopen;
	}

	public void setMonopen(String monopen) {
		this.monopen = monopen;
	}

	public String getMonclose() {
		return monclose;
	}

	public void setMonclose(String monclose) {
		this.monclose = monclose;
	}

	public String getTueopen() {
		return tueopen;
	}

	public void setTueopen(String tueopen) {
		this.tueopen = tueopen;
	}

	public String getTueclose() {
		return tueclose;
	}

	public void setTueclose(String tueclose) {
		this.tueclose = tueclose;
	}

	public String getWedopen() {
		return wedopen;
	}

	public void setWedopen(String wedopen) {
		this.wedopen = wedopen;
	}

	public String getWedclose() {
		return wedclose;
	}

	public void setWedclose(String wedclose) {
		this.wedclose = wedclose;
	}

	public String getThuopen() {
		return thuopen;
	}

	public void setThuopen(String thuopen) {
		this.thuopen = thuopen;
	}

	public String getThuclose() {
		return thuclose;
	}

	public void setThuclose(String thuclose) {
		this.thuclose = thuclose;
	}

	public String getFriopen() {
		return friopen;
	}

	public void setFriopen(String friopen) {
		this.friopen = friopen;
	}

	public String getFriclose() {
		return friclose;
	}

	public void setFriclose(String friclose) {
		this.friclose = friclose;
	}

	public String getSatopen() {
		return satopen;
	}

	public void setSatopen(String satopen) {
		this.satopen = satopen;
	}

	public String getSatclose() {
		return satclose;
	}

	public void setSatclose(String satclose) {
		this.satclose = satclose;
	}

	public String getSunopen() {
		return sunopen;
	}

	public void setSunopen(String sunopen) {
		this.sunopen = sunopen;
	}

	public String getSunclose() {
		return sunclose;
	}

	public void setSunclose(String sunclose) {
		this.sunclose = sunclose;
	}

	public String getHolidayhours() {
		return holidayhours;
	}

	public void setHolidayhours(String holidayhours) {
		this.holidayhours = holidayhours;
	}

	public Boolean getEdudemos() {
		return edudemos;
	}

	public void setEdudemos(Boolean edudemos) {
		this.edudemos = edudemos;
	}

	public Boolean getCustomframing() {
		return customframing;
	}

	public void setCustomframing(Boolean customframing) {
		this.customframing = customframing;
	}

	public Boolean getBuyonline() {
		return buyonline;
	}

	public void setBuyonline(Boolean buyonline) {
		this.buyonline = buyonline;
	}

	public Boolean getVikingsewinggallery() {
		return vikingsewinggallery;
	}

	public void setVikingsewinggallery(Boolean vikingsewinggallery) {
		this.vikingsewinggallery = vikingsewinggallery;
	}

	public Boolean getSewingstudio() {
		return sewingstudio;
	}

	public void setSewingstudio(Boolean sewingstudio) {
		this.sewingstudio = sewingstudio;
	}

	public Boolean getGlowforge() {
		return glowforge;
	}

	public void setGlowforge(Boolean glowforge) {
		this.glowforge = glowforge;
	}

	public Boolean getCustomshop() {
		return customshop;
	}

	public void setCustomshop(Boolean customshop) {
		this.customshop = customshop;
	}

	public Boolean getProjectlinus() {
		return projectlinus;
	}

	public void setProjectlinus(Boolean projectlinus) {
		this.projectlinus = projectlinus;
	}

	public Boolean getPetfriendly() {
		return petfriendly;
	}

	public void setPetfriendly(Boolean petfriendly) {
		this.petfriendly = petfriendly;
	}

	public Boolean getNetnewstore() {
		return netnewstore;
	}

	public void setNetnewstore(Boolean netnewstore) {
		this.netnewstore = netnewstore;
	}

	public String getGrandopendate() {
		return grandopendate;
	}

	public void setGrandopendate(String grandopendate) {
		this.grandopendate = grandopendate;
	}

	/**
	 * Returns text only when netnewstore is true, grandopendate is set and parses, and that date
	 * is still ahead of the current time; every other path returns null.
	 */
	public String comingSoonDate() {
		if (netnewstore && grandopendate != null) {
			// Rewrites the stored field, not a copy: dashes become slashes so that a single
			// MM/dd/yyyy pattern accepts either separator, and getGrandopendate returns the slash
			// form afterward.
			grandopendate = grandopendate.replace("-", "/");
			// A new SimpleDateFormat is built on each call, in the default locale and time zone;
			// it is lenient by default, so out-of-range parts roll over instead of failing.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
			try {
				Date date = format.parse(grandopendate);
				// The parsed date falls at local midnight, so on the opening day itself the
				// current time is already past it and the method returns null.
				if (System.currentTimeMillis() < date.getTime()) {
					// return the date locked-in for the store
					return (String) DateFormat.format("MMMM d", date);
				}
			} catch (ParseException e) {
				// Unparseable text is only logged, and control falls through to the null return.
				Timber.e(e);
			}
		}
		return null;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Boolean getTemporarilyclosed() {
		return temporarilyclosed;
	}

	public void setTemporarilyclosed(Boolean temporarilyclosed) {
		this.temporarilyclosed = temporarilyclosed;
	}

	public String getAppmessage() {
		return appmessage;
	}

	public void setAppmessage(String appmessage) {
		this.appmessage = appmessage;
	}

	/**
	 * Left-pads with zeros to at least four characters by prefixing "0000" and then dropping as
	 * many leading characters as the key is long, up to four: "7" gives "00007".substring(1) =
	 * "0007", "123" gives "0123", and a key of four or more characters, such as "12345", comes
	 * back unchanged. Null stays null.
	 */
	public String getClientkey() {
		return (clientkey == null) ? null : ("0000" + clientkey).substring(Math.min(4, clientkey.length()));
	}

	public void setClientkey(String clientkey) {
		this.clientkey = clientkey;
	}
}
