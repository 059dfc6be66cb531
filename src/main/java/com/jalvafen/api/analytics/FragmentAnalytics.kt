/*
 * Records screen-level analytics for each fragment of the given activity through FragmentManager
 * lifecycle callbacks. On resume it starts a screen session in the shared AnalyticsConstants
 * state, adds device details to the FormSession and passes Utils.postPayload to PostData. On pause
 * it stamps stop time and total duration and passes the payload again, using the start time the
 * last resume stored.
 */
package com.jalvafen.api.analytics

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvafen.api.analytics.AnalyticsConstants.collectAnalyticsScreenLevel
import com.jalvafen.api.analytics.AnalyticsConstants.formSession
import com.jalvafen.api.analytics.AnalyticsConstants.formSessionId
import com.jalvafen.api.analytics.AnalyticsConstants.isActivityPaused
import com.jalvafen.api.analytics.AnalyticsConstants.screenName
import com.jalvafen.api.analytics.AnalyticsConstants.screenStartTimestamp
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils

internal class FragmentAnalytics(private var activity: Activity) {

    /**
     * A single callback object is kept so that unregistering removes exactly the instance that was
     * registered.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fragmentManager, fragment)

            try {
                val view: View? = fragment.view
                // Fragments without a view are skipped.
                if (view != null && collectAnalyticsScreenLevel) {
                    formSessionId = Utils.getUUID()
                    screenStartTimestamp = TimeUtils.currentTime
                    screenName = fragment.javaClass.simpleName
                    // An existing session is reused, so fields not overwritten below keep values
                    // from earlier screens.
                    formSession = formSession ?: FormSession()
                    BatteryDataCollector(activity).collectBatteryInformation()
                    Utils.addOrientationSession(formSession, activity)
                    Utils.addSensorData(formSession!!, activity)
                    formSession!!._rooted = Utils.isDeviceRooted
                    formSession!!.screen_start_timestamp = screenStartTimestamp
                    formSession!!.screen_name = screenName
                    PostData(Utils.postPayload, activity)
                    // The null check makes the cast to Context below succeed.
                    if (fragment.context != null) {
                        AnalyticsCollector(view, fragment.context as Context)
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and swallowed, so the fragment lifecycle continues.
                Utils.logException(this.javaClass.simpleName, e)
            }

        }

        override fun onFragmentPaused(fragmentManager: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fragmentManager, f)
            // If the activity has been marked paused, the callbacks are removed during this pause,
            // but the current session is still closed below.
            if (isActivityPaused) {
                unRegisterFragmentCallbacks(fragmentManager)
            }
            if (collectAnalyticsScreenLevel) {
                formSession = formSession ?: FormSession()
                AnalyticsCollector(activity).submitInputSession()
                formSession!!.submission_type = "Tapped"
                formSession!!.submission_timestamp = TimeUtils.currentTime
                // The submission and stop times come from separate reads of TimeUtils.currentTime,
                // so they can differ slightly.
                formSession!!.screen_stop_timestamp = TimeUtils.currentTime
                formSession!!.screen_start_timestamp = screenStartTimestamp
                formSession!!.screen_name = screenName
                formSession!!.ms_screen_total_time = TimeUtils.getTimeDiff(screenStartTimestamp, formSession!!.submission_timestamp)
                PostData(Utils.postPayload, activity)
            }

            // Setting this back to true means turning collection off only lasts until the next
            // fragment pause.
            collectAnalyticsScreenLevel = true
        }
    }

    fun registerFragmentCallbacks(fragmentManager: FragmentManager) {
        // Passing false means fragments nested inside other fragments are not observed.
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    fun unRegisterFragmentCallbacks(fragmentManager: FragmentManager) {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // Clearing the flag stops the next pause after re-registration from unregistering straight
        // away.
        isActivityPaused = false
    }
}
