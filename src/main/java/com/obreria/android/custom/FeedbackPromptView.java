/*
 * A prompt row that shows a question with a negative and a positive button. Outside the layout
 * editor it fills its texts from FeedbackManager's current prompt when inflation finishes. Each
 * tap is handed to FeedbackManager together with this view. showFeedbackForm opens the feedback
 * form with the given answer and the matched rules, then calls dismissPrompt a second later, which
 * slides and fades the row out and detaches it from its parent. getView and getAltView inflate the
 * two layouts whose root is this class.
 */
package com.obreria.android.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obreria.android.FeedbackFragment;
import com.obreria.android.R;
import com.obreria.android.rest.models.FeedbackPrompt;
import com.obreria.android.utilities.FeedbackManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;

public class FeedbackPromptView extends LinearLayout
{
	/**
	 * Assigned in onFinishInflate; showPrompt uses them, so it must not run before inflation
	 * finishes.
	 */
	private TextView textViewPrompt;
	private TextView buttonNegativeText;
	private TextView buttonPositiveText;

	public FeedbackPromptView(
			final Context context)
	{
		super(context);
	}

	public FeedbackPromptView(
			final Context context,
			final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FeedbackPromptView(
			final Context context,
			final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		textViewPrompt = (TextView) findViewById(R.id.textViewPrompt);
		textViewPrompt.setTypeface(FontFactory.getInstance().getAvenirNextRegular());

		FrameLayout buttonNegative = (FrameLayout) findViewById(R.id.buttonNegative);
		buttonNegativeText = (TextView) findViewById(R.id.buttonNegativeText);

		FrameLayout buttonPositive = (FrameLayout) findViewById(R.id.buttonPositive);
		buttonPositiveText = (TextView) findViewById(R.id.buttonPositiveText);

		buttonNegativeText.setTypeface(FontFactory.getInstance().getAvenirNextBold());
		buttonPositiveText.setTypeface(FontFactory.getInstance().getAvenirNextBold());

		// The layout editor skips the FeedbackManager lookup, so its preview shows the layout's
		// own texts.
		if (!isInEditMode())
		{
			showPrompt(FeedbackManager.getInstance().getPrompt());
		}

		// Kept so the anonymous listeners pass this view rather than themselves.
		final FeedbackPromptView self = this;

		buttonNegative.setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(
							final View v)
					{
						FeedbackManager.getInstance().negativeButtonPressed(self);
					}
				});

		buttonPositive.setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(
							final View v)
					{
						FeedbackManager.getInstance().positiveButtonPressed(self);
					}
				});
	}

	public void showPrompt(
			final FeedbackPrompt prompt)
	{
		// A null prompt leaves the texts unchanged.
		if (prompt != null)
		{
			textViewPrompt.setText(prompt.getPrompt());
			buttonNegativeText.setText(prompt.getNegative());
			buttonPositiveText.setText(prompt.getPositive());
		}
	}

	public void showFeedbackForm(
			final String response)
	{
		// Show feedback form.
		FeedbackFragment feedbackFragment = new FeedbackFragment();
        // Both values are set before the fragment is added, so they are in place when its submit
        // handler reads them.
        feedbackFragment.response = response;
        feedbackFragment.rulesMatched = FeedbackManager.getInstance().getFeedbackRulesMatched();
		NavigationManager
				.getInstance()
				.add(
						feedbackFragment);

		// Dismiss prompt after a slight delay.
		new Handler().postDelayed(
				new Runnable()
				{
					public void run()
					{
						dismissPrompt();
					}
				},
				1000);
	}

	public void showRateDialog()
	{
		// Only "Rate Now" has an action; the other two buttons pass null listeners and just close
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, would you mind taking a moment to rate it? It won't take more than a minute. Thank you for your support!")
				.setPositiveButton(
						"Rate Now",
						new DialogInterface.OnClickListener()
						{
							public void onClick(
									DialogInterface dialog,
									int id)
							{
                                try
                                {
                                    // If no app can open the store link, the exception is caught
                                    // and the dialog simply closes.
                                    getContext().startActivity(
                                            new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=com.meltevio.clients.obreria")));
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    // No app on this device handles market: links.
                                }
							}
						})
				.setNegativeButton(
						"No, Thanks",
						null)
				.setNeutralButton(
						"Later",
						null);
		builder.create().show();
	}

	public void dismissPrompt()
	{
		// Fades from full to zero opacity while sliding right by the view's own width, all over
		// 500 ms; a 1080-pixel-wide row ends 1080 pixels to the right. Fill-after holds that final
		// state until the view is removed.
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setFillAfter(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, getWidth(), 0, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);

		// false lets each child keep its own interpolator instead of sharing one from the set.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOutAnimation);
		animation.addAnimation(translateAnimation);
		animation.setDuration(500);

		final FeedbackPromptView self = this;

		animation.setAnimationListener(
				new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(
							Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(
							Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(
							Animation animation)
					{
						// Removal is posted to the parent, so it happens after the animation
						// callback returns rather than during it.
						final ViewGroup parent = ((ViewGroup)FeedbackPromptView.this.getParent());
						parent.post(
								new Runnable()
								{
									public void run()
									{
										parent.removeView(self);
									}
								});
					}
				});

		startAnimation(animation);
	}

	public static View getView(Context context)
	{
		// With a null parent, the root gets no layout params from a parent.
		return LayoutInflater.from(context).inflate(R.layout.list_item_feedback_prompt, null);
	}

	public static View getAltView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.list_item_feedback_prompt_alt, null);
	}
}
