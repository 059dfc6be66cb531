/*
 * Receives Radar SDK callbacks, turns each location event into an analytics custom event, and
 * keeps the latest Radar user in preferences so the static query methods can tell whether the
 * device is at a named place. Event callbacks go through sendEvent, which picks one of three
 * builders by event type; each builder flattens event and user regions into a property map. Each
 * path that updates the user (onEventsReceived, onLocationUpdated, and the callback in trackNow)
 * first reads the previously stored user, then writes the new one under LAST_RADAR_USER, then
 * calls notify. notify compares the geofence or place names of the two users and, when they
 * differ, broadcasts locally and records entry timestamps. The query methods read only that stored
 * copy, the preference timestamps and the fine-location permission.
 */
package com.obreria.android.utilities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pritevan.feature.sendevent.model.property.PropertyValue;
import com.obreria.android.Application;
import com.obreria.android.analytics.CordialAnalytics;

import io.radar.sdk.Radar;
import io.radar.sdk.RadarReceiver;
import io.radar.sdk.RadarTrackingOptions;
import io.radar.sdk.model.RadarEvent;
import io.radar.sdk.model.RadarGeofence;
import io.radar.sdk.model.RadarPlace;
import io.radar.sdk.model.RadarRegion;
import io.radar.sdk.model.RadarUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

// This class is responsible for 'receiving' Radar events from the Radar SDK via callbacks
public class RadarManager extends RadarReceiver {

    /**
     * Action of the local broadcast sent by notify. The intent carries no extras, so a receiver
     * must call getLastRadarUser or the isVisiting methods to learn the new place.
     */
    public static final String RADAR_EVENT_RECEIVED = "RADAR_EVENT_RECEIVED";

    /**
     * This callback receives the events and the user. Each event is sent to analytics, and the user is
     * stored as the last known Radar user.
     *
     * @param  context        The context.
     * @param  events         The array of Radar events.
     * @param  user           The Radar user.
     */
    @Override
    public void onEventsReceived(Context context, RadarEvent[] events, RadarUser user) {

        // Events are tracked in array order, each before the user is stored, so analytics calls
        // happen even if storing the user later fails.
        for (RadarEvent e : events) {
            log("onEventsReceived = " + e.getType().toString());
            if (e.getPlace() != null) log("place name = " + e.getPlace().getName());
            sendEvent(e, user);
        }

        // Must be read before the put below. Reading it afterwards would compare the new user with
        // itself, and notify would never broadcast.
        LocalRadarUser last = getLastRadarUser();

        LocalRadarUser userRadar = null;

        // A null user is stored as null, so notify sees an empty current name. If the previous
        // user had a name, that counts as a change and a broadcast is sent.
        if (user != null) {
            userRadar = new LocalRadarUser(user);
        }

        // store the radar user object
        PreferencesManager.getInstance().putObject("LAST_RADAR_USER", userRadar);

        // compare the previous geofence/place with the current one
        notify(last, userRadar);
    }

    /**
     * Maps each event type to an analytics event name and a builder. Region exits pass true so
     * that builder adds a duration, while geofence and place builders decide on duration from the
     * name string. Any type not listed only logs a warning and sends nothing.
     */
    private void sendEvent(RadarEvent event, RadarUser user) {
        switch (event.getType()) {
            case USER_ENTERED_GEOFENCE:
                sentGeoFenceEvents("RadarEnteredGeofence", event, user);
                break;
            case USER_EXITED_GEOFENCE:
                sentGeoFenceEvents("RadarExitedGeofence", event, user);
                break;
            case USER_ENTERED_PLACE:
                sentEventForPlace("RadarEnteredPlace", event, user);
                break;
            case USER_EXITED_PLACE:
                sentEventForPlace("RadarExitedPlace", event, user);
                break;
            case USER_ENTERED_REGION_COUNTRY:
                sentEventRegion("RadarEnteredRegionCountry", event, user, false);
                break;
            case USER_EXITED_REGION_COUNTRY:
                sentEventRegion("RadarExitedRegionCountry", event, user, true);
                break;
            case USER_ENTERED_REGION_DMA:
                sentEventRegion("RadarEnteredRegionDMA", event, user, false);
                break;
            case USER_EXITED_REGION_DMA:
                sentEventRegion("RadarExitedRegionDMA", event, user, true);
                break;
            case USER_ENTERED_REGION_STATE:
                sentEventRegion("RadarEnteredRegionState", event, user, false);
                break;
            case USER_EXITED_REGION_STATE:
                sentEventRegion("RadarExitedRegionState", event, user, true);
                break;
            case USER_ENTERED_REGION_POSTAL_CODE:
                sentEventRegion("RadarEnteredRegionPostalCode", event, user, false);
                break;
            case USER_EXITED_REGION_POSTAL_CODE:
                sentEventRegion("RadarExitedRegionPostalCode", event, user, true);
                break;
            case USER_DWELLED_IN_GEOFENCE:
                sentGeoFenceEvents("RadarDwelledInGeofence", event, user);
                break;
            default:
                Timber.w("Radar event not matched (" + event.getType() + ")");
        }
    }

