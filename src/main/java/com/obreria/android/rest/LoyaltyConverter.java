/*
 * A Retrofit converter factory for the loyalty services. Every answer goes through unwrap and is
 * then read as JSON by the shared Gson. Request bodies are passed to a standard Gson converter
 * built on the same Gson.
 */
package com.obreria.android.rest;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the loyalty services' answers. Their web services wrap the JSON in an XML element, e.g.
 * {@code <string xmlns="http://tempuri.org/">[{"StatusCode":0}]</string>}; the element is taken
 * off and its escaped text read as JSON. Plain JSON answers are read as they are, and request
 * bodies are written as JSON.
 */
public class LoyaltyConverter extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory jsonFactory;

    private LoyaltyConverter(Gson gson) {
        this.gson = gson;
        this.jsonFactory = GsonConverterFactory.create(gson);
    }

    public static LoyaltyConverter create(Gson gson) {
        return new LoyaltyConverter(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The whole body is read into a string before unwrapping; the finally block
                    // closes the body even when reading or parsing throws.
                    return gson.fromJson(unwrap(value.string()), type);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Example: "<?xml version=\"1.0\"?><string>[&quot;a&quot;]</string>" loses its declaration,
     * keeps the text between the first '>' and the last "</", and unescapes it to ["a"].
     */
    static String unwrap(String body) {
        String text = body.trim();
        if (!text.startsWith("<")) {
            return text;
        }
        if (text.startsWith("<?")) {
            text = text.substring(text.indexOf("?>") + 2).trim();
        }
        int start = text.indexOf('>');
        int end = text.lastIndexOf("</");
        if (start < 0 || end < start) {
            // A tag with no closing tag, such as "<string/>", gives an empty string, which Gson
            // reads as null.
            return "";
        }
        return text.substring(start + 1, end)
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&amp;", "&")
                .trim();
    }
}
