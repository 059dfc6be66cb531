/*
 * Holds process-wide environment choices in a singleton: API endpoints follow the deployment mode,
 * which starts as staging and is re-evaluated on every read, while the collector host comes from
 * the chosen CollectorEnvironment.
 */
package co.ixleza.sdk

import kotlin.jvm.JvmStatic

object SdkEnvironment {

    private var apiEnvironment = DeploymentMode.STAGING
    private var eventCollectorEnvironment = CollectorEnvironment.STAGING

    @JvmStatic
    fun setStaging(staging: Boolean?) {
        // Only true keeps staging; false or null switch to production.
        apiEnvironment = if (staging == true) DeploymentMode.STAGING else DeploymentMode.PROD
    }

    val optinUrl: String
        get() = when (apiEnvironment) {
            DeploymentMode.STAGING -> "https://sends-providers.staging.optin-provider.example/v1/optin"
            DeploymentMode.PROD -> "https://sends-providers.optin-provider.example/v1/optin"
        }

    val tagHost: String
        get() = when (apiEnvironment) {
            DeploymentMode.STAGING -> "tag.stg.tag-host.example"
            DeploymentMode.PROD -> "tag.tag-host.example"
        }

    fun setEventCollectorEnvironment(newEventCollectorEnvironment: CollectorEnvironment) {
        eventCollectorEnvironment = newEventCollectorEnvironment
    }

    val eventCollectorHost: String
        get() {
            return eventCollectorEnvironment.url
        }
}
