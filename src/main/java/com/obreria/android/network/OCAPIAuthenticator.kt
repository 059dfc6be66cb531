package com.obreria.android.network

import com.obreria.android.utilities.OCAPIManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

private const val AUTH_HEADER_KEY = "Authorization"

class OCAPIAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // If the access token from last authentication is identical from the current one, we're in a conflict
        val ocapiAccessToken = OCAPIManager.getInstance().getAccessToken()
        // A request that already failed with the current token will not be retried with it again,
        // avoiding an endless loop.
        if (ocapiAccessToken.isNullOrEmpty().not()) {
            val token = "Bearer $ocapiAccessToken"
            val currentToken = response.request.header(AUTH_HEADER_KEY)
            if (currentToken != null && currentToken == token) {
                return null
            }
        }

        // Ask for a new access token to OCAPI and retry the request with it
        val newAccessToken = OCAPIManager.getInstance().refreshToken()
        // Returning null makes OkHttp hand the 401 response back to the caller.
        if (newAccessToken.isNullOrEmpty()) {
            // We couldn't retrieve a valid access token, so let the service fail as it is naturally.
            return null
        }

        // The retried request keeps everything but the Authorization header, which is replaced.
        val builder = response.request.newBuilder()
        builder.header(AUTH_HEADER_KEY, "Bearer $newAccessToken")
        return builder.build()
    }
}
