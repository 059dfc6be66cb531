/*
 * Supplies the device, app and visit state that requests carry, drawing on in-memory fields,
 * values persisted through locator.preferences, and package and display data from Android. Context
 * values such as OS, model and app version are returned only while context info tracking is on;
 * device ids come from ANDROID_ID when tracking is on and from a stored or random id otherwise.
 * Visits have two modes chosen by visitSessionActive, which setTestMode sets: when it is true,
 * per-website VisitSession entries decide ids and expiry; when it is false, a single visit id and
 * last request time in preferences do. Page view and sequence counters live in preferences and
 * restart together when a new visit begins and every other website session has expired.
 */
package co.ixleza.sdk.postman.info

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

import co.ixleza.sdk.AppState
import co.ixleza.sdk.DeviceId
import co.ixleza.sdk.SdkConstants
import co.ixleza.sdk.SdkEvent
import co.ixleza.sdk.SdkLogger
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.VisitId
import co.ixleza.sdk.VisitSession
import co.ixleza.sdk.ViewSize
import co.ixleza.sdk.WebsiteId
import co.ixleza.sdk.minutesToMicros
import co.ixleza.sdk.minutesToSeconds

import java.util.Date
import java.util.HashMap
import kotlin.math.abs

/**
 * App state provider
 */
