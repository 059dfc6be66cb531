package com.welsavel.sdk.config;

import android.location.Location;
import android.net.Uri;
import android.os.Build;

import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.utility.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Data that is used to build server URLs.
 */
public class CredentialData {

    /**
     * Used when no location is known, and on a null location update.
     */
    public static final double DEFAULT_LATITUDE = 0.0;
    public static final double DEFAULT_LONGITUDE = 0.0;
    public static final String ONLINE_ZIP_CODE = "99999";
    public static final String USEGPS_ZIP_CODE = "USEGPS";

    private static final String TAG = CredentialData.class.getSimpleName();

    /**
     * Default image prefix used by ConfigManager when no credentials are loaded.
     */
    static String getImageBaseUrl() {
        return "http://static.retailsdk.example/img/md5/";
    }

    private String imageUrlPrefix;

    private String deviceId;
    private String hostName;
    private String clientKey;
    private String clientName;
    private int clientId;
    private double latitude = DEFAULT_LATITUDE;
    private double longitude = DEFAULT_LONGITUDE;
    private String sdkVersionName;
    private String versionName;
    private int versionCode;


    /**
     * Kept in step with the fields by the setters. Hostname, version code and image prefix are not
     * mirrored here.
     */
    final HashMap<String, Object> infoPacketFields = new HashMap<>();

    /**
     * Seeds the fixed packet fields plus the default coordinates, so latitude and longitude are
     * present before any location update.
     */
    CredentialData() {
        infoPacketFields.put("platform_id", 10);
        infoPacketFields.put("release_id", 2501);
        infoPacketFields.put("packet_type", 9);
        infoPacketFields.put("subpacket_type", 1);
        infoPacketFields.put("encrypted", "true");
        infoPacketFields.put("os_version", Build.VERSION.RELEASE);
        infoPacketFields.put("latitude", latitude);
        infoPacketFields.put("longitude", longitude);
    }

    void setClientKey(final String clientKey) {
        this.clientKey = clientKey;
        infoPacketFields.put("dev_key", this.clientKey);
    }

    void setClientId(final int clientId) {
        this.clientId = clientId;
        infoPacketFields.put("clienttype_id", this.clientId);
    }

    void setClientName(final String clientName) {
        this.clientName = clientName;
        infoPacketFields.put("dev_name", this.clientName);
    }

