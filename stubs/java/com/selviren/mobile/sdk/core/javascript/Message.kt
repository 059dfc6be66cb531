// Stand-in for the payments SDK's message from a web view's script: an action and its parameters.
package com.selviren.mobile.sdk.core.javascript

internal class Message(val action: String?, val params: Map<String, String>?)
