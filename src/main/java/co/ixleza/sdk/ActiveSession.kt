/*
 * Holds when a session started and, once known, when it ended.
 */
package co.ixleza.sdk

import java.util.Date

data class ActiveSession(val startedAt: Date, var endedAt: Date? = null)
