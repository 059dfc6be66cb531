/*
 * Supplies image URLs to a gallery widget in one of two modes chosen at construction: the
 * product's images, or the URLs stored under the product's "ColorSwatch" attribute. Each URL is
 * rewritten to its "_m.jpg" variant. getView hands that URL to the application-wide image loader
 * inside a fixed 250 by 250 ImageView.
 */
package com.meltevio.clients.obreria.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevio.clients.obreria.UsefulApplication;
import com.meltevio.clients.obreria.model.Product;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	public static final int PRODUCT_IMAGE_MODE = 0;
	public static final int COLOR_SWATCH_MODE = 1;
	
	private Activity _context;
	private Product _product;
	private int _mode;
	private List<String> _swatchUrls;
	
	private UsefulApplication _settings;
	
	
	public GalleryAdapter(Activity context, Product product, int mode) {
		_context = context;
		_product = product;
		_mode = mode;
		_settings = (UsefulApplication) context.getApplication();
		
		
		// The swatch list is only read in swatch mode; in image mode it stays null and is never
		// touched.
		if (_mode == COLOR_SWATCH_MODE) {
			_swatchUrls = product.Attributes.get("ColorSwatch");
		}
	}
	
	@Override
	public int getCount() {
		int forReturn = 0;
		// A mode other than the two constants yields zero items.
		switch (_mode) {
		case PRODUCT_IMAGE_MODE:
			forReturn = _product.Images.size();
			break;
		case COLOR_SWATCH_MODE:
			forReturn = _swatchUrls.size();
			break;
		}
		
		return forReturn;
	}

	@Override
	public Object getItem(int position) {
		String forReturn = null;
		switch (_mode) {
		case PRODUCT_IMAGE_MODE:
			// For example "a/b_x.jpg" becomes "a/b_m.jpg"; a URL without the suffix passes through
			// unchanged.
			forReturn = _product.Images.get(position).Url.replace("_x.jpg", "_m.jpg"); 
			break;
		case COLOR_SWATCH_MODE:
			forReturn = _swatchUrls.get(position).replace("_c.jpg", "_m.jpg");
			break;
		}
		return forReturn;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		// A new view is built on every call, and convertView is not reused.
		ImageView view = new ImageView(_context);
		String url = (String) getItem(position);
		// The URL is set as the tag before loading starts.
		view.setTag(url);
		_settings.ImageLoader.DisplayImage(url, _context, view, 250);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setLayoutParams(new Gallery.LayoutParams(250, 250));
		return view;
	}

	static class ViewHolder {
        ImageView thumbnail;
        TextView name;
    }
}
