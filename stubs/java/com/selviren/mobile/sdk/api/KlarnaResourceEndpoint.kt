// Stand-in for the payments SDK's resource endpoint that its views load from.
package com.selviren.mobile.sdk.api

class KlarnaResourceEndpoint(val name: String)
