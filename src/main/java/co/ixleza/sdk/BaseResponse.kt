package co.ixleza.sdk

/** Simple holder for codes to check them somewhere else */
data class BaseResponse<T>(
    val code: Int?,
    val response: T?
)
