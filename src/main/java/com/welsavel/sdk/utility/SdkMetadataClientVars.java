package com.welsavel.sdk.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welsavel.sdk.WelsavelSdk;

/**
 * A class for storing access to SDK client-specific configurable variables, from the client-configurable
 * AndroidManifest.xml meta-data tag.
 */

public class SdkMetadataClientVars {
    /**
     * A method for retrieving the Client Key meta-data value from the AndroidManifest.xml file.
     *
     * NOTE: The client key is read from a meta-data tag of the following form:
     *
     * "<meta-data android:name="com.welsavel.sdk.ClientKey" android:value="YOUR_CLIENT_KEY" />"
     *
     * @param context The context from which to extract the client key data.
     * @return with ClientKey meta-data value obtained from the AndroidManifest.xml meta-data tag if found, else {@code null}.
     */
    public static String getSdkClientKey(Context context) {
        return getSdkClientKey(context, false);
    }

    /**
     * A method for retrieving the Client Key meta-data value from the AndroidManifest.xml file.
     *
     * NOTE: The client key is read from a meta-data tag of the following form:
     *
     * "<meta-data android:name="com.welsavel.sdk.ClientKey" android:value="YOUR_CLIENT_KEY" />"
     *
     * @param context The context from which to extract the client key data.
     * @param throwExceptionIfNotFound Flag used to ensure an exception is thrown if the lookup fails.
     * @return with ClientKey meta-data value obtained from the AndroidManifest.xml meta-data tag if found, else {@code null}.
     */
    public static String getSdkClientKey(Context context, boolean throwExceptionIfNotFound) {
        // An empty value counts as missing, the same as an absent entry.
        String clientKey = getMetaDataString(context, "com.welsavel.sdk.ClientKey");

        if (SdkUtils.isNullOrEmpty(clientKey)) {
            reportMissingEntry(context, getMissingClientKeyMessage(), throwExceptionIfNotFound);
        }
        return clientKey;
    }

    /**
     * A method for retrieving the Client Name meta-data value from the AndroidManifest.xml file.
     *
     * NOTE: The client name is read from a meta-data tag of the following form:
     *
     * "<meta-data android:name="com.welsavel.sdk.ClientName" android:value="YOUR_CLIENT_NAME" />"
     *
     * @param context The context from which to extract the client name data.
     * @return with ClientName meta-data value obtained from the AndroidManifest.xml meta-data tag if found, else {@code null}.
     */
    public static String getSdkClientName(Context context) {
        return getSdkClientName(context, false);
    }

    /**
     * Same as getSdkClientKey but for the client name. Debuggable apps always throw when it is
     * missing.
     */
    public static String getSdkClientName(Context context, boolean throwExceptionIfNotFound) {
        String clientName = getMetaDataString(context, "com.welsavel.sdk.ClientName");

        if (SdkUtils.isNullOrEmpty(clientName)) {
            reportMissingEntry(context, getMissingClientNameMessage(), throwExceptionIfNotFound);
        }
        return clientName;
    }

    /**
     * Returns 0 when the ID cannot be found.
     */
    public static int getSdkClientId(Context context) {
        return getSdkClientId(context, false);
    }

    public static int getSdkClientId(Context context, boolean throwExceptionIfNotFound) {
        // Bundle.getInt yields 0 when the key is missing or stored as another type, such as a
        // string. The string lookup below covers that case.
        int clientId = ((getMetaDataInt(context, "com.welsavel.sdk.ClientId")));

        if (clientId == 0) {
            String clientIdStr = getMetaDataString(context, "com.welsavel.sdk.ClientId");
            try {
                // A null or non-numeric string makes parseInt throw. The exception is caught here
                // and clientId stays 0.
                clientId = Integer.parseInt(clientIdStr);
            } catch (Exception doNothing) {
                WelsavelSdk.getLogger().d("WelsaVel", "Caught non-fatal exception while trying to parse the Client ID " +
                        "meta-data value: " + doNothing);
            }
        }

        // 0 is treated as "not configured", so a client ID of 0 cannot be used.
        if (clientId == 0) {
            reportMissingEntry(context, getMissingClientIdMessage(), throwExceptionIfNotFound);
        }
        return clientId;
    }

    /**
     * A method for retrieving the integer value keyed to the given name from the meta-data bundle,
     * falling back to an app resource if the bundle lookup fails.
     *
     * @param context The context used to generate the meta-data bundle.
     * @param key The key to be retrieved.
     * @return with loaded integer value if present, else {@code 0}.
     */
    private static int getMetaDataInt(Context context, String key) {
        int returnedVal = 0;

        // A null context or key returns 0 without any lookup.
        if ((context != null) && (!SdkUtils.isNullOrEmpty(key))) {
            boolean retrieved = true;
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                try {
                    returnedVal = metaData.getInt(key);
                } catch (Exception exc) {
                    retrieved = false;
                    WelsavelSdk.getLogger().d("WelsaVel", "Caught non-fatal exception while retrieving meta data value for " +
                            key + ": " + exc);
                }
            }

            // The resource fallback runs only when getInt itself threw. A plain 0 from the bundle
            // does not trigger it.
            if (!retrieved) {
                returnedVal = getResourceInt(context, key);
            }
        }

