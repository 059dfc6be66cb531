// Stand-in for the EZ App framework's navigable view: an entry of the app's navigation (drawer item or screen).
package com.nestorledon.ezapp.base.widgets;

import android.content.Context;
import android.view.View;

public interface NavigableView {
    int getLayoutId();

    View inflate(Context context);

    String getTitle();

    int getIconId();

    void onActive();

    void onInactive();
}
