/*
 * Shows six vibration switches, one per event, plus a master "vibrate all" switch, and keeps each
 * switch matched to a boolean preference under its key. The view is inflated once in onCreate.
 * onCreateView loads every switch from preferences before it attaches any listener, so those first
 * loads write nothing back. A change to any single switch stores its own key, then recomputes the
 * master switch and VIBRATE_ALL from all six. A click on the master pushes its state onto all six,
 * which then drives their listeners. Destroying the fragment calls
 * NotificationsManager.updateDeviceInfo.
 */
package com.obreria.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obreria.android.databinding.FragmentVibrationSettingsBinding
import com.obreria.android.utilities.NotificationsManager
import com.obreria.android.utilities.PreferencesManager

/**
 * A [com.obreria.android.BaseFragment] subclass that lets the user toggle vibration settings.
 */
class VibrationSettingsFragment : BaseFragment() {

    /**
     * Set in onCreate, not onCreateView, so reading it before onCreate throws. Every call to
     * onCreateView returns this same binding's root.
     */
    lateinit var binding: FragmentVibrationSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        leftIcon = R.drawable.ic_back
        leftIconDescription = getString(R.string.back)
        title = getString(R.string.vibration_settings_label)
        hideMenu = true

        // Because the view is inflated here, onCreateView only sets up and returns binding.root
        // and does not use the inflater or container it is given.
        binding = FragmentVibrationSettingsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // checkAllVibrate sets the master switch from VIBRATE_ALL, treating a missing key as true,
        // and returns that same state.
        if (!checkAllVibrate()) {
            binding.switchVibrateAll.isChecked = false
        }

        // Set vibration switches according to the preferences
        binding.switchItemAddedToBag.isChecked =
            checkSetting("VIBRATE_ADD_ITEM")
        binding.switchItemAddedToSaved.isChecked =
            checkSetting("VIBRATE_ADD_ITEM_SAVED")
        binding.switchCouponAddedToBag.isChecked =
            checkSetting("VIBRATE_ADD_COUPON")
        binding.switchOrderUpdates.isChecked = checkSetting("VIBRATE_ORDER_TRAY")
        binding.switchWeeklyAd.isChecked = checkSetting("VIBRATE_WEEKLY_AD")
        binding.switchQuickCart.isChecked = checkSetting("VIBRATE_QUICK_CART")

        // Listen to changes in the switch states
        binding.switchVibrateAll.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_ALL", b)
        }

        // Clicking the "vibrate all" switch applies its state to every switch
        binding.switchVibrateAll.setOnClickListener {
            // Each child switch whose state changes fires its own listener. For example, turning
            // the master on with two children off: the first child set true calls
            // checkIfAllChecked while one child is still off, so master and VIBRATE_ALL briefly
            // become false. Once the last child is set true, both become true again.
            switchAllVibrate(binding.switchVibrateAll.isChecked, true)
        }

        // These listeners are attached only after every switch holds its stored state, so the
        // assignments above cause no preference writes. From here on, any change, by the user or
        // by code, stores the key and then recomputes the master switch.
        binding.switchItemAddedToBag.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_ADD_ITEM", b)
            checkIfAllChecked()
        }
        binding.switchItemAddedToSaved.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_ADD_ITEM_SAVED", b)
            checkIfAllChecked()
        }
        binding.switchCouponAddedToBag.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_ADD_COUPON", b)
            checkIfAllChecked()
        }
        binding.switchOrderUpdates.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_ORDER_TRAY", b)
            checkIfAllChecked()
        }
        binding.switchWeeklyAd.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_WEEKLY_AD", b)
            checkIfAllChecked()
        }
        binding.switchQuickCart.setOnCheckedChangeListener { _, b ->
            sendNotifyEvent("VIBRATE_QUICK_CART", b)
            checkIfAllChecked()
        }

        return binding.root
    }

    /**
     * Sets the master switch as a side effect. Nothing is written because no listener is attached
     * when onCreateView calls it.
     */
    private fun checkAllVibrate(): Boolean {
        binding.switchVibrateAll.isChecked =
            PreferencesManager.getInstance().getBoolean("VIBRATE_ALL", true)

        return binding.switchVibrateAll.isChecked
    }

    /*
    Returns a boolean using the preferences with key settingName
     */
    private fun checkSetting(settingName: String): Boolean {
        // A missing key counts as enabled, so a setting that was never stored shows as on.
        return PreferencesManager.getInstance().getBoolean(settingName, true)
    }

    /**
     * The master switch is on only when all six are on; any one off turns it off. Setting it from
     * code fires only its checked-change listener, which stores VIBRATE_ALL again, and not its
     * click listener, so the six switches are never cascaded from here.
     */
    private fun checkIfAllChecked() {
        if (binding.switchItemAddedToBag.isChecked && binding.switchItemAddedToSaved.isChecked && binding.switchCouponAddedToBag.isChecked && binding.switchOrderUpdates.isChecked && binding.switchWeeklyAd.isChecked && binding.switchQuickCart.isChecked) {
            PreferencesManager.getInstance().putBoolean("VIBRATE_ALL", true)
            binding.switchVibrateAll.isChecked = true
        } else {
            PreferencesManager.getInstance().putBoolean("VIBRATE_ALL", false)
            binding.switchVibrateAll.isChecked = false
        }
    }

    /**
     * With pressedByVibrateAll false, only the master switch is set. With true, b is also copied
     * to all six, and each one whose state changes fires its own listener.
     */
    private fun switchAllVibrate(b: Boolean, pressedByVibrateAll: Boolean = false) {
        binding.switchVibrateAll.isChecked = b
        if (pressedByVibrateAll) {
            binding.switchItemAddedToBag.isChecked = b
            binding.switchItemAddedToSaved.isChecked = b
            binding.switchCouponAddedToBag.isChecked = b
            binding.switchOrderUpdates.isChecked = b
            binding.switchWeeklyAd.isChecked = b
            binding.switchQuickCart.isChecked = b
        }
    }

    /*
    Update device info when fragment is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        // By the time this runs, every toggle has already been stored, because each listener
        // writes its key as soon as the switch changes.
        NotificationsManager.updateDeviceInfo()
    }

    /*
    Stores the changed setting in the preferences
     */
    private fun sendNotifyEvent(settingName: String, setting: Boolean) {
        // Writes on every single change, with no batching.
        PreferencesManager.getInstance().putBoolean(settingName, setting)
    }
}
