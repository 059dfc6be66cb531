/*
 * Fits the Gson streamer to Ion's AsyncParser. parse collects the whole body as a string and hands
 * it to streamResponse. write does the reverse: it serializes the value with the same Gson and
 * writes the text.
 */
package com.welsavel.sdk.network.streamer;

import com.google.gson.Gson;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.TransformFuture;
import com.koushikdutta.async.parser.AsyncParser;
import com.koushikdutta.async.parser.StringParser;
import com.welsavel.sdk.network.model.SdkResponse;

/**
 * Lets Ion read a response body straight into the response class.
 *
 * @param <R> the response type
 */
public class SdkIonResponseStreamer<R extends SdkResponse> extends SdkAbsGsonResponseStreamer<R> implements AsyncParser<R> {

    public SdkIonResponseStreamer(Gson gson, Class<R> responseClass) {
        super(gson, responseClass);
    }

    @Override
    public Future<R> parse(DataEmitter emitter) {
        // The body is read fully as text before parsing starts. An exception thrown while parsing
        // inside transform fails the returned future instead of escaping.
        return new StringParser().parse(emitter).then(new TransformFuture<R, String>() {
            @Override
            protected void transform(String body) throws Exception {
                setComplete(streamResponse(body));
            }
        });
    }

    @Override
    public void write(DataSink sink, R value, CompletedCallback completed) {
        // Writing with getGson means values go out through the same adapters that read them back.
        new StringParser().write(sink, getGson().toJson(value), completed);
    }
}
