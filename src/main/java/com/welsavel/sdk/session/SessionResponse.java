package com.welsavel.sdk.session;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.welsavel.sdk.WelsavelSdk;
import com.welsavel.sdk.network.response.SdkAbsGsonResponse;
import com.welsavel.sdk.utility.AbsGsonTypeAdapter;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.lang.reflect.Type;

/**
 * SessionResponse: Parses a response for requesting a session.
 *
 */
public class SessionResponse extends SdkAbsGsonResponse {
    /**
     * Key to retrieve {@link com.welsavel.sdk.session.SessionResponse SessionResponse} CSRFToken from a response.
     */
    public static final String TOKEN_KEY = "CSRFToken";
    /**
     * Key for retrieving JSESSIONID from headers.
     */
    public static final String JSESSIONID_KEY = "JSESSIONID";

    /**
     * Default empty string, not null: without a JSESSIONID cookie, getSessionCookie returns "" and
     * the manager ignores it as empty.
     */
    private String sessionCookie = "";
    private String csrfToken = "";

    /**
     * Returns the CsrfToken received as a response.
     *
     * @return String.
     */
    public String getCsrfToken() {
        return csrfToken;
    }

    void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    /**
     * Handles a incoming cookie and save it.
     *
     * @param anctSession String.
     */
    @Override
    public void onHandleIncomingCookie(String anctSession) {
        super.onHandleIncomingCookie(anctSession);
        WelsavelSdk.getLogger().d("SessionResponse", "Got back JSESSIONID.");
        // The session id comes from the cookie header, not the body; the type adapter below fills
        // only the CSRF token.
        sessionCookie = anctSession;
    }

    /**
     * Returns the session cookie value.
     *
     * @return String.
     */
    public String getSessionCookie() {
        return sessionCookie;
    }

    /**
     * Used to tell Gson how to convert the data to and from an instance of this type.
     */
    static class SessionResponseTypeAdapter extends AbsGsonTypeAdapter {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeResponse(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeResponse((SessionResponse) src, typeOfSrc, context);
        }

        /**
         * Provides a means of de-serializing the response object directly without the need for
         * casting package-private return type (i.e.: Object) to a {@link com.welsavel.sdk.session.SessionResponse
         * SessionResponse} explicitly.
         *
         * @return A {@link com.welsavel.sdk.session.SessionResponse SessionResponse} instance of the JSON.
         * @throws com.google.gson.JsonParseException if json is not in the expected format of typeOfT
         */
        public SessionResponse deserializeResponse(JsonElement json, Type typeOfT,
                                                   JsonDeserializationContext context) throws JsonParseException {
            JsonObject jobj = json.getAsJsonObject();

            SessionResponse response = new SessionResponse();

            String token = GsonParserUtils.getAsString(jobj, TOKEN_KEY);
            // The value is stored as given; if the key is missing, whatever getAsString returns
            // replaces the "" default.
            response.setCsrfToken(token);

            return response;
        }

        /**
         * Provides a means of serializing the response object directly without the need for
         * casting the argument from Object explicitly.
         *
         * @return A {@link com.google.gson.JsonElement JsonElement} holding the CSRF token.
         */
        public JsonElement serializeResponse(SessionResponse src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jobj = new JsonObject();
            // Writes only the CSRF token; the session cookie is not part of the JSON and is not
            // restored by deserializeResponse.
            jobj.addProperty(TOKEN_KEY, src.getCsrfToken());

            return jobj;
        }
    }
}