public class AppInfoProvider(
  private val context: Context,
  private var sessionTimeout: Int,
  private val locator: ServiceLocator
) : AppState {

  // Cached values from preferences
  private var textOptInEventJson: String
  /**
   * Loaded once in init; later changes go through setDefaultWebsiteId, which also persists them.
   */
  private var defaultWebsiteId: WebsiteId?
  private var currentWebsiteId: WebsiteId? = null
  /**
   * Filled lazily by getDeviceId, deviceId from ANDROID_ID while tracking is on and
   * fallbackDeviceId from preferences or a random draw while it is off; once set, each is returned
   * as is.
   */
  private var deviceId: DeviceId? = null
  private var fallbackDeviceId: DeviceId? = null
  /**
   * Last visit id handed out; getVisitId refreshes it through updateVisitSession before returning
   * it.
   */
  private var visitSession: VisitId? = null
  private var contextInfoTracking: Boolean = false

  // Cached values from `PackageManager` & `Resources`
  private val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
  /**
   * Read from display metrics on first use and kept afterwards, so later size changes are not
   * reflected.
   */
  private val screenWidth = lazy { context.resources.displayMetrics.widthPixels }
  private val screenHeight = lazy { context.resources.displayMetrics.heightPixels }
  /**
   * getSdkVersion returns this value.
   */
  private val sdkVersion = lazy { "1.3.4" }

  private var anonymousId: DeviceId? = null
  private var pageViewId: Long = 0
  private var sequenceId: Long = 0
  private var visitSessionActive: Boolean = false
  /**
   * Consulted for ids and expiry while visitSessionActive is true; setTestMode(true) reloads it
   * from preferences, and putWebsiteSession persists the whole map on each write.
   */
  private var websiteSessions = HashMap<WebsiteId, VisitSession>()

  /**
   * Property initializers above this block, including packageInfo, have already run in declaration
   * order; the three fields assigned here have no initializer and must be set before use.
   */
  init {
    // Set user `textOptInEventJson`
    this.textOptInEventJson = locator.preferences.getTextOptInEventJson()

    // Set the default website id
    this.defaultWebsiteId = locator.preferences.getLastWebsiteId()

    this.contextInfoTracking = locator.preferences.isContextInfoTrackingEnabled()
  }

  /**
   * In active mode the id follows the current website's session and becomes null when that website
   * has none; in inactive mode a missing id is loaded from preferences once and then kept.
   */
  private fun updateVisitSession() {
    if (isVisitActive()) {
      this.visitSession = this.getCurrentWebsiteId()?.let { websiteSessions[it]?.visitId }
    } else if (this.visitSession == null) {
      this.visitSession = VisitId.of(locator.preferences.getVisitId(-1))
    }
  }

  override fun getSdkVersion(): String = sdkVersion.value

  override fun getOsName(): String? = if (isContextInfoTrackingEnabled()) "android" else null

  // Depends on Visit State & Cached
  override fun getVisitId(): VisitId? {
    updateVisitSession()

    return visitSession
  }

  // Cached
  override fun isContextInfoTrackingEnabled(): Boolean = contextInfoTracking

  // Calculated
  override fun getVisitStartTime(): Long = System.currentTimeMillis()

  // Cached or pending
  override fun getCurrentWebsiteId(): WebsiteId? = this.currentWebsiteId

  /**
   * Read from preferences on each call with 0 as the default; increments and resets go through
   * setSequenceId, which writes both the field and preferences.
   */
  override fun getSequenceId(): Long = locator.preferences.getSequenceId(0)

  // Packaged
  override fun getAppVersionCode(): String? =
      if (isContextInfoTrackingEnabled()) {
        // longVersionCode exists from API 28; older releases only offer the int versionCode.
        if (Build.VERSION.SDK_INT >= 28) {
          packageInfo.longVersionCode.toString()
        } else {

          @Suppress("deprecation")
          packageInfo.versionCode.toString()
        }
      } else null

  internal fun getCachedDeviceId(): DeviceId? = this.deviceId

  internal fun getFallbackDeviceId(): DeviceId? = this.fallbackDeviceId

  internal fun getCachedVisitSession(): VisitId? = this.visitSession

  // Cached
  override fun getDefaultWebsiteId(): WebsiteId? = this.defaultWebsiteId

  // Cached
  override fun getTextOptInEventJson(): String = this.textOptInEventJson

  override fun setTextOptInEventJson(value: String) {
    this.textOptInEventJson = value

    locator.preferences.setTextOptInEventJson(value)
  }

  override fun removeTextOptInEventJson() {
    locator.preferences.removeTextOptInEventJson()
  }

  override fun getDeviceId(): DeviceId? {
    if (isContextInfoTrackingEnabled()) {
      if (this.deviceId == null) {
        val id: Long = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            .hashCode().toLong().let {
              // Negative hashes are shifted into the positive range.
              if (it < 0) {
                // Example: hash -5 becomes 5 + 2147483647 = 2147483652. Negative Int hashes thus
                // map to 2^31 through 2^32-1, above every non-negative hash, so the two halves
                // cannot collide.
                abs(it) + Integer.MAX_VALUE
              } else {
                it
              }
            }

        // The value is offset by SdkConstants.ID_OFFSET and cached; if ofOrNull yields null,
        // deviceId stays null and the next call computes it again.
        this.deviceId = DeviceId.ofOrNull(id + SdkConstants.ID_OFFSET)

        return this.deviceId

      } else {
        return this.getCachedDeviceId()
      }

    } else if (this.fallbackDeviceId == null) {
      // Tracking off: a previously stored id is reused, with -1 passed as the default when none is
      // stored.
      val preference = DeviceId.ofOrNull(locator.preferences.getDeviceId(-1L))

      if (preference == null) {

        SdkLogger.mInfo(message = "Start generating new device identifier")

        // A random id is drawn between ID_OFFSET and Long.MAX_VALUE, persisted, cached as
        // fallbackDeviceId and reported as a DeviceIdFetching event.
        val random = DeviceId.ofOrNull((SdkConstants.ID_OFFSET..Long.MAX_VALUE).random())

        return random?.also {
          locator.preferences.setDeviceId(it.getValue())

          SdkLogger.mInfo(message = "Success! Device identifier was generated")

          locator.metricsCollector.reportError(SdkEvent.DeviceIdFetching())

          this.setFallbackDeviceId(random)
        }

      } else {
        this.setFallbackDeviceId(preference)

        return preference
      }

    } else {
      return this.getFallbackDeviceId()
    }
  }

  override fun resetPageViewId() {
    this.setPageViewId(0)

    SdkLogger.mInfo(message = "PageViewID was nullified : ${this.getPageViewId()}")
  }

  /**
   * getScreenWidth returns the screen width in pixels.
   */
  override fun getScreenWidth(): Int = this.screenWidth.value

  // Packaged
  override fun getAppId(): String? = if (isContextInfoTrackingEnabled()) packageInfo.packageName else null

  // Packaged
  override fun getViewportSize(): ViewSize? =
      if (isContextInfoTrackingEnabled()) ViewSize(this.getScreenWidth(), this.getScreenHeight()) else null

  override fun isVisitActive(): Boolean = visitSessionActive

  // Depends on Cached values & Calculated
  override fun isVisitExpired(): Boolean {
    if (isVisitActive()) {
      // Active mode: the current website's session decides expiry, and a missing current website
      // or missing session counts as expired.
      return getCurrentWebsiteId()?.let { websiteSessions[it] }?.let { unwrappedSession ->
        unwrappedSession.isExpired(getSessionTimeout().minutesToSeconds)
      } ?: true

    } else {
      val lastRequestTime = locator.preferences.getLastRequestTime(-1L)
      val lastVisitTime = locator.preferences.getVisitId(-1L)
      val sessionStart = this.getSessionStartTime()

      // Inactive mode: the visit counts as live only when both a last request time and a stored
      // visit id exist and the gap between now and the last request, both in microseconds, is
      // below the timeout; a cleared request time of -1 always means expired.
      return !(lastRequestTime > 0 && lastVisitTime > 0 && sessionStart - lastRequestTime < getSessionTimeout().minutesToMicros)
    }

  }

  // Packaged
  override fun getOsVersion(): String? = if (isContextInfoTrackingEnabled()) Build.VERSION.RELEASE else null

  override fun getAppVersionName(): String? = if (isContextInfoTrackingEnabled()) packageInfo.versionName else null

  /**
   * getScreenHeight returns the screen height in pixels.
   */
  override fun getScreenHeight(): Int = this.screenHeight.value

  // Depends on Visit State & Cached values
  override fun generateVisitId(): VisitId? {

    val sessionStart = this.getSessionStartTime()
    // Returned when the start time cannot form a VisitId or no current website is set; in both
    // cases nothing else changes apart from the error report.
    val defaultId = VisitId.of(1)!!
    val newVisitId = VisitId.of(sessionStart)

    if (newVisitId == null) {
      locator.metricsCollector.reportError(SdkEvent.VisitIdFetching())

      return defaultId

    } else {

      val website = this.getCurrentWebsiteId() ?: return defaultId

      this.visitSession = newVisitId

      // The page view and sequence counters are single values shared by all websites, so they
      // restart only when every other website's session has expired.
      if (this.areOtherSessionsExpired()) {
        this.resetPageViewId()
        this.resetSequenceId()
      }

      SdkLogger.mInfo(message = "Start generating new visit session.")

      if (isVisitActive()) {
        val lastSession = websiteSessions[website]

        // This website's previous visit id is chained as lastVisitId; it is null the first time.
        val newSession = VisitSession(
            visitId = newVisitId,
            lastVisitId = lastSession?.visitId,
            updatedAt = Date()
        )

        this.putWebsiteSession(
            websiteId = website,
            session = newSession
        )

        SdkLogger.mInfo(message = "Success! Generated new visit session.")

        return newSession.visitId

      } else {
        // Inactive mode stores the raw start time as the visit id, which isVisitExpired and
        // updateVisitSession read back later.
        locator.preferences.setVisitId(sessionStart)

        SdkLogger.mInfo(message = "Success! Generated new visit session.")

        return newVisitId
      }
    }
  }

  // Calculated
  override fun getSessionStartTime(): Long = System.currentTimeMillis() * 1000

  // Cached
  override fun getSessionTimeout(): Int = this.sessionTimeout

  override fun updateLastRequestTime() {
    // Stored in microseconds, the unit isVisitExpired uses when it subtracts this value from the
    // current time.
    locator.preferences.setLastRequestTime(this.getSessionStartTime())
  }

  // Depends on Visit State & Cached values
  override fun areOtherSessionsExpired(): Boolean {
    return if (isVisitActive()) {
      // Starts from true and ANDs in the expiry of every entry except the current website, so an
      // empty map, or one holding only the current website, gives true; with A current, B expired
      // and C live, the result is false.
      websiteSessions.entries.foldIndexed(true) { _, acc, entry ->
        if (entry.key != this.getCurrentWebsiteId()) {
          entry.value.isExpired(this.getSessionTimeout().minutesToSeconds) && acc

        } else acc
      }

    } else true
  }

  override fun incrementPageViewId() {
    // Increments the stored counter read by getPageViewId.
    this.setPageViewId(this.getPageViewId() + 1)

    SdkLogger.mInfo(message = "PageViewID was incremented : ${this.getPageViewId()}")
  }

  override fun resetSequenceId() {
    this.setSequenceId(0)

    SdkLogger.mInfo(message = "SequenceID was nullified")
  }

  override fun clearLastRequestTime() {
    locator.preferences.setLastRequestTime(-1L)
  }

  // Calculated
  override fun getDeviceType(): String = if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
      Configuration.SCREENLAYOUT_SIZE_LARGE
  ) "t" else "p"

  // Depends on Cached values
  override fun getPageViewId(): Long = locator.preferences.getPageViewId(0)

  // Packaged
  @Suppress("deprecation")
  override fun getAppInstallDate(): Long? =
      if (isContextInfoTrackingEnabled()) try {
        // Reads firstInstallTime fresh instead of using the cached packageInfo; any failure is
        // reported and gives null.
        with(context) {
          packageManager.getPackageInfo(packageName, 0).firstInstallTime
        }
      } catch (e: Exception) {
        locator.metricsCollector.reportError(SdkEvent.InstallationDate(e.message))

        null
      } else null

  override fun incrementSequenceId() {
    // Increments the stored value read by getSequenceId.
    this.setSequenceId(this.getSequenceId() + 1)

    SdkLogger.mInfo(message = "SequenceID was incremented : ${this.getSequenceId()}")
  }

  // Packaged
  override fun getModelName(): String? = if (isContextInfoTrackingEnabled()) "${Build.BRAND} ${Build.MODEL}" else null

  /**
   * Affects only later expiry checks; the timeout is not persisted.
   */
  override fun setSessionTimeout(sessionTimeout: Int) {
    this.sessionTimeout = sessionTimeout


  }

  override fun setAnonymousId(anonymousId: DeviceId?) {
    this.anonymousId = anonymousId


  }

  override fun setSequenceId(sequenceId: Long) {
    this.sequenceId = sequenceId

    locator.preferences.setSequenceId(sequenceId)


  }

  /**
   * A null id is ignored, so the default website can be replaced but never cleared.
   */
  override fun setDefaultWebsiteId(websiteId: WebsiteId?) {
    websiteId?.let {
      this.defaultWebsiteId = it

      locator.preferences.setLastWebsiteId(it)
    }
  }

  internal fun setVisitSession(visitSession: VisitId?) {
    this.visitSession = visitSession
  }

  private fun putWebsiteSession(
    websiteId: WebsiteId,
    session: VisitSession
  ) {
    // The whole map is written on each change, which lets setTestMode(true) reload it later.
    websiteSessions[websiteId] = session

    locator.preferences.setVisitSessions(websiteSessions)
  }

  override fun setPageViewId(pageViewId: Long) {
    this.pageViewId = pageViewId

    locator.preferences.setPageViewId(pageViewId)


  }

  // Will change Cached value on call
  override fun createVisitSession(websiteId: WebsiteId): VisitSession {
    // The id is the current time in microseconds, the same unit used by generateVisitId.
    val time = this.getSessionStartTime()

    SdkLogger.mInfo(message = "Start generating new visit session.")

    val id = VisitId.of(time)

    // If the time cannot form a VisitId, a session with id 1 is returned straight from the
    // function and is not stored in websiteSessions.
    val session: VisitSession =
        if (id == null) {
          locator.metricsCollector.reportError(SdkEvent.VisitIdFetching())

          return VisitSession(
              visitId = VisitId.of(1)!!,
              lastVisitId = null,
              updatedAt = Date()
          )

        } else {

          VisitSession(
              visitId = id,
              lastVisitId = null,
              updatedAt = Date()
          )

        }

    this.putWebsiteSession(
        websiteId = websiteId,
        session = session
    )

    return session
  }

  override fun setCurrentWebsiteId(websiteId: WebsiteId?) {
    this.currentWebsiteId = websiteId
  }

  // Depends on Cached values
  override fun isSessionExpired(websiteId: WebsiteId): Boolean =
      websiteSessions[websiteId]?.let { unwrappedSession ->
        unwrappedSession.isExpired(getSessionTimeout().minutesToSeconds)
      } ?: true

  override fun setContextInfoTrackingEnabled(enabled: Boolean) {
    // An unchanged value is skipped, so nothing is logged or written.
    if (this.contextInfoTracking != enabled) {
      SdkLogger.mInfo(message = (if (enabled) "Enable" else "Disable").plus(" context info tracking."))

      this.contextInfoTracking = enabled

      locator.preferences.setContextInfoTrackingEnabled(enabled)


    }
  }

  /**
   * Enabling switches to active mode and replaces websiteSessions with the persisted map;
   * disabling only clears the flag and leaves the map as it was.
   */
  override fun setTestMode(enabled: Boolean) {
    this.setVisitSessionActive(enabled)

    if (enabled) {
      websiteSessions = locator.preferences.getVisitSessions()
    }
  }

  internal fun setVisitSessionActive(active: Boolean) {
    this.visitSessionActive = active
  }

  internal fun setDeviceId(deviceId: DeviceId?) {
    this.deviceId = deviceId
  }

  internal fun setFallbackDeviceId(fallbackDeviceId: DeviceId?) {
    this.fallbackDeviceId = fallbackDeviceId
  }

  override fun getVisitSession(websiteId: WebsiteId): VisitSession? = websiteSessions[websiteId]

  public companion object {
    public lateinit var instance: AppState

    /**
     * Only the first call builds the instance; later calls keep the original context and locator
     * and update only the session timeout.
     */
    public fun initialize(context: Context, sessionTimeout: Int, locator: ServiceLocator): AppState =
        if (!::instance.isInitialized) AppInfoProvider(context, sessionTimeout, locator).also {
          instance = it
        } else instance.also { it.setSessionTimeout(sessionTimeout) }
  }
}
