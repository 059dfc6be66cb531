// Stand-in for the EZ App framework's base of navigable views that are plain views.
package com.nestorledon.ezapp.base.widgets;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class NavigableViewViewBase extends LinearLayout implements NavigableView {
    public NavigableViewViewBase(Context context) {
        super(context);
    }
}
