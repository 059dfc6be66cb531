/*
 * Lists the parts of the client's credentials the SDK can set: key, id, name, hostname, image URL
 * prefix, app version and location. Each update method takes the data object first, so a caller
 * can correct an object already handed out. A caller passes null when no object exists yet.
 */
package com.welsavel.sdk.config;

import android.location.Location;

/**
 * Keeps the SDK client's credentials and builds the {@link CredentialData} from them. The update
 * methods change the given data when there is one, and are remembered for the next
 * {@link #loadCredentialData()}; they return this controller so calls can be chained.
 */
public interface CredentialDataController {

    /**
     * @return the credential data built from the values set so far
     */
    CredentialData loadCredentialData();

    CredentialDataController updateClientKey(CredentialData credentialData, String clientKey);

    CredentialDataController updateClientId(CredentialData credentialData, int clientId);

    CredentialDataController updateClientName(CredentialData credentialData, String clientName);

    CredentialDataController updateImageUrlPrefix(CredentialData credentialData, String imageUrlPrefix);

    CredentialDataController updateClientHostname(CredentialData credentialData, String hostname);

    CredentialDataController updateVersionName(CredentialData credentialData, String versionName);

    CredentialDataController updateVersionCode(CredentialData credentialData, int versionCode);

    CredentialDataController updateLocation(CredentialData credentialData, Location location);
}
