/*
 * Collects app-wide analytics by registering itself for activity lifecycle callbacks when the
 * application is created. When an activity starts, it can start device data collection and, if
 * app-level collection is on, register sensors and battery receivers, which are released again
 * when the activity stops. Activities with no fragments are recorded as screens: resume fills a
 * shared FormSession with a new id, start time, name and device details and posts it, and pause
 * adds stop and submission fields and posts again. Activities with fragments are handed to
 * FragmentAnalytics. The session, timestamps and flags live in AnalyticsConstants, so resume must
 * run before pause for a screen's timing to be right.
 */
package com.jalvafen.api.analytics

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jalvafen.api.analytics.AnalyticsConstants.isActivityPaused
import com.jalvafen.api.analytics.AnalyticsConstants.collectAnalyticsAppLevel
import com.jalvafen.api.analytics.AnalyticsConstants.collectAnalyticsScreenLevel
import com.jalvafen.api.analytics.AnalyticsConstants.collectDeviceDataForSession
import com.jalvafen.api.analytics.AnalyticsConstants.formSession
import com.jalvafen.api.analytics.AnalyticsConstants.formSessionId
import com.jalvafen.api.analytics.AnalyticsConstants.screenName
import com.jalvafen.api.analytics.AnalyticsConstants.screenStartTimestamp
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.network.PostData
import com.jalvafen.api.analytics.utils.TimeUtils.currentTime
import com.jalvafen.api.analytics.utils.TimeUtils.getTimeDiff
import com.jalvafen.api.analytics.utils.Utils
import com.jalvafen.api.analytics.utils.Utils.UUID
import com.jalvafen.api.analytics.utils.Utils.addOrientationSession
import com.jalvafen.api.analytics.utils.Utils.addSensorData
import com.jalvafen.api.analytics.utils.Utils.isDeviceRooted
import com.jalvafen.api.analytics.utils.Utils.logException
import com.jalvafen.api.analytics.utils.Utils.postPayload

open class AnalyticsApplication : Application(), Application.ActivityLifecycleCallbacks {
    override fun onCreate() {
        super.onCreate()
        // The flag is set before callbacks are registered, so the first onActivityStarted runs
        // DeviceDataCollector.
        collectDeviceDataForSession = true
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * Set only in onActivityCreated, so it holds the most recently created activity rather than
     * the resumed one. It is read by onConfigurationChanged.
     */
    var currentActivity: Activity? = null
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        // Errors from the collectors are logged and not rethrown, so a failure here does not stop
        // the activity from starting.
        try {
            if (collectDeviceDataForSession) {
                DeviceDataCollector(this).startDeviceDataCollection()
            }
            // With app-level collection off, the application removes itself as a listener, so
            // later resume, pause and stop callbacks no longer reach it.
            if (!collectAnalyticsAppLevel) {
                unregisterActivityLifecycleCallbacks(this)
            } else {
                SensorData.getSensorDataObj(activity).registerAllSensors()
                BatteryDataCollector.registerAllReceivers(activity)
            }
        } catch (e: Exception) {
            logException(this.javaClass.simpleName, e)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Every activity is assumed to be a FragmentActivity. Any other activity throws
        // ClassCastException here.
        val mActivity = activity as FragmentActivity
        val fragmentManager = mActivity.supportFragmentManager
        // The screen path is taken only for an activity with no fragments and with screen-level
        // collection on. Every other case goes to FragmentAnalytics.
        if (fragmentManager.fragments.size == 0 && collectAnalyticsScreenLevel) {
            // A new id on every resume makes each visible period its own screen session.
            formSessionId = UUID
            screenStartTimestamp = currentTime
            screenName = mActivity.localClassName
            // An existing session object is reused and its fields are overwritten, not rebuilt.
            formSession = formSession ?: FormSession()
            BatteryDataCollector(activity).collectBatteryInformation()
            Utils.addOrientationSession(formSession, activity)
            addSensorData(formSession!!, activity)
            formSession!!._rooted = isDeviceRooted()
            formSession!!.screen_start_timestamp = screenStartTimestamp
            formSession!!.screen_name = screenName
            PostData(postPayload, activity)
            // The first child of the content frame is the view the activity passed to
            // setContentView, and AnalyticsCollector is built on it.
            val actInstance = activity.findViewById<ViewGroup>(
                android.R.id.content
            )
            val ac = AnalyticsCollector(actInstance.getChildAt(0), activity)
        } else {
            // Only the fragment path clears this flag, while pause always sets it.
            isActivityPaused = false
            val fc = FragmentAnalytics(activity)
            fc.registerFragmentCallbacks(fragmentManager)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        // This uses the same test as resume, so it completes the record begun there with the
        // screenStartTimestamp set on resume.
        if (fragmentManager.fragments.size == 0 && collectAnalyticsScreenLevel) {
            formSession = formSession ?: FormSession()
            AnalyticsCollector(this).submitInputSession()
            formSession!!.screen_name = screenName
            formSession!!.submission_type = "Tapped"
            formSession!!.submission_timestamp = currentTime
            formSession!!.screen_stop_timestamp = currentTime
            formSession!!.screen_start_timestamp = screenStartTimestamp
            // Total time runs from the resume timestamp to the submission timestamp set just
            // above.
            formSession!!.ms_screen_total_time = getTimeDiff(
                screenStartTimestamp,
                formSession!!.submission_timestamp
            )
            PostData(postPayload, activity)
        } else if (fragmentManager.fragments.size == 0) {
            collectAnalyticsScreenLevel = true
        }
        isActivityPaused = true
    }

    override fun onActivityStopped(activity: Activity) {
        // This pairs with the registration in onActivityStarted.
        SensorData.getSensorDataObj(activity).unRegisterAllSensors()
        BatteryDataCollector.unRegisterReceivers(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    /**
     * Adds an orientation entry to the current session for the last created activity. Nothing is
     * added before any activity exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            addOrientationSession(formSession, currentActivity)
        }
    }
}
