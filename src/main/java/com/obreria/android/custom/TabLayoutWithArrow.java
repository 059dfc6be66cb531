/*
 * Replaces the tabs that TabLayout builds from a ViewPager with custom views holding the title and
 * an arrow. A tab listener then keeps the arrows in step with selection. Text colors set on the
 * layout are also copied onto these custom title views, which the standard tab styling does not
 * reach.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;

/**
 * TabLayout whose tabs show their title over an arrow; only the selected tab's arrow is shown.
 */
public class TabLayoutWithArrow extends TabLayout {

    public TabLayoutWithArrow(Context context) {
        super(context);
    }

    public TabLayoutWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Super creates the tabs from the pager's adapter, so the loop below must run after it.
        super.setupWithViewPager(viewPager);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            // Inflated with no parent; setCustomView places it in the tab.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_with_arrow, null);
            TextView tabTextView = tabView.findViewById(R.id.tabTextView);
            tabTextView.setText(tab.getText());
            if (getTabTextColors() != null) {
                tabTextView.setTextColor(getTabTextColors());
            }
            tab.setCustomView(tabView);
            // Sets the starting arrow, because the listener only reports later changes.
            showArrow(tab, tab.isSelected());
        }
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                showArrow(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                showArrow(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    public void setTabTextColors(@Nullable ColorStateList textColor) {
        // Applies the colors to tabs that already have a custom view; other tabs get them from
        // super alone.
        super.setTabTextColors(textColor);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.getCustomView() != null && textColor != null) {
                ((TextView) tab.getCustomView().findViewById(R.id.tabTextView)).setTextColor(textColor);
            }
        }
    }

    private void showArrow(@NonNull Tab tab, boolean show) {
        if (tab.getCustomView() != null) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift when
            // the selection changes.
            tab.getCustomView().findViewById(R.id.arrow).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
