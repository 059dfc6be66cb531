/*
 * Holds the current and previous visit ids; isExpired treats ttl as seconds elapsed since
 * updatedAt.
 */
package co.ixleza.sdk

import java.util.Date
import java.util.concurrent.TimeUnit

data class VisitSession(val visitId: VisitId, val lastVisitId: VisitId?, var updatedAt: Date) {

    fun isExpired(ttl: Long): Boolean {
        return updatedAt.time + TimeUnit.SECONDS.toMillis(ttl) < Date().time
    }
}
