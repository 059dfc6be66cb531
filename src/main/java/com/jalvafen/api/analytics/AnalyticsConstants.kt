/*
 * Holds the analytics module's shared state as one process-wide singleton: fixed listener-name and
 * interaction-label strings, plus mutable session ids, the current form session, collection
 * switches and an error-log map. Other classes read and write these fields directly, as
 * BatteryDataCollector does with batteryDataCollectionFlag and formSession.
 */
package com.jalvafen.api.analytics

import com.jalvafen.api.analytics.model.AnalyticsErrorLog
import com.jalvafen.api.analytics.model.DeviceData
import com.jalvafen.api.analytics.model.FormSession
import java.util.Hashtable

object AnalyticsConstants {

 const val  TAG = "Analytics"

 const val   LISTENER_CLICK = "mOnClickListener"
 const val   LISTENER_TOUCH = "mOnTouchListener"
 const val   LISTENER_FOCUS_CHANGE = "mOnFocusChangeListener"
 const val   LISTENER_DATE_CHANGE = "mOnDateChangeListener"
 const val   LISTENER_DELEGATE = "mDelegate"
 var isActivityPaused : Boolean = false


 var deviceData: DeviceData?  = null
 /**
  * Starts null; BatteryDataCollector dereferences it with !!, so it must be set before battery
  * collection runs while the flag is on.
  */
 var formSession: FormSession?  = null
 var formSessionId: String? = null
 var sessionId: String? = null
 var collectionUrl: String?  = null
 var merchantId: Int?  = 0
 var collectDeviceDataForSession: Boolean  = false


 var collectAnalyticsScreenLevel: Boolean = true
 var collectAnalyticsAppLevel: Boolean = true
 /**
  * When false, collectBatteryInformation returns before touching formSession.
  */
 var batteryDataCollectionFlag: Boolean = true


 const val FOCUS_BY_TAB = "Tabbed"
 const val FOCUS_BY_TAP = "Tapped"
 const val FORM_SUBMIT_BY_ENTER = "Enter"
 /**
  * Shares the value "Tapped" with FOCUS_BY_TAP, so the string alone does not tell the two apart.
  */
 const val FORM_SUBMIT_BY_TAP = "Tapped"
 var screenName: String? = null
 var analyticsLog: Hashtable<String,AnalyticsErrorLog> ?  = Hashtable()
 var environment: Int ? = 0
 var screenStartTimestamp: Long ?= 0
 var deviceDataCollectionStatus: DeviceDataCollector.CollectionStatus ?= DeviceDataCollector.CollectionStatus.NOT_STARTED


}
