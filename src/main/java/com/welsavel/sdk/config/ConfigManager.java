/*
 * Keeps process-wide SDK state in one shared instance: the loaded config data, the credential data
 * used for client identity and server URLs, and the latest device location. initialize wires in a
 * config controller and a location provider from a feature, and initializeCredentials builds a
 * credential controller; loadConfigData and loadCredentialData call those controllers, so they
 * must follow. Reads go through withConfigData or withCredentialData, which return a caller
 * default while nothing is loaded. Location events come back through an adapter injected into the
 * provider and are copied into the credential data's coordinates.
 */
package com.welsavel.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.SdkFeature;
import com.welsavel.sdk.utility.SdkMetadataClientVars;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds SDK configuration settings.
 * <p/>
 */
@SuppressWarnings("unused")
public class ConfigManager {

    public static final String CONFIG_MAP_FILE_NAME = "com.welsavel.sdk.config_map.json";

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * Starts at one and is released by the first setConfigData call, whether or not that load
     * succeeded; it is never recreated, so after that first load every wait returns at once.
     */
    private final CountDownLatch configDataLatch = new CountDownLatch(1);

    /**
     * Atomic references let the unsynchronized getters read the data while synchronized loads
     * replace it.
     */
    private final AtomicReference<ConfigData> configDataRef = new AtomicReference<>();
    /**
     * Guards the location calls: before initialize, or after tearDown, they skip the provider and
     * return null, false or nothing.
     */
    private boolean initialized = false;

    private final AtomicReference<CredentialData> credentialDataRef = new AtomicReference<>();
    private boolean credentialsInitialized = false;

    private final AtomicReference<Location> locationRef = new AtomicReference<>();

    private Context context;
    private WelsavelSdk welsavelSdk;
    private ConfigDataController configDataController;
    private CredentialDataController credentialDataController;
    private ConfigLocationProvider locationProvider;

    /**
     * The instance is created when InstanceHolder is first loaded, which the JVM does once and
     * thread-safely on the first call here.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs only once until tearDown; later calls return this and ignore the feature. Each part is
     * built only while still null, so a controller or provider set through the setters beforehand
     * is kept. The application context is stored rather than the feature's own context.
     */
    public synchronized ConfigManager initialize(final SdkFeature<?> feature) {
        if (!initialized) {
            if (context == null) {
                context = feature.getContext().getApplicationContext();
            }
            if (welsavelSdk == null) {
                welsavelSdk = feature.getWelsavelSdk();
            }
            if (configDataController == null) {
                ConfigDataLoader configDataLoader = new ConfigDataLoader(feature);
                configDataController = new ConfigDataControllerImpl(feature, configDataLoader);
            }
            if (locationProvider == null) {
                locationProvider = new LocationProviderImpl();
                // The adapter holds this manager, so the provider's location events end up in
                // updateLocationReference.
                locationProvider.injectLocationConsumer(new ConfigLocationConsumerAdapter(this));
            }
            initialized = true;
        }
        return this;
    }

    /**
     * Runs once until resetCredentialData or tearDown. A null or empty key or name, or an id of
     * zero or less, is replaced by the value SdkMetadataClientVars reads for the context; the
     * other arguments pass through unchanged. If a controller was already set, none of these
     * values are applied.
     */
    public synchronized ConfigManager initializeCredentials(final Context context,
                                                            final String clientKey,
                                                            final String clientName,
                                                            final int clientId,
                                                            final String hostname,
                                                            final String imageUrlPrefix,
                                                            final String versionName,
                                                            final int versionCode) {
        if (!credentialsInitialized) {
            if (credentialDataController == null) {
                final String clientKeyVal = (SdkUtils.isNullOrEmpty(clientKey)) ?
                        SdkMetadataClientVars.getSdkClientKey(context) : clientKey;
                final String clientNameVal = (SdkUtils.isNullOrEmpty(clientName)) ?
                        SdkMetadataClientVars.getSdkClientName(context) : clientName;
                final int clientIdVal = (clientId <= 0) ?
                        SdkMetadataClientVars.getSdkClientId(context) : clientId;
                // Each update receives the current credential reference, which is null unless
                // credential data was set earlier; the stored data itself comes later from
                // loadCredentialData.
                credentialDataController = new CredentialDataControllerImpl(context)
                        .updateClientKey(credentialDataRef.get(), clientKeyVal)
                        .updateClientId(credentialDataRef.get(), clientIdVal)
                        .updateClientName(credentialDataRef.get(), clientNameVal)
                        .updateImageUrlPrefix(credentialDataRef.get(), imageUrlPrefix)
                        .updateClientHostname(credentialDataRef.get(), hostname)
                        .updateVersionName(credentialDataRef.get(), versionName)
                        .updateVersionCode(credentialDataRef.get(), versionCode);
            }
            credentialsInitialized = true;
        }
        return this;
    }

