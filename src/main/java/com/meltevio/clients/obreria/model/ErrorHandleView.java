/*
 * Builds the one-button alert in the constructor and exposes it in the public dialog field; the
 * title and the fallback message come from string resources.
 */
package com.meltevio.clients.obreria.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meltevio.clients.obreria.R;

/**
 * The connection-problem alert shown when data could not be loaded. A null message shows the
 * default text; the listener, which may be null, runs when the alert is confirmed. Callers show
 * dialog themselves.
 */
public class ErrorHandleView {
	public AlertDialog dialog;

	public ErrorHandleView(Context context, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so back and outside taps do nothing and only Ok closes it; AlertDialog
		// buttons dismiss on click even when the listener is null.
		builder.setTitle(context.getString(R.string.conn_problems))
				.setMessage(message != null ? message : context.getString(R.string.general_error_connection_bad))
				.setCancelable(false)
				.setPositiveButton("Ok", listener);
		dialog = builder.create();
	}
}
