/*
 * Gathers battery and power readings into a BatterySession and appends it to
 * AnalyticsConstants.formSession. Most values come from the sticky ACTION_BATTERY_CHANGED intent
 * captured once at construction. Others come from live BatteryManager properties, PowerManager,
 * and a reflective call into PowerProfile. The companion object keeps one lazily created
 * BatteryInfoReceiver, registered for power connect/disconnect and battery low/okay broadcasts.
 * That same instance is later handed back to unregister.
 */
package com.jalvafen.api.analytics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi
import com.jalvafen.api.analytics.model.BatterySession
import com.jalvafen.api.analytics.model.FormSession
import com.jalvafen.api.analytics.utils.TimeUtils
import com.jalvafen.api.analytics.utils.Utils
import java.util.ArrayList

class BatteryDataCollector (context: Context) {
    var context: Context
    private lateinit var intent: Intent

    init {
        this.context = context
        // Passing a null receiver returns the current sticky intent without registering anything;
        // !! throws if none exists. Because this snapshot is never refreshed, every intent-based
        // getter reports the state at construction time.
        intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))!!
    }

    private val POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile"
    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager


    private fun getBatteryHealth(): String {
        // A missing extra gives the default -1, which falls through to "UNKNOWN"; the same default
        // pattern is used in the state and source lookups below.
        return when(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)){
            BatteryManager.BATTERY_HEALTH_COLD -> "COLD"
            BatteryManager.BATTERY_HEALTH_DEAD -> "DEAD"
            BatteryManager.BATTERY_HEALTH_GOOD -> "GOOD"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "OVERHEAT"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "OVER VOLTAGE"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "FAILED"
            else -> "UNKNOWN"
        }
    }

    private fun getBatteryState():String{
        return when(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)){
            BatteryManager.BATTERY_STATUS_CHARGING -> "CHARGING"
            BatteryManager.BATTERY_STATUS_FULL -> "FULL"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "DISCHARGING"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "NOT CHARGING"
            else -> "UNKNOWN"
        }
    }

    private fun getPowerSource():String{
        return when(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)){
            BatteryManager.BATTERY_PLUGGED_AC -> "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "WIRELESS"
            // A plugged value of 0 means no external source, so it is labelled as running on the
            // battery; a missing extra (-1) still gives "UNKNOWN".
            0 -> "DEVICE BATTERY"
            else -> "UNKNOWN"
        }
    }

    private fun getBatteryLevel():Float{
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // Divides the raw level by 100, not by EXTRA_SCALE: level 85 gives 0.85, and a missing
        // extra gives -0.01.
        return level.toFloat()/100
    }

    private fun getBatteryVoltage(): Int {
        return intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
    }

    private fun getBatteryTemperature(): Float {
        // The extra is in tenths of a degree, so 312 becomes 31.2; a missing extra gives 0.0.
        return (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toFloat()/10)
    }

    private fun getBatteryTechnology(): String? {
        return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
    }

    // PowerProfile is a hidden framework class, so it is reached through reflection
    private fun getBatteryCapacity(): Double {
        // Remains 0.0 if the class, constructor or method lookup or the invocation throws; the
        // exception is printed and not rethrown.
        var batteryCapacity : Double = 0.0
        try {
            val powerProfile: Any = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context::class.java).newInstance(context)
            batteryCapacity = Class.forName(POWER_PROFILE_CLASS)
                .getMethod("getAveragePower", java.lang.String::class.java)
                .invoke(powerProfile, "battery.capacity") as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return batteryCapacity
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getBatteryChargeTimeRemaining():Int{
        // Narrows the returned Long to Int.
        return batteryManager.computeChargeTimeRemaining().toInt()
    }

    private fun isBatterySaverMode(): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isPowerSaveMode
    }

    private fun getBatteryScale():Int{
        // Defaults to 1 when the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
    }

    //microamps
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getBatteryCurrent():Int {
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getBatteryChargeCounter():Int{
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
    }

    fun collectBatteryInformation() {
        // Returns when the flag is off.
        if(!AnalyticsConstants.batteryDataCollectionFlag){
            return
        }

        // Creates the list on the first call so the add at the end can use !!; the !! on
        // formSession throws if no session has been set.
        AnalyticsConstants.formSession!!.battery_sessions = AnalyticsConstants.formSession!!.battery_sessions ?: ArrayList()

        val battery_session = BatterySession()

        battery_session.battery_session_id = Utils.getUUID()
        battery_session.battery_timestamp = TimeUtils.getCurrentTime()
        battery_session.battery_health =  getBatteryHealth()
        battery_session.battery_level = getBatteryLevel()
        battery_session.battery_source = getPowerSource()
        battery_session.battery_technology = getBatteryTechnology()
        battery_session.battery_temperature_degrees_celsius = getBatteryTemperature()
        battery_session.battery_state = getBatteryState()
        battery_session.battery_voltage_millivolts = getBatteryVoltage()
        battery_session.battery_capacity_milliamp_hour = getBatteryCapacity()
        battery_session.battery_scale = getBatteryScale()

        // Matches the P requirement on getBatteryChargeTimeRemaining; on older versions the field
        // keeps its BatterySession default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            battery_session.battery_charge_time_remaining_ms = getBatteryChargeTimeRemaining()
        }

        battery_session._battery_saver_mode = isBatterySaverMode()

        battery_session.battery_property_current_now_microamps = getBatteryCurrent()
        battery_session.battery_property_charge_counter_microamp_hour =getBatteryChargeCounter()

        // Each call appends a new entry, so repeated calls accumulate readings in the same
        // session.
        AnalyticsConstants.formSession!!.battery_sessions!!.add(battery_session)
    }

    companion object {

        /**
         * Shared by every caller of the companion methods; being public, it can also be replaced
         * from outside.
         */
        var batteryInfoReceiver : BatteryInfoReceiver?= null
        /**
         * Creates the receiver on first access and then keeps returning that same object, which
         * lets unregisterReceiver match the one that was registered.
         */
        private val batteryReceiver get():BatteryInfoReceiver{
            if(batteryInfoReceiver == null){
                batteryInfoReceiver = BatteryInfoReceiver()
            }
            return batteryInfoReceiver!!
        }

        fun registerAllReceivers(context: Context) {

            val batteryFilter = IntentFilter()
                .apply {
                    addAction(Intent.ACTION_POWER_CONNECTED)
                    addAction(Intent.ACTION_POWER_DISCONNECTED)
                    addAction(Intent.ACTION_BATTERY_LOW)
                    addAction(Intent.ACTION_BATTERY_OKAY)
                }
            context.registerReceiver(batteryReceiver, batteryFilter)
        }

        fun unRegisterReceivers(context: Context) {
            // Unregistering a receiver that is not currently registered throws
            // IllegalArgumentException, so this must follow registerAllReceivers.
            context.unregisterReceiver(batteryReceiver)
        }
    }
}
