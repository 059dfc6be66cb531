/*
 * One navigation drawer row, built from a layout id, a title and an optional icon id. inflate
 * clears the row, inflates the layout, sets the title and tints the icon in the inactive color.
 * The alerts row also gets a switch bound to the beacon setting, and the weekly ad row shows an
 * extra divider. onActive and onInactive recolor the text and icon later, so they expect inflate
 * to have run already, because the text view is used without a null check.
 */
package com.welsavel.obreria.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.welsavel.obreria.R;
import com.welsavel.obreria.settings.SettingsManager;
import com.nestorledon.ezapp.base.widgets.NavigableViewViewBase;

public class NavDrawerItem extends NavigableViewViewBase {
	/**
	 * Layout resource inflated for this row, returned by getLayoutId.
	 */
	private int		mViewId;
	private String		mTitle;
    /**
     * Drawable resource for the left icon; zero means the row shows no icon.
     */
    private int         mIconId;

	public NavDrawerItem(Context context, int viewId, String title, int iconId) {
		super(context);
		mViewId = viewId;
		mTitle = title;
        mIconId = iconId;
	}

	@Override
	public int getLayoutId() {
		return mViewId;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

    @Override
    public int getIconId() {
        return mIconId;
    }

    @Override
	public void onActive() {
        TextView tv = (TextView) findViewById(R.id.drawer_item_text);
        tv.setTextColor(getResources().getColor(R.color.textDrawerActive));

        ImageView iv = (ImageView) findViewById(R.id.drawer_item_image_left);
        // The icon is optional, so both the view and its drawable may be absent.
        if ((iv != null) && (iv.getDrawable() != null)) {
            iv.getDrawable().setColorFilter(getResources().getColor(R.color.textDrawerActive),
                    PorterDuff.Mode.MULTIPLY);
        }
	}

	@Override
	public void onInactive() {
        TextView tv = (TextView) findViewById(R.id.drawer_item_text);
        tv.setTextColor(getResources().getColor(R.color.textDrawerInactive));

        ImageView iv = (ImageView) findViewById(R.id.drawer_item_image_left);
        if ((iv != null) && (iv.getDrawable() != null)) {
            iv.getDrawable().setColorFilter(getResources().getColor(R.color.textDrawerInactive),
                    PorterDuff.Mode.MULTIPLY);
        }
	}

	@Override
	public View inflate(Context context) {
		// Clearing first makes a repeat inflate replace the row's child instead of stacking a
		// second copy.
		removeAllViews();
		View v = LayoutInflater.from(context).inflate(getLayoutId(), null);

        TextView tv = (TextView) v.findViewById(R.id.drawer_item_text);
        tv.setText(getTitle());
        tv.setTextColor(getResources().getColor(R.color.textDrawerInactive));

        // With no icon id, the image view keeps whatever visibility the layout gives it.
        if( mIconId != 0 ) {
            // has a drawable item on left side
            ImageView iv = ((ImageView) v.findViewById(R.id.drawer_item_image_left));
            iv.setVisibility(View.VISIBLE);
            iv.setImageDrawable(getResources().getDrawable(mIconId));
            iv.getDrawable().setColorFilter(getResources().getColor(R.color.textDrawerInactive),
                    PorterDuff.Mode.MULTIPLY);
        }

        // setup the switch to turn in-store beacon scanning on/off
        if( this.getTitle().equalsIgnoreCase(AppSectionAware.SECTION_ALERTS) ) {
            Switch tb = (Switch) v.findViewById(R.id.ugly_button);
            // The switch shows the stored setting each time the row is inflated, and toggling it
            // writes the new value back through the listener below.
            tb.setChecked(SettingsManager.getInstance().isBeaconsEnabled());
            tb.setOnCheckedChangeListener(mBeaconsToggleListener);
            tb.setVisibility(View.VISIBLE);
        }

        // setup Weekly Ad item - it shows an extra HR
        if( this.getTitle().equalsIgnoreCase(AppSectionAware.SECTION_WEEKLY) ) {
            // Sections are matched by title, so a row is treated as the weekly ad only while its
            // title equals SECTION_WEEKLY, ignoring case.
            View hrView = v.findViewById(R.id.hr);
            hrView.setVisibility(View.VISIBLE);
        }
		addView(v);
		// The row itself is returned, holding the inflated layout as its only child.
		return this;
	}

    private CompoundButton.OnCheckedChangeListener mBeaconsToggleListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SettingsManager.getInstance().enableBeacons(isChecked);
        }
    };

    /**
     * Only stores the id; the icon shown changes on the next inflate.
     */
    public void setIconId(int iconId)
    {
        mIconId = iconId;
    }
}
