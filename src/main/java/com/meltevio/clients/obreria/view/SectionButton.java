/*
 * Two-segment toggle: a left and a right Button inflated from section_button, where exactly one
 * segment shows the pressed look at a time. pressLeftSection and pressRightSection swap the
 * background drawables and text colours and record the choice in rightPressed, which
 * isLeftSectionPressed reports. Pressing only changes appearance; callers attach the click
 * listeners and call the press methods themselves.
 */
package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltevio.clients.obreria.R;

public class SectionButton extends LinearLayout 
{
	private static final int LEFT_NORMAL_STATE_RES = R.drawable.left_section_btn_xml;
	private static final int LEFT_PRESSED_STATE_RES = R.drawable.left_section_btn_pressed;
	private static final int RIGHT_NORMAL_STATE_RES = R.drawable.right_section_btn_xml;
	private static final int RIGHT_PRESSED_STATE_RES = R.drawable.right_section_btn_pressed;
	
	private Button leftButton;
	private Button rightButton;
	private boolean rightPressed;
	
	public SectionButton(Context context)
	{
		super(context);
		initWithContext(context);
	}
	
	public SectionButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWithContext(context);
	}
	
	private void initWithContext(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.section_button, this, true);
		
		leftButton = (Button)v.findViewById(R.id.left_section_button);
		rightButton = (Button)v.findViewById(R.id.right_section_button);

		// Starts with the left segment selected, so isLeftSectionPressed returns true until
		// pressRightSection runs.
		pressLeftSection();
	}
	
	public void pressLeftSection()
	{
		leftButton.setBackgroundResource(LEFT_PRESSED_STATE_RES);
		leftButton.setTextColor(Color.WHITE);
		rightButton.setBackgroundResource(RIGHT_NORMAL_STATE_RES);
		rightButton.setTextColor(getContext().getResources().getColor(R.color.ncoupon_header_color));
		
		rightPressed = false;
	}
	
	public void pressRightSection()
	{
		rightButton.setBackgroundResource(RIGHT_PRESSED_STATE_RES);
		rightButton.setTextColor(Color.WHITE);
		leftButton.setBackgroundResource(LEFT_NORMAL_STATE_RES);
		leftButton.setTextColor(getContext().getResources().getColor(R.color.ncoupon_header_color));
		
		rightPressed = true;
	}
	
	public boolean isLeftSectionPressed()
	{
		return rightPressed != true;
	}
	
	/**
	 * The listeners are set directly on the inner buttons and do not change the pressed state. A
	 * listener must call a press method itself to move the highlight.
	 */
	public void setSectionClickListeners(OnClickListener leftListener, OnClickListener rightListener)
	{
		leftButton.setOnClickListener(leftListener);
		rightButton.setOnClickListener(rightListener);
	}
}
