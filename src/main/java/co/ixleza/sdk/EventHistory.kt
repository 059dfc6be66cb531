/*
 * Holds recent analytics events in two parts: one slot for the latest event whose id is "user",
 * and a rolling list of the newest other events. addEvent decides which part an event goes to.
 * getEvents returns the user event first, then the list from oldest to newest.
 */
package co.ixleza.sdk

import co.ixleza.sdk.models.event.AnalyticsEvent

class EventHistory(private val locator: ServiceLocator) : EventQueue {

    var recentEvents: MutableList<AnalyticsEvent> = mutableListOf()
    private var userEvent: AnalyticsEvent? = null

   override fun getCurrentEvent(): AnalyticsEvent? = userEvent

   override fun setCurrentEvent(value: AnalyticsEvent?) {
       userEvent = value
   }

    override fun getEvents(): List<AnalyticsEvent> = listOfNotNull(currentEvent) + recentEvents.toList()

    override fun addEvent(event: AnalyticsEvent) {
        if (event.id == "user") {
            currentEvent = event
            return
        }
        // The list is capped at 10: with 10 events already stored, adding an eleventh drops the
        // oldest at index 0 first, so the size stays 10.
        if (recentEvents.size > 9) recentEvents.removeAt(0)
        recentEvents.add(event)
    }

    override fun clear() {
        recentEvents.clear()
        currentEvent = null
    }


    companion object Provider {
        lateinit var instance: EventHistory

        /**
         * The locator is used only on the first call; later calls return the same shared instance
         * and ignore their argument.
         */
        fun getOrCreateInstance(locator: ServiceLocator): EventHistory {
            if (!this::instance.isInitialized)
                instance = EventHistory(locator)
            return instance
        }
    }
}
