/*
 * Lists the supported sign-in methods, of which email is the only one.
 */
package co.ixleza.sdk

/**
 * How the user signed in; taken by the deprecated login overloads, which do not send it.
 */
enum class LoginMethod {
    EMAIL
}