    /**
     * Builds the properties for geofence entry, exit and dwell. A missing value becomes an empty
     * string or zero instead of being left out, so the same 13 keys are always sent, with duration
     * added as a 14th only for exit and dwell.
     */
    private void sentGeoFenceEvents(String eventName, RadarEvent event, RadarUser user) {
        String tag = "", externalId = "", description = "", date = "";
        int confidence = 0;
        Float duration = 0f;

        if (event.getGeofence() != null) {
            if (event.getGeofence().getTag() != null) {
                tag = event.getGeofence().getTag();
            }
            if (event.getGeofence().getExternalId() != null) {
                externalId = event.getGeofence().getExternalId();
            }
            if (event.getGeofence().getDescription() != null) {
                description = event.getGeofence().getDescription();
            }
        }

        if (event.getConfidence() != null) {
            // Confidence is sent as the enum constant's declaration position: the first constant
            // gives 0, the second 1, and so on. The constant's name is not sent.
            confidence = event.getConfidence().ordinal();
        }

        if (event.getCreatedAt() != null) {
            date = event.getCreatedAt().toString();
        }

        // A zero duration keeps the 0f default, so an exit with no measured duration still reports
        // 0.
        if (event.getDuration() != 0) {
            duration = event.getDuration();
        }

        // This block and the three after it copy the code and name of the user's country, DMA,
        // state and postal region. A null user, null region or null field leaves the value as an
        // empty string.
        String countryCode = "", countryName = "";
        if (user != null) {
            if (user.getCountry() != null) {
                if (user.getCountry().getCode() != null) {
                    countryCode = user.getCountry().getCode();
                }
                if (user.getCountry().getName() != null) {
                    countryName = user.getCountry().getName();
                }
            }
        }

        String dmaCode = "", dmaName = "";
        if (user != null) {
            if (user.getDma() != null) {
                if (user.getDma().getCode() != null) {
                    dmaCode = user.getDma().getCode();
                }
                if (user.getDma().getName() != null) {
                    dmaName = user.getDma().getName();
                }
            }
        }

        String stateCode = "", stateName = "";
        if (user != null) {
            if (user.getState() != null) {
                if (user.getState().getCode() != null) {
                    stateCode = user.getState().getCode();
                }
                if (user.getState().getName() != null) {
                    stateName = user.getState().getName();
                }
            }
        }

        String postalCode = "", postalName = "";
        if (user != null) {
            if (user.getPostalCode() != null) {
                if (user.getPostalCode().getCode() != null) {
                    postalCode = user.getPostalCode().getCode();
                }
                if (user.getPostalCode().getName() != null) {
                    postalName = user.getPostalCode().getName();
                }
            }
        }

        Map<String, PropertyValue> params = new HashMap<>();
        PropertyValue tagPv = new PropertyValue.StringProperty(tag);
        PropertyValue externalIdPv = new PropertyValue.StringProperty(externalId);
        PropertyValue descriptionPv = new PropertyValue.StringProperty(description);
        PropertyValue confidencePv = new PropertyValue.NumericProperty(confidence);
        PropertyValue datePv = new PropertyValue.StringProperty(date);
        PropertyValue durationPv = null;

        // The names are compared as strings, so renaming "RadarExitedGeofence" or
        // "RadarDwelledInGeofence" in sendEvent would silently drop duration here and in the put
        // below.
        if (eventName.equals("RadarExitedGeofence") || eventName.equals("RadarDwelledInGeofence")) {
            durationPv = new PropertyValue.NumericProperty(duration.floatValue());
        }

        PropertyValue countryCodePv = new PropertyValue.StringProperty(countryCode);
        PropertyValue countryNamePv = new PropertyValue.StringProperty(countryName);
        PropertyValue dmaCodePv = new PropertyValue.StringProperty(dmaCode);
        PropertyValue dmaNamePv = new PropertyValue.StringProperty(dmaName);
        PropertyValue stateCodePv = new PropertyValue.StringProperty(stateCode);
        PropertyValue stateNamePv = new PropertyValue.StringProperty(stateName);
        PropertyValue postalCodePv = new PropertyValue.StringProperty(postalCode);
        PropertyValue postalNamePv = new PropertyValue.StringProperty(postalName);

        params.put("tag", tagPv);
        params.put("externalId", externalIdPv);
        params.put("description", descriptionPv);
        params.put("confidence", confidencePv);
        params.put("date", datePv);

        // Entry events therefore carry no duration key at all, rather than a zero.
        if ((eventName.equals("RadarExitedGeofence") || eventName.equals("RadarDwelledInGeofence"))
                && durationPv != null) {
            params.put("duration", durationPv);
        }

        params.put("countryCode", countryCodePv);
        params.put("countryName", countryNamePv);
        params.put("dmaCode", dmaCodePv);
        params.put("dmaName", dmaNamePv);
        params.put("stateCode", stateCodePv);
        params.put("stateName", stateNamePv);
        params.put("postalCode", postalCodePv);
        params.put("postalName", postalNamePv);

        // The map has tag, externalId, description, confidence, date and the eight user-region
        // keys.
        CordialAnalytics.INSTANCE.trackCustomEvent(eventName, params);
    }


