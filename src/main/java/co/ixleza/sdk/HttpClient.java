/*
 * Interface for posting a string payload to a URL, either directly or through sendAsync, which may
 * throw interrupt or execution exceptions. It also has helpers that read a connection body and
 * format an error.
 */
package co.ixleza.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public interface HttpClient {
    BaseResponse<String> send(URL url, String payload);

    BaseResponse<String> sendAsync(URL url, String payload) throws InterruptedException, ExecutionException;

    String readBody(HttpURLConnection connection) throws IOException;

    String formatError(int code, String message);
}
