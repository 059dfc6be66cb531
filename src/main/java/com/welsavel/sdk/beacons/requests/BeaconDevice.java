package com.welsavel.sdk.beacons.requests;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.beacons.BeaconProximity;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;
import com.welsavel.sdk.utility.SdkUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one beacon's identity, schedule, store labels and current proximity; travels both as JSON
 * through TypeAdapter and across processes as a Parcelable.
 */
public class BeaconDevice implements Parcelable {
	
	// ------------------------------------
	// CONSTANTS
	// ------------------------------------

    public static final int HEALTH_STATUS_NORMAL 	= 0;
    public static final int HEALTH_STATUS_WARNING 	= 1;
    public static final int HEALTH_STATUS_CRITICAL 	= 2;
    public static final int HEALTH_STATUS_UNKNOWN 	= -1;
	
	// ------------------------------------
	// MEMBERS
	// ------------------------------------
    
	private int campaignId = -1;
	private int clientBeaconId = -1;
	private int deviceId = -1;
	private long endTime = 0;
	private int majorId = -1;
	private int minorId = -1;
    /**
     * Its wire position matters: the value is packed together with majorId when written to JSON.
     */
    private int healthStatus = HEALTH_STATUS_UNKNOWN;
	/**
	 * equals and hashCode call methods on these Strings and on proximity without null checks, so
	 * keep them non-null when setting them.
	 */
	private String position = "";
	private String storeName = "";
	private String storeSubName = "";
	
	private int positionId = -1;
	
	private BeaconProximity proximity = BeaconProximity.UNKNOWN;
	private long startTime = 0;
	private int storeId = -1;
    private int timeInterval = -1;
    /**
     * Seconds since the epoch, compared with currentTimeInSeconds(); 0 means never reported, so
     * the first check always passes for any interval below the current time.
     */
    private long encounterReportTime = 0;
    private int enableBackground;

    // -----------------------------
    // GETTERS & SETTERS
    // -----------------------------

    /**
     * Returns the health status of the beacon.
     * @return The health status of the beacon. See HEALTH_STATUS_* constants within this class to
     * interpret this value.
     */
    public int getHealthStatus() {
        return healthStatus;
    }

    /**
     * Sets the health status of the beacon.
     * @param healthStatus The health status of the beacon.
     */
    public void setHealthStatus(int healthStatus) {
        this.healthStatus = healthStatus;
    }

    /**
     * Returns the time of the last encounter report for the beacon.
     * @return The time of the last encounter report expressed in seconds.
     */
    public long getEncounterReportTime() {
        return encounterReportTime;
    }

    /**
     * Helper method to tell if the current beacon should report encounter data
     * @param getEncounterInterval The current interval of time in seconds before the
     *                             beacon should report an encounter.
     * @return A boolean indicating whether the encounter should be reported. Returns <b>True</b>
     *         if the elapsed time since last encounter report is greater then the desired interval;<br>
     *         <b>False</b> otherwise.
     */
    public boolean shouldReportThisDeviceEncounter(long getEncounterInterval) {
        // Strictly greater than: with an interval of 60 and the last report at 1000, a check at
        // 1060 returns false and one at 1061 returns true.
        return ((currentTimeInSeconds() - encounterReportTime) > getEncounterInterval);
    }

    /**
     * Updated the lastEncounter report time to the current time.
     */
    public void encounterWasJustReported() {
        this.encounterReportTime = currentTimeInSeconds();
    }
	
	public int getCampaignID() {
		return campaignId;
	}

	void setCampaignID(int campaignID) {
		this.campaignId = campaignID;
	}
	
	public int getClientBeaconID() {
		return clientBeaconId;
	}

	void setClientBeaconID(int clientBeaconID) {
		this.clientBeaconId = clientBeaconID;
	}
	
	public int getDeviceID() {
		return deviceId;
	}

	void setDeviceID(int deviceID) {
		this.deviceId = deviceID;
	}
	
	public long getEndTime() {
		return endTime;
	}

	void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public int getMajorID() {
		return majorId;
	}