    /**
     * Uses the same layout as the geofence builder, but the event's own region name and code
     * replace the geofence fields. The exitEvent flag, not the event name, decides whether
     * duration is sent. That gives 12 keys, or 13 on exit, and the user-region keys may repeat the
     * event region's values.
     */
    private void sentEventRegion(String eventName, RadarEvent event, RadarUser user, boolean exitEvent) {
        String name = "", code = "", date = "";
        int confidence = 0;
        Float duration = 0f;

        // A null region, or a null name or code within it, leaves name and code empty but still
        // sends them.
        if (event.getRegion() != null) {
            if (event.getRegion().getName() != null) {
                name = event.getRegion().getName();
            }
            if (event.getRegion().getCode() != null) {
                code = event.getRegion().getCode();
            }
        }

        if (event.getConfidence() != null) {
            confidence = event.getConfidence().ordinal();
        }

        if (event.getCreatedAt() != null) {
            date = event.getCreatedAt().toString();
        }

        if (event.getDuration() != 0) {
            duration = event.getDuration();
        }

        String countryCode = "", countryName = "";
        if (user != null) {
            if (user.getCountry() != null) {
                if (user.getCountry().getCode() != null) {
                    countryCode = user.getCountry().getCode();
                }
                if (user.getCountry().getName() != null) {
                    countryName = user.getCountry().getName();
                }
            }
        }

        String dmaCode = "", dmaName = "";
        if (user != null) {
            if (user.getDma() != null) {
                if (user.getDma().getCode() != null) {
                    dmaCode = user.getDma().getCode();
                }
                if (user.getDma().getName() != null) {
                    dmaName = user.getDma().getName();
                }
            }
        }

        String stateCode = "", stateName = "";
        if (user != null) {
            if (user.getState() != null) {
                if (user.getState().getCode() != null) {
                    stateCode = user.getState().getCode();
                }
                if (user.getState().getName() != null) {
                    stateName = user.getState().getName();
                }
            }
        }

        String postalCode = "", postalName = "";
        if (user != null) {
            if (user.getPostalCode() != null) {
                if (user.getPostalCode().getCode() != null) {
                    postalCode = user.getPostalCode().getCode();
                }
                if (user.getPostalCode().getName() != null) {
                    postalName = user.getPostalCode().getName();
                }
            }
        }

        Map<String, PropertyValue> params = new HashMap<>();
        PropertyValue namePv = new PropertyValue.StringProperty(name);
        PropertyValue codePv = new PropertyValue.StringProperty(code);
        PropertyValue confidencePv = new PropertyValue.NumericProperty(confidence);
        PropertyValue datePv = new PropertyValue.StringProperty(date);
        PropertyValue durationPv = null;

        // sendEvent passes true only for the four exit types, so region entries never report a
        // duration.
        if (exitEvent) {
            durationPv = new PropertyValue.NumericProperty(duration.floatValue());
        }

        PropertyValue countryCodePv = new PropertyValue.StringProperty(countryCode);
        PropertyValue countryNamePv = new PropertyValue.StringProperty(countryName);
        PropertyValue dmaCodePv = new PropertyValue.StringProperty(dmaCode);
        PropertyValue dmaNamePv = new PropertyValue.StringProperty(dmaName);
        PropertyValue stateCodePv = new PropertyValue.StringProperty(stateCode);
        PropertyValue stateNamePv = new PropertyValue.StringProperty(stateName);
        PropertyValue postalCodePv = new PropertyValue.StringProperty(postalCode);
        PropertyValue postalNamePv = new PropertyValue.StringProperty(postalName);

        params.put("name", namePv);
        params.put("code", codePv);
        params.put("confidence", confidencePv);
        params.put("date", datePv);

        if (exitEvent && durationPv != null) {
            params.put("duration", durationPv);
        }

        params.put("countryCode", countryCodePv);
        params.put("countryName", countryNamePv);
        params.put("dmaCode", dmaCodePv);
        params.put("dmaName", dmaNamePv);
        params.put("stateCode", stateCodePv);
        params.put("stateName", stateNamePv);
        params.put("postalCode", postalCodePv);
        params.put("postalName", postalNamePv);

        CordialAnalytics.INSTANCE.trackCustomEvent(eventName, params);
    }


