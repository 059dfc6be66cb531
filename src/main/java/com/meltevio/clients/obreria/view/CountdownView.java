package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meltevio.clients.obreria.model.Offer;

import java.util.Locale;

/**
 * Counts down to a coupon's next moment (its start, its expiry or the end of its activation),
 * showing the time left as days, hours, minutes and seconds, and tells the listener when it
 * reaches zero. Setting up a new countdown stops the previous one.
 */
public class CountdownView extends TextView {
	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public interface CountdownListener {
		public void onCountdownFinished(Offer offer);
	}

	private CountDownTimer timer;
	private CountdownListener listener;
	private Offer offer;
	private final Runnable finishNow = new Runnable() {
		public void run() {
			finish();
		}
	};

	public CountdownView(Context context) {
		super(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCountdownListener(CountdownListener listener) {
		this.listener = listener;
	}

	/**
	 * A time of zero or less shows zero and reports the end at once.
	 */
	public void setUpCountdownTimer(long millisInFuture, Offer offer) {
		stopTimer();
		this.offer = offer;
		if (millisInFuture <= 0) {
			showTime(0);
			post(finishNow);
			return;
		}
		showTime(millisInFuture);
		timer = new CountDownTimer(millisInFuture, SECOND) {
			@Override
			public void onTick(long millisUntilFinished) {
				showTime(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				timer = null;
				showTime(0);
				finish();
			}
		};
		timer.start();
	}

	public void stopTimer() {
		removeCallbacks(finishNow);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void finish() {
		if (listener != null) {
			listener.onCountdownFinished(offer);
		}
	}

	private void showTime(long millis) {
		long days = millis / DAY;
		long hours = (millis % DAY) / HOUR;
		long minutes = (millis % HOUR) / MINUTE;
		long seconds = (millis % MINUTE) / SECOND;
		if (days > 0) {
			setText(String.format(Locale.US, "%d days %02d:%02d:%02d", days, hours, minutes, seconds));
		} else {
			setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}
}
