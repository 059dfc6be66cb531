/*
 * Tracks whether the device has a usable default network and how long it stayed offline. The
 * registered callback feeds onNetworkLost, which stores a timestamp in preferences, and
 * onNetworkAvailable, which turns that timestamp into a duration for the metrics collector and
 * then clears it. Failures are reported as error events rather than thrown.
 */
package co.ixleza.sdk.postman.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import co.ixleza.sdk.NetworkMonitor
import co.ixleza.sdk.SdkEvent
import co.ixleza.sdk.SdkLogger
import co.ixleza.sdk.ServiceLocator

import java.util.concurrent.TimeUnit

/**
 * Network state tracker
 */
public class ConnectivityMonitor internal constructor(
  private val locator: ServiceLocator
) : NetworkMonitor {
  /**
   * Non-null means a callback is registered.
   */
  internal var networkCallback: ConnectivityManager.NetworkCallback? = null
    private set

  /**
   * Calling stop first keeps at most one callback registered, so repeated start calls do not stack
   * listeners.
   */
  override fun start() {
    // Stop a callback if it is already running.
    stop()

    // Set up event listeners.
    val callback = object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        onNetworkAvailable()
      }

      override fun onLost(network: Network) {
        onNetworkLost()
      }
    }

    // Stored before registering; the catch clears it again, so stop never unregisters a callback
    // the system refused.
    networkCallback = callback

    try {
      locator.connectivityManager.registerDefaultNetworkCallback(callback)
    } catch (e: Exception) {
      networkCallback = null
      locator.metricsCollector.reportError(SdkEvent.ConnectivityManagerCallback(e.describe()))
    }
  }

  override fun stop() {
    // Skip if listener was not set up before.
    networkCallback?.let { unwrappedNetworkCallback ->
      networkCallback = null

      // Stop receiving updates.
      locator.connectivityManager.unregisterNetworkCallback(unwrappedNetworkCallback)
    }
  }

  internal fun onNetworkAvailable() {
    val connected = isActive()
    val offlineSince = locator.preferences.getLostConnectionTime(-1L)

    // The -1 sentinel means no outage was recorded, and clearing it first means a second available
    // event adds nothing; e.g. lost at 10_000 ms and back at 12_500 ms gives 2 seconds, since
    // toSeconds truncates.
    if (connected && offlineSince > 0) {
      locator.preferences.setLostConnectionTime(-1L)

      val duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - offlineSince)

      SdkLogger.mInfo(message = "Network available, was offline for $duration seconds")

      locator.metricsCollector.addOfflineDuration(duration)

    }
  }

  internal fun onNetworkLost() {
    // Only a loss with no usable transport left is timed; if isActive still finds one, nothing is
    // stored.
    if (!isActive()) {

      SdkLogger.mWarn(message = "Network connection disabled!")

      locator.preferences.setLostConnectionTime(System.currentTimeMillis())
    }
  }

  /**
   * True only when an active network reports Wi-Fi, cellular, Ethernet or Bluetooth transport; a
   * missing network, missing capabilities or any exception gives false.
   */
  override fun isActive(): Boolean =
    try {
      locator.connectivityManager.activeNetwork?.let {
        val capabilities = locator.connectivityManager.getNetworkCapabilities(it) ?: return@let false

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
      } ?: false

    } catch (e: Exception) {
      locator.metricsCollector.reportError(SdkEvent.ConnectivityManagerCapabilities(e.describe()))

      false
    }

  /**
   * Builds a JSON-style object holding the exception class, localized message and cause message,
   * with None for missing messages.
   */
  private fun Exception.describe(): String = """
                {"ExceptionType": "${javaClass.name}", "LocalizedMessage": "${localizedMessage ?: "None"}", "CauseMessage": "${cause?.message ?: "None"}"}
                """.trimIndent()
}
