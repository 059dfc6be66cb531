// Stand-in for the payments SDK's availability of a native feature, such as card scanning.
package com.selviren.mobile.sdk.core.util

internal class Availability(val value: String?)
