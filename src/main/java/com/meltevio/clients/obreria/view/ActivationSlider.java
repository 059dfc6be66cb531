/*
 * A swipe-to-activate control: a SeekBar from the inflated activation_slider layout with a label
 * over it. Moving the thumb hides the label; releasing it at the maximum reports the current offer
 * to the listener, and releasing it anywhere else snaps it back to 0 and shows the label again.
 */
package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.model.Offer;

public class ActivationSlider extends FrameLayout implements SeekBar.OnSeekBarChangeListener{
	private TextView sliderLabel;
	private SeekBar slider;
	private ImageView activationBtn;
	private boolean isDragging;
	private ActivationSliderListener listener;
	private Offer offer;
	
	public interface ActivationSliderListener {
		public void onActivated(Offer offer);
	}
	
	public ActivationSlider(Context context) {
		super(context);
		initWithContext(context);
	}

	public ActivationSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public ActivationSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	private void initWithContext(Context context) {
		// attachToRoot is true, so v is this FrameLayout and the lookups below search its new
		// children.
		View v = LayoutInflater.from(context).inflate(R.layout.activation_slider, this, true);
		slider = (SeekBar)v.findViewById(R.id.slider);
		slider.setThumbOffset(2);
		slider.setOnSeekBarChangeListener(this);
		sliderLabel = (TextView)v.findViewById(R.id.slider_label);
	}
	
	public void setActivationListener(ActivationSliderListener listener) {
		this.listener = listener;
	}
	
	public void setOffer(Offer offer) {
		this.offer = offer;
	}
	
	public void reset() {
		// Order matters: setProgress(0) can fire onProgressChanged, which hides the label, so the
		// label is shown only afterwards.
		slider.setProgress(0);
		sliderLabel.setVisibility(VISIBLE);
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean isDragging) {
		sliderLabel.setVisibility(INVISIBLE);
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	/**
	 * A successful activation leaves the thumb at the maximum until the caller calls reset; with
	 * no listener set, even a full slide resets.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(listener != null && seekBar.getProgress() == seekBar.getMax()) {
			listener.onActivated(offer);
		}
		else {
			Log.d("seekbar", Integer.toString(seekBar.getProgress()));
			reset();
		}
	}
}