        return returnedVal;
    }

    /**
     * A method for retrieving the string value keyed to the given name from the meta-data bundle,
     * falling back to an app resource if no value is found.
     *
     * @param context The context used to generate the meta-data bundle.
     * @param key The key to be retrieved.
     * @return with loaded string value if present, else {@code null}.
     */
    private static String getMetaDataString(Context context, String key) {
        String returnedVal = null;

        if ((context != null) && (!SdkUtils.isNullOrEmpty(key))) {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                try {
                    returnedVal = metaData.getString(key);
                } catch (Exception exc) {
                    WelsavelSdk.getLogger().d("WelsaVel", "Caught non-fatal exception while retrieving meta data value for " +
                            key + ": " + exc);
                }
            }

            // An empty string also falls back to a string resource named after the key.
            if (SdkUtils.isNullOrEmpty(returnedVal)) {
                returnedVal = getResourceString(context, key);
            }
        }

        return returnedVal;
    }

    /**
     * A method for retrieving the {@link Bundle} meta-data instance associated with the application passed in.
     *
     * @param context The context that is being currently run.
     * @return with the requested meta-data Bundle instance, or {@code null} if it could not be retrieved.
     */
    private static Bundle getMetaDataBundle(Context context) {
        Bundle metaData = null;

        try {
            Context appContext = context.getApplicationContext();
            String packageName = appContext.getPackageName();
            // GET_META_DATA is needed here. Without it applicationInfo.metaData is null.
            ApplicationInfo applicationInfo = appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (Exception exc) {
            WelsavelSdk.getLogger().d("WelsaVel", "Caught non-fatal exception while retrieving metadata: " + exc);
        }

        return metaData;
    }

    private static void reportMissingEntry(Context context, String message, boolean throwExceptionIfNotFound) {
        // Debuggable apps always throw, so missing configuration fails fast during development.
        // Other apps only log unless the caller asks for an exception.
        if (throwExceptionIfNotFound || SdkUtils.isAppDebuggable(context)) {
            throw new IllegalArgumentException(message);
        }

        WelsavelSdk.getLogger().e("WelsaVel", message);
    }

    /**
     * Looks up the string resource with the given name.
     *
     * @param context The context whose resources are searched.
     * @param name The resource name.
     * @return with the resource's string value, or {@code null} if not found.
     */
    private static String getResourceString(Context context, String name) {

        String result = null;
        if ((context != null) && (!SdkUtils.isNullOrEmpty(name))) {
            // The resource is looked up by name, with the meta-data key used as the resource name.
            int id = SdkUtils.getResourcesIdentifier(context, name, "string");
            if (id != 0) {
                result = context.getResources().getString(id);
            }
        }
        return result;
    }

    /**
     * Looks up the resource with the given name and reads it as an integer.
     *
     * @param context The context whose resources are searched.
     * @param name The resource name.
     * @return with the resource's integer value, or {@code 0} if not found.
     */
    private static int getResourceInt(Context context, String name) {

        int result = 0;
        if ((context != null) && (!SdkUtils.isNullOrEmpty(name))) {
            int id = SdkUtils.getResourcesIdentifier(context, name, "string");
            if (id != 0) {
                result = context.getResources().getInteger(id);
            }
        }
        return result;
    }

    private static String getMissingClientKeyMessage() {
        return "The WelsaVel SDK could not be initialized, Client Key meta-data entry missing from AndroidManifest.xml." +
                " Add the following tag to your Application element \n" +
                "\t<meta-data android:name=\"com.welsavel.sdk.ClientKey\" android:value=\"YOUR_CLIENT_KEY\"/>";
    }

    private static String getMissingClientNameMessage() {
        return "The WelsaVel SDK could not be initialized, Client Name meta-data entry missing from AndroidManifest.xml." +
                " Add the following tag to your Application element \n" +
                "\t<meta-data android:name=\"com.welsavel.sdk.ClientName\" android:value=\"YOUR_CLIENT_NAME\"/>";
    }

    private static String getMissingClientIdMessage() {
        return "The WelsaVel SDK could not be initialized, Client ID meta-data entry missing from AndroidManifest.xml." +
                " Add the following tag to your Application element \n" +
                "\t<meta-data android:name=\"com.welsavel.sdk.ClientId\" android:value=\"YOUR_CLIENT_ID\"/>";
    }
}
