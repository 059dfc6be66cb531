// Stand-in for the EZ App framework's base of navigable screens (support-library fragments).
package com.nestorledon.ezapp;

import android.support.v4.app.Fragment;

import com.nestorledon.ezapp.base.widgets.NavigableView;

public abstract class FragmentBase extends Fragment implements NavigableView {
    protected String title;
}
