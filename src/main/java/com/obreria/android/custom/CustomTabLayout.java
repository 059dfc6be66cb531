/*
 * Builds a tab bar at runtime from CustomTabItem views, each given an equal share of the row plus
 * a matching segment in the slider track, with a slider view that animates under the selected tab.
 * addTab wires each tab's click handler: it reports every click, then, for an enabled tab that is
 * not already selected, switches activation, reports the selection and slides. onMeasure sizes the
 * slider to one tab's share, or to half the width when the Bopis flag is set, and stores it in
 * tabWidth, so slideTo depends on a measure pass having run. The first tab added starts selected.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.obreria.android.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends LinearLayout {
    private LinearLayout tabBar;
    private RelativeLayout sliderLayout;
    private LinearLayout sliderBackground;
    private View slider;
    /**
     * Tabs in insertion order; a tab's index here is its position, and its view id is that
     * position plus 100.
     */
    private List<CustomTabItem> tabs;
    /**
     * Width of one slider step in pixels, reset on every measure and used by slideTo.
     */
    private int tabWidth;
    private OnTabSelectedListener onTabSelectedListener;
    private OnTabClickedListener onTabClickedListener;
    /**
     * Currently activated tab; the first tab added becomes it.
     */
    private CustomTabItem selectedTab;
    private boolean isBopis = false;

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_tab_layout, this, true);

        tabs = new ArrayList<>();
        tabBar = findViewById(R.id.tabBar);
        sliderLayout = findViewById(R.id.sliderLayout);
        sliderBackground = findViewById(R.id.sliderBackground);
        slider = findViewById(R.id.slider);
    }

    @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // In Bopis mode the slider is half the width, e.g. 540 on a 1080 px bar; otherwise it is
        // the width divided by the tab count, e.g. 360 for three tabs.
        if(isBopis()) {
            //for 2 tabs slider width
            RelativeLayout.LayoutParams sliderLayoutParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
            sliderLayoutParams.width = (int) (getMeasuredWidth() * 0.5);
            slider.setLayoutParams(sliderLayoutParams);

            tabWidth = sliderLayoutParams.width;
        }
        else {
            //slider width of one tab
            RelativeLayout.LayoutParams sliderLayoutParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
            sliderLayoutParams.width = (int) (getMeasuredWidth() * (1 / (double) tabs.size()));
            slider.setLayoutParams(sliderLayoutParams);

            tabWidth = sliderLayoutParams.width;
        }
    }

    public void selectTabAt(int i) {
        // Clicks the tab through its listener, so a disabled tab is not selected, though the
        // clicked listener still hears of it; the index must be in range.
        if (tabs.get(i) != null)
            tabs.get(i).performClick();
    }

    public int getSelectedTabPosition() {
        // Returns -1 before any tab is added.
        return tabs.indexOf(selectedTab);
    }

    public CustomTabItem getTabAt(int i) {
        return tabs.get(i);
    }

    public void hideTab() {
        // Hides the first tab and relabels the next two; needs at least three tabs.
        tabBar.getChildAt(0).setVisibility(GONE);
        tabs.get(1).setText("BILLING", "STEP 1");
        tabs.get(2).setText("PLACE ORDER", "STEP 2");
    }

    public void addTab(CustomTabItem tab) {
        tabBar.addView(tab);
        tabs.add(tab);
        final int position = tabs.size() - 1;
        // Ids start at 100 and let the click handler compare the clicked tab with the selected
        // one.
        tab.setId(position + 100);

        if (position == 0) {
            tab.setActivated(true);
            selectedTab = tab;
        }

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked listener fires on every click, even for disabled or already selected
                // tabs; selection and the selected listener follow only for an enabled tab that is
                // not current.
                if (onTabClickedListener != null)
                    onTabClickedListener.onTabClicked(tab, position);

                if (tab.isEnabled()) {
                    if (selectedTab.getId() != tab.getId()) {
                        selectedTab.setActivated(false);
                        tab.setActivated(true);

                        selectedTab = tab;

                        if (onTabSelectedListener != null)
                            onTabSelectedListener.onTabSelected(tab, position);

                        // In Bopis mode slider steps start from the second tab, so position 2
                        // slides to step 1, a margin of one tabWidth.
                        if(isBopis())
                            slideTo(position - 1);
                        else
                            slideTo(position);
                    }
                }
            }
        });

        // One track segment per tab keeps the slider background aligned with the tabs.
        View sliderSegment = new View(getContext());
        sliderSegment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.custom_tab_slider_background));
        sliderBackground.addView(sliderSegment);

        equalizeTabs();
    }

    public void addTab(String text, String altText, boolean enabled) {
        CustomTabItem tab = new CustomTabItem(getContext());
        tab.setText(text, altText);
        tab.setEnabled(enabled);

        addTab(tab);
    }

    private void equalizeTabs() {
        // One weight-1, zero-width params object is shared by every tab and segment so all take
        // equal shares of the bar.
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabParams.weight = 1;

        for (CustomTabItem tab : tabs) {
            tab.setLayoutParams(tabParams);
        }

        for (int i = 0; i < sliderBackground.getChildCount(); i++) {
            sliderBackground.getChildAt(i).setLayoutParams(tabParams);
        }
    }

    private void slideTo(final int position) {
        final int oldLeftMargin = ((RelativeLayout.LayoutParams) slider.getLayoutParams()).leftMargin;
        // Distance from the current margin to the target, e.g. from 0 to step 2 with tabWidth 360
        // is 720.
        final int netLeftMargin = (position * tabWidth) - oldLeftMargin;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
                // Moves the slider by changing its left margin each frame over 250 ms, so it ends
                // up moved in the layout, not just drawn there.
                params.leftMargin = oldLeftMargin + (int)(netLeftMargin * interpolatedTime);
                slider.setLayoutParams(params);
            }
        };
        animation.setDuration(250);
        slider.startAnimation(animation);
    }

    /**
     * One listener per kind; setting another replaces it and null turns it off.
     */
    public void setOnTabClickedListener(OnTabClickedListener listener) {
        this.onTabClickedListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {

        this.onTabSelectedListener = listener;
    }

    public boolean isBopis() {
        return isBopis;
    }

    public void setBopis(boolean bopis) {
        isBopis = bopis;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(CustomTabItem tab, int position);
    }

    public interface OnTabClickedListener {
        void onTabClicked(CustomTabItem tab, int position);
    }
}
