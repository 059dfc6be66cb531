/*
 * Launches the card scanner for a result and turns its outcome into analytics events and one
 * emission on CardScanningObservable. onCreate warms up the scanner, builds an AnalyticsManager
 * from the session_id extra, and starts KlarnaCardScanActivity with its own extras plus the
 * companion's apiKey. onActivityResult maps the result code to an event, emits a card or null, and
 * finishes.
 */
package com.selviren.mobile.sdk.core.natives.cardscan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.getbouncer.cardscan.base.ScanBaseActivity
import com.selviren.mobile.sdk.shared.analytics.AnalyticsContext
import com.selviren.mobile.sdk.shared.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.shared.analytics.AnalyticsManager
import com.selviren.mobile.sdk.shared.analytics.factory.AnalyticsEventFactory
import com.selviren.mobile.sdk.shared.analytics.model.AnalyticsEvent

class KlarnaCardScanStartActivity : Activity() {

    /**
     * Created in onCreate. While it is null, logAnalyticEvent skips logging without error.
     */
    var analyticsManager: AnalyticsManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        warmUp(this)

        val sessionId = intent.getStringExtra("session_id")
        analyticsManager =
            AnalyticsManager(null, AnalyticsContext.create(null, sessionId))

        val callingActivityIntent = Intent(this, KlarnaCardScanActivity::class.java)

        intent?.let {
            callingActivityIntent.putExtras(it)
        }
        // The value is whatever the companion holds when onCreate runs, and it is null unless set
        // earlier.
        callingActivityIntent.putExtra("apiKey", apiKey)

        startActivityForResult(
            callingActivityIntent,
            REQUEST_CODE,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored and do not finish this activity.
        if (isScanResult(requestCode)) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A null card, from missing data or a blank number, still reaches emit, so
                    // listeners receive null and no analytics event is logged.
                    val creditCard = creditCardFromResult(data)
                    if (creditCard != null) {
                        if (!creditCard.cardNumber.isNullOrBlank()) {
                            logAnalyticEvent(
                                AnalyticsEventFactory.create(null, AnalyticsEventType.Key.CARD_SCANNING_SUCCESS),
                            )
                        }

                        // Expiry counts as detected only when both month and year are non-blank.
                        // Each of the two events is logged independently of the other.
                        if (!creditCard.expiryYear.isNullOrBlank() && !creditCard.expiryMonth.isNullOrBlank()) {
                            logAnalyticEvent(
                                AnalyticsEventFactory.create(null, AnalyticsEventType.Key.CARD_SCANNING_EXPIRATION_DETECTED),
                            )
                        }
                    }
                    CardScanningObservable.instance.emit(creditCard)
                }
                Activity.RESULT_CANCELED -> {
                    logAnalyticEvent(AnalyticsEventFactory.create(null, AnalyticsEventType.Key.CARD_SCANNING_CLOSED_BY_USER))
                    CardScanningObservable.instance.emit(null)
                }
                // camera permission was rejected
                51000 -> {
                    logAnalyticEvent(
                        AnalyticsEventFactory.create(null, AnalyticsEventType.Key.CARD_SCANNING_PERMISSION_REJECTED),
                    )
                    CardScanningObservable.instance.emit(null)
                }
                else -> {
                    // Any other result code emits null without logging, so listeners get exactly
                    // one emission per handled result.
                    CardScanningObservable.instance.emit(null)
                }
            }

            finish()
        }
    }

    /**
     * Returns null when the intent is null or the card number is blank. Month and year are passed
     * through as read, so either may be null.
     */
    private fun creditCardFromResult(intent: Intent?): KlarnaCreditCard? {
        var creditCard: KlarnaCreditCard? = null
        if (intent != null) {
            val cardNumber = intent.getStringExtra(
                "cardNumber",
            )
            val expiryMonth = intent.getStringExtra(
                "expiryMonth",
            )
            val expiryYear = intent.getStringExtra(
                "expiryYear",
            )

            if (!cardNumber.isNullOrBlank()) {
                creditCard = KlarnaCreditCard(cardNumber, expiryMonth, expiryYear, null)
            }
        }
        return creditCard
    }

    private fun logAnalyticEvent(event: AnalyticsEvent.Builder) {
        analyticsManager?.logEvent(event)
    }

    companion object {

        private const val REQUEST_CODE = 51234
        var apiKey: String? = null

        /**
         * Because it lives in the companion, it can be called before this activity exists, and
         * onCreate calls it again on every start.
         */
        fun warmUp(context: Context) {
            ScanBaseActivity.warmUp(context)
        }

        private fun isScanResult(requestCode: Int) = requestCode == REQUEST_CODE
    }
}
