// Stand-in for the EZ App framework's sliding tab strip over a ViewPager: one tab a page, an indicator under (or over) the selected one.
package com.nestorledon.ezapp.base.widgets.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nestorledon.ezapp.base.PagerAdapter;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getInactiveColor(int position);
    }

    private final TabStrip strip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabColorizer colorizer;
    private int tabLayoutId;
    private int tabTextId;
    private int tabIconId;
    private boolean distributeEvenly;
    private int indicatorPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId, int iconViewId) {
        tabLayoutId = layoutResId;
        tabTextId = textViewId;
        tabIconId = iconViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setIndicatorPosition(int position) {
        indicatorPosition = position;
        strip.invalidate();
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        strip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        strip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabs();
        }
    }

    private void populateTabs() {
        android.support.v4.view.PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            ImageView icon = null;
            if (tabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
                title = tab.findViewById(tabTextId);
                icon = tabIconId != 0 ? tab.findViewById(tabIconId) : null;
            } else {
                title = new TextView(getContext());
                title.setPadding(24, 16, 24, 16);
                tab = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            if (icon != null && adapter instanceof PagerAdapter && ((PagerAdapter) adapter).getPageIconId(i) != 0) {
                icon.setImageResource(((PagerAdapter) adapter).getPageIconId(i));
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                params.width = 0;
                params.weight = 1;
                tab.setLayoutParams(params);
            }
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            strip.addView(tab);
        }
        select(viewPager.getCurrentItem(), 0f);
    }

    private void select(int position, float offset) {
        strip.position = position;
        strip.offset = offset;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            TextView title = tabTextId != 0 ? tab.findViewById(tabTextId) : (tab instanceof TextView ? (TextView) tab : null);
            if (title != null && colorizer != null) {
                title.setTextColor(i == position ? colorizer.getIndicatorColor(i) : colorizer.getInactiveColor(i));
            }
        }
        View selected = strip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        strip.invalidate();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            strip.position = position;
            strip.offset = positionOffset;
            strip.invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position, 0f);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            thickness = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0f) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(position) : 0xFF33B5E5);
            float top = indicatorPosition == 0 ? 0 : getHeight() - thickness;
            canvas.drawRect(left, top, right, top + thickness, paint);
        }
    }
}
