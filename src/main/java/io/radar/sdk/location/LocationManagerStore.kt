/*
 * Keeps two start flags in the shared preferences that BaseStore provides, so they outlive the
 * process; nothing is cached, so every read goes to preferences.
 */
package io.radar.sdk.location

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.core.content.edit

import io.radar.sdk.internal.store.BaseStore
import io.radar.shadow.javax.inject.Inject
import io.radar.shadow.javax.inject.Singleton

@Singleton
internal class LocationManagerStore @Inject constructor(context: Context) : BaseStore(context) {

  @VisibleForTesting
  internal companion object {
    internal const val KEY_STARTED = "has_started"

    internal const val KEY_HEARTBEAT_STARTED = "has_heartbeat_started"
  }

  /**
   * Reads false until a value is stored under KEY_STARTED; the edit block applies the write
   * asynchronously.
   */
  internal var hasStarted: Boolean
    get() = sharedPreferences.getBoolean(KEY_STARTED, false)
    set(started) {
      sharedPreferences.edit { putBoolean(KEY_STARTED, started) }
    }

  /**
   * Stored under its own key, so it changes independently of hasStarted.
   */
  internal var hasHeartbeatStarted: Boolean
    get() = sharedPreferences.getBoolean(KEY_HEARTBEAT_STARTED, false)
    set(started) {
      sharedPreferences.edit { putBoolean(KEY_HEARTBEAT_STARTED, started) }
    }
}