    Context getContext() {
        return context;
    }

    WelsavelSdk getWelsavelSdk() {
        return welsavelSdk;
    }

    /**
     * Needs a controller from initializeCredentials or setCredentialDataController. A null result
     * is stored too, so a failed load drops earlier credentials and every getter falls back to its
     * default.
     */
    public synchronized boolean loadCredentialData() {
        final CredentialData credentialData = credentialDataController.loadCredentialData();
        setCredentialData(credentialData);
        return (credentialData != null);
    }

    void setCredentialData(final CredentialData credentialData) {
        credentialDataRef.set(credentialData);
    }

    /**
     * With no credential data this returns CredentialData's built-in image base URL, not an empty
     * string.
     */
    public String getImageUrlPrefix() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getImageUrlPrefix();
            }
        }, CredentialData.getImageBaseUrl());
    }

    /**
     * Mutates the held instance in place; with no credential data loaded the new value is dropped.
     */
    public void setImageUrlPrefix(final String imageUrlPrefix) {
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialData.setImageUrlPrefix(imageUrlPrefix);
            // Writing the same instance back is a volatile write, so threads that read the
            // reference afterwards also see the mutation.
            credentialDataRef.set(credentialData);
        }
    }

    public String getHostname() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getHostName();
            }
        }, "");
    }

    /**
     * Same pattern as setImageUrlPrefix; CredentialData builds every URL from the authority of
     * this hostname.
     */
    public void setHostname(final String hostname) {
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialData.setHostName(hostname);
            credentialDataRef.set(credentialData);
        }
    }

    /**
     * Empty string when no credentials are loaded; the port is left out, so the https URL uses the
     * default port.
     */
    public String getSecureHostname() {
        return getSecureHostname("");
    }

    public String getSecureHostname(final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureHostname();
            }
        }, defaultValue);
    }

    /**
     * A port of zero or less is left out of the authority; a positive one is appended, so 8443
     * gives an https URL on host:8443.
     */
    public String getSecureHostname(final int portNumber, final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureHostname(portNumber);
            }
        }, defaultValue);
    }

    /**
     * Plain http URL: CredentialData builds it with secure false and no port. The command is
     * appended as an already-encoded path after the base path built from the client id.
     */
    public String getSdkRestUrl(final String command, final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSdkRestUrl(command);
            }
        }, defaultValue);
    }

    /**
     * An empty command appends nothing, so this yields only the base REST path.
     */
    public String getSdkBaseRestUrl(final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSdkRestUrl("");
            }
        }, defaultValue);
    }

    /**
     * Same as getSdkRestUrl but https with the default port.
     */
    public String getSecureSdkRestUrl(final String command, final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureSdkRestUrl(command);
            }
        }, defaultValue);
    }

    /**
     * Same as getSecureSdkRestUrl, with a positive port added to the authority.
     */
    public String getSecureSdkRestUrl(final int portNumber, final String command,
                                      final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureSdkRestUrl(portNumber, command);
            }
        }, defaultValue);
    }

    /**
     * The https base path with no command and the default port.
     */
    public String getSecureSdkBaseRestUrl(final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureSdkRestUrl("");
            }
        }, defaultValue);
    }

    /**
     * The https base path with no command; a positive port is added to the authority.
     */
    public String getSecureSdkBaseRestUrl(final int portNumber, final String defaultValue) {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getSecureSdkRestUrl(portNumber, "");
            }
        }, defaultValue);
    }

    /**
     * Empty string when no credentials are loaded.
     */
    public String getClientKey() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getClientKey();
            }
        }, "");
    }

    /**
     * Same get, mutate and write-back pattern as setImageUrlPrefix; CredentialData also mirrors
     * the key into its info packet fields.
     */
    public void setClientKey(final String clientKey) {
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialData.setClientKey(clientKey);
            credentialDataRef.set(credentialData);
        }
    }

    public String getClientName() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getClientName();
            }
        }, "");
    }

    /**
     * Also mirrored into the info packet fields; dropped when no credentials are loaded.
     */
    public void setClientName(final String clientName) {
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialData.setClientName(clientName);
            credentialDataRef.set(credentialData);
        }
    }

    /**
     * 0 stands for no credential data, matching the zero-or-less value initializeCredentials
     * treats as unset.
     */
    public int getClientId() {
        return withCredentialData(new CredentialDataAccessor<Integer>() {
            @Override
            public Integer usingCredentialData(final CredentialData credentialData) {
                return credentialData.getClientId();
            }
        }, 0);
    }

    /**
     * Also mirrored into the info packet fields; dropped when no credentials are loaded.
     */
    public void setClientId(final int clientId) {
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialData.setClientId(clientId);
            credentialDataRef.set(credentialData);
        }
    }

    /**
     * A controller set before initializeCredentials stops that method from building its own.
     */
    public void setCredentialDataController(final CredentialDataController credentialDataController) {
        this.credentialDataController = credentialDataController;
    }

    /**
     * Injects a fresh adapter into the new provider so its events reach this manager; null is
     * accepted, as tearDown passes, and then nothing is injected.
     */
    public void setConfigLocationProvider(final ConfigLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        if (this.locationProvider != null) {
            this.locationProvider.injectLocationConsumer(new ConfigLocationConsumerAdapter(this));
        }
    }

    /**
     * CredentialData formats the stored double with String.valueOf; with no credentials the 0.0
     * default gives "0.0".
     */
    public String getLatitudeString() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getLatitudeString();
            }
        }, String.valueOf(CredentialData.DEFAULT_LATITUDE));
    }

    public String getLongitudeString() {
        return withCredentialData(new CredentialDataAccessor<String>() {
            @Override
            public String usingCredentialData(final CredentialData credentialData) {
                return credentialData.getLongitudeString();
            }
        }, String.valueOf(CredentialData.DEFAULT_LONGITUDE));
    }

    /**
     * Boxed so the generic accessor can return it; falls back to the 0.0 default.
     */
    public Double getLatitude() {
        return withCredentialData(new CredentialDataAccessor<Double>() {
            @Override
            public Double usingCredentialData(final CredentialData credentialData) {
                return credentialData.getLatitude();
            }
        }, CredentialData.DEFAULT_LATITUDE);
    }

    public Double getLongitude() {
        return withCredentialData(new CredentialDataAccessor<Double>() {
            @Override
            public Double usingCredentialData(final CredentialData credentialData) {
                return credentialData.getLongitude();
            }
        }, CredentialData.DEFAULT_LONGITUDE);
    }

    /**
     * Returns the credential data's own map, not a copy, so a caller's changes alter the fields it
     * holds; null when no credentials are loaded.
     */
    public Map<String, Object> getInfoPacketMap() {
        return withCredentialData(new CredentialDataAccessor<Map<String, Object>>() {
            @Override
            public Map<String, Object> usingCredentialData(final CredentialData credentialData) {
                return credentialData.getInfoPacketFields();
            }
        }, null);
    }

    /**
     * Returns the config data's own map, not a copy; null when no config is loaded.
     */
    public Map<String, String> getConfigMap() {
        return withConfigData(new ConfigDataAccessor<Map<String, String>>() {
            @Override
            public Map<String, String> usingConfigData(final ConfigData configData) {
                return configData.getConfigMap();
            }
        }, null);
    }

    /**
     * After a first load this does not re-arm the latch, so awaitConfigData then returns null at
     * once instead of blocking.
     */
    public void clearConfigData() {
        configDataRef.set(null);
    }

    public void clearCredentialData() {
        credentialDataRef.set(null);
    }

    public void setConfigDataController(final ConfigDataController configDataController) {
        this.configDataController = configDataController;
    }

    /**
     * Lets initializeCredentials build a controller again on its next call; unlike tearDown it
     * keeps the config data, the location provider and the initialized state.
     */
    public synchronized void resetCredentialData() {
        clearCredentialData();
        setCredentialDataController(null);
        credentialsInitialized = false;
    }

    /**
     * The reference is read once into a local, so a concurrent clear between the null check and
     * the call cannot hand the accessor null. The accessor runs only when data is present;
     * otherwise the default is returned unchanged, and it may itself be null.
     */
    public <T> T withConfigData(ConfigDataAccessor<T> accessor, T defaultValue) {
        final ConfigData configData = configDataRef.get();
        return (configData != null) ? accessor.usingConfigData(configData) :
                defaultValue;
    }

    public <T> T withCredentialData(CredentialDataAccessor<T> accessor, T defaultValue) {
        final CredentialData credentialData = credentialDataRef.get();
        return (credentialData != null) ? accessor.usingCredentialData(credentialData) :
                defaultValue;
    }

    public interface ConfigDataAccessor<T> {
        T usingConfigData(final ConfigData configData);
    }

    public interface CredentialDataAccessor<T> {
        T usingCredentialData(final CredentialData credentialData);
    }

    /**
     * Blocks until the first setConfigData, which both load methods call even when loading fails,
     * so a failed first load makes this return null. On interruption it logs and returns null.
     */
    public ConfigData awaitConfigData() {
        ConfigData configData = null;
        try {
            configDataLatch.await();
            configData = configDataRef.get();
        } catch (InterruptedException e) {
            WelsavelSdk.getLogger().e("RetailSdk", "Interrupted while waiting for config data.");
        }
        return configData;
    }

    /**
     * Synchronized so two loads cannot interleave their controller call and store. Any result,
     * null included, replaces the held config and releases waiters.
     */
    public synchronized boolean loadConfigData() {
        final ConfigData configData = configDataController.loadConfigData();
        setConfigData(configData);
        return (configData != null);
    }

    /**
     * Same as loadConfigData but tells the controller to skip its cached config map, and logs when
     * the reload returns nothing.
     */
    public synchronized boolean loadConfigDataWithoutCache() {
        final ConfigData configData = configDataController
                .loadConfigData(ConfigMapDataMode.SKIP_CACHED_CONFIG_MAP_LOAD);
        setConfigData(configData);

        if (configData == null) {
            WelsavelSdk.getLogger().e("RetailSdk", "Failed to force reload of config data.");
        }

        return (configData != null);
    }

    /**
     * The reference is set before the count-down, so a thread released from awaitConfigData reads
     * the new data; once the count is zero, further count-downs do nothing.
     */
    private void setConfigData(final ConfigData configData) {
        configDataRef.set(configData);
        configDataLatch.countDown();
    }

    /**
     * Null before the first location event and after tearDown.
     */
    public Location getLocation() {
        return locationRef.get();
    }

    /**
     * Attempts to wait for location to become non-null.
     *
     * @return the current reference to location.
     */
    public Location awaitLocation() {
        Location location = null;
        // Not synchronized, so a blocked wait does not hold the lock that fetchLocation and
        // onActivityResult need. Any exception from the provider, not only interruption, is logged
        // and yields null.
        if (initialized) {
            try {
                locationProvider.awaitLocation();
                // Read after the wait ends; only location-changed and last-known-location events
                // fill it, so a timed-out wait can still return null.
                location = locationRef.get();
            } catch (Exception e) {
                WelsavelSdk.getLogger().e("RetailSdk", "Interrupted while waiting for location data.");
            }
        }
        return location;
    }

    /**
     * Kicks off fetching GPS location if this manager has been initialized.
     */
    public synchronized void fetchLocation() {
        if (initialized) {
            locationProvider.fetchLocation();
        }
    }

    public synchronized void onActivityResult(final int requestCode, final int resultCode,
                                              final Intent data) {
        if (initialized) {
            // The provider handles results of the activity it used to request location; before
            // initialize the result is ignored.
            locationProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the location, then, only if credentials are loaded, has the credential controller
     * apply it and writes the instance back so other readers see the new coordinates. A null
     * location is stored as given.
     */
    void updateLocationReference(final Location location) {
        locationRef.set(location);
        final CredentialData credentialData = credentialDataRef.get();
        if (credentialData != null) {
            credentialDataController.updateLocation(credentialData, location);
            credentialDataRef.set(credentialData);
        }
    }

    public boolean connectedToLocationProvider() {
        // False before initialize, without touching the provider.
        return !initialized ? false : locationProvider.connectedToProvider();
    }

    /**
     * Clears every reference and both flags so the next initialize and initializeCredentials
     * rebuild everything; the config latch is left as it is. The provider is nulled through
     * setConfigLocationProvider, which then injects nothing.
     */
    synchronized void tearDown() {
        setConfigDataController(null);
        clearConfigData();
        setCredentialDataController(null);
        clearCredentialData();
        setConfigLocationProvider(null);
        locationRef.set(null);
        initialized = false;
        credentialsInitialized = false;
        if (context != null) {
            context = null;
        }
        if (welsavelSdk != null) {
            welsavelSdk = null;
        }
    }

    /**
     * Bridges provider callbacks to the manager: context and current activity come from the
     * references initialize stored, and location events go to updateLocationReference.
     */
    static class ConfigLocationConsumerAdapter implements ConfigLocationConsumer {

        private ConfigManager manager;

        public ConfigLocationConsumerAdapter(final ConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public Context getContext() {
            return manager.getContext();
        }

        @Override
        public Activity getCurrentActivity() {
            // Requires the SDK reference that initialize stores and tearDown clears.
            return manager.getWelsavelSdk().getCurrentActivity();
        }

        @Override
        public void onProviderEvent(@NonNull final LocationProviderEvent event) {
            // Both location-bearing event types take the same path; every other type, such as
            // connection, request or timeout events, is ignored.
            switch (event.getEventType()) {
                case LOCATION_CHANGED:
                    manager.updateLocationReference(event.getLocation());
                    break;
                case LAST_KNOWN_LOCATION:
                    manager.updateLocationReference(event.getLocation());
                    break;
            }
        }

    }

    static final class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

}
