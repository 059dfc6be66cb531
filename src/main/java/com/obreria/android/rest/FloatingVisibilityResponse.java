/*
 * Reads an answer whose flag sits under a "response" key. The flag is a boxed Boolean, so a
 * missing key gives null rather than false.
 */
package com.obreria.android.rest;

public class FloatingVisibilityResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private Boolean isFloatingButtonOn;

        public Boolean getIsFloatingButtonOn() {
            return isFloatingButtonOn;
        }
    }
}
