/*
 * Maps an OCAPI error body of the form {"fault": {...}} through Gson. The outer Fault holds one
 * ActualFault, which holds a message, a type and one Argument with extension-point and status
 * details. Every member only stores or returns its field.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.JsonElement;

/**
 * A Object class representing fault object returned by OCAPI.
 */
public class Fault {

    /**
     * Unannotated, so the JSON key must be exactly "fault". It stays null when a response has no
     * fault.
     */
    private ActualFault fault;

    public ActualFault getFault() {
        return fault;
    }

    public void setFault(ActualFault fault) {
        this.fault = fault;
    }

    public class ActualFault {

        /**
         * A single object under "arguments", not a list.
         */
        private Argument arguments;
        private String message;
        private String type;

        public Argument getArguments() {
            return arguments;
        }

        public void setArguments(Argument arguments) {
            this.arguments = arguments;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    public class Argument {

        /**
         * These four fields have no annotations, so the JSON keys must match the camelCase field
         * names exactly.
         */
        private String extensionPoint;
        private String statusCode;
        /**
         * Kept as a raw JsonElement, so any JSON shape (object, array or primitive) is accepted.
         * The caller must check its kind before reading it.
         */
        private JsonElement statusDetails;
        private String statusMessage;

        public String getExtensionPoint() {
            return extensionPoint;
        }

        public void setExtensionPoint(String extensionPoint) {
            this.extensionPoint = extensionPoint;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public JsonElement getStatusDetails() {
            return statusDetails;
        }

        public void setStatusDetails(JsonElement statusDetails) {
            this.statusDetails = statusDetails;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
        }

    }

}
