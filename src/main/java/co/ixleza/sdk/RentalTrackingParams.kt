/*
 * Turns rental details, account data and car or hotel requests into string maps of tracking keys.
 * The detail, account, car, hotel and option builders each return a fresh map that callers can
 * merge. The car and hotel builders hand locations to private helpers and render timestamps as
 * US-style date text. The two booking builders instead gather upper-case keys, including date
 * parts from dateParams, and collapse them into one key=value string under the single key
 * cart:token. No state is kept between calls.
 */
package co.ixleza.sdk

import co.ixleza.sdk.rental.base.CarRentalRequest
import co.ixleza.sdk.rental.base.HotelRentalRequest
import co.ixleza.sdk.rental.base.RentalAccount
import co.ixleza.sdk.rental.base.RentalDetails
import co.ixleza.sdk.rental.base.RentalLocation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RentalTrackingParams {

    fun detailsParams(details: RentalDetails): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        // The flag is always written, as "true" or "false", so the key exists even when no
        // ancillary items are chosen.
        if (details.ancillaryItems) {
            params["cart:ancillaryitems"] = true.toString()
        } else {
            params["cart:ancillaryitems"] = false.toString()
        }
        params["cart:step"] = details.stepNumber.toString()
        params["page:url"] = details.url.toString()

        // Optional fields add their key only when present, so consumers must expect the key to be
        // missing.
        if (details.title != null) {
            params["page:title"] = details.title.toString()
        }
        if (details.travelersCount != null) {
            params["traveler:number"] = details.travelersCount.toString()
        }
        return params
    }

    fun accountParams(account: RentalAccount): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["cart:accounttype"] = account.accountType.identifier

        if (account.age != null) {
            params["age"] = account.age.toString()
        }
        params["traveler:countryofresidence"] = account.countryOfResidence

        if (account.affiliateNumber != null) {
            params["cart:affiliatecd"] = account.affiliateNumber.toString()
        }
        return params
    }

    fun carRentalParams(request: CarRentalRequest): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        if (request.code != null) {
            params["cart:carcode"] = request.code.toString()
        }

        // Timestamps are read as epoch milliseconds and formatted in the default time zone, giving
        // text such as "Tue, Mar 05, 3:07 PM".
        params["pickup:date"] =
            SimpleDateFormat("E, MMM dd, h:mm a", Locale.US).format(Date(request.startTimestamp.toLong()))
        params["dropoff:date"] =
            SimpleDateFormat("E, MMM dd, h:mm a", Locale.US).format(Date(request.endTimestamp.toLong()))
        params["cart:pickuptimestamp"] = request.startTimestamp.toLong().toString()
        params["cart:returntimestamp"] = request.endTimestamp.toLong().toString()

        // Each location is optional, and pickup and drop-off use distinct keys, so merging both
        // maps below never overwrites an entry.
        val pickupLocationParams = request.startLocation?.let {
            locationParams(it, true)
        }

        val dropoffLocationParams = request.dropOffLocation?.let {
            locationParams(it, false)
        }

        pickupLocationParams?.let {
            params.putAll(it)
        }
        dropoffLocationParams?.let {
            params.putAll(it)
        }

        return params
    }

    fun hotelRentalParams(request: HotelRentalRequest): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["start:date"] =
            SimpleDateFormat("E, MMM dd, h:mm a", Locale.US).format(Date(request.startTimestamp.toLong()))
        params["end:date"] =
            SimpleDateFormat("E, MMM dd, h:mm a", Locale.US).format(Date(request.endTimestamp.toLong()))
        // These keys store the timestamps multiplied by 1000, while the date text above formats
        // the unscaled values.
        params["cart:starttimestamp"] = (request.startTimestamp * 1000).toString()
        params["cart:endtimestamp"] = (request.endTimestamp.toLong() * 1000).toString()

        val locationParams = request.rentalLocation?.let {
            rentalLocationParams(it)
        }

        locationParams?.let {
            params.putAll(it)
        }
        return params
    }

    /**
     * Chooses pickup or return keys by isPickup, so one location type serves both ends of a car
     * rental.
     */
    private fun locationParams(
        location: RentalLocation,
        isPickup: Boolean
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        if (isPickup) {
            params["cart:pickup_location_cd"] = location.code
            params["pickup:location"] = location.title
        } else {
            params["cart:return_location_cd"] = location.code
            params["dropoff:location"] = location.title
        }
        return params
    }

    private fun rentalLocationParams(location: RentalLocation): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["cart:rental_location_cd"] = location.code
        params["rental:location"] = location.title
        return params
    }

    fun optionParams(options: List<String>): HashMap<String, String> {
        // Both keys carry the same comma-joined list; an empty list stores empty strings under
        // both.
        val joined = options.joinToString(separator = ",")
        return hashMapOf<String, String>().apply {
            this["item:id"] = joined
            this["items:ids"] = joined
        }
    }

    /**
     * Splits a date into prefixed parts in the default time zone; for day 5 of March at 00:07 with
     * prefix PICKUP it yields PICKUP_DAY 5, PICKUP_MONTH 2 because Calendar months start at 0,
     * PICKUP_MINUTE 07, PICKUP_HOUR 12 and PICKUP_AM_PM AM.
     */
    fun dateParams(date: Date, prefix: String): HashMap<String, String> {
        val calendar = Calendar.getInstance()
        calendar.time = date
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        val minute = "%02d".format(calendar.get(Calendar.MINUTE))
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        // AM or PM is decided from the 24-hour value before conversion: 13 becomes 1 PM, 12 stays
        // 12 PM and 0 becomes 12 AM.
        val amPm = if (hour >= 12) "PM" else "AM"

        // 12-hour format adjustment
        hour = when {
            hour > 12 -> hour - 12
            hour == 0 -> 12
            else -> hour
        }

        return hashMapOf<String, String>().apply {
            this["${prefix}_DAY"] = day.toString()
            this["${prefix}_MONTH"] = month.toString()
            this["${prefix}_YEAR"] = year.toString()
            this["${prefix}_MINUTE"] = minute
            this["${prefix}_HOUR"] = hour.toString()
            this["${prefix}_AM_PM"] = amPm
        }
    }

    fun carRentalBookingParams(
        oneWay: Boolean? = null,
        details: RentalDetails,
        account: RentalAccount,
        request: CarRentalRequest
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["DEFAULT_OPTIONS"] = "true"

        // Only an explicit true sets this to "true"; null and false both give "false".
        if (oneWay == true) {
            params["RENTAL_ONEWAY"] = "true"
        } else {
            params["RENTAL_ONEWAY"] = "false"
        }
        // This key is always written; with no start location the safe call's toString() stores the
        // text "null".
        params["PICKUP_LOCATION_CODE"] = request.startLocation?.code.toString()
        request.dropOffLocation?.let {
            params["RETURN_LOCATION_CODE"] = it.code
        }

        params["BUSINESS_LEISURE"] = account.accountType.identifier
        params["AGE"] = account.age.toString()

        request.code?.let {
            params["CAR_GROUP_CODE"] = it
        }
        params["COUNTRY_OF_RESIDENCE_CODE"] = account.countryOfResidence

        account.affiliateNumber?.let {
            params["AWD_NUMBER"] = it
        }
        params["STEP_CODE"] = details.stepNumber.toString()
        params["STEP_CODE"] = details.stepNumber.toString()

        // The PICKUP and RETURN prefixes keep the two date maps from overwriting each other when
        // merged.
        val pickupDateParams = dateParams(Date(request.startTimestamp.toLong()), "PICKUP")
        val returnDateParams = dateParams(Date(request.endTimestamp.toLong()), "RETURN")

        params.putAll(pickupDateParams)
        params.putAll(returnDateParams)

        // Pairs are joined without URL encoding, in the HashMap's iteration order, which is not
        // fixed; callers receive only this string.
        val paramString = params.entries.map { "${it.key}=${it.value}" }.joinToString("&")
        return hashMapOf<String, String>().apply {
            this["cart:token"] = paramString
        }
    }

    /**
     * Builds the hotel counterpart of the car token; ROOMS_COUNT and RENTAL_LOCATION_CODE appear
     * only when supplied, and the dates use START and END prefixes.
     */
    fun hotelBookingParams(
        details: RentalDetails,
        account: RentalAccount,
        request: HotelRentalRequest,
        roomsCount: Int? = null
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["DEFAULT_OPTIONS"] = "true"
        params["BUSINESS_LEISURE"] = account.accountType.identifier
        params["AGE"] = account.age.toString()
        roomsCount?.let {
            params["ROOMS_COUNT"] = it.toString()
        }

        params["COUNTRY_OF_RESIDENCE_CODE"] = account.countryOfResidence

        account.affiliateNumber?.let {
            params["AWD_NUMBER"] = it
        }
        params["STEP_CODE"] = details.stepNumber.toString()

        request.rentalLocation?.let {
            params["RENTAL_LOCATION_CODE"] = it.code
        }

        val startParams = dateParams(Date(request.startTimestamp.toLong()), "START")
        val endParams = dateParams(Date(request.endTimestamp.toLong()), "END")

        params.putAll(startParams)
        params.putAll(endParams)

        val paramString = params.entries.map { "${it.key}=${it.value}" }.joinToString("&")
        return hashMapOf<String, String>().apply {
            this["cart:token"] = paramString
        }
    }
}
