/*
 * Shows a caller-chosen layout and theme as an explanatory screen, then reports the user's choice
 * as an activity result. onCreate reads the serialized settings object from the nested "bundle"
 * extra, applies its style and layout, and wires the two buttons. OK returns RESULT_OK, which
 * makes the launching activity request the permission; skip returns RESULT_CANCELED. A missing or
 * wrongly typed object finishes at once with RESULT_CANCELED.
 */
package com.pritevan.feature.notification.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUIObject

/**
 * This activity is responsible for showing an educational UI to your users with the custom graphics and information text.
 *
 * Two mandatory buttons must have specific IDs in all layouts: btn_skip and btn_ok.
 */

class NotificationPermissionEducationUIActivity : AppCompatActivity() {
    private var educationalUIObject: NotificationPermissionEducationalUIObject? = null
    lateinit var btnSkip: Button
    lateinit var btnOk: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent?.extras?.getBundle("bundle")
        bundle?.let {
            // API 33 and above use the type-checked overload; older versions cast with as?, so a
            // wrong type becomes null rather than throwing.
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

        // finish() does not leave onCreate; the null-safe let below is what skips the layout
        // setup.
        if (educationalUIObject == null) {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }

        educationalUIObject?.let {
            // The theme is set before setContentView so it applies to the inflated views.
            setTheme(it.styleId)
            setContentView(it.layoutId)

            // The layout must define Buttons with ids btn_ok and btn_skip.
            btnOk = findViewById(R.id.btn_ok)
            btnSkip = findViewById(R.id.btn_skip)

            setupButtonListeners()
        }
        // Zero animation resources turn off the enter transition, as in onPause for the exit.
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    private fun setupButtonListeners() {
        btnSkip.setOnClickListener {
            onSkipClicked(it)
        }

        btnOk.setOnClickListener {
            onOkClicked(it)
        }
    }

    private fun onSkipClicked(view: View) {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    private fun onOkClicked(view: View) {
        setResult(RESULT_OK, Intent())
        finish()
    }
}