    /**
     * Builds the properties for place entry and exit: name, chain slug, optional categories,
     * confidence, date, the eight user-region keys, and duration only for "RadarExitedPlace".
     */
    private void sentEventForPlace(String eventName, RadarEvent event, RadarUser user) {
        String name = "", slug = "", date = "";
        JSONArray categoryJsonArray = null;
        int confidence = 0;
        Float duration = 0f;

        if (event.getPlace() != null) {
            if (event.getPlace().getName() != null) {
                name = event.getPlace().getName();
            }

            // The slug is taken only when both the chain and its slug exist. A place outside any
            // chain sends an empty slug.
            if (event.getPlace().getChain() != null && event.getPlace().getChain().getSlug() != null) {
                slug = event.getPlace().getChain().getSlug();
            }

            if (event.getPlace().getCategories() != null) {
                String[] categoryArray = event.getPlace().getCategories();
                // The category strings become a JSON array in the same order, e.g. two categories
                // give a two-element array. When categories are null, the key is omitted entirely
                // rather than sent as an empty array.
                categoryJsonArray = new JSONArray(Arrays.asList(categoryArray));
            }
        }

        if (event.getConfidence() != null) {
            confidence = event.getConfidence().ordinal();
        }

        if (event.getCreatedAt() != null) {
            date = event.getCreatedAt().toString();
        }

        if (event.getDuration() != 0) {
            duration = event.getDuration();
        }

        String countryCode = "", countryName = "";
        if (user != null) {
            if (user.getCountry() != null) {
                if (user.getCountry().getCode() != null) {
                    countryCode = user.getCountry().getCode();
                }
                if (user.getCountry().getName() != null) {
                    countryName = user.getCountry().getName();
                }
            }
        }

        String dmaCode = "", dmaName = "";
        if (user != null) {
            if (user.getDma() != null) {
                if (user.getDma().getCode() != null) {
                    dmaCode = user.getDma().getCode();
                }
                if (user.getDma().getName() != null) {
                    dmaName = user.getDma().getName();
                }
            }
        }

        String stateCode = "", stateName = "";
        if (user != null) {
            if (user.getState() != null) {
                if (user.getState().getCode() != null) {
                    stateCode = user.getState().getCode();
                }
                if (user.getState().getName() != null) {
                    stateName = user.getState().getName();
                }
            }
        }

        String postalCode = "", postalName = "";
        if (user != null) {
            if (user.getPostalCode() != null) {
                if (user.getPostalCode().getCode() != null) {
                    postalCode = user.getPostalCode().getCode();
                }
                if (user.getPostalCode().getName() != null) {
                    postalName = user.getPostalCode().getName();
                }
            }
        }

        Map<String, PropertyValue> params = new HashMap<>();
        PropertyValue namePv = new PropertyValue.StringProperty(name);
        PropertyValue slugPv = new PropertyValue.StringProperty(slug);
        PropertyValue categoryNamePv = null;
        if (categoryJsonArray != null) {
            categoryNamePv = new PropertyValue.JSONArrayProperty(categoryJsonArray);
        }
        PropertyValue confidencePv = new PropertyValue.NumericProperty(confidence);
        PropertyValue datePv = new PropertyValue.StringProperty(date);
        PropertyValue durationPv = null;

        // Matched by name string, as in the geofence builder; "RadarEnteredPlace" sends no
        // duration key.
        if (eventName.equals("RadarExitedPlace")) {
            durationPv = new PropertyValue.NumericProperty(duration.floatValue());
        }

        PropertyValue countryCodePv = new PropertyValue.StringProperty(countryCode);
        PropertyValue countryNamePv = new PropertyValue.StringProperty(countryName);
        PropertyValue dmaCodePv = new PropertyValue.StringProperty(dmaCode);
        PropertyValue dmaNamePv = new PropertyValue.StringProperty(dmaName);
        PropertyValue stateCodePv = new PropertyValue.StringProperty(stateCode);
        PropertyValue stateNamePv = new PropertyValue.StringProperty(stateName);
        PropertyValue postalCodePv = new PropertyValue.StringProperty(postalCode);
        PropertyValue postalNamePv = new PropertyValue.StringProperty(postalName);

        params.put("name", namePv);
        params.put("slug", slugPv);

        if (categoryNamePv != null) {
            params.put("categories", categoryNamePv);
        }

        params.put("confidence", confidencePv);
        params.put("date", datePv);

        if (eventName.equals("RadarExitedPlace") && durationPv != null) {
            params.put("duration", durationPv);
        }

        params.put("countryCode", countryCodePv);
        params.put("countryName", countryNamePv);
        params.put("dmaCode", dmaCodePv);
        params.put("dmaName", dmaNamePv);
        params.put("stateCode", stateCodePv);
        params.put("stateName", stateNamePv);
        params.put("postalCode", postalCodePv);
        params.put("postalName", postalNamePv);

        CordialAnalytics.INSTANCE.trackCustomEvent(eventName, params);
    }

