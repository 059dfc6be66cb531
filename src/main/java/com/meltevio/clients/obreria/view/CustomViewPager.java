/*
 * Lets a zoomed ImageViewTouch child keep horizontal drags while its image still extends more than
 * 2 px past the side being dragged toward; otherwise the ViewPager's normal check decides.
 */
package com.meltevio.clients.obreria.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CustomViewPager extends ViewPager
{
	public CustomViewPager(Context context)
	{
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override 
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if(v instanceof ImageViewTouch)
        {
            // Let the zoomed image pan horizontally before the pager takes over
            float[] matrixValues = new float[9];
            ((ImageViewTouch)v).getImageMatrix().getValues(matrixValues);
            
            // Translation below -2 means content is hidden off the left edge, so a rightward drag
            // (dx > 0) pans the image.
            if(matrixValues[Matrix.MTRANS_X] < -2 && dx > 0)
            	return true;
            else
            {
            	float scaledWidth = ((ImageViewTouch)v).getWidth() * ((ImageViewTouch)v).getScale();
            	
            	// Example: width 400 at scale 2 gives 800; at translation -300, -300 - (400 - 800)
            	// = 100 > 2, so a leftward drag still pans the image.
            	if(dx < 0 && 2 < (matrixValues[Matrix.MTRANS_X] - (((ImageViewTouch)v).getWidth() - scaledWidth)))
            		return true;
            }
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
