// Stand-in for the EZ App framework's drawer layout: measures exactly even when its parent does not.
package com.nestorledon.ezapp.base.widgets;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class AdjustedDrawerLayout extends DrawerLayout {
    public AdjustedDrawerLayout(Context context) {
        super(context);
    }

    public AdjustedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
