/*
 * Models an errors reply that holds no fields. Its nested Builder has an empty constructor, and
 * build returns a fresh Errors.
 */
package com.obreria.android.rest.models.paypal;

@SuppressWarnings({"unused", "WeakerAccess"}) public class Errors {

        /**
         * @see Errors#Errors()
         */
        public static class Builder {

                public Builder() {

                }


                public Errors build() {
                        return new Errors();
                }
        }


}
