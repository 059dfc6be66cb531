package com.welsavel.sdk.concurrent;

import android.os.AsyncTask;

/**
 * The SDK's asynchronous task: Android's AsyncTask, whose executeOnExecutor lets the SDK run it on
 * its own prioritizing executor.
 */
public abstract class SdkAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
