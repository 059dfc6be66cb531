/*
 * Reads the product and mode once and lets GalleryAdapter supply the strip's items for that mode.
 * On each selection it loads the chosen item's URL into the large image through the application's
 * shared image loader.
 */
package com.meltevio.clients.obreria;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevio.clients.obreria.adapter.GalleryAdapter;
import com.meltevio.clients.obreria.model.Product;

/**
 * Browses the images ("mode" 0) or the colour swatches ("mode" 1) of the product passed in the
 * "product" extra; the selected one is shown large above the strip.
 */
public class ProductGallery extends Activity {
	private Product _product;
	private UsefulApplication _settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_gallery);
		// Kept for its shared ImageLoader.
		_settings = (UsefulApplication) getApplication();

		_product = (Product) getIntent().getSerializableExtra("product");
		// A missing mode extra falls back to the image mode.
		int mode = getIntent().getIntExtra("mode", GalleryAdapter.PRODUCT_IMAGE_MODE);

		((TextView) findViewById(R.id.product_gallery_name)).setText(Html.fromHtml(_product.Name));

		final ImageView image = (ImageView) findViewById(R.id.product_gallery_image);
		final GalleryAdapter adapter = new GalleryAdapter(this, _product, mode);
		Gallery gallery = (Gallery) findViewById(R.id.product_gallery_strip);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's items are URL strings in either mode; the tag records the URL the
				// large image was last asked to show.
				String url = (String) adapter.getItem(position);
				image.setTag(url);
				_settings.ImageLoader.DisplayImage(url, ProductGallery.this, image, 400);
			}

			// Clearing the selection leaves the last image on screen.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