	void setMajorID(int majorID) {
		this.majorId = majorID;
	}

    /**
     * Obtains an int that contains the health status of the beacon and the beacon major
     * packed into one value.
     * @return An integer with a packed major ID and health status. This integer will contain
     * the major value in the lower 10 bits (least significant), and the health status in the bits
     * above them.
     */
    int packHealthStatusAndMajorId() {
        // For health 2 and major 5 this gives 2 << 10 | 5 = 2053.
        return (healthStatus << 10) | (majorId & 0x3ff);
    }
	
	public int getMinorID() {
		return minorId;
	}

	void setMinorID(int minorID) {
		this.minorId = minorID;
	}

	public String getPosition() {
		return position;
	}

	void setPosition(String position) {
		this.position = position;
	}
	
	public int getPositionID() {
		return positionId;
	}

	void setPositionID(int positionID) {
		this.positionId = positionID;
	}
	
	public BeaconProximity getProximity() {
		return proximity;
	}

	void setProximity(BeaconProximity proximity) {
		this.proximity = proximity;
	}

    /**
     * Matches enum names ignoring case; null, empty or unmatched names all give UNKNOWN rather
     * than null.
     */
    void setProximityByName(String proximityName) {

        BeaconProximity proximity = BeaconProximity.UNKNOWN;

        if(!SdkUtils.isNullOrEmpty(proximityName)) {

            for(BeaconProximity prox : BeaconProximity.values()) {

                if(proximityName.equalsIgnoreCase(prox.toString())) {

                    proximity = prox;
                    break;
                }
            }
        }

        setProximity(proximity);
    }

    /**
     * Helper method to verify if the beacon is being ranged within the proximity set by the notifier.
     * @param desiredProximity A BeaconProximity enum describing the desired proximity for the notification.
     * @return A boolean describing if the beacon is within the desired proximity. Returns <b>True</b>
     * if the beacon's current proximity is equal of greater than the desired proximity, <b>False</b>
     * otherwise.
     */
    public boolean isWithinProximity(BeaconProximity desiredProximity) {

        boolean isWithinProximity       = false;
        BeaconProximity currentProximity = getProximity();
        boolean canRank                 = (currentProximity != BeaconProximity.UNKNOWN);
        boolean hasDesiredProximity     = desiredProximity != null;

        if(hasDesiredProximity) {

            // currentProximity must be non-null here; a parcel written with a null proximity would
            // make this throw.
            isWithinProximity= (currentProximity.ordinal() >= desiredProximity.ordinal());
        }

        return (canRank && hasDesiredProximity && isWithinProximity);
    }

