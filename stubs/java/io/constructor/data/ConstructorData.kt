// Stand-in for the Constructor.io client's result wrapper: a value, an error, or nothing.
package io.constructor.data

sealed class ConstructorData<out V> {
    class Value<out V>(val value: V) : ConstructorData<V>()
    class Error(val throwable: Throwable) : ConstructorData<Nothing>()
    object Empty : ConstructorData<Nothing>()

    fun isEmpty() = this is Empty

    fun isError() = this is Error

    fun error(): Throwable? = (this as? Error)?.throwable

    fun get(): V = (this as? Value<V>)?.value ?: throw IllegalStateException("No value", error())

    fun onValue(handler: (V) -> Unit) {
        if (this is Value<V>) handler(value)
    }

    fun onError(handler: (Throwable) -> Unit) {
        if (this is Error) handler(throwable)
    }
}
