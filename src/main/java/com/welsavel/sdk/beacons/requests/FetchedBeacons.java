/*
 * Holds a beacon configuration response (two identifier strings, enabled, update and refresh
 * numbers, a timestamp, campaigns, beacon devices and opt-in texts) and converts it to and from
 * JSON and Android parcels. The Gson adapter reads the scalar fields from the top-level object. It
 * reads the two lists and the opt-in object from a nested "data" object and fills a new instance
 * through the package-private setters and add methods. writeBeacons rebuilds the same shape with
 * the same keys. Parcelling writes and reads the fields in one fixed sequence, so the private
 * Parcel constructor and writeToParcel must be changed together.
 */
package com.welsavel.sdk.beacons.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.reflect.TypeToken;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FetchedBeacons extends SdkAbsGsonResponse implements Parcelable {
	/**
	 * Both identifiers start empty rather than null because equals and hashCode call uuid.equals,
	 * uuid.hashCode and the uuid2 equivalents directly, so these fields are expected to stay
	 * non-null.
	 */
	private String uuid = "";
	private String uuid2 = "";
	private int enabled;
	/**
	 * readBeacons passes -1 as the fallback for this key, while the int fields fall back to 0.
	 */
	private long lastUpdated;
	private int update;
	private int refreshInterval;

	private OptInData optInData;
	/**
	 * Both lists are created here and only grow through addCampaigns and addBeaconDevices. The
	 * Parcel constructor also reads into these existing instances, so they must be non-null before
	 * it runs.
	 */
	private List<Campaign> campaigns = new ArrayList<Campaign>();
	private List<BeaconDevice> beaconDevices = new ArrayList<BeaconDevice>();

	/**
	 * Anonymous TypeToken subclasses keep the generic element type. The Gson context needs it to
	 * handle the lists as List<Campaign> and List<BeaconDevice> rather than as raw lists.
	 */
	static final TypeToken<List<Campaign>> campaignListType = new TypeToken<List<Campaign>>() {};
	static final TypeToken<List<BeaconDevice>> beaconDeviceListType = new TypeToken<List<BeaconDevice>>() {};

	public FetchedBeacons() {
		super();
	}

	/**
	 * Reads in exactly the order writeToParcel writes: campaigns, devices, uuid, uuid2, enabled,
	 * lastUpdated, update, refreshInterval, optInData. Any mismatch shifts every later read.
	 * this() runs first so the list fields already exist for readTypedList.
	 */
	private FetchedBeacons(Parcel parcel) {
		this();

		parcel.readTypedList(this.campaigns, Campaign.CREATOR);
		parcel.readTypedList(this.beaconDevices, BeaconDevice.CREATOR);
		this.uuid = parcel.readString();
		this.uuid2 = parcel.readString();
		this.enabled = parcel.readInt();
		this.lastUpdated = parcel.readLong();
		this.update = parcel.readInt();
		this.refreshInterval = parcel.readInt();
		// OptInData's own class loader is passed so the nested Parcelable class can be found while
		// unmarshalling.
		this.optInData = parcel.readParcelable(OptInData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Get a list of campaigns.
	 *
	 * @return A list of campaigns.
	 */
	public List<Campaign> getCampaigns() {
		return campaigns;
	}

	/**
	 * Add campaigns to the list.
	 * 
	 * @param campaigns to add
	 */
	void addCampaigns(List<Campaign> campaigns) {
		// Null or empty input leaves the list unchanged; otherwise entries are appended, so adding
		// the same list twice duplicates its entries.
		if (campaigns != null && campaigns.size() > 0) {
			this.campaigns.addAll(campaigns);
		}
	}

	/**
	 * Get a list of beacon devices.
	 *
	 * @return a list of beacon devices.
	 */
	public List<BeaconDevice> getBeaconDevices() {
		return beaconDevices;
	}

	/**
	 * Add a list of beacon devices.
	 *
	 * @param beaconDevices to add
	 */
	void addBeaconDevices(List<BeaconDevice> beaconDevices) {
		if (beaconDevices != null && beaconDevices.size() > 0) {
			this.beaconDevices.addAll(beaconDevices);
		}
	}

	/**
	 * Get the UUID associated with these data.
	 *
	 * @return uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * Set the UUID
	 * 
	 * @param uuid The UUID for these data
	 */
	void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid2() {
		return uuid2;
	}

	void setUuid2(String uuid2) {
		this.uuid2 = uuid2;
	}

	public int getEnabled() {
		return enabled;
	}

	void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public int getUpdate() {
		return update;
	}

	void setUpdate(int update) {
		this.update = update;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public OptInData getOptInData() {
		return optInData;
	}

	void setOptInData(OptInData optInData) {
		this.optInData = optInData;
	}

	/**
	 * This write order is the contract for the Parcel constructor, and flags are forwarded to the
	 * nested OptInData.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(campaigns);
		dest.writeTypedList(beaconDevices);
		dest.writeString(uuid);
		dest.writeString(uuid2);
		dest.writeInt(enabled);
		dest.writeLong(lastUpdated);
		dest.writeInt(update);
		dest.writeInt(refreshInterval);
		dest.writeParcelable(optInData, flags);
	}

	/**
	 * Android requires this static CREATOR field to rebuild FetchedBeacons from a Parcel, and
	 * createFromParcel delegates to the private constructor.
	 */
	public static final Creator<FetchedBeacons> CREATOR = new Creator<FetchedBeacons>() {
		@Override
		public FetchedBeacons createFromParcel(Parcel parcel) {
			return new FetchedBeacons(parcel);
		}

		@Override
		public FetchedBeacons[] newArray(int size) {
			return new FetchedBeacons[size];
		}
	};

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain FetchedBeacons.
		if (object == null || getClass() != object.getClass()) return false;

		FetchedBeacons that = (FetchedBeacons) object;

		if (enabled != that.enabled) return false;
		if (lastUpdated != that.lastUpdated) return false;
		if (refreshInterval != that.refreshInterval) return false;
		if (update != that.update) return false;
		// List equality is element by element in order, so the same campaigns or devices in
		// another order compare unequal.
		if (!beaconDevices.equals(that.beaconDevices)) return false;
		if (!campaigns.equals(that.campaigns)) return false;
		// optInData must match on both sides, and a null optInData equals only another null.
		if (optInData != null ? !optInData.equals(that.optInData) : that.optInData != null) return false;
		if (!uuid.equals(that.uuid)) return false;
		//noinspection SimplifiableIfStatement
		if (!uuid2.equals(that.uuid2)) return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines the same fields that equals compares, using the multiply-by-31 scheme, so equal
		// objects get equal hashes.
		int result = campaigns.hashCode();
		result = 31 * result + beaconDevices.hashCode();
		result = 31 * result + uuid.hashCode();
		result = 31 * result + uuid2.hashCode();
		result = 31 * result + enabled;
		// Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half. For
		// example, lastUpdated = 4294967301 (high word 1, low word 5) gives 5 XOR 1 = 4.
		result = 31 * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
		result = 31 * result + update;
		result = 31 * result + refreshInterval;
		result = 31 * result + (optInData != null ? optInData.hashCode() : 0);
		return result;
	}

	/**
	 * Returns a new adapter on each call; the adapter's constructor is package-private, so this is
	 * how code outside the package obtains one.
	 */
	public static FetchedBeaconsTypeAdapter getTypedAdapter() {
		return new FetchedBeaconsTypeAdapter();
	}


	/**
	 * A Gson parser for the {@link com.welsavel.sdk.beacons.requests.FetchedBeacons} class.
	 */
	public static class FetchedBeaconsTypeAdapter extends AbsGsonTypeAdapter {

		/**
		 * Must only be instantiated in this class
		 */
		FetchedBeaconsTypeAdapter() {

		}

		@Override
		public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
			return readBeacons(jsonElement, type, jsonDeserializationContext);
		}

		@Override
		public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
			// The cast assumes only FetchedBeacons instances are routed here; any other object
			// throws ClassCastException.
			return writeBeacons((FetchedBeacons) o, type, jsonSerializationContext);
		}

		public FetchedBeacons readBeacons(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
			// getAsJsonObject throws if the root element is not a JSON object, so arrays or
			// primitives fail at this point.
			JsonObject jsonObj = jsonElement.getAsJsonObject();
			FetchedBeacons beacons = new FetchedBeacons();

			JsonObject jsonData = GsonParserUtils.getAsJsonObject(jsonObj, "data");
			// Without a "data" object the lists stay empty and optInData stays null, but the
			// top-level scalar fields are still read below.
			if (jsonData != null) {
				// read campaigns
				List<Campaign> campaigns = GsonParserUtils.deserialize(context, GsonParserUtils.getAsJsonElement(jsonData, "campaigns"), campaignListType.getType());
				// addCampaigns skips a null or empty result, so the list stays empty rather than
				// null when nothing is parsed.
				beacons.addCampaigns(campaigns);
				// read beacon devices
				List<BeaconDevice> devices = GsonParserUtils.deserialize(context, GsonParserUtils.getAsJsonElement(jsonData, "devices"), beaconDeviceListType.getType());
				beacons.addBeaconDevices(devices);
				// read OptInData
				OptInData optInData = GsonParserUtils.deserialize(context, GsonParserUtils.getAsJsonObject(jsonData, "optInData"), OptInData.class);
				beacons.setOptInData(optInData);
			}
			beacons.setUuid(GsonParserUtils.getAsString(jsonObj, "uuid"));
			// The key is capitalised as "Enabled", unlike the others; writeBeacons uses the same
			// spelling so its output parses back here.
			beacons.setEnabled(GsonParserUtils.getAsInt(jsonObj, "Enabled", 0));
			beacons.setLastUpdated(GsonParserUtils.getAsLong(jsonObj, "lastUpdated", -1L));
			beacons.setUpdate(GsonParserUtils.getAsInt(jsonObj, "update", 0));
			beacons.setUuid2(GsonParserUtils.getAsString(jsonObj, "uuid2"));
			beacons.setRefreshInterval(GsonParserUtils.getAsInt(jsonObj, "refreshInterval", 0));

			return beacons;
		}

		/**
		 * Produces the shape that readBeacons expects, with scalars at the top level and the lists
		 * and optInData under "data". The data object is always added, even when both lists are
		 * empty.
		 */
		public JsonElement writeBeacons(FetchedBeacons beacons, Type type, JsonSerializationContext context) {

			JsonObject jsonOut = new JsonObject();
			jsonOut.addProperty("uuid", beacons.getUuid());
			jsonOut.addProperty("Enabled", beacons.getEnabled());
			jsonOut.addProperty("lastUpdated", beacons.getLastUpdated());
			jsonOut.addProperty("update", beacons.getUpdate());
			jsonOut.addProperty("uuid2", beacons.getUuid2());
			jsonOut.addProperty("refreshInterval", beacons.getRefreshInterval());

			JsonObject jsonData = new JsonObject();
			jsonData.add("campaigns", GsonParserUtils.serialize(context, beacons.getCampaigns(), campaignListType.getType()));
			jsonData.add("devices", GsonParserUtils.serialize(context, beacons.getBeaconDevices(), beaconDeviceListType.getType()));
			jsonData.add("optInData", GsonParserUtils.serialize(context, beacons.getOptInData(), OptInData.class));

			jsonOut.add("data", jsonData);

			return jsonOut;
		}
	}

	/**
	 * Three opt-in texts that each start empty. There are no setters, so readOptInData assigns the
	 * fields directly.
	 */
	public static class OptInData implements Parcelable {
		String optInUrl = "";
		String optInMessage = "";
		String optInTitle = "";

		public OptInData(){}

		/**
		 * Reads url, message and title in the same order that writeToParcel writes them.
		 */
		private OptInData(Parcel parcel) {
			optInUrl = parcel.readString();
			optInMessage = parcel.readString();
			optInTitle = parcel.readString();
		}

		public String getOptInUrl() {
			return optInUrl;
		}

		public String getOptInMessage() {
			return optInMessage;
		}

		public String getOptInTitle() {
			return optInTitle;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(optInUrl);
			dest.writeString(optInMessage);
			dest.writeString(optInTitle);
		}

		public static final Parcelable.Creator<OptInData> CREATOR = new Creator<OptInData>() {
			@Override
			public OptInData createFromParcel(Parcel source) {
				return new OptInData(source);
			}

			@Override
			public OptInData[] newArray(int size) {
				return new OptInData[size];
			}
		};

		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null || getClass() != object.getClass()) return false;

			OptInData that = (OptInData) object;

			// Each field must match on both sides, and a null field equals only another null.
			if (optInMessage != null ? !optInMessage.equals(that.optInMessage) : that.optInMessage != null)
				return false;
			if (optInTitle != null ? !optInTitle.equals(that.optInTitle) : that.optInTitle != null)
				return false;
			//noinspection SimplifiableIfStatement
			if (optInUrl != null ? !optInUrl.equals(that.optInUrl) : that.optInUrl != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Mirrors equals over the same three fields, treating a null field as hash 0.
			int result = optInUrl != null ? optInUrl.hashCode() : 0;
			result = 31 * result + (optInMessage != null ? optInMessage.hashCode() : 0);
			result = 31 * result + (optInTitle != null ? optInTitle.hashCode() : 0);
			return result;
		}

		public static OptInDataTypeAdapter getTypeAdapter() {
			return new OptInDataTypeAdapter();
		}

		/**
		 * A Gson parser for the {@link OptInData} class. Anything changed, deleted, or added in OptInData
		 * should also be changed, deleted, or added in this TypeAdapter.
		 */
		public static class OptInDataTypeAdapter extends AbsGsonTypeAdapter {

			/**
			 * Must only be instantiated in this class
			 */
			OptInDataTypeAdapter() {

			}

			@Override
			public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
				return readOptInData(jsonElement, type, jsonDeserializationContext);
			}

			@Override
			public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
				return writeOptInData((OptInData) o, type, jsonSerializationContext);
			}

			public OptInData readOptInData(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
				JsonObject jsonObj = jsonElement.getAsJsonObject();
				OptInData optIn = new OptInData();

				// The JSON keys differ from the field names ("OptInURL", "OptInMessage", "Title"),
				// and writeOptInData uses the same keys so reading and writing stay symmetric.
				optIn.optInUrl = GsonParserUtils.getAsString(jsonObj, "OptInURL");
				optIn.optInMessage = GsonParserUtils.getAsString(jsonObj, "OptInMessage");
				optIn.optInTitle = GsonParserUtils.getAsString(jsonObj, "Title");

				return optIn;
			}

			public JsonElement writeOptInData(OptInData optIn, Type type, JsonSerializationContext context) {
				JsonObject jsonOut = new JsonObject();

				jsonOut.addProperty("OptInURL", optIn.getOptInUrl());
				jsonOut.addProperty("OptInMessage", optIn.getOptInMessage());
				jsonOut.addProperty("Title", optIn.getOptInTitle());

				return jsonOut;
			}
		}
	}
}
