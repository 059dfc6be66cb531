/*
 * Holds device, OS, screen and app details; the first five fields must be passed, while the app
 * and SDK fields default to null and all fields are mutable.
 */
package co.ixleza.sdk

data class ContextInfo(
    var osVersion: String?,
    var modelName: String?,
    var osName: String?,
    var deviceType: String?,
    var screenSize: ViewSize?,
    var appInstallDate: Long? = null,
    var appVersionCode: String? = null,
    var appId: String? = null,
    var sdkVersionName: String? = null,
    var appVersionName: String? = null,
)