    /**
     * This callback receives location errors; the status is logged.
     *
     * @param  context        The context.
     * @param  status         The error status.
     */
    @Override
    public void onError(Context context, Radar.RadarStatus status) {
        // Only logs the status. The stored user and the timestamps are left unchanged, so the
        // query methods keep answering from the last good data.
        log("onError = " + status.toString());
    }

    /**
     * This callback receives log messages from the SDK; they are ignored.
     *
     * @param  context        The context.
     * @param  message        The log message.
     */
    @Override
    public void onLog(Context context, String message) {
    }

    /**
     * This is not a callback and called manually to track location, but at most once every 90 seconds.
     */
    public static void trackNow() {

        // check to see if we have done a trackNow() in the last 90 seconds
        int last_checked = 0;
        // Reads the time of the previous manual track in epoch seconds. When the key is absent, 0
        // is used, so the first call always goes through.
        if (PreferencesManager.getInstance().contains("LAST_RADAR_TRACK_UPDATE")) {
            last_checked = PreferencesManager.getInstance().getInt("LAST_RADAR_TRACK_UPDATE", 0);
        }

        // Seconds since the epoch, cast to int to match the stored value and the other timestamps
        // in this class.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);

        // Example: a last track at 1000 gives a limit of 1090. A call at 1090 returns because the
        // test is strict, and a call at 1091 proceeds.
        last_checked += 90;

        if (nowSeconds > last_checked) {
            // The timestamp is written before tracking starts, so a failed or throwing trackOnce
            // still blocks further calls for the next 90 seconds.
            PreferencesManager.getInstance().putInt("LAST_RADAR_TRACK_UPDATE", nowSeconds);
        } else {
            return;
        }

        try {
            // Requests a single high-accuracy fix. The result arrives in the callback below rather
            // than as a return value, so trackNow returns before the user is updated.
            Radar.trackOnce(RadarTrackingOptions.RadarTrackingOptionsDesiredAccuracy.HIGH, false, new Radar.RadarTrackCallback() {

                @Override
                public void onComplete(Radar.RadarStatus status, Location l, RadarEvent[] events, RadarUser user) {
                    String locationText = "";
                    if (l != null) locationText = l.toString();
                    log("trackOnce onComplete status = " + status.toString() + " location = " + locationText);

                    // Only a successful result with a user replaces the stored user. Any other
                    // status leaves the previous user and timestamps as they were.
                    if (status.equals(Radar.RadarStatus.SUCCESS) && user != null) {
                        boolean isStore = false;

                        RadarGeofence[] geofences = user.getGeofences();

                        // The store scan and the place check below only choose which log line is
                        // written. Neither affects what is stored or whether notify broadcasts.
                        if (geofences != null && geofences.length > 0) {
                            for (RadarGeofence f : geofences) {
                                // The tag is compared without case, the same rule
                                // getGeofenceDescriptionOrPlaceName uses to pick the stored name.
                                if (f.getTag() != null && f.getTag().toLowerCase().equals("store")) {
                                    log("user is at OBRERIA store " + f.getExternalId());
                                    isStore = true;
                                    break;
                                }
                            }
                        }

                        if (!isStore) {
                            if (user.getPlace() != null) {
                                log("user is at place named " + user.getPlace().getName());
                            } else {
                                log("user is not at OBRERIA store or competitor");
                            }
                        }

                        // Read before the put for the same reason as in onEventsReceived: notify
                        // needs the old name to detect a change.
                        LocalRadarUser lastUser = getLastRadarUser();

                        LocalRadarUser localUser = new LocalRadarUser(user);

                        // store the Radar user object
                        PreferencesManager.getInstance().putObject("LAST_RADAR_USER", localUser);

                        RadarManager.notify(lastUser, localUser);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the track land here. They are logged, and the
            // throttle timestamp stays written.
            Timber.e(e);
        }
    }

    /**
     * Shared by all three update paths. Either user may be null, which is treated as an empty
     * name. For example, going from a stored place "Cafe" to no place broadcasts, but no timestamp
     * is written because the new name is empty.
     */
    static void notify(LocalRadarUser lastRadarUser, LocalRadarUser localUser) {
        String last = "";
        String current = "";

        if (lastRadarUser != null) {
            last = lastRadarUser.getGeofenceDescriptionOrPlaceName();
        }

        if (localUser != null) {
            current = localUser.getGeofenceDescriptionOrPlaceName();
        }

        // Only broadcast if the geofence or place changed
        if (!last.equals(current)) {

            // The comparison is exact and case-sensitive. Moving between two geofences with the
            // same description sends nothing, while a change only in letter case does broadcast.
            Intent intent = new Intent(RADAR_EVENT_RECEIVED);
            LocalBroadcastManager.getInstance(Application.getContext()).sendBroadcast(intent);

            // track when a place name was last entered
            if (!current.equals("")) {
                // Written in the same epoch-second form that hasVisitedRecently subtracts from.
                int timestamp = (int) (System.currentTimeMillis() / 1000);

                // Recorded for any non-empty new name, including a switch straight from one named
                // place to another.
                PreferencesManager.getInstance().putInt("LAST_RADAR_PLACE_ENTRY", timestamp);

                // Every named place other than "obreria" (compared without case) counts as a
                // competitor entry. Because of this, LAST_RADAR_COMPETITOR_ENTRY is also set for
                // places that are not stores at all.
                if (!(current.toLowerCase().equals("obreria"))) {
                    PreferencesManager.getInstance().putInt("LAST_RADAR_COMPETITOR_ENTRY", timestamp);
                }
            }
        }
    }

    /**
     * Returns the stored copy written by the latest update path. Callers treat null as no known
     * user.
     */
    public static LocalRadarUser getLastRadarUser() {
        return PreferencesManager.getInstance().getObject("LAST_RADAR_USER", LocalRadarUser.class);
    }

    /**
     * Only the fine-location permission is checked. With coarse location alone, this returns
     * false, and so every isVisiting method returns false.
     */
    public static boolean locationAvailable() {
        if (ActivityCompat.checkSelfPermission(Application.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Answers from the stored user, which may be stale until the next callback or trackNow. Also
     * true when the stored name is a geofence description rather than a place name.
     */
    public static boolean isVisitingPlace() {
        LocalRadarUser lastRadarUser = getLastRadarUser();
        return (locationAvailable() && lastRadarUser != null && !lastRadarUser.getGeofenceDescriptionOrPlaceName().isEmpty());
    }

    public static boolean isVisitingPlaceObreria() {
        // The name lookup walks the geofences twice in the expression below, once for the empty
        // check and once for the comparison.
        LocalRadarUser lastRadarUser = getLastRadarUser();
        // A place counts as "obreria" only if its name matches without regard to case. Geofence
        // descriptions and place names share this one check.
        return (locationAvailable() && lastRadarUser != null && !lastRadarUser.getGeofenceDescriptionOrPlaceName().isEmpty() && lastRadarUser.getGeofenceDescriptionOrPlaceName().toLowerCase().equals("obreria"));
    }

    public static boolean isVisitingPlaceCompetitor() {
        // Any non-empty place that is not "obreria" counts as a competitor.
        return (isVisitingPlace() && !isVisitingPlaceObreria());
    }

    /**
     * When no place entry was ever recorded, the default of 0 makes the difference the whole
     * epoch, so the answer is false.
     */
    public static boolean hasVisitedRecently() {
        int last_checked = PreferencesManager.getInstance().getInt("LAST_RADAR_PLACE_ENTRY", 0);
        return hasVisitedRecently(last_checked);
    }

    /**
     * Set by notify for any non-empty name other than the one checked in isVisitingPlaceObreria,
     * so this can be true after visiting any ordinary place.
     */
    public static boolean hasVisitedCompetitorRecently() {
        int last_checked = PreferencesManager.getInstance().getInt("LAST_RADAR_COMPETITOR_ENTRY", 0);
        return hasVisitedRecently(last_checked);
    }

    /**
     * Example with the 43200-second window: an entry at 1000 is recent at 44199 (difference 43199)
     * and no longer recent at 44200.
     */
    private static boolean hasVisitedRecently(int last_checked) {
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);

        // Entered a place name in the last 12 hours
        return (nowSeconds - last_checked < 60 * 60 * 12);
    }

    /**
     * Returns null when there is no stored user or the stored user has no DMA. Otherwise it
     * returns the DMA code, which can itself be null. Each getLastRadarUser call reads preferences
     * again.
     */
    public static String getDmaCode() {
        if (getLastRadarUser() != null && getLastRadarUser().getDma() != null) {
            return getLastRadarUser().getDma().getCode();
        }
        return null;
    }

    /**
     * Debug-level logging through Timber; how it is planted decides whether anything is printed.
     */
    public static void log(String msg) {
        Timber.d(msg);
    }

    /**
     * This callback receives device location updates and stores the user as the last known Radar user.
     *
     * @param  context        The context.
     * @param  location       The location of the device.
     * @param  user           The Radar user.
     */
    @Override
    public void onLocationUpdated(Context context, Location location, RadarUser user) {
        // Runs for each location update. It rewrites the stored user every time, but notify
        // broadcasts only when the geofence or place name changes.
        log("onLocationUpdated = " + location.toString());

        // Read before the put below, as in the other update paths.
        LocalRadarUser lastRadarRuser = getLastRadarUser();

        LocalRadarUser userRadar = new LocalRadarUser(user);

        // store the radar user object
        PreferencesManager.getInstance().putObject("LAST_RADAR_USER", userRadar);

        notify(lastRadarRuser, userRadar);
    }

    /**
     * This callback receives client location updates; they are ignored.
     *
     * @param  context        The context.
     * @param  location       The location of the device.
     * @param  stopped        Whether the device is stopped.
     * @param  source         The source of the location.
     */
    @Override
    public void onClientLocationUpdated(Context context, Location location, boolean stopped, Radar.RadarLocationSource source) {
    }

    /**
     * A reduced copy of RadarUser kept in preferences. Country, state and postal region are not
     * copied, so dma is the only region available afterwards, e.g. to getDmaCode. Geofences are
     * converted to LocalRadarGeofence, while place, location and dma stay as SDK or platform
     * objects.
     */
    static class LocalRadarUser {
        String id; // The unique ID of the user
        String userId; // The user ID
        String deviceId; // The device ID
        String description; // A description for the user
        JSONObject metadata; // Custom metadata for the user
        LocalRadarGeofence[] geofences; // The geofences that the user is currently within, if any
        Location location; // The location of the user
        RadarPlace place; // The place where the user is, if any
        boolean stopped;
        boolean foreground;
        RadarRegion dma;

        LocalRadarUser(RadarUser user) {
            this.id = user.get_id();
            this.userId = user.getUserId();
            this.deviceId = user.getDeviceId();
            this.description = user.getDescription();
            this.metadata = user.getMetadata();

            RadarGeofence[] geofences = user.getGeofences();
            // A null or empty geofence list leaves the field null, not an empty array, and
            // getGeofenceDescriptionOrPlaceName checks for both.
            if (geofences != null && geofences.length > 0) {
                List<LocalRadarGeofence> list = new ArrayList<>();
                for (RadarGeofence f : geofences) {
                    list.add(new LocalRadarGeofence(f));
                }
                this.geofences = list.toArray(new LocalRadarGeofence[list.size()]);
            }

            this.location = user.getLocation();
            this.place = user.getPlace();
            this.stopped = user.getStopped();
            this.foreground = user.getForeground();
            this.dma = user.getDma();
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public JSONObject getMetadata() {
            return metadata;
        }

        public void setMetadata(JSONObject metadata) {
            this.metadata = metadata;
        }

        public LocalRadarGeofence[] getGeofences() {
            return geofences;
        }

        public void setGeofences(LocalRadarGeofence[] geofences) {
            this.geofences = geofences;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public RadarPlace getPlace() {
            return place;
        }

        public void setPlace(RadarPlace place) {
            this.place = place;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        public boolean isForeground() {
            return foreground;
        }

        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }

        /**
         * The first geofence tagged "store" (compared without case) wins, and its description is
         * returned even over a known place. Example: a geofence tagged "Store" with description
         * "Main" and a place named "Cafe" give "Main". Without such a geofence the place name is
         * used, and with neither the result is "".
         */
        public String getGeofenceDescriptionOrPlaceName() {
            LocalRadarGeofence[] geofences = getGeofences();
            if (geofences != null && geofences.length > 0) {
                for (LocalRadarGeofence f : geofences) {
                    if (f.getTag() != null && f.getTag().toLowerCase().equals("store")) {
                        return f.getDescription();
                    }
                }
            }

            if (getPlace() != null) {
                return getPlace().getName();
            }
            return "";
        }

        public RadarRegion getDma() {
            return dma;
        }

        public void setDma(RadarRegion dma) {
            this.dma = dma;
        }
    }

    /**
     * Copies five fields of a RadarGeofence so the stored user can be saved and read back. Of
     * these, only tag and description are read by the name lookup in LocalRadarUser.
     */
    static class LocalRadarGeofence {
        String description; // A description for the geofence
        String externalId; // An external identifier for the geofence
        String id; // The unique ID of the geofence
        JSONObject metadata; // Custom metadata for the geofence
        String tag; // A tag for the geofence

        LocalRadarGeofence(RadarGeofence geofence) {
            this.description = geofence.getDescription();
            this.externalId = geofence.getExternalId();
            this.id = geofence.get_id();
            this.metadata = geofence.getMetadata();
            this.tag = geofence.getTag();
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getExternalId() {
            return externalId;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JSONObject getMetadata() {
            return metadata;
        }

        public void setMetadata(JSONObject metadata) {
            this.metadata = metadata;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

}
