package com.pritevan.feature.notification.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.databinding.ActivityEmptyBinding
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUIObject
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.ActivityUtils

/**
 * Activity that handles notification permission requests, including handling of educational UI and storing
 * the number of permission denials.
 */
internal class NotificationPermissionActivity : AppCompatActivity() {
    private var educationalUIObject: NotificationPermissionEducationalUIObject? = null
    lateinit var preferences: Preferences

    /**
     * Both launchers are registered as fields, during construction. AndroidX only accepts
     * registration before the activity reaches STARTED.
     */
    private val educationUiLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // OK from the educational screen leads to the real system permission request. Any
            // other result closes without asking.
            Activity.RESULT_OK -> {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }

            Activity.RESULT_CANCELED -> {
                finish()
            }

            else -> {
                finish()
            }
        }
    }

    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferences = Preferences(this)

        ActivityUtils.setStatusBarTransparent(this)

        val bundle = intent?.extras?.getBundle("bundle")
        bundle?.let {
            educationalUIObject =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    "notification_permission_educational_ui_object",
                    NotificationPermissionEducationalUIObject::class.java
                )
            } else {
                it.getSerializable(
                    "notification_permission_educational_ui_object"
                ) as? NotificationPermissionEducationalUIObject
            }
        }

        // Once two denials are stored, the activity closes without asking again. The counter never
        // goes past 2, so this check ends every later launch.
        if (preferences.getInt(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, 0) >= 2 ) {
            finish()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            finish()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            showEducationOrRequestPermission()
        } else if (educationalUIObject != null) {
            showEducationOrRequestPermission()
        } else {
            // With no rationale due and no educational UI, ask the system directly.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * This function is invoked after the user closes the requesting UI. If the updated permission is
     * still denied, the number of denials is stored in a preference file.
     *
     */
    private fun onPermissionResult(granted: Boolean) {
        if (!granted) {
            // Increments stop at 2, so the stored value stays in 0..2. A third denial leaves it at
            // 2.
            val currentCount = preferences.getInt(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, 0)
            if (currentCount + 1 <= 2) {
                preferences.put(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, currentCount + 1)
            }
        }
        // This runs on both grant and denial, so the configuration rechecks notification status
        // before the activity closes.
        CordialApiConfiguration.getInstance().checkNotificationStatus()
        finish()
    }

    /**
     * This function is invoked from the Activity's onCreate() when the permission is not granted and either
     * a rationale should be shown or an educational UI object was passed.
     *
     * The function decides whether to launch the educational UI, the system request (no educational UI
     * object) or nothing (skip functionality).
     */
    private fun showEducationOrRequestPermission() {
        if (educationalUIObject == null) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        educationalUIObject?.let {
            // Show the education UI only if it was not already shown,
            // unless isShowUntilAllowed option is set to true
            if (preferences.getBoolean(PreferenceKeys.IS_NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SHOWED, false) && !it.isShowUntilAllowed) {
                finish()
            } else {
                val intent = Intent(this, NotificationPermissionEducationUIActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("notification_permission_educational_ui_object", it)
                intent.putExtra("bundle", bundle)
                educationUiLauncher.launch(intent)
                // The flag is written right after launch, whatever the user then picks. A Skip
                // still counts as shown and, unless isShowUntilAllowed is set, blocks later
                // displays.
                preferences.put(PreferenceKeys.IS_NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SHOWED, true)
            }
        }
    }
}
