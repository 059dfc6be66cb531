/*
 * Collects the fields and breadcrumb lists of one tracking event in a Bundle-backed builder and
 * turns them into a Gson JsonObject when built. Callers chain addEventField and addBreadcrumbEntry
 * on a Builder, then call build, which makes the TrackingEvent constructor read the bundle once
 * through toJsonObject. Because the builder keeps everything in a single Bundle and is Parcelable,
 * it can travel in an Intent and be rebuilt before build is called. Every read and write of the
 * bundle holds a lock on it.
 */
package com.welsavel.sdk.metrics.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welsavel.sdk.utility.GsonParserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracking event model whose fields and breadcrumb lists are collected by a builder and
 * turned into a JSON object for sending.
 */
public class TrackingEvent {

    /**
     * Built once from the builder; later builder changes do not reach it, since toJsonObject
     * creates a new object and new string lists each time.
     */
    private JsonObject outgoingEvent;

    protected TrackingEvent(Builder builder) {
        outgoingEvent = builder.toJsonObject();
    }

    public JsonObject getOutgoingTrackingEvent() {
        return outgoingEvent;
    }

    public static class Builder
            extends TrackingEventBuilderBase<Builder, TrackingEvent>
            implements Parcelable {
        public Builder() {
        }

        @Override
        protected TrackingEvent newInstance() {
            return new TrackingEvent(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeToParcelImpl(dest, flags);
        }

        protected Builder(Parcel in) {
            super(in);
        }

        /**
         * Recreates a builder from the bundle written by writeToParcel, so a Builder array can be
         * passed as an Intent extra.
         */
        public static final Parcelable.Creator<Builder> CREATOR
                = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            public Builder fromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return arrayOf(size);
            }

            public Builder[] arrayOf(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * TrackingEventBuilderBase is meant to provide the serialization and API methods to a subclass
     * that should call newInstance() to create the most derived encapsulation type.
     */
    public static abstract class TrackingEventBuilderBase<T extends TrackingEventBuilderBase<?,?>, C extends TrackingEvent> {
        /**
         * Holds plain fields as String values and breadcrumbs as ArrayList<String> values, keyed
         * by name; the bundle is also the lock for every access.
         */
        private final Bundle bundle;

        protected TrackingEventBuilderBase(Parcel p) {
            bundle = p.readBundle();
        }

        protected TrackingEventBuilderBase() {
            bundle = new Bundle();
        }

        protected void writeToParcelImpl(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        /**
         * Null or empty keys are ignored, a null value is stored as an empty string, and a
         * repeated key replaces the earlier value. The cast to T returns the subclass type so
         * calls can be chained.
         */
        public T addEventField(String keyName, String value) {
            if (!TextUtils.isEmpty(keyName)) {
                synchronized (bundle) {
                    bundle.putString(keyName, value == null ? "" : value);
                }
            }
            return (T) this;
        }

        /**
         * Called only while holding the bundle lock; on first use of a key it creates an empty
         * list and puts it in the bundle.
         */
        private ArrayList<String> getOrCreateBreadcrumbs(String keyName) {
            ArrayList<String> breadcrumbs = bundle.getStringArrayList(keyName);
            if (breadcrumbs == null) {
                breadcrumbs = new ArrayList<>();
                bundle.putStringArrayList(keyName, breadcrumbs);
            }
            return breadcrumbs;
        }

        /**
         * A null or empty array adds nothing; otherwise the entries are copied into a new list for
         * the list overload, so ("path", "a", "b") appends a then b. A single string argument
         * resolves to the String overload instead.
         */
        public T addBreadcrumbEntry(String keyName, String... breadcrumbs) {
            if (breadcrumbs == null || breadcrumbs.length <= 0) {
                return (T) this;
            }

            addBreadcrumbEntry(keyName, new ArrayList<String>(Arrays.asList(breadcrumbs)));
            return (T) this;
        }

        /**
         * A null entry is appended as given, but toStringList drops it when the JSON is made.
         */
        public T addBreadcrumbEntry(String keyName, String breadcrumbEntry) {
            if (!TextUtils.isEmpty(keyName)) {
                synchronized (bundle) {
                    getOrCreateBreadcrumbs(keyName).add(breadcrumbEntry);
                }
            }
            return (T) this;
        }

        public T addBreadcrumbEntry(String keyName, ArrayList<String> breadcrumbEntries) {
            if (!TextUtils.isEmpty(keyName)) {
                synchronized (bundle) {
                    // A null or empty list leaves the bundle untouched, so no empty breadcrumb key
                    // is created.
                    if (breadcrumbEntries != null && breadcrumbEntries.size() > 0) {
                        getOrCreateBreadcrumbs(keyName).addAll(breadcrumbEntries);
                    }
                }
            }
            return (T) this;
        }

        /**
         * String values become string properties, ArrayList values go through toStringList and
         * GsonParserUtils.listToJsonElement and are left out if that returns null, and other types
         * are skipped. For example, eventType=click plus path=[a, b] yields the properties
         * eventType and path.
         */
        protected JsonObject toJsonObject() {
            JsonObject jsonObject = new JsonObject();
            synchronized (bundle) {
                for (String key : bundle.keySet()) {
                    Object o = bundle.get(key);
                    if (o instanceof String) {
                        jsonObject.addProperty(key, (String) o);
                    } else if (o instanceof ArrayList) {
                        JsonElement jsonElement = GsonParserUtils.listToJsonElement(toStringList((ArrayList) o));
                        if (jsonElement != null) {
                            jsonObject.add(key, jsonElement);
                        }
                    }
                }
            }
            return jsonObject;
        }

        private List<String> toStringList(ArrayList list) {
            List<String> stringList = new ArrayList<>();
            if (list == null || list.size() <= 0) {
                return stringList;
            }

            for (Object o : list) {
                // Non-String elements, including nulls, are dropped.
                if (o instanceof String) {
                    stringList.add((String) o);
                }
            }
            return stringList;
        }

        public final TrackingEvent build() {
            return newInstance();
        }

        protected abstract C newInstance();
    }
}
