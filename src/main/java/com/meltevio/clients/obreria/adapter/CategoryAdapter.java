/*
 * Shows one level of a category tree in a list: a header row for the current parent, then one row
 * per child category with its name and thumbnail. refresh(List, String) stores the full category
 * list, rebuilds an index from parent id to list positions, and selects the parent. getCount,
 * getItem and getView then reach the children through that index, and the id "root" stands for the
 * top level, which gets an image header instead of a title.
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

import com.fedorvlasov.lazylist.ImageLoader;
import com.meltevio.clients.obreria.R;
import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.DataCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private Activity _context;
	private List<DataCategory> _categories;
	private DataCategory _parent;
	/**
	 * Maps a parent category id to the positions in _categories of its children.
	 */
	private HashMap<String, List<Integer>> _index;
	private LayoutInflater _inflater;
	private UsefulApplication _settings;
	
	public CategoryAdapter(Activity context, UsefulApplication settings) {
		_context = context;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_settings = settings;
	}
	
	@Override
	public int getCount() {
		// One header row plus the children; zero when no parent is selected or it has no children,
		// which hides the header too.
		if(_parent != null) {
			List<Integer> subcategories = _index.get(_parent.Id);
			if(subcategories != null && subcategories.size() > 0) {
				return (subcategories.size()) + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header, so rows are shifted down by one before the index lookup.
		return _categories.get(_index.get(_parent.Id).get(position - 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if(position == 0) {
			if(_parent.Id.equals("root")) {
				ImageView imageView = new ImageView(_context);
				view = imageView;
				imageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.browse_header));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setAdjustViewBounds(true);
				imageView.setClickable(false);
			}
			else {
				TextView textView = new TextView(_context);
				view = textView;
				textView.setBackgroundColor(Color.rgb(43, 76, 63));
				textView.setTextColor(Color.WHITE);
				// The parent name is rendered as HTML with its first letter upper-cased.
				textView.setText(Html.fromHtml(_parent.Name.substring(0, 1).toUpperCase() + _parent.Name.substring(1)));
				textView.setTextSize(14);
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView.setPadding(8, 8, 8, 8);
				textView.setClickable(false);
			}
		}
		else {
			ViewHolder holder;
			// The header views carry no tag, so a recycled header is replaced by a freshly
			// inflated row.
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
			
			DataCategory data = (DataCategory)getItem(position);
			holder.name.setText(Html.fromHtml(data.Name.substring(0, 1).toUpperCase() + data.Name.substring(1)));
			
			String imageUrl;
			// Prefers the app icon URL; otherwise it requests a thumbnail of the full image.
			if(data.IphoneAppIcon != null) {
				imageUrl = data.IphoneAppIcon;
			}
			else {
				imageUrl = data.ImageUrl + "?thumb";
			}
			
			holder.thumbnail.setTag(imageUrl);
			// The settings object and its image loader are created lazily when missing.
			if(_settings == null) {
				_settings = (UsefulApplication)_context.getApplication();
			}
			if(_settings.ImageLoader == null) {
				_settings.ImageLoader = new ImageLoader(_context.getApplicationContext());
			}
			_settings.ImageLoader.DisplayImage(imageUrl, _context, holder.thumbnail, 70);
		}
		
		return view;
	}
	
	public void refresh(List<DataCategory> categories, String parentId) {
		if(categories != null) {
			_categories = categories;
			rebuildIndex();
			refresh(parentId);
		}
	}
	
	private void rebuildIndex() {
		_index = new HashMap<String, List<Integer>>();
		// Categories a (parent root), b (parent a) and c (parent root) give root -> [0, 2] and a
		// -> [1].
		for(int i = 0; i < _categories.size(); i ++) {
			DataCategory cat = _categories.get(i);
			if(_index.get(cat.ParentCategoryId) == null) {
				_index.put(cat.ParentCategoryId, new ArrayList<Integer>());
			}
			_index.get(cat.ParentCategoryId).add(i);
		}
	}	
	
	public void refresh(String parentId) {
		// "root" creates a synthetic parent; other ids are searched linearly, and an unknown or
		// null id leaves the current parent unchanged.
		if("root".equals(parentId)) {
			_parent = new DataCategory();
			_parent.Id = "root";
			notifyDataSetChanged();
		}
		if(parentId != null && _categories != null) {
			for(int i = 0; i < _categories.size(); i ++) {
				if(_categories.get(i).Id.equals(parentId)) {
					_parent = _categories.get(i);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public void refresh(DataCategory data) {
		_parent = data;
		notifyDataSetChanged();
	}
	
	public DataCategory get(String categoryId) {
		// Checks the positions listed under categoryId first, then scans every category, returning
		// null when none has that id.
		List<Integer> subcat = getSubcategories(categoryId);
		if(subcat != null) {
			for(int x : subcat) {
				DataCategory category = _categories.get(x);
				if(category != null) {
					if(category.Id.equals(categoryId)) {
						return category;
					}
				}
			}
		}
		// fall back to searching all categories
		for(int i = 0; i < _categories.size(); i ++) {
			if(_categories.get(i).Id.equals(categoryId)) {
				return _categories.get(i);
			}
		}
		return null;
	}
	
	public List<Integer> getSubcategories(String categoryId) {
		// Returns the stored list itself rather than a copy, or a new empty list when the id has
		// no children.
		return _index.get(categoryId) == null ? new ArrayList<Integer>() : _index.get(categoryId);
	}
	
	static class ViewHolder {
		TextView name;
		ImageView thumbnail;
	}	
}