    void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
        infoPacketFields.put("device_id", this.deviceId);
    }

    void setHostName(final String url) {
        hostName = url;
    }

    void setLatitude(final double latitude) {
        this.latitude = latitude;
        infoPacketFields.put("latitude", this.latitude);
    }

    void setLongitude(final double longitude) {
        this.longitude = longitude;
        infoPacketFields.put("longitude", this.longitude);
    }

    void setVersionName(final String appVersion) {
        this.versionName = appVersion;
        infoPacketFields.put("app_version", this.versionName);
    }

    /**
     * A null location resets both coordinates to 0.0 rather than keeping the last value.
     */
    void updateLocation(Location location) {
        if (location != null) {
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
        } else {
            setLatitude(DEFAULT_LATITUDE);
            setLongitude(DEFAULT_LONGITUDE);
        }
    }

    void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    void setSdkVersionName(final String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
        infoPacketFields.put("sdk_version", this.sdkVersionName);
    }

    void setImageUrlPrefix(final String imageBaseUrl) {
        this.imageUrlPrefix = imageBaseUrl;
    }

    public String getImageUrlPrefix() {
        return imageUrlPrefix;
    }


    public String getDeviceId() {
        return deviceId;
    }

    @SuppressWarnings("unused")
    public String getHostName() {
        return hostName;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientName() {
        return clientName;
    }

    public int getClientId() {
        return clientId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLatitudeString() {
        return String.valueOf(latitude);
    }

    public String getLongitudeString() {
        return String.valueOf(longitude);
    }

    /**
     * Truncates toward zero before scaling: 2.7 gives 200, and -2.7 gives -200.
     */
    public static int getSearchDistance(final double radius) {
        return ((int) radius) * 100;
    }

    @SuppressWarnings("unused")
    public Map<String, Object> getInfoPacketFields() {
        return infoPacketFields;
    }

    @SuppressWarnings("unused")
    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getVersionName() {
        return versionName;
    }

    @SuppressWarnings("unused")
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Port 0 means no explicit port is used.
     */
    public String getSecureHostname() {
        return getSecureHostname(0);
    }

    /**
     * Returns an empty string instead of null when the URI cannot be built.
     */
    public String getSecureHostname(int portNumber) {
        Uri secureSdkApi = buildSecureSdkApiUri(portNumber);
        return secureSdkApi != null ? secureSdkApi.toString() : "";
    }

    /**
     * Returns an SDK REST URL to be used with this endpoint. This method can return an insecure
     * URL. The command should be safe for URL encoding.
     *
     * @param command the command to be issued on the API.
     * @return if successful, an SDK REST URL, else simply an empty string.
     */
    public String getSdkRestUrl(String command) {
        Uri sdkRestUri = buildSdkRestUri(command);
        return (sdkRestUri != null) ? sdkRestUri.toString() : "";
    }

    /**
     * Returns a secure SDK REST URL to be used with this endpoint. The command should be safe
     * for URL encoding.
     *
     * @param portNumber the port number where the secure endpoint is expected.
     * @param command    the command to be issued on the API.
     * @return if successful, an SDK REST URL, else simply an empty string.
     */
    @SuppressWarnings("WeakerAccess")
    public String getSecureSdkRestUrl(final int portNumber, final String command) {
        Uri secureSdkRestUri = buildSecureSdkRestUri(portNumber, command);
        return (secureSdkRestUri != null) ? secureSdkRestUri.toString() : "";
    }

    /**
     * Returns a secure SDK REST URL to be used with this endpoint. The command should be safe
     * for URL encoding.
     *
     * @param command the command to be issued on the API.
     * @return if successful, an SDK REST URL, else simply an empty string.
     */
    @SuppressWarnings("unused")
    public String getSecureSdkRestUrl(final String command) {
        return getSecureSdkRestUrl(0, command);
    }

    /**
     * Generates a URI using the host name and supplied port with the given scheme.
     *
     * @param secure     whether the generated URI should be using secure (https) or insecure (http).
     * @param portNumber the port number; only applied to secure endpoints when positive.
     * @return the uri, or {@code null} on error.
     */
    @SuppressWarnings("WeakerAccess")
    Uri buildSdkApiUri(boolean secure, final int portNumber) {
        Uri sdkApiUri = null;
        try {
            final Uri parse = Uri.parse(hostName);
            String host = parse.getAuthority();
            Uri.Builder uriBuilder = new Uri.Builder();

            uriBuilder.scheme(secure ? "https" : "http");

            if (!secure || portNumber <= 0) {
                uriBuilder.encodedAuthority(host);
            } else {
                uriBuilder.encodedAuthority(host + ":" + portNumber);
            }

            sdkApiUri = uriBuilder.build();
        } catch (Exception ex) {
            WelsavelSdk.getLogger().d(TAG, "Caught while getting the SDK API URL: "
                    + ex.getMessage(), ex);
        }
        return sdkApiUri;
    }

    /**
     * Generates a base REST path. You may want to provide a partial URI path that represents your
     * command.
     *
     * @param secure     whether or not the URI should be secure. If set to {@code true}, an https
     *                   URI will be generated, otherwise an http URL will be generated.
     * @param portNumber the port number; only applied to secure endpoints when positive.
     * @param command    a partial path that represents your command.
     * @return a REST base URI, or {@code null} on error.
     */
    @SuppressWarnings("WeakerAccess")
    Uri buildSdkRestBaseUri(boolean secure, final int portNumber, final String command) {
        Uri uri = null;
        try {
            // A null baseUri makes buildUpon throw, which the catch turns into a null result.
            final Uri baseUri = buildSdkApiUri(secure, portNumber);
            final Uri.Builder builder = baseUri.buildUpon()
                    .path("mobile")
                    .appendPath(Integer.toString(clientId))
                    .appendPath(Integer.toString(10))
                    .appendPath(Integer.toString(2501));
            if (!SdkUtils.isNullOrEmpty(command)) {
                // Appended without encoding, so a command such as "a/b" adds two path segments.
                builder.appendEncodedPath(command);
            }
            uri = builder.build();
        } catch (Exception ex) {
            WelsavelSdk.getLogger().d(TAG, "Caught while getting the SDK API REST base URL: "
                    + ex.getMessage(), ex);
        }
        return uri;
    }

    /**
     * Generates an SDK REST URL for a command (partial path).
     *
     * @param command a partial URI path that represents your command.
     * @return the SDK REST URI, or {@code null} if this could not the REST URI could not be built.
     */
    @SuppressWarnings("WeakerAccess")
    Uri buildSdkRestUri(final String command) {
        return buildSdkRestBaseUri(false, 0, command);
    }

    /**
     * Generates a secure SDK REST URI for a command (partial path).
     *
     * @param command    a partial URI path that represents your command.
     * @return the secure SDK REST URI, or {@code null} if this could not be built.
     */
    @SuppressWarnings("WeakerAccess")
    Uri buildSecureSdkRestUri(int portNumber, final String command) {
        return buildSdkRestBaseUri(true, portNumber, command);
    }

    /**
     * Generates a secure SDK API URI using a provided host name, with the specified port number. If
     * no port number is specified, the endpoint is assumed the https default port (443).
     *
     * @param portNumber an optional port number.
     * @return the uri, or {@code null} on error.
     */
    @SuppressWarnings("WeakerAccess")
    Uri buildSecureSdkApiUri(int portNumber) {
        return buildSdkApiUri(true, portNumber);
    }

}
