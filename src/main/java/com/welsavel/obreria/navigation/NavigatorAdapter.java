/*
 * Adapts a list of navigable views for a list widget. Each call to getView inflates the item again
 * and returns it, ignoring convertView, so every row is rebuilt from its item each time it is
 * shown. The adapter keeps the caller's list itself, not a copy.
 */
package com.welsavel.obreria.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nestorledon.ezapp.base.Navigator;
import com.nestorledon.ezapp.base.widgets.NavigableView;

import java.util.ArrayList;
import java.util.List;

public class NavigatorAdapter extends BaseAdapter {
	protected Context				mContext;
	protected List<NavigableView>	mNavigables;

	public NavigatorAdapter(Context context, Navigator manager, List<NavigableView> navigationViews) {
		mContext = context;
		mNavigables = new ArrayList<NavigableView>();
		// The caller's list is stored by reference, so later changes to it show up in the adapter.
		mNavigables = navigationViews;
	}

	public List<NavigableView> getItems() {
		return mNavigables;
	}

	@Override
	public int getCount() {
		return mNavigables.size();
	}

	@Override
	public Object getItem(int position) {
		return mNavigables.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item must be a View for this cast to succeed; the item id is that view's id.
		return ((View) mNavigables.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Re-inflates the item on every call; a NavDrawerItem clears its children and rebuilds
		// them, then returns itself.
		return (View) mNavigables.get(position).inflate(mContext);
	}
	
	public void addAll(List<NavigableView> navigableViews) {
		// Replaces the whole list instead of appending to it, then tells the list widget to
		// refresh.
		mNavigables = navigableViews;
		super.notifyDataSetChanged();
	}
}
