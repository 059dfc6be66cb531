/*
 * Models one beacon-triggered campaign: its message, title and script, the proximity it needs, an
 * active time window and a throttle interval between reactions. The nested Gson adapter builds an
 * instance from JSON keys and writes the same keys back, while the Parcelable side writes and
 * reads every field in one fixed order. canSendForCampaign joins two checks: the throttle test on
 * lastReactionTime and timeInterval, and the window test on startTime and endTime, all in whole
 * seconds since the epoch. Callers mark a reaction with campaignWasReactedTo and reset it with
 * clearTimeOfLastReaction. lastReactionTime never goes into JSON, so it lasts only in memory and
 * across parcels.
 */
package com.welsavel.sdk.beacons.requests;

import android.os.Parcel;
import android.os.Parcelable;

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
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Campaign implements Parcelable {
	
	// ------------------------------------
	// MEMBERS
	// ------------------------------------
	
	private String message = "";
    /**
     * Seconds that must pass after a reaction before the campaign may fire again; 0 blocks it
     * after any reaction until the reaction time is cleared.
     */
    private int timeInterval;
    private int enableBackground;
	private String scriptType = "";
	private String scriptValue = "";
	private String title = "";
	/**
	 * setProximityByName never leaves this null, but the parcel constructor sets null when it
	 * reads an ordinal of -1.
	 */
	private BeaconProximity proximity = BeaconProximity.UNKNOWN;
	private int clientBeaconId = -1;
	/**
	 * Both bounds are compared against currentTimeInSeconds, and a value of 0 or below turns that
	 * bound off in isWithinActiveWindow.
	 */
	private long startTime;
	private long endTime;
	private int campaignId;
    /**
     * Zero stands for "no reaction recorded", and both throttle checks rely on that marker.
     */
    private long lastReactionTime = 0;

	// -----------------------------
	// GETTERS & SETTERS
	// -----------------------------
	
	public String getMessage() {
		return message;
	}

	void setMessage(String message) {
		this.message = message;
	}

    public int getTimeInterval() {
        return timeInterval;
    }

    void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getEnableBackground() {
        return enableBackground;
    }

    void setEnableBackground(int enableBackground) {
        this.enableBackground = enableBackground;
    }

    public String getScriptType() {
		return scriptType;
	}

	void setScriptType(String scriptType) {
		this.scriptType = scriptType;
	}

	public String getScriptValue() {
		return scriptValue;
	}

	void setScriptValue(String scriptValue) {
		this.scriptValue = scriptValue;
	}

	public String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	public BeaconProximity getProximity() {
		return proximity;
	}

	void setProximity(BeaconProximity proximity) {
		this.proximity = proximity;
	}

    /**
     * Matches the name against each constant's toString with case ignored, so the text written by
     * writeCampaign reads back to the same constant; null, empty or unmatched names fall back to
     * UNKNOWN.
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

	public int getClientBeaconId() {
		return clientBeaconId;
	}

	void setClientBeaconId(int clientBeaconId) {
		this.clientBeaconId = clientBeaconId;
	}

    public long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCampaignId() {
        return campaignId;
    }

    void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    // -----------------------------
   	// INITIALIZATION
   	// -----------------------------
	
	/**
	 * Default public constructor.
	 */
	public Campaign() {
	}

	/**
	 * Constructor for parcelables.
	 * @param in Parcel
	 */
	private Campaign(Parcel in) {
		
		// Reads must follow the exact order of writeToParcel, because a Parcel has no keys; moving
		// one read shifts every later field.
		this.message 			= in.readString();
        this.timeInterval       = in.readInt();
        this.enableBackground   = in.readInt();
		this.scriptType 		= in.readString();
		this.scriptValue 		= in.readString();
		this.title 				= in.readString();
        // A written ordinal of -1 stands for a null proximity.
        int proximityOrdinal    = in.readInt();
        // Indexing values() by ordinal only works while the enum keeps the same constant order on
        // the writing and reading sides.
        this.proximity          = (proximityOrdinal == -1 ? null : BeaconProximity.values() [proximityOrdinal]);
		this.clientBeaconId 	= in.readInt();
		this.startTime 			= in.readLong();
		this.endTime 			= in.readLong();
		this.campaignId 		= in.readInt();
        this.lastReactionTime    = in.readLong();
	}

    /**
     * Helper method that verifies that the beacon has not been recently reacted to
     * AND that it is currently in the valid active window.
     * @return A boolean indicating whether the campaign notification should be advertised.
     */
    public boolean canSendForCampaign() {

        // The window check runs only when no recent reaction is found, because && short-circuits.
        return !wasReactedToRecently() && isWithinActiveWindow();
    }

    /**
     * Helper method that verifies that the beacon has not been recently reacted to relative to the
     * campaign's interval.
     * @return A boolean indicating whether the campaign has been reacted to recently.
     */
    boolean wasReactedToRecently() {

        // With no interval set, any earlier reaction counts as recent.
        boolean hasReactionTime = (this.lastReactionTime != 0);
        // When lastReactionTime is 0 this difference is the whole current time, but
        // hasReactionTime stops it from counting.
        long timeDifference = currentTimeInSeconds() - this.lastReactionTime;

        // Example: timeInterval 60 and lastReactionTime 1000; at 1030 the difference is 30, which
        // is at most 60, so this returns true and sending is held back; at 1061 the difference is
        // 61 and it returns false.
        return (this.timeInterval == 0  && this.lastReactionTime > 0) || ((timeDifference <= this.timeInterval) && hasReactionTime);
    }

    /**
     * Helper method that verifies that the current time is within the start and end time for
     * active campaigns.
     * @return A boolean indicating whether the beacon should be showing a notification.
     */
    boolean isWithinActiveWindow() {

        // The time is read once so both bounds are tested against the same instant.
        long currTimeInSeconds = currentTimeInSeconds();

        // Both bounds are inclusive. Example: start 100 and end 200 give true at 200 and false at
        // 201. The JSON defaults of -1 and Long.MAX_VALUE leave the window open at both ends.
        return ((this.startTime <= 0 || currTimeInSeconds >= this.startTime) && (this.endTime <= 0 || currTimeInSeconds <= this.endTime));
    }

    /**
     * Function that updates the lastReactionTime.
     */
    public void campaignWasReactedTo() {

        // Stores truncated whole seconds, so two reactions inside the same second record the same
        // time.
        this.lastReactionTime = currentTimeInSeconds();
    }

    /**
     * Returns the current time in seconds from January 1, 1970, 00:00:00.0 UTC.
     * @return long The current time in seconds.
     */
    long currentTimeInSeconds() {

        // toSeconds drops the millisecond remainder rather than rounding it.
        return TimeUnit.MILLISECONDS.toSeconds(new Date().getTime());
    }



    // ------------------------------------
	// UTILITIES
	// ------------------------------------

    /**
     * Clears saved reaction duplication avoidance state for this campaign.
     */
    public void clearTimeOfLastReaction() {

        // Restoring 0 makes wasReactedToRecently return false even when timeInterval is 0.
        this.lastReactionTime = 0;
    }

    /**
     * Creates a Tracking Event pre-populated with beacon-specific and campaign-specific fields.
     * @param beaconDevice The BeaconDevice object that the campaign was sent for.
     * @param rssi The RSSI with which the beacon was detected.
     * @param txPower The Transmission power of the beacon, as determined by the device.
     * @param range The range in meters at which the beacon was detected.
     * @return The builder for tracking events populated with beacon-specific and campaign-specific fields.
     */
    public TrackingEvent.Builder createTrackingEventBuilder(BeaconDevice beaconDevice, int rssi, int txPower, double range) {

        // Stays null when no device is given, so callers must check the result before adding
        // fields.
        TrackingEvent.Builder trackingEventBuilder = null;

        if (beaconDevice != null) {

            // Numbers are turned into strings; for example a range of 1.5 becomes "1.5" and an
            // rssi of -70 becomes "-70". The breadcrumb ends with the device's position ID, not
            // the campaign ID.
            trackingEventBuilder = new TrackingEvent.Builder()

                    .addEventField("RSSI", Integer.toString(rssi))
                    .addEventField("TxPower", Integer.toString(txPower))
                    .addEventField("type", "section")
                    .addEventField("Range", Double.toString(range))
                    .addBreadcrumbEntry("sectionNames", "Beacons", "Campaign", Integer.toString(beaconDevice.getPositionID()));
        }

        return trackingEventBuilder;
    }


    public static TypeAdapter getTypeAdapter() {

        // Each call makes a fresh adapter, which FetchBeaconsRequest registers for Campaign on its
        // Gson builder.
        return new TypeAdapter();
    }
	
	// ------------------------------------
 		// PARCELABLE
 		// ------------------------------------

	public int describeContents() {
		
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		out.writeString(this.message);
        out.writeInt(this.timeInterval);
        out.writeInt(this.enableBackground);
		out.writeString(this.scriptType);
		out.writeString(this.scriptValue);
		out.writeString(this.title);
		// Writes -1 in place of an ordinal for a null proximity, the marker the parcel constructor
		// checks for.
		out.writeInt(this.proximity == null ? -1 : this.proximity.ordinal());
		out.writeInt(this.clientBeaconId);
		out.writeLong(this.startTime);
		out.writeLong(this.endTime);
		out.writeInt(this.campaignId);
        // Writing lastReactionTime last keeps the throttle state when the object crosses a parcel,
        // which the JSON form does not do.
        out.writeLong(this.lastReactionTime);
	}

	/**
	 * Compares every field, including lastReactionTime, so one campaign before and after
	 * campaignWasReactedTo is not equal to itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Campaign campaign = (Campaign) o;

		if (campaignId != campaign.campaignId)
			return false;
		if (clientBeaconId != campaign.clientBeaconId)
			return false;
		if (enableBackground != campaign.enableBackground)
			return false;
		if (endTime != campaign.endTime)
			return false;
		if (startTime != campaign.startTime)
			return false;
		if (timeInterval != campaign.timeInterval)
			return false;
		if (lastReactionTime != campaign.lastReactionTime)
			return false;
		if (!message.equals(campaign.message))
			return false;
		if (proximity != campaign.proximity)
			return false;
		if (!scriptType.equals(campaign.scriptType))
			return false;
		if (!scriptValue.equals(campaign.scriptValue))
			return false;
		if (!title.equals(campaign.title))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals; each long folds its high 32 bits into its low 32 bits
		// with xor before it is mixed in with the factor 31.
		int result = message.hashCode();
		result = 31 * result + timeInterval;
		result = 31 * result + enableBackground;
		result = 31 * result + scriptType.hashCode();
		result = 31 * result + scriptValue.hashCode();
		result = 31 * result + title.hashCode();
		result = 31 * result + proximity.hashCode();
		result = 31 * result + clientBeaconId;
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + campaignId;
		result = 31 * result + (int) (lastReactionTime ^ (lastReactionTime >>> 32));
		return result;
	}
         
     /**
      * Android calls this creator to rebuild instances and arrays from a Parcel through the
      * private constructor.
      */
     public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
         
         public Campaign createFromParcel(Parcel in) {
              
             return new Campaign(in); 
         }
         
         public Campaign[] newArray(int size) {
              
             return new Campaign[size];
         }
     };

    // ------------------------------------
    // INNER CLASS - Type Adapter
    // ------------------------------------
    /**
     * Adapter for creating instances of {@link Campaign} when performing JSON serialization/deserialization.
     */
    static public class TypeAdapter extends AbsGsonTypeAdapter<Campaign> {

        // ------------------------------------
        // INITIALIZATION
        // ------------------------------------

        TypeAdapter(){

        }

        @Override
        public Campaign deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {

            // Gson calls this hook and it hands off to readCampaign, which can also be called
            // directly with a parsed element.
            return readCampaign(jsonElement, type, context);
        }

        @Override
        public JsonElement serialize(Campaign campaign, Type type, JsonSerializationContext context) {

            return writeCampaign(campaign, type, context);
        }

        public Campaign readCampaign(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException{

            // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
            // object.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Campaign campaign = new Campaign();

            campaign.setMessage(        GsonParserUtils.getAsString(jsonObject, "Message"));
            // A missing interval becomes 0, which puts the campaign in the
            // block-after-any-reaction mode.
            campaign.setTimeInterval(   GsonParserUtils.getAsInt(jsonObject,    "timeInterval", 0));
            campaign.setEnableBackground(   GsonParserUtils.getAsInt(jsonObject,    "EnableBackground", 0));
            campaign.setScriptType(     GsonParserUtils.getAsString(jsonObject, "ScriptType"));
            campaign.setTitle(          GsonParserUtils.getAsString(jsonObject, "Title"));
            campaign.setProximityByName(GsonParserUtils.getAsString(jsonObject, "Proximity"));
            campaign.setScriptValue(    GsonParserUtils.getAsString(jsonObject, "ScriptValue"));
            // The missing-value defaults here differ from the field defaults, such as -1 for the
            // start time rather than 0; each one still leaves its window bound open.
            campaign.setClientBeaconId( GsonParserUtils.getAsInt(jsonObject,    "ClientBeaconID", -1));
            campaign.setStartTime(      GsonParserUtils.getAsLong(jsonObject,   "StartTime", -1L));
            campaign.setEndTime(        GsonParserUtils.getAsLong(jsonObject,   "EndTime", Long.MAX_VALUE));
            campaign.setCampaignId(		GsonParserUtils.getAsInt(jsonObject,    "CampaignID", 0));

            return campaign;
        }

        public JsonElement writeCampaign(Campaign campaign, Type type, JsonSerializationContext context){

            JsonObject jsonObject = new JsonObject();

            // Keys match readCampaign one for one; lastReactionTime is not written, so a JSON
            // round trip resets the throttle.
            jsonObject.addProperty("Message", 	    campaign.getMessage());
            jsonObject.addProperty("timeInterval", 	campaign.getTimeInterval());
            jsonObject.addProperty("EnableBackground", 	campaign.getEnableBackground());
            jsonObject.addProperty("ScriptType", 	campaign.getScriptType());
            jsonObject.addProperty("Title", 		campaign.getTitle());
            // Writes the enum's toString, which setProximityByName matches without regard to case
            // on the way back.
            jsonObject.addProperty("Proximity", 	campaign.getProximity().toString());
            jsonObject.addProperty("ScriptValue", 	campaign.getScriptValue());
            jsonObject.addProperty("ClientBeaconID",campaign.getClientBeaconId());
            jsonObject.addProperty("StartTime", 	campaign.getStartTime());
            jsonObject.addProperty("EndTime", 		campaign.getEndTime());
            jsonObject.addProperty("CampaignID", 	campaign.getCampaignId());

            return jsonObject;
        }
    }
}
