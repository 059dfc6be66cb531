/*
 * Lists the products of one category: a title row built from CategoryName, then one row per
 * product summary with its name and a thumbnail loaded through the application's shared image
 * loader.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.ProductSummary;

import java.util.List;

public class CategoryProductAdapter extends BaseAdapter {
	private Activity _context;
	public String CategoryName;
	private List<ProductSummary> _summaries;
	private LayoutInflater _inflater;
	private UsefulApplication _settings;
	
	public CategoryProductAdapter(String categoryName, List<ProductSummary> summaries, Activity context) {
		_context = context;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_summaries = summaries;
		_settings = (UsefulApplication)context.getApplication();
		CategoryName = categoryName;
	}
	
	@Override
	public int getCount() {
		// One title row plus the products; zero for a null or empty list, so the title is not
		// shown either.
		return _summaries != null && _summaries.size() > 0 ? _summaries.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Row positions start at 1 because position 0 is the title.
		return _summaries.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(position == 0) {
			TextView textView = new TextView(_context);
			view = textView;
			textView.setBackgroundColor(Color.rgb(43, 76, 63));
			textView.setTextColor(Color.WHITE);
			textView.setText(Html.fromHtml(CategoryName.substring(0, 1).toUpperCase() + CategoryName.substring(1)));
			textView.setTextSize(14);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setPadding(8, 8, 8, 8);
			textView.setClickable(false);
		}
		else {
			ViewHolder holder;
			// A recycled view without a holder tag is the title TextView, so a fresh row is
			// inflated instead.
			if(convertView == null || convertView.getTag() == null) {
				view = _inflater.inflate(R.layout.category_row, null);
				holder = new ViewHolder();
				holder.name = (TextView)view.findViewById(R.id.category_name);
				holder.thumbnail = (ImageView)view.findViewById(R.id.category_thumbnail);
				
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
				view = convertView;
			}
			
			ProductSummary data = (ProductSummary)getItem(position);
			holder.name.setText(Html.fromHtml(data.Name.substring(0, 1).toUpperCase() + data.Name.substring(1)));
			holder.thumbnail.setTag(data.ImageUrl);
			// Uses the application's image loader, which this adapter does not create; the request
			// URL gets "?thumb" appended while the view tag keeps the plain URL.
			_settings.ImageLoader.DisplayImage(data.ImageUrl + "?thumb", _context, holder.thumbnail, 75);
		}
		return view;
	}
	
	/**
	 * Only stores the new title and list; nothing here notifies the list view.
	 */
	public void refresh(String categoryName, List<ProductSummary> summaries) {
		CategoryName = categoryName;
		_summaries = summaries;
	}
	
	static class ViewHolder {
		TextView name;
		ImageView thumbnail;
	}	
}
