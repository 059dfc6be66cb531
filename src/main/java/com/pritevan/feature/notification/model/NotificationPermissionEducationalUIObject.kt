package com.pritevan.feature.notification.model

import java.io.Serializable

/**
 * This class provides a way how to control educational UI for notification permission existing our of the box.
 *
 * [isShowUntilAllowed] = Set this to "true", and the educational UI will be displayed on every user launch attempt until the user grants the permission. Default is "false".
 *
 */
data class NotificationPermissionEducationalUIObject(
    val layoutId: Int,
    val styleId: Int,
    val isShowUntilAllowed: Boolean = false
): Serializable
