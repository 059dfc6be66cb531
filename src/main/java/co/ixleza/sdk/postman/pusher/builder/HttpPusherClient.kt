/*
 * Sends HTTP requests for the SDK on a background pool and turns each outcome caught inside the
 * request block into a BaseResponse of status code and body text. send issues a GET with SDK
 * version and platform headers; sendAsync POSTs a JSON body after configureConnection sets
 * timeouts and JSON headers. Both submit the work to the lazily created executor and then wait on
 * the future, so the caller's thread blocks until the request finishes. readBody chooses which
 * stream to read from the status code.
 */
package co.ixleza.sdk.postman.pusher.builder

import android.os.Build
import android.os.Build.VERSION_CODES
import co.ixleza.sdk.BaseResponse
import co.ixleza.sdk.HttpClient
import co.ixleza.sdk.SdkConstants
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class HttpPusherClient: HttpClient {


    /**
     * Created on first request; API 21 and up get a work-stealing pool, older devices a cached
     * thread pool.
     */
    private val executor: ExecutorService by lazy {
        when {
            Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP -> Executors.newWorkStealingPool()
            else -> Executors.newCachedThreadPool()
        }
    }

    override fun send(url: URL, sdkVersion: String): BaseResponse<String>? {
        val future = executor.submit(Callable {

            // Opening and instrumenting the connection sit outside the try, so an error here is
            // not turned into a SERVER_ERROR response but reaches the caller as an
            // ExecutionException from get().
            val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            val headersMap = HashMap<String, String>()
            headersMap["X-SDK-Version"] = sdkVersion
            headersMap["X-SDK-Platform"] = "android"

            for (head in headersMap.keys) {
                conn.setRequestProperty(head, headersMap[head])
            }

            var result: BaseResponse<String>

            try {
                conn.requestMethod = "GET"
                // Reading responseCode performs the request; any exception there or in readBody
                // becomes a SERVER_ERROR response carrying the exception message.
                result = BaseResponse(conn.responseCode, readBody(conn))
            } catch (e: Exception) {
                result = BaseResponse(SdkConstants.SERVER_ERROR, e.message)
            } finally {
                conn.disconnect()
            }
            result
        })

        return future?.get()
    }


    private fun configureConnection(conn: HttpURLConnection) {
        conn.connectTimeout = SdkConstants.CONNECT_TIMEOUT_MS
        conn.readTimeout = SdkConstants.READ_TIMEOUT_MS
        conn.doInput = true
        // doOutput must be set before the POST body can be written to outputStream.
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json; utf-8")
        conn.setRequestProperty("Accept", "application/json")
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun sendAsync(url: URL, jsonString: String): BaseResponse<String>? {
        val future = executor.submit(Callable {
            val client = this

            val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            var result: BaseResponse<String>
            try {
                conn.requestMethod = "POST"
                client.configureConnection(conn)
                //send body and connect
                val outputStream = conn.outputStream
                // use closes the output stream once the UTF-8 bytes are written, before the
                // response code is read.
                outputStream.use {
                    val input = jsonString.toByteArray(Charsets.UTF_8)
                    it.write(input, 0, input.size)
                }
                result = BaseResponse(conn.responseCode, readBody(conn))
            } catch (e: Exception) {
                result = BaseResponse(SdkConstants.SERVER_ERROR, e.message)
            } finally {
                conn.disconnect()
            }
            result
        })
        return future?.get()
    }


    @Throws(IOException::class)
    override fun readBody(httpURLConnection: HttpURLConnection): String {
        //read body
        val inputStream = if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
            httpURLConnection.inputStream
        } else {
            httpURLConnection.errorStream
        }
        // Only 200 reads inputStream; any other code, even 202 Accepted, reads errorStream, and
        // the whole body is decoded as UTF-8 text.
        return BufferedInputStream(inputStream).bufferedReader(StandardCharsets.UTF_8).use {
            it.readText()
        }
    }

    /**
     * For example, code 404 and message "Not Found" give "API exception occurred: 404 - Not
     * Found".
     */
    override fun formatError(code: Int, message: String): String {
        return "API exception occurred: $code - $message"
    }

}
