/*
 * Scans for beacons through the AltBeacon BeaconManager and turns each ranging result into
 * broadcasts, campaign triggers and tracking events. Binding the service leads to
 * onBeaconServiceConnect, which installs the notifiers and starts the single region built from the
 * controller's UUID; replaceRegion swaps that region later. Each ranging callback first sends an
 * ordered broadcast of parcelable wrappers, then matches beacons by major and minor against the
 * data store, fires the campaign broadcast and reports encounters. Activity resume and pause set a
 * shared foreground flag that decides whether the in-process receiver is registered and whether
 * the manager runs in background mode. Broadcasts are guarded either by an app-specific permission
 * or, when no manifest receiver qualifies, by package restriction plus a random per-instance token
 * that BeaconResultReceiver checks.
 */
package com.welsavel.sdk.beacons;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welsavel.sdk.ActivityLifecycleCallbackHelper;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkLogger;
import com.welsavel.sdk.beacons.model.SdkBeacon;
import com.welsavel.sdk.beacons.model.SdkBeaconIdentifier;
import com.welsavel.sdk.beacons.model.SdkBeaconRegion;
import com.welsavel.sdk.beacons.model.SdkBeaconsController;
import com.welsavel.sdk.beacons.model.SdkBeaconsDataStore;
import com.welsavel.sdk.beacons.model.SdkBeaconsScanner;
import com.welsavel.sdk.beacons.requests.BeaconDevice;
import com.welsavel.sdk.beacons.requests.Campaign;
import com.welsavel.sdk.metrics.Metrics;
import com.welsavel.sdk.metrics.model.TrackingEvent;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Acts both as the SDK scanner and as the BeaconConsumer the manager binds to; the Context-style
 * methods near the end let the library bind through the stored context.
 */
class DefaultBeaconsScanner implements SdkBeaconsScanner, BeaconConsumer {

    Context context;
    BeaconManager beaconManager;
    /**
     * Written by the activity lifecycle callbacks and read in onBeaconServiceConnect, so a resume
     * or pause that happens before the service connects is still applied once it does.
     */
    final AtomicBoolean foreground;
    SdkBeaconsController beaconsController;
    SdkBeaconsConfig beaconsConfig;
    /**
     * In-process receiver for the two beacon actions; registered only while bound and in the
     * foreground.
     */
    BroadcastReceiver foregroundReceiver;

    /**
     * Permission required to deliver the beacon broadcasts; null when no manifest receiver can
     * take them, in which case broadcasts are package-restricted and carry broadcastToken instead.
     */
    String beaconPermission;

    /**
     * Random per-instance value attached to outgoing broadcasts only when beaconPermission is
     * null; the foreground receiver then drops any intent that lacks this exact value.
     */
    final String broadcastToken;

    /**
     * Guards register and unregister so each runs once per cycle; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    boolean receiverRegistered;

    MonitorLogger monitorNotifier;

    /**
     * The one region currently monitored and ranged; null while nothing is started or after
     * stopMonitoringRegion runs while bound.
     */
    Region monitoredRegion;

