/*
 * Holds the analytics payload: device data, form session, merchant id and session id.
 */
package com.jalvafen.api.analytics.model

internal data class PostPayLoad(var device_data: DeviceData? = null,
                                var form_data: FormSession = FormSession(),
                                var merchant_id: Int? = 0,
                                var session_id: String? = null)