    long currentTimeInSeconds() {

        return TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());
    }
	
	public long getStartTime() {
		return startTime;
	}

	void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public int getStoreID() {
		return storeId;
	}

	void setStoreID(int storeID) {
		this.storeId = storeID;
	}

    public int getTimeInterval() {
        return timeInterval;
    }

    void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getStoreSubName() {
        return storeSubName;
    }

    void setStoreSubName(String storeSubName) {
        this.storeSubName = storeSubName;
    }

    public String getStoreName() {
        return storeName;
    }

    void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getEnableBackground() {
        return enableBackground;
    }

    public void setEnableBackground(int enableBackground) {
        this.enableBackground = enableBackground;
    }

    /**
     * Only the exact value 1 enables background; any other number counts as disabled.
     */
    public boolean enableBackground() {
        return enableBackground == 1;
    }

    // ------------------------------------
	// INITIALIZATION
	// ------------------------------------
	
	/**
	 * Default public constructor.
	 */
	public BeaconDevice() {
	}
	
	/**
	 * Constructor for parcelables.
	 * @param in Parcel
	 */
	private BeaconDevice(Parcel in) {
		
		// The read order must match writeToParcel field for field; adding, removing or moving a
		// field on one side only shifts every value after it.
		this.campaignId 		= in.readInt();
		this.clientBeaconId 	= in.readInt();
		this.deviceId 			= in.readInt();
		this.endTime 			= in.readLong();
		this.majorId			= in.readInt();
		this.minorId 			= in.readInt();
        this.healthStatus       = in.readInt();
		this.position 			= in.readString();
		this.storeName 			= in.readString();
		this.storeSubName 		= in.readString();
		this.positionId			= in.readInt();
        // A written ordinal of -1 stands for a null proximity.
        int proximityOrdinal    = in.readInt();
		this.proximity			= (proximityOrdinal == -1 ? null : BeaconProximity.values() [proximityOrdinal]);
		this.startTime			= in.readLong();
		this.storeId 			= in.readInt();
        this.timeInterval	    = in.readInt();
        this.enableBackground   = in.readInt();
        this.encounterReportTime = in.readLong();
	}

    /**
     * Copy constructor.
     * @param baseDevice BeaconDevice to copy; when null, the default values are kept.
     */
    public BeaconDevice(BeaconDevice baseDevice) {

        if (baseDevice != null) {

            campaignId          = baseDevice.getCampaignID();
            clientBeaconId 		= baseDevice.getClientBeaconID();
            deviceId 			= baseDevice.getDeviceID();
            healthStatus        = baseDevice.getHealthStatus();
            majorId 			= baseDevice.getMajorID();
            minorId 			= baseDevice.getMinorID();
            position 			= baseDevice.getPosition();
            storeName 			= baseDevice.getStoreName();
            storeSubName 		= baseDevice.getStoreSubName();
            positionId      	= baseDevice.getPositionID();
            proximity			= baseDevice.getProximity();
            startTime			= baseDevice.getStartTime();
            endTime 			= baseDevice.getEndTime();
            storeId 			= baseDevice.getStoreID();
            timeInterval		= baseDevice.getTimeInterval();
            enableBackground	= baseDevice.getEnableBackground();
            encounterReportTime = baseDevice.getEncounterReportTime();
        }
    }

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		BeaconDevice that = (BeaconDevice) o;

		if (campaignId != that.campaignId)
			return false;
		if (clientBeaconId != that.clientBeaconId)
			return false;
		if (deviceId != that.deviceId)
			return false;
		if (enableBackground != that.enableBackground)
			return false;
		if (encounterReportTime != that.encounterReportTime)
			return false;
		if (endTime != that.endTime)
			return false;
		if (majorId != that.majorId)
			return false;
		if (minorId != that.minorId)
			return false;
        if (healthStatus != that.healthStatus)
            return false;
		if (positionId != that.positionId)
			return false;
		if (startTime != that.startTime)
			return false;
		if (storeId != that.storeId)
			return false;
		if (timeInterval != that.timeInterval)
			return false;
		if (!position.equals(that.position))
			return false;
		if (proximity != that.proximity)
			return false;
		if (!storeName.equals(that.storeName))
			return false;
		if (!storeSubName.equals(that.storeSubName))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = campaignId;
		result = 31 * result + clientBeaconId;
		result = 31 * result + deviceId;
		// Folds the 64-bit long into an int the same way Long.hashCode does.
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + majorId;
		result = 31 * result + minorId;
        result = 31 * result + healthStatus;
		result = 31 * result + position.hashCode();
		result = 31 * result + storeName.hashCode();
		result = 31 * result + storeSubName.hashCode();
		result = 31 * result + positionId;
		// Throws if proximity is null, which the parcel constructor can produce.
		result = 31 * result + proximity.hashCode();
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + storeId;
		result = 31 * result + timeInterval;
		result = 31 * result + enableBackground;
		result = 31 * result + (int) (encounterReportTime ^ (encounterReportTime >>> 32));
		return result;
	}

	// ------------------------------------
	// UTILITIES
	// ------------------------------------

    /**
     * Creates a Tracking Event pre-populated with beacon-specific fields.
     * @return The builder for tracking events populated with beacon-specific fields.
     */
    public TrackingEvent.Builder createTrackingEventBuilder() {

        // Build out "Store Name".
        List<String> storeComponentList = new ArrayList<>();
        if (!SdkUtils.isNullOrEmpty(getStoreName())) {
            storeComponentList.add(getStoreName());
        }

        if (!SdkUtils.isNullOrEmpty(getStoreSubName())) {
            storeComponentList.add(getStoreSubName());
        }

        TrackingEvent.Builder beaconDeviceTrackingEventBuilder = new TrackingEvent.Builder();
        // Store name and sub-name are joined with "/", skipping empty parts: "Main" and "Floor 2"
        // give "Main/Floor 2", only "Main" gives "Main", and both empty give "".
        return beaconDeviceTrackingEventBuilder.addEventField("Store_Name",
                TextUtils.join("/", storeComponentList))

                .addEventField("type", "section")
                .addEventField("Battery_Amount", Integer.toString(healthStatus))

                .addBreadcrumbEntry("Beacon_MMID", majorId + ":" + minorId)
                .addBreadcrumbEntry("sectionNames", "Beacons", "Traffic", getPosition());
    }

    /**
     * Factory method for creating an instance of the TypeAdapter for (de)serializing objects.
     * @return A new TypeAdapter for BeaconDevice objects.
     */
    public static TypeAdapter getTypeAdapter(){

        return new TypeAdapter();
    }

    /**
     * Provides the major ID from a combined major ID / health status value.
     * @param packedValue Value with both the major ID and health status stored within.
     * @return An integer representing the major ID for the beacon.
     */
    public static int unpackMajorId(int packedValue) {

        // Must use the same 10-bit width as packHealthStatusAndMajorId.
        return (packedValue & 0x3ff);
    }

    /**
     * Provides the health status from a combined major ID / health status value.
     * @param packedValue Value with both the major ID and health status stored within.
     * @return An integer representing the health status for the beacon. See HEALTH_STATUS_* constants
     * within BeaconDevice to translate this value.
     */
    public static int unpackHealthStatus(int packedValue) {

        // Only bits 10 to 15 are read, so health values above 63 are cut off, and a negative
        // packed value returns a number from 0 to 63, not -1.
        return (packedValue & 0xfc00) >>> 10;
    }

	// ------------------------------------
	// INNER CLASS - Type Adapter
	// ------------------------------------
	 /**
     * Adapter for creating instances of {@link BeaconDevice} when performing JSON serialization/deserialization.
     */
    static public class TypeAdapter extends AbsGsonTypeAdapter<BeaconDevice> {

    	// ------------------------------------
		// INITIALIZATION
		// ------------------------------------

		TypeAdapter(){
			
			super();
		}
		
        @Override
        public BeaconDevice deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {

            return readDevice(jsonElement, type, context);
        }

        @Override
        public JsonElement serialize(BeaconDevice beaconDevice, Type type, JsonSerializationContext context) {

            return writeDevice(beaconDevice, type, context);
        }

        public BeaconDevice readDevice(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException{

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            BeaconDevice beaconDevice = new BeaconDevice();

            beaconDevice.setCampaignID(  		        GsonParserUtils.getAsInt(jsonObject,    "CampaignID", 0));
            beaconDevice.setClientBeaconID(		        GsonParserUtils.getAsInt(jsonObject,    "ClientBeaconID", 0));
            beaconDevice.setStoreName(                  GsonParserUtils.getAsString(jsonObject, "StoreName", ""));
            beaconDevice.setStoreSubName(               GsonParserUtils.getAsString(jsonObject, "StoreSubName", ""));
            beaconDevice.setDeviceID(			        GsonParserUtils.getAsInt(jsonObject,    "DeviceID", 0));

            // When the key is missing, the fallback -1 unpacks to health 63 and major 1023, not to
            // the HEALTH_STATUS_UNKNOWN and -1 defaults.
            int majorIdAndHealthStatus = GsonParserUtils.getAsInt(jsonObject, "MajorID", -1);
            beaconDevice.setHealthStatus(unpackHealthStatus(majorIdAndHealthStatus));
            beaconDevice.setMajorID(unpackMajorId(majorIdAndHealthStatus));

            beaconDevice.setMinorID(			        GsonParserUtils.getAsInt(jsonObject,    "MinorID"));
            beaconDevice.setPosition(			        GsonParserUtils.getAsString(jsonObject, "Position"));
            beaconDevice.setPositionID(		            GsonParserUtils.getAsInt(jsonObject,    "PositionID", 0));
            beaconDevice.setProximityByName(            GsonParserUtils.getAsString(jsonObject, "Proximity"));
            beaconDevice.setStartTime(			        GsonParserUtils.getAsLong(jsonObject,   "StartTime", -1L));
            // A missing EndTime becomes Long.MAX_VALUE, so the device never expires; a missing
            // StartTime becomes -1.
            beaconDevice.setEndTime(			        GsonParserUtils.getAsLong(jsonObject,   "EndTime", Long.MAX_VALUE));
            beaconDevice.setStoreID(			        GsonParserUtils.getAsInt(jsonObject,    "StoreID", 0));
            beaconDevice.setTimeInterval(               GsonParserUtils.getAsInt(jsonObject,    "timeInterval", 0));
            beaconDevice.setEnableBackground(           GsonParserUtils.getAsInt(jsonObject,    "EnableBackground", 0));

            return beaconDevice;
        }

        public JsonElement writeDevice(BeaconDevice beaconDevice, Type type, JsonSerializationContext context){

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("CampaignID", 		        beaconDevice.getCampaignID());
            jsonObject.addProperty("ClientBeaconID", 	        beaconDevice.getClientBeaconID());
            jsonObject.addProperty("StoreName", 		        beaconDevice.getStoreName());
            jsonObject.addProperty("StoreSubName", 	            beaconDevice.getStoreSubName());
            jsonObject.addProperty("DeviceID", 			        beaconDevice.getDeviceID());
            // Writes the packed major and health value under the "MajorID" key, mirroring
            // readDevice.
            jsonObject.addProperty("MajorID", 			        beaconDevice.packHealthStatusAndMajorId());
            jsonObject.addProperty("MinorID", 			        beaconDevice.getMinorID());
            jsonObject.addProperty("Position", 		            beaconDevice.getPosition());
            jsonObject.addProperty("PositionID", 		        beaconDevice.getPositionID());
            // Written as the enum name so setProximityByName can read it back; throws if proximity
            // is null.
            jsonObject.addProperty("Proximity", 		        beaconDevice.getProximity().toString());
            jsonObject.addProperty("StartTime", 			    beaconDevice.getStartTime());
            jsonObject.addProperty("EndTime", 			        beaconDevice.getEndTime());
            jsonObject.addProperty("StoreID", 			        beaconDevice.getStoreID());
            jsonObject.addProperty("timeInterval",              beaconDevice.getTimeInterval());
            jsonObject.addProperty("EnableBackground",          beaconDevice.getEnableBackground());

            return jsonObject;
        }
    }
    
    // ------------------------------------
 	// PARCELABLE
 	// ------------------------------------

	public int describeContents() {
		
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		out.writeInt(this.campaignId);
		out.writeInt(this.clientBeaconId);
		out.writeInt(this.deviceId);
		out.writeLong(this.endTime);
		out.writeInt(this.majorId);
		out.writeInt(this.minorId);
        out.writeInt(this.healthStatus);
		out.writeString(this.position);
		out.writeString(this.storeName);
		out.writeString(this.storeSubName);
		out.writeInt(this.positionId);
		// -1 marks a null proximity; the parcel constructor reads it back as null.
		out.writeInt(this.proximity == null ? -1 : this.proximity.ordinal());
		out.writeLong(this.startTime);
		out.writeInt(this.storeId);
        out.writeInt(this.timeInterval);
        out.writeInt(this.enableBackground);
        out.writeLong(this.encounterReportTime);
	}
         
    public static final Parcelable.Creator<BeaconDevice> CREATOR = new Parcelable.Creator<BeaconDevice>() {
         
         public BeaconDevice createFromParcel(Parcel in) {
              
             return new BeaconDevice(in); 
         }
         
         public BeaconDevice[] newArray(int size) {
              
             return new BeaconDevice[size];
         }
    };
}
