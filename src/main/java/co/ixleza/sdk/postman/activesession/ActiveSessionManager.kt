package co.ixleza.sdk.postman.activesession

import co.ixleza.sdk.ActiveSession
import co.ixleza.sdk.ConditionalRunner
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.SyncStatusSource

import java.util.Date

/**
 * Active session manager
 */
public class ActiveSessionManager(private val locator: ServiceLocator) : SyncStatusSource {

  /**
   * Handlers are held only between observe and reset; while null, session ends are skipped.
   */
  private var startSessionHandler: ((ActiveSession) -> Unit)? = null
  private var endSessionHandler: ((ActiveSession) -> Unit)? = null

  private var session: ActiveSession? = null

  // region Utilities

  private fun endSessionIfInactive() {
    // A session is closed only when expiry fires and the app is still inactive, so a quick return
    // keeps it open.
    if (!locator.lifecycleObserver.isInForeground()) {
      session?.let { unwrappedSession ->
        ConditionalRunner.runIfNotNull(
            unwrappedSession,
            endSessionHandler
        ) { unwrappedSession, unwrappedEndSessionHandler ->
          unwrappedSession.endedAt = Date()
          // Cleared before the handler runs, so a handler that calls startSession can open a fresh
          // session.
          session = null

          unwrappedEndSessionHandler(unwrappedSession)
        }
      }
    }
  }

  private fun startSession() {
    // Guarding on a null session keeps repeated onActive calls from replacing the running session.
    if (locator.lifecycleObserver.isInForeground() && session == null) {
      val newSession = ActiveSession(Date())

      session = newSession

      // The session is stored even with no handler set, so getActiveSession still reports it.
      startSessionHandler?.invoke(newSession)
    }
  }

  // endregion

  // region SyncStatusSource overrides

  override fun getActiveSession(): ActiveSession? = session

  /**
   * Calling observe again replaces both handlers and registers another lifecycle observer.
   */
  override fun observe(
    startSessionHandler: (ActiveSession) -> Unit,
    endSessionHandler: (ActiveSession) -> Unit
  ) {
    this.startSessionHandler = startSessionHandler
    this.endSessionHandler = endSessionHandler

    // Start a session right away if the app is already active.
    startSession()

    locator.lifecycleObserver.registerCallbacks(
        {
          startSession()
        },
        {
          endSessionIfInactive()
        }
    )
  }

  /**
   * Drops the current session without calling the end handler, so no end event is sent for it.
   */
  override fun reset() {
    startSessionHandler = null
    endSessionHandler = null
    session = null
  }

  // endregion

  // region Static

  public companion object {
    public lateinit var instance: ActiveSessionManager

    /**
     * The first locator wins; later calls return the existing instance and ignore their argument.
     */
    public fun initialize(locator: ServiceLocator): ActiveSessionManager {
      if (!::instance.isInitialized) {
        instance = ActiveSessionManager(locator)
      }

      return instance
    }
  }

  // endregion
}