    /**
     * Order matters here: beaconPermission must be set before canListenInBackground reads it, and
     * the receiver is built afterwards because it gets the token only when the permission was
     * dropped.
     */
    public DefaultBeaconsScanner(SdkBeaconsController beaconsController, ActivityLifecycleCallbackHelper activityLifecycleCallbackHelper) {
        this.beaconsController = beaconsController;
        context = beaconsController.getContext();

        // Candidate name derived from the package, e.g. package com.example.app gives
        // com.example.app.permission.BEACON_RESULT_RECEIVE; it is kept only if
        // canListenInBackground confirms the manifest supports it.
        beaconPermission = context.getPackageName() + ".permission.BEACON_RESULT_RECEIVE";
        if (!canListenInBackground()) {
            beaconPermission = null;
            WelsavelSdk.getLogger().i("SdkBeacons", "Background beacon event listening is not available.");
        } else {
            WelsavelSdk.getLogger().i("SdkBeacons", "Background beacon event listening is available. " +
                    "Using Permission: " + beaconPermission);
        }
        broadcastToken = UUID.randomUUID().toString();
        // With a permission the system restricts who may send to the receiver, so no token is
        // passed; without one the token check replaces that restriction.
        foregroundReceiver = new BeaconResultReceiver(beaconsController, beaconPermission == null ? broadcastToken : null);

        beaconsConfig = beaconsController.getBeaconsConfig();
        // The manager is an application-wide instance, so the parser, notifiers and background
        // mode set through it apply to the whole process.
        beaconManager = BeaconManager.getInstanceForApplication(context);

        // For iBeacons
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // Scanning starts in background mode until an activity resumes.
        foreground = new AtomicBoolean(false);

        // Without a helper the flag is never set to true, so the foreground receiver is never
        // registered and the manager stays in background mode.
        if (activityLifecycleCallbackHelper != null) {
            activityLifecycleCallbackHelper.registerActivityCallbacks(new ActivityLifecycleCallbackHelper.ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    enterForegroundMode();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    enterBackgroundMode();
                }
            });
        }

        // Monitor events are only logged; campaign handling is driven by ranging results, not by
        // region enter or exit.
        monitorNotifier = new MonitorLogger(WelsavelSdk.getLogger());
    }

    /**
     * Returns true only when the permission check passes, at least one receiver is declared for
     * the permission, and the SdkUtils checks find both beacon actions and the package-name
     * category among those receivers; an empty receiver set gives false.
     */
    boolean canListenInBackground() {
        boolean hasNotificationPermission = false;
        if (SdkUtils.checkPermission(context, beaconPermission)) {
            Set<String> receivers = SdkUtils.getReceiversForPermission(context, beaconPermission);
            if (receivers.size() > 0) {
                boolean canReceiveReceivedBeacon = SdkUtils.checkActionForReceiver(context, receivers, "com.welsavel.sdk.beacons.action.RECEIVED_BEACON");
                boolean canReceiveRangedBeacons = SdkUtils.checkActionForReceiver(context, receivers, "com.welsavel.sdk.beacons.action.RANGED_BEACONS_IN_REGION");
                boolean canReceiveCategory = SdkUtils.checkCategoryForReceiver(context, receivers, context.getPackageName());

                hasNotificationPermission = canReceiveReceivedBeacon && canReceiveRangedBeacons && canReceiveCategory;
            }
        }
        return hasNotificationPermission;
    }

    /**
     * Registers the in-process receiver for both beacon actions; the receiver flag makes repeat
     * calls do nothing.
     */
    void registerForegroundReceiver() {
        if (!receiverRegistered) {
            WelsavelSdk.getLogger().d("SdkBeacons", "Registering Foreground Beacon Receiver.....");
            IntentFilter intentFilter = new IntentFilter();
            // High priority puts this receiver ahead of lower-priority receivers in ordered
            // delivery, and since it aborts each handled broadcast, those receivers do not get it
            // while this one is registered.
            intentFilter.setPriority(1000);
            intentFilter.addCategory(context.getPackageName());
            intentFilter.addAction("com.welsavel.sdk.beacons.action.RANGED_BEACONS_IN_REGION");
            intentFilter.addAction("com.welsavel.sdk.beacons.action.RECEIVED_BEACON");
            // Passing beaconPermission means only senders holding it can reach this receiver; when
            // it is null there is no such restriction, which is why the token check exists.
            context.registerReceiver(foregroundReceiver, intentFilter, beaconPermission, null);
            receiverRegistered = true;
            WelsavelSdk.getLogger().d("SdkBeacons", "Foreground Beacon Receiver registered.");
        }
    }

    void unregisterForegroundReceiver() {
        if (receiverRegistered) {
            WelsavelSdk.getLogger().d("SdkBeacons", "Un-registering Foreground Beacon Receiver.....");
            context.unregisterReceiver(foregroundReceiver);
            receiverRegistered = false;
            WelsavelSdk.getLogger().d("SdkBeacons", "Foreground Beacon Receiver un-registered.");
        }
    }

    /**
     * Receiver and mode change only while bound; when unbound only the flag is recorded, and
     * onBeaconServiceConnect applies it after the next bind.
     */
    void enterBackgroundMode() {
        foreground.set(false);
        if (beaconManager.isBound(this)) {
            unregisterForegroundReceiver();
            beaconManager.setBackgroundMode(true);
        }
    }

    /**
     * Mirrors enterBackgroundMode: the flag is always set, while the receiver and manager mode
     * change only while bound.
     */
    void enterForegroundMode() {
        foreground.set(true);
        if (beaconManager.isBound(this)) {
            registerForegroundReceiver();
            beaconManager.setBackgroundMode(false);
        }
    }

    /**
     * The isBound check keeps repeated start calls from binding twice.
     */
    private void bindBeaconService() {
        if (!beaconManager.isBound(this)) {
            beaconManager.bind(this);
        }
    }

    /**
     * The receiver is unregistered even when not bound, so a stop after a lost binding still
     * releases it.
     */
    private void unbindBeaconService() {
        unregisterForegroundReceiver();
        if (beaconManager.isBound(this)) {
            beaconManager.unbind(this);
        }
    }

    @Override
    public void startBeaconScanning() {
        bindBeaconService();
    }

    @Override
    public void stopBeaconScanning() {
        unbindBeaconService();
    }

    /**
     * Reports binding state only; a bound scanner whose controller gave no UUID returns true while
     * no region is being ranged.
     */
    @Override
    public boolean isCurrentlyScanning() {
        return beaconManager.isBound(this);
    }

    /**
     * Ignored apart from a log line while unbound; the UUID is not stored here, and a later
     * connect reads beaconsController.getRegionUuid() again.
     */
    @Override
    public void updateScanningRegion(String regionUuid) {
        replaceRegion(regionUuid);
    }

    /*
     * implementing Beacon Consumer and handling bindings
     */

    @Override
    public void onBeaconServiceConnect() {
        // The callback can arrive after stopBeaconScanning has unbound; in that case the notifiers
        // are cleared instead of installed.
        if (beaconManager.isBound(this)) {
            if (foreground.get()) {
                registerForegroundReceiver();
            }

            // Null or empty ranging results skip both the broadcast and the matching.
            beaconManager.setRangeNotifier(new RangeNotifier() {
                @Override
                public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {

                    if (collection != null && collection.size() > 0) {
                        // The raw broadcast goes out before matching, so listeners see beacons
                        // even when the data store has no device for them.
                        broadcastRangedBeacons(collection, region);
                        handleRangedBeacons(collection, region);
                    }
                }
            });
            beaconManager.setMonitorNotifier(monitorNotifier);
            // The region is started only after both notifiers are set, so its first callbacks
            // already have handlers.
            replaceRegion(beaconsController.getRegionUuid());

            // Applies the mode recorded by lifecycle callbacks that ran while unbound.
            if (foreground.get()) {
                beaconManager.setBackgroundMode(false);
            } else {
                beaconManager.setBackgroundMode(true);
            }
        } else {
            WelsavelSdk.getLogger().i("SdkBeacons", "onBeaconServiceConnect() called, but we are not bound to our beacon scanning service.");
            beaconManager.setRangeNotifier(null);
            beaconManager.setMonitorNotifier(null);
        }
    }

    /**
     * Does nothing when the data store is null. Each beacon's second identifier is unpacked into a
     * major id and a health status, the third is the minor, and the pair selects a known device. A
     * campaign is looked up only when the proximity class from the distance is accepted by the
     * device, and it fires only if canSendForCampaign allows. Encounter reporting runs for every
     * known device whether or not a campaign fired.
     */
    void handleRangedBeacons(Collection<Beacon> beacons, Region region) {
        SdkBeaconsDataStore beaconsDataStore = beaconsController.getBeaconsDataStore();
        if (beaconsDataStore != null && beacons != null && beacons.size() != 0) {
            for (Beacon beacon : beacons) {

                Identifier id2 = beacon.getId2();
                Identifier major = extractMajorIdentifier(id2);
                Identifier minor = beacon.getId3();

                BeaconDevice beaconDevice = beaconsDataStore.getBeaconDeviceByMajorMinor(major.toInt(), minor.toInt());
                if (beaconDevice != null) {

                    // Health comes from the full raw second identifier, not from the extracted
                    // major.
                    int health = BeaconDevice.unpackHealthStatus(id2.toInt());
                    beaconDevice.setHealthStatus(health);

                    Campaign campaign = null;
                    BeaconProximity proximity = BeaconProximity.getProximityFromDistance(beacon.getDistance());
                    if (beaconDevice.isWithinProximity(proximity)) {
                        campaign = beaconsDataStore.getCampaignById(beaconDevice.getCampaignID());
                    }
                    if (campaign != null && campaign.canSendForCampaign()) {
                        broadcastReceivedBeacon(beaconDevice, campaign);
                        sendCampaignTrackingEvent(beaconDevice, campaign, beacon);
                        // Marks the campaign as reacted to before persisting, so the stored state
                        // includes this reaction.
                        campaign.campaignWasReactedTo();
                        beaconsDataStore.updatePersistedBeacons();
                    }
                    reportEncounter(beaconDevice);
                }
            }
        }
    }

    /**
     * Wraps only the major part unpacked from the raw value, so data store lookups use the major
     * alone.
     */
    Identifier extractMajorIdentifier(Identifier id2) {
        int major = BeaconDevice.unpackMajorId(id2.toInt());
        return Identifier.fromInt(major);
    }

    /**
     * A null beacon yields zero RSSI, TX power and distance; a null builder from the campaign
     * means no event is sent.
     */
    void sendCampaignTrackingEvent(BeaconDevice device, Campaign campaign, Beacon beacon) {
        if (campaign != null) {
            TrackingEvent.Builder builder = campaign.createTrackingEventBuilder(device,
                    (beacon != null ? beacon.getRssi() : 0),
                    (beacon != null ? beacon.getTxPower() : 0),
                    (beacon != null ? beacon.getDistance() : 0));
            if (builder != null) {
                Metrics.getInstance().sendTrackingEvent(builder);
            }
        }
    }

    /**
     * Rate-limited by shouldReportThisDeviceEncounter with the configured seconds; after sending,
     * the device is marked and the data store persisted so the limit also holds for later ranging
     * results.
     */
    void reportEncounter(BeaconDevice device) {
        if (device != null && device.shouldReportThisDeviceEncounter(beaconsConfig.getBeaconTrackingRateInSeconds())) {
            Metrics.getInstance().sendTrackingEvent(device.createTrackingEventBuilder());
            device.encounterWasJustReported();
            SdkBeaconsDataStore dataStore = beaconsController.getBeaconsDataStore();
            if (dataStore != null) {
                dataStore.updatePersistedBeacons();
            }
        }
    }

    /**
     * Beacons are wrapped in AltBeaconWrapper so the receiver can read them back as SdkBeacon; the
     * beacon and region extras are left out when their input is empty or null.
     */
    void broadcastRangedBeacons(Collection<Beacon> beacons, Region region) {
        Intent intent = new Intent("com.welsavel.sdk.beacons.action.RANGED_BEACONS_IN_REGION");
        if (beacons != null && beacons.size() > 0) {
            ArrayList<AltBeaconWrapper> wrappedBeacons = new ArrayList<>(beacons.size());
            for (Beacon beacon : beacons) {
                wrappedBeacons.add(new AltBeaconWrapper(beacon));
            }

            intent.putParcelableArrayListExtra("beaconIbeacons", wrappedBeacons);
        }
        if (region != null) {
            AltBeaconRegionWrapper wrappedRegion = new AltBeaconRegionWrapper(region);
            // The cast selects the Parcelable overload of putExtra for the wrapper.
            intent.putExtra("beaconRegion", (Parcelable) wrappedRegion);
        }

        restrictToOwnPackage(intent);
        // Ordered delivery lets receivers run by priority and lets one abort the broadcast for the
        // rest.
        context.sendOrderedBroadcast(intent, beaconPermission);
    }

    /**
     * Only in the no-permission mode: limits delivery to this package and stamps the token; in
     * permission mode the intent is left unchanged.
     */
    private void restrictToOwnPackage(Intent intent) {
        if (beaconPermission == null) {
            intent.setPackage(context.getPackageName());
            intent.putExtra("beaconBroadcastToken", broadcastToken);
        }
    }

    /**
     * Device and campaign go in as extras that BeaconResultReceiver reads back with getParcelable.
     */
    void broadcastReceivedBeacon(BeaconDevice device, Campaign campaign) {
        Intent intent = new Intent("com.welsavel.sdk.beacons.action.RECEIVED_BEACON");
        intent.putExtra("beaconDevice", device);
        intent.putExtra("beaconCampaign", campaign);
        restrictToOwnPackage(intent);
        context.sendOrderedBroadcast(intent, beaconPermission);
    }

    /**
     * While bound it stops the current region first, which clears monitoredRegion, so a new region
     * is built on every call; an empty UUID leaves nothing scanned. The region is named SdkBeacons
     * and sets only the first identifier, so any major and minor under that UUID match. A
     * RemoteException from one start call is logged and the other call is still attempted.
     */
    void replaceRegion(String regionUuid) {
        if (!beaconManager.isBound(this)) {
            WelsavelSdk.getLogger().d("SdkBeacons", "Cannot update region since we are no longer bound to our BeaconService.");
        } else {
            stopMonitoringRegion();
            if (monitoredRegion == null) {
                if (!TextUtils.isEmpty(regionUuid)) {
                    monitoredRegion = new Region("SdkBeacons", Identifier.parse(regionUuid), null, null);
                }

                if (monitoredRegion != null) {
                    try {
                        beaconManager.startMonitoringBeaconsInRegion(monitoredRegion);
                    } catch (RemoteException e) {
                        WelsavelSdk.getLogger().e("SdkBeacons", "Caught while trying to start monitoring beacons in this new region: " + e.getMessage(), e);
                    }
                    try {
                        beaconManager.startRangingBeaconsInRegion(monitoredRegion);
                    } catch (RemoteException e) {
                        WelsavelSdk.getLogger().e("SdkBeacons", "Caught while trying to start ranging beacons in this new region: " + e.getMessage(), e);
                    }
                }
            }

        }
    }

    /**
     * Each stop call is attempted even if the other fails; monitoredRegion is cleared only while
     * bound and is kept unchanged when unbound.
     */
    void stopMonitoringRegion() {
        if (beaconManager.isBound(this)) {
            if (monitoredRegion != null) {
                try {
                    beaconManager.stopMonitoringBeaconsInRegion(monitoredRegion);
                } catch (RemoteException e) {
                    WelsavelSdk.getLogger().e("SdkBeacons", "Caught while trying to stop monitoring existing region: " + e.getMessage(), e);
                }

                try {
                    beaconManager.stopRangingBeaconsInRegion(monitoredRegion);
                } catch (RemoteException e) {
                    WelsavelSdk.getLogger().e("SdkBeacons", "Caught while trying to stop ranging existing region: " + e.getMessage(), e);
                }
            }
            monitoredRegion = null;
        }
    }

    /**
     * Delegates to the stored context so the library binds its service through the app's context.
     */
    @Override
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return context.bindService(intent, serviceConnection, i);
    }

    /**
     * Parcelable Region subclass that also exposes its identifiers as SdkBeaconIdentifier, with
     * three slots and null kept in place for any identifier the region lacks.
     */
    static class AltBeaconRegionWrapper
            extends Region
            implements SdkBeaconRegion {
        // one entry per region identifier, null where the region has none
        private List<SdkBeaconIdentifier> identifiers;

        public AltBeaconRegionWrapper(Region region) {
            super(region.getUniqueId(),
                    region.getId1(),
                    region.getId2(),
                    region.getId3());
            // mIdentifiers is the superclass's own list and only sizes the new one.
            identifiers = new ArrayList(mIdentifiers.size());
            addIdentifier(region.getId1());
            addIdentifier(region.getId2());
            addIdentifier(region.getId3());
        }

        void addIdentifier(Identifier identifer) {
            if (identifer != null) {
                identifiers.add(new BeaconIdentifierWrapper(identifer));
            } else {
                identifiers.add(null);
            }
        }

        /**
         * An index past the list returns null rather than throwing.
         */
        @Override
        public SdkBeaconIdentifier getSdkBeaconIdentifier(int i) {
            return identifiers.size() > i ? identifiers.get(i) : null;
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId1() {
            return getSdkBeaconIdentifier(0);
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId2() {
            return getSdkBeaconIdentifier(1);
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId3() {
            return getSdkBeaconIdentifier(2);
        }

        /**
         * Each region slot that holds an identifier must equal the beacon's identifier at that
         * index; a null slot accepts anything. E.g. region {U, null, null} matches every beacon
         * whose first identifier equals U. Wrapper equals requires the same class, so a beacon
         * identifier of any other SdkBeaconIdentifier type never equals a region slot.
         */
        @Override
        public boolean matchesSdkBeacon(SdkBeacon beacon) {
            for (int i = 0; i < identifiers.size(); i++) {
                if (beacon.getSdkBeaconIdentifiers().size() > i || identifiers.get(i) != null) {
                    // a missing region identifier matches any beacon identifier
                    if (identifiers.get(i) == null || identifiers.get(i).equals(beacon.getSdkBeaconIdentifier(i))) {
                        continue;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Equal only for the same class with equal Region state and equal identifier lists.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AltBeaconRegionWrapper that = (AltBeaconRegionWrapper) o;

            if (!super.equals(o)) return false;
            return identifiers != null ? identifiers.equals(that.identifiers) : that.identifiers == null;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (identifiers != null ? identifiers.hashCode() : 0);
            return result;
        }

        /*
         * making object parcelable
         */
        public static final Parcelable.Creator<AltBeaconRegionWrapper> CREATOR = new Parcelable.Creator<AltBeaconRegionWrapper>() {
            @Override
            @NonNull
            public AltBeaconRegionWrapper createFromParcel(Parcel source) {
                return new AltBeaconRegionWrapper(source);
            }

            @Override
            @NonNull
            public AltBeaconRegionWrapper[] newArray(int size) {
                return new AltBeaconRegionWrapper[size];
            }
        };

        /**
         * Reads in the order writeToParcel writes: Region state, the slot count, then one string
         * per slot, with a null string restoring a null slot.
         */
        protected AltBeaconRegionWrapper(Parcel parcel) {
            super(parcel);
            int size = parcel.readInt();
            this.identifiers = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                String wrapperStr = parcel.readString();
                if (wrapperStr == null) {
                    identifiers.add(null);
                } else {
                    identifiers.add(BeaconIdentifierWrapper.fromString(wrapperStr));
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            // write identifiers to parcel
            dest.writeInt(identifiers.size());
            for (SdkBeaconIdentifier identifier : identifiers) {
                if (identifier != null) {
                    dest.writeString(identifier.toString());
                } else {
                    dest.writeString(null);
                }
            }
        }
    }

    /**
     * Adapts an AltBeacon Identifier to the SDK identifier interface; most methods delegate to it
     * directly.
     */
    static class BeaconIdentifierWrapper
            implements SdkBeaconIdentifier, Comparable<SdkBeaconIdentifier> {

        final Identifier identifier;

        public BeaconIdentifierWrapper(Identifier identifier) {
            this.identifier = identifier;
        }

        /**
         * Parses the form produced by toString, which is how identifiers travel through parcels.
         */
        public static BeaconIdentifierWrapper fromString(String wrapperStr) {
            Identifier identifier = Identifier.parse(wrapperStr);
            return new BeaconIdentifierWrapper(identifier);
        }

        @Override
        public String toString() {
            return identifier.toString();
        }

        @Override
        public int toInt() {
            return identifier.toInt();
        }

        @Override
        public int getByteCount() {
            return identifier.getByteCount();
        }

        @Override
        public String toHexString() {
            return identifier.toHexString();
        }

        @Override
        public String toUuidString() {
            return identifier.toUuidString();
        }

        @Override
        public int compareTo(@NonNull SdkBeaconIdentifier beaconIdentifier) {
            return compareByteOrder(beaconIdentifier);
        }

        /**
         * Equal lengths compare byte by byte in big-endian order, the other identifier converted
         * by reparsing its string; Java bytes are signed, so 0x80 reads as -128 and sorts before
         * 0x01. Different lengths ignore content: a 2-byte identifier against a 16-byte one
         * returns -1.
         */
        public int compareByteOrder(@NonNull SdkBeaconIdentifier beaconIdentifier) {
            if (this.getByteCount() == beaconIdentifier.getByteCount()) {
                byte[] myBytes = identifier.toByteArrayOfSpecifiedEndianness(false);
                byte[] otherBytes = Identifier.parse(beaconIdentifier.toString()).toByteArrayOfSpecifiedEndianness(false);
                for (int i = 0; i < myBytes.length; i++) {
                    if (myBytes[i] != otherBytes[i]) {
                        return (myBytes[i] < otherBytes[i]) ? -1 : 1;
                    }
                }
                return 0;
            } else {
                // Shorter identifiers sort first
                return (this.getByteCount() >= beaconIdentifier.getByteCount()) ? 1 : -1;
            }
        }

        /**
         * Compares the wrapped Identifiers and requires the exact same class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BeaconIdentifierWrapper that = (BeaconIdentifierWrapper) o;

            return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;

        }

        @Override
        public int hashCode() {
            return identifier != null ? identifier.hashCode() : 0;
        }
    }

    /**
     * Beacon subclass that carries its identifiers as SDK wrappers so ranged beacons can cross an
     * ordered broadcast and be read as SdkBeacon.
     */
    static class AltBeaconWrapper
            extends Beacon
            implements SdkBeacon {

        private List<SdkBeaconIdentifier> identifiers;

        /**
         * Copies the source beacon and wraps each of its identifiers in order, so positions match
         * the source.
         */
        public AltBeaconWrapper(Beacon source) {
            super(source);
            List<Identifier> iBeaconIdentifiers = source.getIdentifiers();
            identifiers = new ArrayList<>(iBeaconIdentifiers.size());
            for (Identifier identifier : iBeaconIdentifiers) {
                identifiers.add(new BeaconIdentifierWrapper(identifier));
            }
        }

        /*
         * making object parcelable
         */

        public static final Parcelable.Creator<AltBeaconWrapper> CREATOR = new Parcelable.Creator<AltBeaconWrapper>() {
            @Override
            @NonNull
            public AltBeaconWrapper createFromParcel(Parcel source) {
                return new AltBeaconWrapper(source);
            }

            @Override
            @NonNull
            public AltBeaconWrapper[] newArray(int size) {
                return new AltBeaconWrapper[size];
            }
        };

        /**
         * Reads in the same order writeToParcel writes: Beacon state, count, then one identifier
         * string each.
         */
        protected AltBeaconWrapper(Parcel parcel) {
            super(parcel);
            int size = parcel.readInt();
            this.identifiers = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                identifiers.add(BeaconIdentifierWrapper.fromString(parcel.readString()));
            }

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            // write identifiers to parcel
            dest.writeInt(identifiers.size());
            for (SdkBeaconIdentifier identifier : identifiers) {
                dest.writeString((identifier == null ? null : identifier.toString()));
            }
        }

        /**
         * Uses List.get, so unlike the region wrapper an index past the identifier count throws
         * IndexOutOfBoundsException.
         */
        @Override
        public SdkBeaconIdentifier getSdkBeaconIdentifier(int position) {
            return identifiers.get(position);
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId1() {
            return identifiers.get(0);
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId2() {
            return identifiers.get(1);
        }

        @Override
        public SdkBeaconIdentifier getSdkBeaconId3() {
            return identifiers.get(2);
        }

        /**
         * Read-only view, so callers cannot change the wrapped identifiers.
         */
        @Override
        public List<SdkBeaconIdentifier> getSdkBeaconIdentifiers() {
            return Collections.unmodifiableList(identifiers);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AltBeaconWrapper that = (AltBeaconWrapper) o;

            if (!super.equals(o)) return false;
            return identifiers != null ? identifiers.equals(that.identifiers) : that.identifiers == null;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (identifiers != null ? identifiers.hashCode() : 0);
            return result;
        }
    }

    /**
     * Monitor notifier that only writes region enter, exit and state changes to the SDK logger.
     */
    static class MonitorLogger implements MonitorNotifier {
        final SdkLogger logger;

        public MonitorLogger(SdkLogger logger) {
            this.logger = logger;
        }

        @Override
        public void didEnterRegion(Region region) {
            logger.d("SdkBeacons", "monitor didEnterRegion: " + region);
        }

        @Override
        public void didExitRegion(Region region) {
            logger.d("SdkBeacons", "monitor didExitRegion: " + region);
        }

        @Override
        public void didDetermineStateForRegion(int i, Region region) {
            logger.d("SdkBeacons", "monitor didDetermineStateForRegion  state: " + i + "   region: " + region);
        }
    }

    /**
     * Handles both beacon actions and forwards their extras to the controller; the public
     * constructor builds a receiver without a token, which skips the token check.
     */
    static class BeaconResultReceiver extends BroadcastReceiver {
        private final SdkBeaconsController beaconsController;
        private final String broadcastToken;

        public BeaconResultReceiver(SdkBeaconsController beaconsController) {
            this(beaconsController, null);
        }

        BeaconResultReceiver(SdkBeaconsController beaconsController, String broadcastToken) {
            super();
            this.beaconsController = beaconsController;
            this.broadcastToken = broadcastToken;
        }

        @Override
        public void onReceive(Context context, Intent inputIntent) {
            // A null intent gives an empty action, so nothing is forwarded or aborted.
            final String action = inputIntent != null ? inputIntent.getAction() : "";
            final Bundle extras = inputIntent != null ? inputIntent.getExtras() : null;

            // With a token set, an intent lacking the matching extra is dropped without aborting,
            // so later receivers still get it.
            if (broadcastToken != null
                    && (extras == null || !broadcastToken.equals(extras.getString("beaconBroadcastToken")))) {
                return;
            }

            if (!TextUtils.isEmpty(action)) {
                if ("com.welsavel.sdk.beacons.action.RANGED_BEACONS_IN_REGION".equals(action)) {
                    ArrayList<SdkBeacon> beacons = extras != null ? extras.getParcelableArrayList("beaconIbeacons") : null;
                    SdkBeaconRegion region = extras != null ? (SdkBeaconRegion) extras.getParcelable("beaconRegion") : null;
                    // An empty or missing beacon list is not forwarded; the region may still be
                    // null when forwarded.
                    if (beacons != null && beacons.size() > 0) {
                        beaconsController.onRangedBeaconsInRegion(beacons, region);
                    }
                } else if ("com.welsavel.sdk.beacons.action.RECEIVED_BEACON".equals(action)) {
                    BeaconDevice device = extras != null ? (BeaconDevice) extras.getParcelable("beaconDevice") : null;
                    Campaign campaign = extras != null ? (Campaign) extras.getParcelable("beaconCampaign") : null;
                    // Forwarded even when extras are missing, in which case both values are null.
                    beaconsController.onReceivedRangedBeacon(device, campaign);
                }

                // Runs for any non-empty action, including ones not handled above, and stops
                // lower-priority receivers from getting this ordered broadcast.
                abortBroadcast(); // consume the ordered broadcast
            }
        }
    }

}
