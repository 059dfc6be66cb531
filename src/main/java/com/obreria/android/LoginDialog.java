/*
 * Shows a full-screen, untitled prompt that offers sign-in, account creation or postponing, and
 * waits for the account layer to report a user. In onCreate the fragment registers a local
 * receiver for the API_USER_SET action. When that broadcast arrives, receiverAction may post the
 * onSignIn callback to the main thread, then unregisters the receiver and dismisses the dialog.
 * The allowCommit flag is false from onSaveInstanceState until the next onResume, and a broadcast
 * arriving in that window drops the callback.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obreria.android.custom.FancyButton;
import com.obreria.android.utilities.AccountManager;

import timber.log.Timber;

public class LoginDialog extends DialogFragment {
	String title;
	String message;

	/**
	 * Set through setOnSignIn and posted at most once by receiverAction; the do-it-later button
	 * clears it, so a broadcast arriving later only closes the dialog.
	 */
	Runnable onSignIn;

	/**
	 * True from onCreate or onResume until onSaveInstanceState clears it; receiverAction reads it
	 * through allowCommit().
	 */
	private boolean allowCommit;

	BroadcastReceiver accountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			receiverAction();
		}
	};

	public static LoginDialog newInstance() {
		LoginDialog fragment = new LoginDialog();
		// STYLE_NO_TITLE with the full-screen theme makes the prompt fill the window without a
		// title bar.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		allowCommit = true;
		registerReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_empty, container, false);
		getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));

		FancyButton buttonSignIn = (FancyButton) view.findViewById(R.id.buttonSignIn);
		FancyButton buttonCreateAccount = (FancyButton) view.findViewById(R.id.buttonCreateAccount);
		final TextView doItLater = (TextView) view.findViewById(R.id.doItLaterButton);
		doItLater.setPaintFlags(doItLater.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



		buttonSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sign-in and registration close the dialog before handing off to AccountManager,
				// but the receiver is not removed here, so the broadcast from a finished sign-in
				// can still reach receiverAction.
				dismissDialog();
				AccountManager.getInstance().showJasLoginUI(false);
			}
		});

		buttonCreateAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				AccountManager.getInstance().showJasRegistrationUI();
			}
		});

		doItLater.setVisibility(View.VISIBLE);
		doItLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
				onSignIn = null; // don't fire this even if running in the background!
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Undoes the black bar set in onCreateView: WelcomeActivity keeps black, and any other
		// host gets primaryGreen.
		if (getActivity() instanceof WelcomeActivity) {
			getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
		} else {
			getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.primaryGreen));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		allowCommit = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		allowCommit = true;
		super.onResume();
	}

	public boolean allowCommit() {
		return allowCommit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOnSignIn(Runnable onSignIn) {
		this.onSignIn = onSignIn;
	}

	public void receiverAction() {
		if(AccountManager.getInstance().isSignedIn()) {
			// When the flag is false the callback is discarded, not deferred: the receiver is
			// removed below either way, so no later broadcast retries it.
			if (onSignIn != null && allowCommit()) {
				new Handler(Looper.getMainLooper()).post(onSignIn);
			}
		}

		// Runs whether or not a user is signed in, so the dialog reacts to one broadcast only.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
		dismissDialog();

	}

	public void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("API_USER_SET");

		// Removing first keeps a repeated call from adding the receiver twice;
		// LocalBroadcastManager ignores removal of a receiver it does not hold.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(accountReceiver);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(accountReceiver, filter);
	}

	public void dismissDialog() {
		// dismiss throws IllegalStateException after the host has saved its state; catching and
		// logging it keeps click and broadcast handlers from crashing.
		try {
			dismiss();
		} catch (IllegalStateException e) {
			Timber.e(e);
		}
	}
}
