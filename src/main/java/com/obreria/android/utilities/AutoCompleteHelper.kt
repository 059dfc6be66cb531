/*
 * Opens the Google Places autocomplete screen from a fragment and turns the chosen place into a
 * CustomerAddress. registerForPlaceSelection must create the launcher while the fragment is being
 * set up. launchPlaceSelection later initializes Places if needed and starts the fullscreen,
 * US-only flow with that launcher. The result callback maps the returned Place through
 * toCustomerAddress and passes it to onPlaceSelected; any non-OK result calls onCancelled.
 */
package com.obreria.android.utilities

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.obreria.android.rest.models.OCAPI.CustomerAddress

/**
 * AutoCompleteHelper file
 * Google Places Autocomplete Helper functions
 */

/**
 * Launch autocomplete fullscreen flow.
 */
fun Fragment?.launchPlaceSelection(startAutocomplete: ActivityResultLauncher<Intent>) {
    // A null or inactive fragment launches nothing and reports nothing, and requireContext below
    // relies on this check having passed.
    if (this != null && isFragmentActive()) {
        if (!Places.isInitialized()) {
            val context = requireContext().applicationContext
            Places.initialize(context, "YOUR_PLACES_API_KEY")
            Places.createClient(context)
        }

        // Use fields to define the data types to return, for autocomplete.
        val placeFields: List<Place.Field> =
            listOf(Place.Field.NAME, Place.Field.ID, Place.Field.ADDRESS_COMPONENTS)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields)
            .setCountries(listOf("US"))
            .build(requireContext())
        startAutocomplete.launch(intent)
    }
}

/**
 * Register fragment callback for AddressSelect Activity Result.
 */
fun Fragment.registerForPlaceSelection(
    onPlaceSelected: (CustomerAddress) -> Unit,
    onCancelled: () -> Unit
): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        when (result.resultCode) {
            // An OK result with no data intent calls neither callback.
            Activity.RESULT_OK -> {
                val data = result.data
                if (data != null) {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    onPlaceSelected(place.toCustomerAddress())
                }
            }
            else -> onCancelled()
        }
    }

/**
 * Receive Address result from Google Places Autocomplete
 * Address Fields:
 * * addressId: `id` field
 * * address1: `name` field
 * * postalCode, countryCode, stateCode, city: `addressComponents` field
 */
private fun Place.toCustomerAddress(): CustomerAddress {
    // Only the name, ID and address components were requested at launch, so these are the only
    // place fields read here.
    return CustomerAddress().also {
        val zipBuilder = StringBuilder()
        it.addressId = id
        it.address1 = name
        for (component in addressComponents?.asList() ?: listOf()) {

            // Only the first type of each component picks the target field, and components with
            // any other first type are ignored. Because postal_code is inserted at the front,
            // order does not matter: a suffix 1234 seen before code 94103 gives "-1234" and then
            // "94103-1234".
            when (component.types[0]) {
                "country" -> it.countryCode = component.shortName
                "administrative_area_level_1" -> it.stateCode = component.shortName
                "locality" -> it.city = component.name
                "postal_code" -> zipBuilder.insert(0, component.name)
                "postal_code_suffix" -> zipBuilder.append("-").append(component.name)
                else -> {
                }
            }
        }
        // This is empty when the place has no postal components.
        it.postalCode = zipBuilder.toString()
    }
}
