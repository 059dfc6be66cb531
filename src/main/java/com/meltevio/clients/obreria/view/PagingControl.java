/*
 * Compound view that inflates the paging_control layout into itself and exposes a text label plus
 * left and right buttons whose click listeners callers set. All three constructors run the same
 * inflation, so it works whether created in code or from XML.
 */
package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;

public class PagingControl extends RelativeLayout
{
	private TextView tvPaginationText;
	private View btnLeft;
	private View btnRight;
	
	public PagingControl(Context context) 
	{
		super(context);
		initWithContext(context);
	}
	
	public PagingControl(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initWithContext(context);
	}
	
	public PagingControl(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	private void initWithContext(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because the layout is attached to this RelativeLayout, the returned view is this control
		// itself, and the lookups below search its inflated children.
		View v = inflater.inflate(R.layout.paging_control, this, true);
		
		tvPaginationText = (TextView)v.findViewById(R.id.pagination_text);
		btnLeft = v.findViewById(R.id.pagination_left_btn);
		btnRight = v.findViewById(R.id.pagination_right_btn);
	}
	
	public void setText(String text) 
	{
		tvPaginationText.setText(text);
	}
	
	public void setRightButtonListener(OnClickListener listener)
	{
		btnRight.setOnClickListener(listener);
	}
	
	public void setLeftButtonListener(OnClickListener listener)
	{
		btnLeft.setOnClickListener(listener);
	}
}
